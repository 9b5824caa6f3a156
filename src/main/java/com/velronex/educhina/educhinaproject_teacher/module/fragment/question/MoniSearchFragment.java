/*
 * Builds a search filter for exam papers and hands it to ExamsFragment. The filter has two
 * paper-type toggles, a year and a region picked on a wheel popup, and up to three typed keywords.
 * Each active filter is mirrored as a removable tag in `tags`, keyed by id: 0 and 1 are the paper
 * types, 2 the year, 3 the region and 4 a keyword. `chooseType` (0 = year, 1 = region) picks which
 * XML asset fills the wheel. `onChanged` tracks the wheel index in `position`, and confirming
 * reads that index back from `provinceList`. Submitting packs the collected lists into a Bundle
 * for a fresh ExamsFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.question;

import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.AddressParserHandler;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.OnWheelChangedListener;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.TimeXmlParserHandler;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.WheelView;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.adapters.ArrayWheelAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.view.city.model.ProvinceModel;
import com.velronex.educhina.educhinaproject_teacher.common.view.tag.TagListView;
import com.velronex.educhina.educhinaproject_teacher.common.view.tag.TagView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * A single onClick dispatches by view id for the title bar, the fragment layout and the wheel
 * popup. The wheel's change callback only records the current index.
 */
public class MoniSearchFragment extends BaseFragment implements View.OnClickListener, OnWheelChangedListener {

    private TextView tv_time;

    private TextView tv_address;

    private TextView moni_keys;

    private TextView zhenti_keys;

    private TextView add_text;
    private TagListView text_layout;
    private EditText et_search;
    private PopupWindow cityWindow;

    /**
     * Views registered for clicks through setOnclick; add_text is also registered again in
     * initListener.
     */
    int[] ids = {R.id.address_layout, R.id.time_layout, R.id.submit_button, R.id.add_text};
    private WheelView mViewProvince;
    /**
     * Received as the "select" argument and passed on unchanged under the same key on submit.
     */
    private ArrayList<String> selectId;


    /**
     *  添加关键词按钮的文字格式，%s 为剩余可添加数量
     */
    private  String txt = "添加关键词%s";


    /**
     * 滚轮显示的名称
     */
    private String[] mProvinceDatas;

    /**
     * 当前滚轮的数据列表
     */
    private List<ProvinceModel> provinceList = null;


    /**
     * 当前省的名称
     */
    private String mCurrentProviceName;
    /**
     * 当前时间的名称
     */
    private String mCurrentTime = "";

    /**
     * moniType holds the label of the type toggle tapped last. moniTypes holds "5" for mock papers
     * and "6" for real-exam papers. keys holds the typed keywords in the order they were added.
     */
    private String moniType;
    private ArrayList<String> moniTypes;
    private ArrayList<String> keys;


    /**
     * skipType and level come from the arguments and are forwarded on submit; a skipType of 1 or 2
     * also makes ExamsFragment remember this class as TAG.
     */
    private List<SearchInfo> tags;
    private int skipType;
    private String level;


    @Override
    protected void initTitle() {
        // Right text "清除" resets every filter (case right_tv); the left image goes back (case
        // left_img).
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setMainTitleText("搜索");
        util.setLeftImage(R.mipmap.back);
        util.setRightText("清除");
        util.isShowRightText(View.VISIBLE);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.moni_search_layout);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        moni_keys = (TextView) rootView.findViewById(R.id.moni_keys);
        zhenti_keys = (TextView) rootView.findViewById(R.id.zhenti_keys);
        text_layout = (TagListView) rootView.findViewById(R.id.text_layout);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        add_text = (TextView) rootView.findViewById(R.id.add_text);
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        moni_keys.setOnClickListener(this);
        zhenti_keys.setOnClickListener(this);
        add_text.setOnClickListener(this);

