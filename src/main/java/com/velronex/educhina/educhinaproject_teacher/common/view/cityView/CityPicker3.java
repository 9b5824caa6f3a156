/*
 * Builds a three-column year/month/day picker from the inflated city_picker layout. It restores
 * the last choice from SPTool and can save it back. Years run from 1960 to the current year and
 * months from 1 to 12, both as bare numbers. The day column is rebuilt from TimeDataSource
 * whenever the year or month column moves, so its length follows the month and leap years.
 * Finished selections in the month or day column post a message to the handler, which tells the
 * registered OnSelectingListener. getCity_string joins the three selected texts as year-month-day,
 * and saveStatus stores them under the same keys onFinishInflate reads.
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
 * 自定义年月日选择
 */
public class CityPicker3 extends LinearLayout {
    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;
    private ScrollerNumberPicker counyPicker;

    /**
     * Filled by getaddressinfo in the constructor, before onFinishInflate hands it to the year
     * column, so the initial empty list is replaced.
     */
    private ArrayList<String> province_list = new ArrayList<String>();
    private ArrayList<String> monthData = new ArrayList<>();

    private String city_string;
    private static final int REFRESH_VIEW = 0x001;
    /**
     * These SPTool keys are read in onFinishInflate and written in saveStatus; the stored values
     * are the bare numbers shown in the columns.
     */
    private String year = "year";
    private String mounth = "mounth";
    private String day = "day";

    /**
     * Set only by the endSelect callbacks of the year and month columns, so they stay 0 until a
     * column finishes a scroll; the listeners treat 0 as the current year or month.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private OnSelectingListener onSelectingListener;

    public CityPicker3(Context context) {
        super(context);
        getaddressinfo();
    }

    public CityPicker3(Context context, AttributeSet attrs) {
        super(context, attrs);
        getaddressinfo();
    }

    /**
     * Years and months are built without a suffix, so every item parses directly with
     * Integer.parseInt in onFinishInflate and in the listeners.
     */
    private void getaddressinfo() {
        String nowYear = TimeUtils.getYear(System.currentTimeMillis());
        province_list = TimeDataSource.getAllYearsData(Integer.parseInt(nowYear), false);
        monthData = TimeDataSource.getMonthData(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //每次启动的时候获取保存的内容
        String saveyear = SPTool.getString(year, "");
        String savemounth = SPTool.getString(mounth, "");
        String saveday = SPTool.getString(day, "");
        // Inflating the layout creates the three ScrollerNumberPicker children, so the
        // findViewById calls below depend on it running first.
        LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
        int nowMouth = TimeUtils.getyue(System.currentTimeMillis());
        int nowDay = TimeUtils.getDay(System.currentTimeMillis());
        String nowYear = TimeUtils.getYear(System.currentTimeMillis());

        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);

        provincePicker.setData(province_list);
        cityPicker.setData(monthData);
        //默认年份：保存的年份，没有则为当前年份
        if (StringUtil.isNotEmpty(saveyear)) {
            // Year items start at 1960, so the index is the year minus 1960; a saved 2001 selects
            // index 41.
            provincePicker.setDefault(Integer.parseInt(saveyear) - 1960);
        } else {
            provincePicker.setDefault(Integer.parseInt(nowYear) - 1960);
        }
        //默认月份：保存的月份，没有则为当前月份
        if (StringUtil.isNotEmpty(savemounth)) {
            // Month items are 1 to 12, so the index is the month minus 1; March gives index 2.
            cityPicker.setDefault(Integer.parseInt(savemounth) - 1);
        } else {
            cityPicker.setDefault(nowMouth - 1);
        }
        //按默认的年份和月份加载天数
        if (StringUtil.isNotEmpty(saveyear)) {
            // Year and month each fall back to today's value on their own; a saved year 2000 with
            // no saved month loads the days of the current month in 2000.
            if (StringUtil.isNotEmpty(savemounth)) {
                counyPicker.setData(TimeDataSource.getDaysData(Integer.parseInt(saveyear), Integer.parseInt(savemounth)));
            } else {
                counyPicker.setData(TimeDataSource.getDaysData(Integer.parseInt(saveyear), nowMouth));
            }
        } else {
            if (StringUtil.isNotEmpty(savemounth)) {
                counyPicker.setData(TimeDataSource.getDaysData(Integer.parseInt(nowYear), Integer.parseInt(savemounth)));
            } else {
                counyPicker.setData(TimeDataSource.getDaysData(Integer.parseInt(nowYear), nowMouth));
            }
        }
        //设置默认的天数
        if (StringUtil.isNotEmpty(saveday)) {//如果不为空
            // Every month list has at least 28 items, so a day under 29 is always a valid index as
            // day minus 1. From 29 up, half the day is used instead, so 31 gives index 15, which
            // exists in any month.
            if (Integer.parseInt(saveday) < 29) {
                counyPicker.setDefault(Integer.parseInt(saveday) - 1);
            } else {
                counyPicker.setDefault(Integer.parseInt(saveday) / 2);
            }
        } else {
            if (nowDay < 29) {
                counyPicker.setDefault(nowDay - 1);
            } else {
                counyPicker.setDefault(nowDay / 2);
            }
        }

        // On every step and on finish of the year column, the day column is rebuilt from
        // selectYear and selectMonth, using the current year or month while either is still 0.
        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // Only endSelect updates selectYear, so the rebuild in selecting still uses the
                // previously committed year.
                selectYear = Integer.parseInt(text);
                counyPicker.setData(TimeDataSource.getDaysData(selectYear == 0 ? Integer.parseInt(nowYear) : selectYear, selectMonth == 0 ? nowMouth : selectMonth));
                // The default index is half the list length for the raw selectYear and
                // selectMonth. With selectMonth still 0, getDaysData returns 30 items, so the
                // index is 15.
                counyPicker.setDefault(TimeDataSource.getDaysData(selectYear, selectMonth).size() / 2);
            }

