/*
 * Collects a keyword and an optional year-month filter, then relaunches the journal list in search
 * mode. The text watcher keeps key in step with every edit, and the popup's confirm button copies
 * the picker's string into date and shows it. Pressing tv_cancle removes the list fragment and
 * fetches one from the factory. It then gives that fragment year, month, key and isSearch=true,
 * starts it and removes this page.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.cityView.CityPicker4;

/**
 * 学术期刊搜索页面
 */
public class QikSearchFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_data;
    private EditText et_search;
    private PopupWindow qikDataWindow;
    /**
     * Null until the popup's confirm button is pressed. onClick splits it on "-".
     */
    private String date;
    /**
     * Starts as "", so an untouched field sends an empty keyword rather than null.
     */
    private String key = "";
    /**
     * setOnclick wires these views to onClick in initListener; tv_cancle is the one that starts
     * the search.
     */
    private int[] ids = {R.id.time_layout, R.id.left_img, R.id.tv_cancle};

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 8);
    }


    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.qik_search_layout);
        tv_data = (TextView) rootView.findViewById(R.id.tv_data);
        et_search = (EditText) rootView.findViewById(R.id.et_search);

    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated on every edit, so key always holds the field's current text when the
                // search is started.
                key = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_layout:
                filtrateQikData();
                break;
            case R.id.tv_cancle:
                fragmentFactory.removeFragment(QikListFragment.class);
                QikListFragment fragment = (QikListFragment) fragmentFactory.getFragment(QikListFragment.class);
                Bundle bundle = new Bundle();
                String year = "";
                String month = "";
                // Without a date, year and month stay "", and QikListFragment turns that year into
                // "0". A date such as "Y-M" gives year "Y" and month "M". date must contain "-",
                // because data[1] is read unconditionally.
                if (StringUtil.isNotEmpty(date)){
                    String[] data = date.split("-");
                    year = data[0];
                    month = data[1];
                }
                bundle.putString("year", year);
                bundle.putString("month", month);
                bundle.putString("key", key);
                // isSearch makes the list call requestSearch in both initData and onRefresh.
                bundle.putBoolean("isSearch", true);
                fragment.setArguments(bundle);
                fragmentFactory.startFragment(fragment);
                fragmentFactory.removeFragment(getClass());
                break;
            case R.id.left_img:
                back(getClass());
                break;
        }
    }


    private void filtrateQikData() {
        // The popup is built once and reused. Later calls only reapply the window settings and
        // show it again.
        if (qikDataWindow == null) {
            final View view = UIUtils.inflate(R.layout.qik_data_layout);
            qikDataWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            setData(view);
            // A touch that reaches the popup's root view dismisses it. Returning false lets the
            // event continue.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    qikDataWindow.dismiss();
                    return false;
                }
            });
        }
        qikDataWindow.setBackgroundDrawable(new ColorDrawable());
        qikDataWindow.setFocusable(true);
        qikDataWindow.setTouchable(true);
        qikDataWindow.setOutsideTouchable(true);
        qikDataWindow.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private CityPicker4 cityPicker;

    /**
     * Cancel only closes the popup. Confirm also copies the picker's string into date and the
     * label, so date changes only on confirm.
     */
    private void setData(View view) {
        TextView tv_cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        TextView tv_confirm_button = (TextView) view.findViewById(R.id.confirm_button);
        cityPicker = (CityPicker4) view.findViewById(R.id.CityPicker);
        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                qikDataWindow.dismiss();
            }
        });
        tv_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qikDataWindow.dismiss();
                date = cityPicker.getCity_string();
                tv_data.setText(date);
            }
        });

    }
}