        // Back handling matches left_img. When TAG holds a class, back() returns there. Otherwise
        // ExamsFragment is started and this fragment is removed.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                if (TAG != null) {
                    back(MoniSearchFragment.this.getClass());
                } else {
                    fragmentFactory.startFragment(ExamsFragment.class);
                    fragmentFactory.removeFragment(MoniSearchFragment.this.getClass());
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The lists are created fresh here. Without arguments, skipType stays 0 and level and
        // selectId stay null, and those nulls are forwarded on submit.
        moniTypes = new ArrayList<>();
        keys = new ArrayList<>();
        tags = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            skipType = bundle.getInt("skipType", 0);
            level = bundle.getString("level");
            selectId =  bundle.getStringArrayList("select");
        }
    }

    @Override
    public void clearData() {

    }

    /**
     * Must be set before the popup is built, because setUpData and initProvinceDatas both branch
     * on it.
     */
    private int chooseType;

    /**
     * The popup is only built when cityWindow is null. Confirm, cancel, time_main and the dismiss
     * listener all null it, so each opening re-inflates the layout and re-parses the asset. The
     * dismiss listener restores both values from the tags, which undoes the preselection written
     * by initProvinceDatas when nothing was confirmed.
     */
    private void chooseAddress(int type) {
        chooseType = type;
        if (cityWindow == null) {
            View view = UIUtils.inflate(R.layout.moni_city_layout);
            cityWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT, true);
            initView(view);
            cityWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cityWindow = null;
                    mCurrentTime = confirmedContent(2);
                    mCurrentProviceName = confirmedContent(3);
                }
            });
        }
        cityWindow.setFocusable(true);
        cityWindow.setOutsideTouchable(true);
        // PopupWindow only reacts to outside touches when a background drawable is set, so this
        // line lets a tap outside close the popup.
        cityWindow.setBackgroundDrawable(new BitmapDrawable());
        cityWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Overload for the popup layout. Tapping its time_main area dismisses it without changing any
     * filter.
     */
    private void initView(View view) {
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewProvince.addChangingListener(this);
        setUpData();
        TextView tv_confirm_button = (TextView) view.findViewById(R.id.confirm_button);
        TextView tv_cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        tv_cancel_button.setOnClickListener(this);
        tv_confirm_button.setOnClickListener(this);
        view.findViewById(R.id.time_main).setOnClickListener(this);
    }


    /**
     * 设置数据
     */
    private void setUpData() {
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(UIUtils.getContext(), mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        // The year wheel starts on the last entry and the region wheel on the first; with ten
        // years, position becomes 9. Setting position here means confirming without scrolling
        // picks the shown item.
        if (chooseType == 0) {
            position = mProvinceDatas.length - 1;
        } else {
            position = 0;
        }
        mViewProvince.setCurrentItem(position);
    }

    /**
     * 获取数据
     */
    protected void initProvinceDatas() {
        AssetManager asset = UIUtils.getContext().getAssets();
        try {
            InputStream input = null;
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            if (chooseType == 1) {
                //省市区数据
                AddressParserHandler handle = new AddressParserHandler();
                input = asset.open("province.xml");
                parser.parse(input, handle);
                provinceList = handle.getDataList();
                if (provinceList != null && !provinceList.isEmpty()) {
                    // Preselects the first region, matching the wheel's starting item.
                    mCurrentProviceName = provinceList.get(0).getName();
                }
            } else if (chooseType == 0) {
                //时间数据
                TimeXmlParserHandler handle = new TimeXmlParserHandler();
                input = asset.open("time_data.xml");
                parser.parse(input, handle);
                provinceList = handle.getDataList();
                if (provinceList != null && !provinceList.isEmpty()) {
                    // Preselects the last year, matching the wheel's starting item at the end of
                    // the list.
                    mCurrentTime = provinceList.get(provinceList.size() - 1).getName();
                }
            }
            input.close();
            // The names array runs parallel to provinceList, so a wheel index is also a list
            // index.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有数据
                mProvinceDatas[i] = provinceList.get(i).getName();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears both type toggles and marks the given view; passing null only clears them.
     */
    private void initKeys(View view) {
        moni_keys.setSelected(false);
        zhenti_keys.setSelected(false);
        if (view != null)
            view.setSelected(true);
    }




    /**
     * Remaining keyword slots. It starts at 3, is decremented on add, is given back when a keyword
     * tag is deleted, and is reset by clear.
     */
    private int count = 3;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                if (TAG != null) {
                    back(getClass());
                } else {
                    fragmentFactory.startFragment(ExamsFragment.class);
                    fragmentFactory.removeFragment(getClass());
                }
                break;
            // Cancel restores the last confirmed value from the tags. If "2019" was confirmed
            // earlier, mCurrentTime goes back to "2019"; with no tag it becomes "".
            case R.id.cancel_button:
                if (cityWindow != null)
                    cityWindow.dismiss();
                cityWindow = null;
                if (chooseType == 1) {
                    mCurrentProviceName = confirmedContent(3);
                } else if (chooseType == 0) {
                    mCurrentTime = confirmedContent(2);
                }
                break;
            // Takes the name at the wheel's current index. The year is shown with a "年" suffix,
            // while the tag and the submitted value keep the bare name.
            case R.id.confirm_button:
                if (chooseType == 1) {
                    mCurrentProviceName = provinceList.get(position).getName();
                    tv_address.setText(mCurrentProviceName);
                    hasContent(3, mCurrentProviceName);
                } else if (chooseType == 0) {
                    mCurrentTime = provinceList.get(position).getName();
                    tv_time.setText(String.format("%s年", mCurrentTime));
                    hasContent(2, mCurrentTime);
                }


                if (cityWindow != null)
                    cityWindow.dismiss();
                cityWindow = null;
                break;
            // Clears tags, lists, selected values, labels and toggles, and refills the keyword
            // slots to three.
            case R.id.right_tv:
                tags.clear();
                setTag();
                count = 3;
                moniTypes.clear();
                keys.clear();
                mCurrentTime = "";
                mCurrentProviceName = "";
                tv_time.setText("");
                tv_address.setText("");
                add_text.setText(String.format(txt,String.valueOf(count)));
                initKeys(null);
                break;

            case R.id.time_main:
                if (cityWindow != null)
                    cityWindow.dismiss();
                cityWindow = null;
                break;

            // Selection state and moniTypes are flipped together. hasContent(0, …) then adds tag 0
            // when absent or removes it when present, so the tag toggles in step with the button.
            case R.id.moni_keys:
                moniType = "模拟试卷";
                if (view.isSelected()) {
                    view.setSelected(false);
                    moniTypes.remove("5");
                } else {
                    view.setSelected(true);
                    moniTypes.add("5");
                }

                hasContent(0, moniType);

                break;
            case R.id.zhenti_keys:
                moniType = "真题试卷";

                if (view.isSelected()) {
                    view.setSelected(false);
                    moniTypes.remove("6");
                } else {
                    view.setSelected(true);
                    moniTypes.add("6");
                }
                hasContent(1, moniType);
                break;
            case R.id.time_layout:
                chooseAddress(0);
                break;
            case R.id.address_layout:
                chooseAddress(1);
                break;
            case R.id.add_text:
                // This local shadows the format field, which is why the label below uses this.txt.
                String txt = et_search.getText().toString();
                // Blank input or no slots left does nothing. Duplicate keywords are accepted, and
                // deleting one tag later removes only the first equal entry from keys.
                if (StringUtil.isNotEmpty(txt)) {
                    if (count > 0) {
                        SearchInfo info = new SearchInfo();
                        info.setId(4);
                        info.setSearchContent(txt);
                        keys.add(txt);
                        tags.add(info);
                        setTag();
                        count--;
                        add_text.setText(String.format(this.txt,String.valueOf(count)));
                        et_search.setText("");
                    }
                }
                break;
            case R.id.submit_button:

                // The old ExamsFragment is removed before one is fetched from the factory and
                // given the filter arguments.
                fragmentFactory.removeFragment(ExamsFragment.class);

                BaseFragment fragment = fragmentFactory.getFragment(ExamsFragment.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("keys",keys);
                ArrayList<String> times = new ArrayList<>();
                // The time and code lists each hold at most one element and stay empty when
                // nothing was chosen. "code" carries the region name as picked on the wheel.
                if (StringUtil.isNotEmpty(mCurrentTime))
                    times.add(mCurrentTime);
                bundle.putStringArrayList("time", times);
                ArrayList<String> codes = new ArrayList<>();
                if (StringUtil.isNotEmpty(mCurrentProviceName))
                    codes.add(String.valueOf(mCurrentProviceName));
                bundle.putStringArrayList("code",codes);
                bundle.putStringArrayList("type", moniTypes);
                bundle.putStringArrayList("select",selectId);
                bundle.putString("level",level);
                bundle.putBoolean("isSearch", true);
                bundle.putInt("skipType", skipType);
                fragment.setArguments(bundle);
                // Only skipType 1 or 2 sets TAG, which makes ExamsFragment's back navigation
                // return to this class.
                if (skipType == 1 || skipType == 2) {
                    fragment.TAG = getClass();
                }
                fragmentFactory.startFragment(fragment);
                break;
        }

    }


    /**
     * Finds the first tag with this id. For the paper types (0, 1) a match is removed, so a second
     * tap turns the tag off; for other ids the content is replaced. When nothing matches, a new
     * tag is appended. Each path redraws the tags.
     */
    private void hasContent(int code,String content) {

        for (int i = 0; i < tags.size(); i++) {
            SearchInfo info = tags.get(i);
            if (info.getId() == code) {
                if (code == 1 || code == 0) {
                    tags.remove(info);
                } else {
                    info.setSearchContent(content);
                }
                setTag();
                return;
            }
        }

        SearchInfo info = new SearchInfo();
        info.setId(code);
        info.setSearchContent(content);
        tags.add(info);
        setTag();
    }

    /**
     * Rebuilds the whole tag row from tags. Entries with empty content get no view but keep their
     * index, so finalI still addresses the right entry in tags.
     */
    private void setTag() {
        text_layout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int finalI = i;
            final SearchInfo tag = tags.get(i);
            if (StringUtil.isNotEmpty(tag.getSearchContent())) {
                View view = UIUtils.inflate(R.layout.moni_search_item);
                TagView tagView = (TagView) view.findViewById(R.id.tagView);
                tagView.setText(tag.getSearchContent());
                // Deleting a tag undoes its filter by id: it restores a keyword slot, clears the
                // region or the year, or unselects a type toggle. The tag is then removed by index
                // and the row is redrawn, which re-captures every index.
                view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchInfo info = tags.get(finalI);
                        if (info.getId() == 4) {
                            keys.remove(info.getSearchContent());
                            // With two keywords added, count is 1; deleting one makes it 2 and
                            // updates the button label.
                            count = count + 1;
                            add_text.setText(String.format(txt, String.valueOf(count)));
                        } else if (info.getId() == 3) {
                            tv_address.setText("");
                            mCurrentProviceName = "";
                        } else if (info.getId() == 2) {
                            tv_time.setText("");
                            mCurrentTime = "";
                        } else if (info.getId() == 1) {
                            zhenti_keys.setSelected(false);
                            moniTypes.remove("6");
                        } else if (info.getId() == 0) {
                            moni_keys.setSelected(false);
                            moniTypes.remove("5");
                        }
                        tags.remove(finalI);
                        setTag();
                    }
                });
                // The delete button keeps only one click listener, and the body here matches the
                // one above.
                view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchInfo info = tags.get(finalI);
                        if (info.getId() == 4) {
                            keys.remove(info.getSearchContent());
                            count = count + 1;
                            add_text.setText(String.format(txt,String.valueOf(count)));
                        } else if (info.getId() == 3) {
                            tv_address.setText("");
                            mCurrentProviceName = "";
                        } else if (info.getId() == 2) {
                            tv_time.setText("");
                            mCurrentTime = "";
                        } else if (info.getId() == 1) {
                            zhenti_keys.setSelected(false);
                            moniTypes.remove("6");
                        } else if (info.getId() == 0) {
                            moni_keys.setSelected(false);
                            moniTypes.remove("5");
                        }
                        tags.remove(finalI);
                        setTag();
                    }
                });
                text_layout.addView(view);
            }
        }
    }

    /**
     * Returns the content of the first tag with this id, or "" if there is none. That is the last
     * confirmed year or region, used to roll back unconfirmed wheel picks.
     */
    private String confirmedContent(int code) {
        for (SearchInfo info : tags) {
            if (info.getId() == code) {
                return info.getSearchContent();
            }
        }
        return "";
    }

    private int position;
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        position = mViewProvince.getCurrentItem();
    }

}