            @Override
            public void selecting(int id, String text) {
                counyPicker.setData(TimeDataSource.getDaysData(selectYear == 0 ? Integer.parseInt(nowYear) : selectYear, selectMonth == 0 ? nowMouth : selectMonth));
                counyPicker.setDefault(TimeDataSource.getDaysData(selectYear, selectMonth).size() / 2);

            }
        });
        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                selectMonth = Integer.parseInt(text);
                // The month is passed without a fallback here because endSelect has just set
                // selectMonth from the column.
                counyPicker.setData(TimeDataSource.getDaysData(selectYear == 0 ? Integer.parseInt(nowYear) : selectYear, selectMonth));
                counyPicker.setDefault(TimeDataSource.getDaysData(selectYear == 0 ? Integer.parseInt(nowYear) : selectYear, selectMonth).size() / 2);
                // Posting through the handler defers the listener call to a later turn of the
                // handler's looper instead of running it inside the scroll callback.
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text) {

                counyPicker.setData(TimeDataSource.getDaysData(selectYear == 0 ? Integer.parseInt(nowYear) : selectYear, selectMonth));
                counyPicker.setDefault(TimeDataSource.getDaysData(selectYear == 0 ? Integer.parseInt(nowYear) : selectYear, selectMonth).size() / 2);
            }
        });
        // In the day column only a finished selection notifies the listener; the chosen day is
        // read later through getCity_string.
        counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    /**
     * Created without a looper argument, the handler uses the looper of the thread that constructs
     * this view. Each REFRESH_VIEW message becomes selected(true) on the listener when one is set.
     */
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

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    public String getCity_string() {
        // Produces text such as 2001-3-15, with no zero padding because the items have none.
        city_string = provincePicker.getSelectedText() + "-" + cityPicker.getSelectedText() + "-" + counyPicker.getSelectedText();
        return city_string;
    }


    /**
     * 回调接口
     *
     */
    public interface OnSelectingListener {
        void selected(boolean selected);
    }


    /**
     * Stores the current texts under the keys onFinishInflate reads, so the next inflation
     * restores this selection.
     */
    public void saveStatus() {
        SPTool.saveString(year, provincePicker.getSelectedText());
        SPTool.saveString(mounth, cityPicker.getSelectedText());
        SPTool.saveString(day, counyPicker.getSelectedText());
    }
}
