/*
 * Shows and edits the teacher's profile: photo, nickname, location, sex and birth date. On each
 * resume it reloads these values from SPTool and fills the labels. The photo and nickname rows
 * open other fragments, while location, sex and birth open full-screen PopupWindows that are built
 * once and reused. Each popup's confirm button sends a MyInfoImp request with the login ticket, a
 * chSetType code and the chosen content, and on success writes the new value to SPTool and to the
 * label. The location popup chains three WheelViews: a province change reloads cities and a city
 * change reloads districts, which keeps the names and the combined city text in step.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MyInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.ParseXmlUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.CircleImageView;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.OnWheelChangedListener;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.WheelView;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.adapters.ArrayWheelAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.view.cityView.CityPicker3;
import com.velronex.educhina.educhinaproject_teacher.common.view.cityView.SexPicker;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, OnWheelChangedListener {
    private CircleImageView iv_photo;
    private TextView tv_nickname;
    private TextView tv_location;
    private TextView tv_sex;
    private TextView tv_birth;
    private TextView tv_confirm_button;
    /**
     * Ids of the five tappable rows; initListener hands them to setOnclick together with this, and
     * onClick switches on the same ids.
     */
    int[] ids = {
            R.id.photo_layout,
            R.id.nickname_layout,
            R.id.location_layout,
            R.id.sex_layout,
            R.id.birth_layout
    };
    private PopupWindow cityWindow;
    /**
     * City names for the province now on the province wheel; updateAreas indexes it by the city
     * wheel's position, so it must be replaced whenever the province changes.
     */
    private String[] cities;
    private String mCurrentProviceName;
    /**
     * Location code sent to the server, built on confirm from the province, city and district
     * positions, each counted from 1.
     */
    protected String mCurrentZipCode = "";
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private SexPicker chooseView;
    protected String[] mProvinceDatas;
    private PopupWindow sexWindow;
    private PopupWindow birthWindow;
    private LayoutInflater layoutInflater;
    private ArrayList<String> chooseList;
    private TextView tv_register;
    private TextView tv_cancel_button;
    private CityPicker3 cityPicker;
    private String sex;
    private String nickName;
    private String photoUrl;
    private String account;
    private String birth;
    /**
     * Location display text, recomputed by setUpData and onChanged as the wheels move; it is shown
     * and stored only when the location request succeeds, and it is reloaded from storage on
     * resume.
     */
    private String city;
    private String sign;
    private String man;
    private int status;
    private String grade;

    @Override
    protected void initTitle() {
        // Hides the navigation bar for this screen and shows a back image whose clicks reach
        // onClick through initTitleClickListener.
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.isShowRightImage(View.GONE);
        util.setMainTitleText("个人信息");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.account_layout);
        // System inflater used later to build the three popup layouts, which are inflated with no
        // parent.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
        tv_sex = (TextView) rootView.findViewById(R.id.tv_sex);
        tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        tv_birth = (TextView) rootView.findViewById(R.id.tv_birth);
        iv_photo = (CircleImageView) rootView.findViewById(R.id.iv_photo);
    }

    private void init() {
        // Every key falls back to an empty string, and type falls back to -1, so a fresh install
        // gives blank labels rather than nulls.
        photoUrl = SPTool.getString("user_photo", "");
        sex = SPTool.getString("sex", "");
        nickName = SPTool.getString("nick_name", "");
        account = SPTool.getString("account", "");
        birth = SPTool.getString("birth", "");
        city = SPTool.getString("location", "");
        sign = SPTool.getString("sign", "");
        man = SPTool.getString("identity", "");
        status = SPTool.getInt("type", -1);
        grade = SPTool.getString("grade", "");
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        // The back key mirrors the title's back image: it fetches MyMessageFragment from the
        // factory, hands it the current nickname, shows it and removes this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                MyMessageFragment fragment = (MyMessageFragment) fragmentFactory.getFragment(MyMessageFragment.class);
                fragment.setNickName(nickName);
                fragmentFactory.startFragment(fragment);
                fragmentFactory.removeFragment(AccountFragment.class);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the labels match the stored values when this screen
        // comes back. It also overwrites any nickname given through setNickName before the resume.
        init();
        // The photo is drawn as a square 20% of the display width; for example, a 1080 px wide
        // display gives 216 x 216.
        GlideUtil.setOverView(photoUrl, iv_photo, UIUtils.getDisplayWidth() * 20 / 100, UIUtils.getDisplayWidth() * 20 / 100, R.mipmap.my_user);
        tv_nickname.setText(nickName);
        tv_birth.setText(birth);
        tv_location.setText(city);
        // Stored sex is a code: W shows the woman label, and anything else, including an empty
        // value, shows the man label.
        if (sex.equals("W")) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("男");
        }

    }

    @Override    public void clearData() {

    }

    /**
     * Sets the nickname that is later handed to MyMessageFragment on back; the next onResume
     * replaces it with the stored nick_name.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img://返回按钮
                MyMessageFragment fragment = (MyMessageFragment) fragmentFactory.getFragment(MyMessageFragment.class);
                fragment.setNickName(nickName);
                fragmentFactory.startFragment(fragment);
                fragmentFactory.removeFragment(AccountFragment.class);
                break;
            case R.id.photo_layout:
                // Unlike the back case, the photo and nickname screens are started without
                // removing this fragment.
                PhotoFragment photoFragment=PhotoFragment.newInstance("1");
                fragmentFactory.startFragment(photoFragment);
                break;
            case R.id.nickname_layout:
                fragmentFactory.startFragment(NickNameFragment.class);
                break;
            case R.id.location_layout:
                // Each popup uses rootView only as the anchor for showAtLocation; its position
                // comes from the gravity given in its show method.
                showCityWindow(rootView);
                break;
            case R.id.sex_layout:
                showSexWindow(rootView);
                break;
            case R.id.birth_layout:
                showBirthWindow(rootView);
                break;
            default:
                break;
        }
    }


    /**
     * 选择生日
     *
     * @param parent
     */
    private void showBirthWindow(final View parent) {


        // The popup is built and wired on first use only, so later taps reuse the same window and
        // picker, and the picker keeps its last state.
        if (birthWindow == null) {
            View view = layoutInflater.inflate(R.layout.choose_birth_layout, null);
            // The popup is full-screen and focusable, so the empty area around the picker belongs
            // to the popup and can catch the closing touch below.
            birthWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            chooseBirth(view);
            // 解决点击空白删除
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    birthWindow.dismiss();
                    return false;
                }
            });
        }
        // The background drawable, together with outside-touchable, lets a touch outside the
        // window dismiss it; these settings are applied again before each show.
        birthWindow.setBackgroundDrawable(new ColorDrawable());
        birthWindow.setFocusable(true);
        birthWindow.setTouchable(true);
        birthWindow.setOutsideTouchable(true);
        birthWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void chooseBirth(View view) {
        // The shared cancel and confirm fields are overwritten by whichever popup is built last.
        // Each listener is attached to its own popup's buttons when that popup is built, so the
        // overwrite does not redirect clicks.
        tv_cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        tv_confirm_button = (TextView) view.findViewById(R.id.confirm_button);
        cityPicker = (CityPicker3) view.findViewById(R.id.CityPicker);
        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthWindow.dismiss();

            }
        });
        tv_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes before the request is sent, so the reply arrives with the
                // picker already hidden.
                birthWindow.dismiss();
                Map<String, String> infoRequest = new HashMap<>();
                // Type code 5 is paired with the text that the picker returns from getCity_string.
                infoRequest.put("sLoginTicket", ticket);
                infoRequest.put("chSetType", "5");
                infoRequest.put("chSetContent", cityPicker.getCity_string());
                // The birth field takes the new value and saveStatus is called before any reply
                // arrives; storage and the label change only in loginSuccess, and a failure does
                // nothing more.
                birth = cityPicker.getCity_string();
                cityPicker.saveStatus();
                // Each confirm fetches a business instance from BusinessFactory into the shared
                // business field, gives it parameters and a listener, and then starts the request
                // with doBusiness.
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(MyInfoImp.class);
                business.setParameters(infoRequest);
                business.setRequestListener(new OnRequestListener() {
                    @Override
                    public void loginSuccess(Object obj) {
                        SPTool.saveString("birth", birth);
                        tv_birth.setText(birth);
                    }

                    @Override
                    public void loginFailed(Object obj) {
                    }
                });
                business.doBusiness();

            }
        });
    }

    /**
     * 触摸弹窗时关闭
     */
    public void dissmissPopupWindow(View view, final PopupWindow
            popupWindow) {
        // 解决点击空白删除
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

    }

    /**
     * 选择性别
     *
     * @param parent
     */
    private void showSexWindow(View parent) {
        sex = "W";
        if (sexWindow == null) {

            View view = layoutInflater.inflate(R.layout.choose_sex_layout, null);
            sexWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            chooseSex(view);
            dissmissPopupWindow(view, sexWindow);
        }
        // Same settings as the birth popup, but this one is shown at the bottom, centred
        // horizontally.
        sexWindow.setFocusable(true);
        sexWindow.setOutsideTouchable(true);
        sexWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        sexWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 选择城市
     *
     * @param parent
     */
    private void showCityWindow(View parent) {
        // Built once: chooseCity loads the province data and restores the saved wheel positions
        // only on this first show.
        if (cityWindow == null) {

            View view = layoutInflater.inflate(R.layout.choose_city_layout, null);
            cityWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            chooseCity(view);
            dissmissPopupWindow(view, cityWindow);
        }
        cityWindow.setFocusable(true);
        cityWindow.setOutsideTouchable(true);
        cityWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置好参数之后再show
        cityWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 设置性别
     *
     * @param view
     */
    private void chooseSex(View view) {
        tv_cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        tv_confirm_button = (TextView) view.findViewById(R.id.confirm_button);
        chooseView = (SexPicker) view.findViewById(R.id.chooseView);
        chooseList = new ArrayList<>();
        chooseList.add(UIUtils.getContext().getString(R.string.man));
        chooseList.add(UIUtils.getContext().getString(R.string.woman));
        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexWindow.dismiss();
            }
        });
        tv_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the picker's label to the stored code: exactly 男 gives M and anything else
                // gives W; the code is sent with chSetType 4.
                sex = "男".equals(chooseView.getSex()) ? "M" : "W";
                Map<String, String> infoRequest = new HashMap<>();
                infoRequest.put("sLoginTicket", ticket);
                infoRequest.put("chSetType", "4");
                infoRequest.put("chSetContent", sex);
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(MyInfoImp.class);
                business.setParameters(infoRequest);
                business.setRequestListener(new OnRequestListener() {
                    @Override
                    public void loginSuccess(Object obj) {
                        // On success the label, storage and window follow the new code; unlike the
                        // birth and city popups, this one stays open until the request succeeds.
                        if (sex.equals("M")) {
                            tv_sex.setText("男");
                        } else {
                            tv_sex.setText("女");
                        }
                        SPTool.saveString("sex", sex);
                        sexWindow.dismiss();
                    }

                    @Override
                    public void loginFailed(Object obj) {

                    }
                });
                business.doBusiness();
            }
        });
    }

    /**
     * 设置地址
     *
     * @param view
     */
    private void chooseCity(View view) {
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
        setUpListener();
        setUpData();
        tv_confirm_button = (TextView) view.findViewById(R.id.confirm_button);
        tv_cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityWindow.dismiss();
            }
        });
        tv_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityWindow.dismiss();
                // Positions are counted from 1, and a district wheel with no items sends 0; for
                // example, the third province, first city and an empty district list give 3_1_0.
                mCurrentZipCode = (mViewProvince.getCurrentItem() + 1) + "_"
                        + (mViewCity.getCurrentItem() + 1) + "_"
                        + (mViewDistrict.getViewAdapter().getItemsCount() == 0 ? 0 : mViewDistrict.getCurrentItem() + 1);
                //地址编码
                Map<String, String> infoRequest = new HashMap<>();
                infoRequest.put("sLoginTicket", ticket);
                infoRequest.put("chSetType", "3");
                infoRequest.put("chSetContent", mCurrentZipCode);
                // areacode is stored before the request, so it changes even if the request fails;
                // the location text and the three wheel positions are stored only on success.
                SPTool.saveString("areacode", mCurrentZipCode);
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(MyInfoImp.class);
                // Unlike the sex and birth requests, this one also passes the fragment class and 1
                // to setParameters.
                business.setParameters(infoRequest, AccountFragment.this.getClass(), 1);
                business.setRequestListener(new OnRequestListener() {
                    @Override
                    public void loginSuccess(Object obj) {
                        // The shown and stored location is the city text the wheels last computed,
                        // and the saved positions let setUpData reopen the wheels where they were.
                        tv_location.setText(city);
                        SPTool.saveString("location", city);
                        SPTool.saveString("areacode", mCurrentZipCode);
                        SPTool.saveInt("provinceIndex", mViewProvince.getCurrentItem());
                        SPTool.saveInt("cityIndex", mViewCity.getCurrentItem());
                        SPTool.saveInt("districtIndex", mViewDistrict.getCurrentItem());
                    }

                    @Override
                    public void loginFailed(Object obj) {

                    }
                });
                business.doBusiness();
            }
        });
    }


    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
    }

    /**
     * Restores the three saved wheel positions, each defaulting to 0, loads the province, city and
     * district lists for them, and builds the first city text, so a confirm with no wheel change
     * still sends the saved place.
     */
    private void setUpData() {
        int provinceIndex = SPTool.getInt("provinceIndex", 0);
        int cityIndex = SPTool.getInt("cityIndex", 0);
        int districtIndex = SPTool.getInt("districtIndex", 0);

        mProvinceDatas = ParseXmlUtil.getProvinces(getActivity());

        // The saved indexes are used directly as array positions, so they rely on the lists having
        // the same order and length as when they were saved.
        mCurrentProviceName = mProvinceDatas[provinceIndex];
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(), mProvinceDatas));
        mViewProvince.setCurrentItem(provinceIndex);

        String[] cityData = ParseXmlUtil.getCitys(mCurrentProviceName, getActivity());
        cities = cityData;
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(), cityData));
        mViewCity.setCurrentItem(cityIndex);
        mCurrentCityName = cityData[cityIndex];
        String[] districtData = ParseXmlUtil.getRegions(mCurrentCityName, getActivity());

        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(), ParseXmlUtil.getRegions(mCurrentCityName, getActivity())));
        mViewDistrict.setCurrentItem(districtIndex);
        // The district name is taken only when the city has districts; otherwise it keeps its
        // previous value, which is empty at first.
        if (districtData.length > 0) {
            mCurrentDistrictName = districtData[districtIndex];
        }
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // Places whose city name contains one of the four municipalities show city plus district;
        // others show province plus city plus district. For example, 上海市 with 浦东新区 gives 上海市浦东新区,
        // while 广东省, 广州市 and 天河区 give 广东省广州市天河区.
        city = isBigCity(mCurrentCityName) ? mCurrentCityName + mCurrentDistrictName : mCurrentProviceName + mCurrentCityName + mCurrentDistrictName;
    }

    /**
     * Reloads the district wheel for the selected city: it reads the name from cities at the city
     * wheel's position, resets the district wheel to its first item and takes that item's name.
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = cities[pCurrent];
        String[] areas = ParseXmlUtil.getRegions(mCurrentCityName, getActivity());
        // A null region list is replaced by one empty entry so the adapter always gets an array;
        // the district name then becomes empty.
        if (areas == null) {
            areas = new String[]{""};
        }
        Log.i("areas", areas.length + "-" + mCurrentProviceName);
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(), areas));
        mViewDistrict.setCurrentItem(0);
        if (areas.length > 0) {
            mCurrentDistrictName = areas[0];
        } else {
            mCurrentDistrictName = "";
        }
    }

    /**
     * A province change cascades: it takes the province name, reloads cities with the
     * one-empty-entry fallback, resets the city wheel to 0, and then calls updateAreas.
     * updateAreas must come after cities is replaced, because it indexes into that array.
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        cities = ParseXmlUtil.getCitys(mCurrentProviceName, getActivity());
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(), cities));
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // A district change only rereads the region list for the current city and takes the
            // name at the new position.
            mCurrentDistrictName = ParseXmlUtil.getRegions(mCurrentCityName, getActivity())[mViewDistrict.getCurrentItem()];
        }
        city = isBigCity(mCurrentCityName) ? mCurrentCityName + mCurrentDistrictName : mCurrentProviceName + mCurrentCityName + mCurrentDistrictName;
    }

    /**
     * True when the name contains 北京, 上海, 天津 or 重庆; setUpData and onChanged use this to leave the
     * province out of the city text.
     */
    public boolean isBigCity(String cityName) {
        return cityName.contains("北京") || cityName.contains("上海") || cityName.contains("天津") ||
                cityName.contains("重庆");
    }

}
