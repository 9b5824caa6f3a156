/*
 * Builds a year/month picker from the same city_picker layout and hides its third column. Its
 * items carry 年 and 月 suffixes. The last saved year and month from SPTool choose the defaults,
 * falling back to the current date, and saveStatus writes the suffixed texts back under the same
 * keys. getCity_string strips the suffixes through split and returns year-month. No select
 * listeners are attached to the columns in this class.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.cityView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;

import java.util.ArrayList;

/**
 * 自定义年月选择
 *
 */

public class CityPicker4 extends LinearLayout {
    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;
    private ScrollerNumberPicker counyPicker;


    private ArrayList<String> province_list = new ArrayList<>();
    private ArrayList<String> monthData = new ArrayList<>();

    private String city_string;
    private static final int REFRESH_VIEW = 0x001;
    private String year = "year";
    private String mounth = "mounth";
    private String day = "day";

    private OnSelectingListener onSelectingListener;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    if (onSelectingListener != null)
                        onSelectingListener.selected(true);
                    break;

                default:
                    break;
            }
        }
    };

    public CityPicker4(Context context) {
        super(context);
        getaddressinfo();
    }

    public CityPicker4(Context context, AttributeSet attrs) {
        super(context, attrs);
        getaddressinfo();
    }

    private void getaddressinfo() {
        String nowYear = TimeUtils.getYear(System.currentTimeMillis());
        // Passing true adds the suffixes, so items read like 2001年 and 3月.
        province_list = TimeDataSource.getAllYearsData(Integer.parseInt(nowYear), true);
        monthData = TimeDataSource.getMonthData(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //每次启动的时候获取保存的内容
        String saveyear = SPTool.getString(year, "");
        String savemounth = SPTool.getString(mounth, "");
        String saveday = SPTool.getString(day, "");
        LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
        int nowMouth = TimeUtils.getyue(System.currentTimeMillis());
        int nowDay = TimeUtils.getDay(System.currentTimeMillis());
        String nowYear = TimeUtils.getYear(System.currentTimeMillis());
        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
        // The day column is only hidden; its picker still exists in the inflated layout.
        counyPicker.setVisibility(GONE);
        provincePicker.setData(province_list);
        cityPicker.setData(monthData);
        //默认年份：保存的年份，没有则为当前年份
        if (StringUtil.isNotEmpty(saveyear)) {
            // Saved values keep their suffix, so it is cut off before parsing: 2001年 becomes 2001,
            // which gives index 41.
            provincePicker.setDefault(Integer.parseInt(split("年", saveyear)) - 1960);
        } else {
            provincePicker.setDefault(Integer.parseInt(nowYear) - 1960);
        }
        //默认月份：保存的月份，没有则为当前月份
        if (StringUtil.isNotEmpty(savemounth)) {
            // Likewise a saved 3月 becomes 3, which gives index 2.
            cityPicker.setDefault(Integer.parseInt(split("月", savemounth)) - 1);
        } else {
            cityPicker.setDefault(nowMouth - 1);
        }
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    public String getCity_string() {
        // Turns 2001年 and 3月 into 2001-3.
        city_string = split("年", provincePicker.getSelectedText()) + "-" + split("月",cityPicker.getSelectedText());
        return city_string;
    }

    /**
     * Returns the text before the first match of s. String.split takes a regular expression, but
     * these single characters match literally; text without s comes back whole.
     */
    private String split(String s,String data){
        return data.split(s)[0];
    }

    /**
     * 回调接口
     */
    public interface OnSelectingListener {
        void selected(boolean selected);
    }

    /**
     * Only year and month are stored, and the day key is left untouched. The texts keep their
     * suffixes, which onFinishInflate strips again.
     */
    public void saveStatus() {
        SPTool.saveString(year, provincePicker.getSelectedText());
        SPTool.saveString(mounth, cityPicker.getSelectedText());
    }
}
