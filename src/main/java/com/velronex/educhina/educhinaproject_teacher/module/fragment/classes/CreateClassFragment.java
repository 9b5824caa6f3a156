/*
 * Collects a class's grade, area, school and name, then submits them to create the class and
 * returns to the homework screen. Grade comes from three tabs, and the area comes from a
 * three-wheel province/city/district popup whose wheels refill each other in cascade. School and
 * class name are picked on other fragments and read back from this fragment's arguments in
 * onResume. Each later step is checked in order (grade, area, school, name) before it can open, so
 * the fields must be filled top to bottom. Changing the grade tab clears every field below it.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CreateImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.ParseXmlUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.OnWheelChangedListener;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.WheelView;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.adapters.ArrayWheelAdapter;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建班级Fragment
 */
public class CreateClassFragment extends BaseFragment implements View.OnClickListener,OnWheelChangedListener{
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    /**
     * Views that share the main click handler, bound by setOnclick in initListener.
     */
    private int[] ids = new int[]{ R.id.class_item,R.id.school_item,R.id.class_ll,R.id.create_class};
    private TextView tv_city;
    private TextView tv_school;
    private TextView tv_class;
    /**
     * Grade code set by the tabs to "P", "J" or "S"; empty or "U" counts as not chosen in every
     * check below.
     */
    private String grade;
    /**
     * Created once on first show and reused, so the wheels keep their last position between
     * openings.
     */
    private PopupWindow cityWindow;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * Registered with MessageHandlerList under this class in initTitle so other code can post
     * messages here.
     */
    protected Handler createHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            handleMsg(msg);
        }
    };
    @Override
    protected void initTitle() {
        MessageHandlerList.addHandler(getClass(), createHandler);
        this.isShowNavigation(false);
        util=new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("创建班级");
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.create_class_layout);
        tv_city = (TextView) rootView.findViewById(R.id.tv_city);
        tv_school = (TextView) rootView.findViewById(R.id.tv_school);
        tv_class = (TextView) rootView.findViewById(R.id.tv_class);
        ll1 = (LinearLayout) rootView.findViewById(R.id.ll1);
        ll2 = (LinearLayout) rootView.findViewById(R.id.ll2);
        ll3 = (LinearLayout) rootView.findViewById(R.id.ll3);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);

    }

    @Override
    protected void initListener() {
        this.setOnclick(ids,this);
        // The device back key takes the same route as the title's back image: show the homework
        // screen, then drop this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(HomeWorkFragment.class);
                fragmentFactory.removeFragment(CreateClassFragment.class);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Both fields are filled from the arguments in onResume and emptied by clearAll; create_class
     * requires both to be non-empty.
     */
    private String school_id;
    private String className;
    /**
     * Runs on every return to this fragment, so values passed back from the school list or
     * class-name screen show up here. A key that is missing or empty leaves the current value as
     * it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if(bundle != null){
            if(StringUtil.isNotEmpty(bundle.getString("className"))){
                className = bundle.getString("className");
                tv_class.setText(className);
            }
            if(StringUtil.isNotEmpty(bundle.getString("schoolId"))){
                school_id = bundle.getString("schoolId");
            }
            if(StringUtil.isNotEmpty(bundle.getString("school"))){
                String school = bundle.getString("school");
                tv_school.setText(school);
            }
        }
    }

    @Override
    public void clearData() {
        if(business != null){
            business.cancel();
            business = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(HomeWorkFragment.class);
                fragmentFactory.removeFragment(CreateClassFragment.class);
                break;
            // Tapping a tab that is already selected does nothing, so the chosen area, school and
            // name survive. Switching tabs clears them, because a school list depends on both
            // grade and area.
            case R.id.ll1:
                if(!ll1.isSelected()){
                    clearAll();
                    tabSelect();
                    selectP();
                }
                break;
            case R.id.ll2:
                if(!ll2.isSelected()){
                    clearAll();
                    tabSelect();
                    selectJ();
                }
                break;
            case R.id.ll3:
                if(!ll3.isSelected()){
                    clearAll();
                    tabSelect();
                    selectS();
                }
                break;
            // Handles the click for the popup's container view.
            case R.id.city_main:
                if(cityWindow != null){
                    cityWindow.dismiss();
                }
                break;
            // The school list needs a grade and an area code, so the first one missing is reported
            // and no list opens. Example: grade "J" and area "1_3_5" are passed as "grade" and
            // "area".
            case R.id.school_item:
                if(StringUtil.isEmpty(grade) || StringUtil.isEqual("U",grade)){
                    ToastUtil.showShort(UIUtils.getContext(),"请选择年级");
                }else{
                    if(StringUtil.isEmpty(mCurrentZipCode)){
                        ToastUtil.showShort(UIUtils.getContext(),"请选择地区");
                    }else{
                        SchoolListFragment listFragment = (SchoolListFragment) fragmentFactory.getFragment(SchoolListFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("area",mCurrentZipCode);
                        bundle.putString("grade",grade);
                        listFragment.setArguments(bundle);
                        fragmentFactory.startFragment(listFragment);
                    }
                }
                break;
            // The area wheel opens with no earlier check.
            case R.id.class_item:
                showCityWindow(rootView);
                break;
            case R.id.class_ll:
                if(StringUtil.isEmpty(grade) || StringUtil.isEqual("U",grade)){
                    ToastUtil.showShort(UIUtils.getContext(),"请选择年级");
                }else{
                    if(StringUtil.isEmpty(mCurrentZipCode)){
                        ToastUtil.showShort(UIUtils.getContext(),"请选择地区");
                    }else{
                        if(StringUtil.isEmpty(school_id)){
                            ToastUtil.showShort(UIUtils.getContext(),"请选择学校");
                        }else{
                            ClassNameFragment classNameFragment = new ClassNameFragment();
                            // Records this class on the fragment so the name screen knows which
                            // screen opened it.
                            classNameFragment.TAG = this.getClass();
                            fragmentFactory.startFragment(classNameFragment);
                        }
                    }
                }
                break;
            case R.id.create_class:
                if(StringUtil.isEmpty(grade) || StringUtil.isEqual("U",grade)){
                    ToastUtil.showShort(UIUtils.getContext(),"请选择年级");
                }else{
                    if(StringUtil.isEmpty(mCurrentZipCode)){
                        ToastUtil.showShort(UIUtils.getContext(),"请选择地区");
                    }else{
                        if(StringUtil.isEmpty(school_id)){
                            ToastUtil.showShort(UIUtils.getContext(),"请选择学校");
                        }else{
                            if(StringUtil.isEmpty(className)){
                                ToastUtil.showShort(UIUtils.getContext(),"请填写班级名称");
                            }else{
                                // Disabled while the request is in flight so repeated taps cannot
                                // send duplicate create requests; only the failure callback turns
                                // it back on.
                                v.setClickable(false);
                                Map<String,String> classRequest = new HashMap<>();
                                classRequest.put("sLoginTicket", ticket);
                                classRequest.put("sCalssName",className);
                                classRequest.put("sArea",mCurrentZipCode);
                                classRequest.put("idSchoolNo",school_id);
                                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CreateImp.class);
                                business.setParameters(classRequest);
                                business.setRequestListener(new OnRequestListener() {
                                    @Override
                                    public void loginSuccess(Object obj) {
                                        SPTool.saveBoolean("fresh_photo",true);
                                        RetrievalCondition.setIsAdd(true);
                                        fragmentFactory.removeFragment(HomeWorkFragment.class);
                                        fragmentFactory.startFragment(HomeWorkFragment.class);
                                        fragmentFactory.removeFragment(CreateClassFragment.class);
                                        fragmentFactory.removeFragment(ClassNameFragment.class);
                                    }
                                    @Override
                                    public void loginFailed(Object obj) {
                                        v.setClickable(true);
                                    }
                                });
                                business.doBusiness();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Resets the area, school and class name along with their labels so nothing picked under the
     * old grade is kept.
     */
    private void clearAll(){
        tv_city.setText("");
        mCurrentZipCode = "";
        tv_school.setText("");
        school_id = "";
        tv_class.setText("");
        className = "";
    }
    private void handleMsg(Message msg){

    }


    private void selectP(){
        ll1.setSelected(true);
        grade = "P";
    }

    private void selectJ(){
        ll2.setSelected(true);
        grade = "J";
    }

    private void selectS(){
        ll3.setSelected(true);
        grade="S";
    }

    /**
     * Deselects all three tabs so the select method that follows leaves exactly one selected.
     */
    private void tabSelect(){
        ll1.setSelected(false);
        ll2.setSelected(false);
        ll3.setSelected(false);
    }

    /**
     * Builds the popup only the first time: wheels, data and dismiss handling are set up once.
     * Focus, outside touch and background are applied on every show, and the popup is anchored to
     * the bottom centre of the parent.
     */
    private void showCityWindow(View parent){
        if(cityWindow == null){
            View view = UIUtils.inflate(R.layout.choose_city_layout);
            cityWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
            chooseCity(view);
            dissmissPopupWindow(view,cityWindow);
        }
        cityWindow.setFocusable(true);
        cityWindow.setOutsideTouchable(true);
        cityWindow.setBackgroundDrawable(new BitmapDrawable());
        cityWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private TextView tv_confirm_button;
    private TextView tv_cancel_button;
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
                // The area code is the 1-based wheel positions joined by "_", with 0 for the
                // district when the district wheel has no items. Example: province item 0, city
                // item 2, district item 4 gives "1_3_5"; an empty district list gives "1_3_0".
                mCurrentZipCode = (mViewProvince.getCurrentItem() + 1) + "_" + (mViewCity.getCurrentItem() + 1) + "_"
                        + (mViewDistrict.getViewAdapter().getItemsCount() == 0 ? 0 : mViewDistrict.getCurrentItem() + 1);
                // Shows the label last computed by setUpData or onChanged, not one read from the
                // wheels here.
                tv_city.setText(city);
            }
        });
    }
    protected String mCurrentDistrictName ="";
    /**
     * Empty until the popup's confirm button is pressed; the empty string is what makes the later
     * checks ask for an area.
     */
    protected String mCurrentZipCode ="";
    /**
     * Dismisses the popup on touches that reach its root view. Returning false leaves the event
     * unconsumed.
     */
    public void dissmissPopupWindow(View view,final PopupWindow popupWindow) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
    }

    /**
     * 设置监听
     */
    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
    }

    protected String[] mProvinceDatas;
    /**
     * 初始化WheelView数据
     */
    private void setUpData() {
        // Starting positions come from stored preferences, defaulting to 0 when none are stored.
        // Each index is used directly as an index into the parsed arrays.
        int provinceIndex = SPTool.getInt("provinceIndex", 0);
        int cityIndex = SPTool.getInt("cityIndex", 0);
        int districtIndex = SPTool.getInt("districtIndex", 0);
        mProvinceDatas = ParseXmlUtil.getProvinces(getActivity());

        mCurrentProviceName = mProvinceDatas[provinceIndex];
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(), mProvinceDatas));
        mViewProvince.setCurrentItem(provinceIndex);

        // Cities are loaded for the starting province, and districts for the starting city. That
        // order is required because each list is looked up by the name chosen in the wheel above
        // it.
        String[] cityData = ParseXmlUtil.getCitys(mCurrentProviceName, getActivity());
        // Kept in a field because updateAreas later maps the city wheel's position back to a name
        // through this array.
        cities = cityData;
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(),cityData));
        mViewCity.setCurrentItem(cityIndex);
        mCurrentCityName = cityData[cityIndex];

        String[] districtData = ParseXmlUtil.getRegions(mCurrentCityName,getActivity());
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(),ParseXmlUtil.getRegions(
                mCurrentCityName, getActivity())));
        mViewDistrict.setCurrentItem(districtIndex);
        // A city may have no districts, in which case the district name keeps its previous value.
        if(districtData.length > 0){
            mCurrentDistrictName = districtData[districtIndex];
        }

        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // Builds the label shown after confirming. Example: a city containing "上海" gives
        // city+district, while any other city gives province+city+district.
        city = isBigCity(mCurrentCityName)?mCurrentCityName+mCurrentDistrictName:mCurrentProviceName+mCurrentCityName+mCurrentDistrictName;
    }
    private String[] cities;
    /**
     * 根据当前的市,更新区WheelView的信息
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = cities[pCurrent];
        String[] areas = ParseXmlUtil.getRegions(mCurrentCityName,getActivity());
        if(areas == null){
            areas = new String[]{""};
        }
        Log.i("areas", areas.length+"-"+mCurrentProviceName);
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(), areas));
        mViewDistrict.setCurrentItem(0);
        if(areas.length > 0){
            mCurrentDistrictName = areas[0];
        }else{
            mCurrentDistrictName = "";
        }

    }

    /**
     * 根据当前的省,更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        cities = ParseXmlUtil.getCitys(mCurrentProviceName,getActivity());
        if(cities == null){
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(), cities));
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    private String city;
    protected String mCurrentCityName;
    private String mCurrentProviceName;
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
             updateAreas();
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = ParseXmlUtil.getRegions(mCurrentCityName,getActivity())[mViewDistrict.getCurrentItem()];
        }
        city = isBigCity(mCurrentCityName)?mCurrentCityName+mCurrentDistrictName:mCurrentProviceName+mCurrentCityName+mCurrentDistrictName;
    }
    /**
     * True when the name contains any of the four names 北京, 上海, 天津 or 重庆. For these, the province
     * part is left out of the label.
     */
    public boolean isBigCity(String cityName){
        return cityName.contains("北京") || cityName.contains("上海") || cityName.contains("天津") || cityName.contains("重庆");
    }
}
