/*
 * Fills three pickers from the city_picker layout with year, month and day choices, defaulting to
 * today. Whenever the year or month picker finishes a selection, it rebuilds the day list to match
 * that month. getCity_string joins the three selected texts with hyphens.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.cityView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;

import java.util.ArrayList;

/**
 * 截止日期选择：年（今年、明年）-月-日，默认今天
 */
public class CityPicker1 extends LinearLayout {
    private ScrollerNumberPicker yearPicker;
    private ScrollerNumberPicker monthPicker;
    private ScrollerNumberPicker dayPicker;

    public CityPicker1(Context context) {
        super(context);
    }

    public CityPicker1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup runs only here, after inflation from a layout; a view built with the constructor
        // alone has no pickers.
        LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
        yearPicker = (ScrollerNumberPicker) findViewById(R.id.province);
        monthPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        dayPicker = (ScrollerNumberPicker) findViewById(R.id.couny);

        long now = System.currentTimeMillis();
        int nowYear = Integer.parseInt(TimeUtils.getYear(now));
        int nowMonth = TimeUtils.getyue(now);
        ArrayList<String> years = new ArrayList<>();
        // Only the current year and the next one are offered, with the current year preselected.
        years.add(String.valueOf(nowYear));
        years.add(String.valueOf(nowYear + 1));
        yearPicker.setData(years);
        yearPicker.setDefault(0);
        monthPicker.setData(TimeDataSource.getMonthData(false));
        // Defaults are list positions, so the month and day values are shifted down by one.
        monthPicker.setDefault(nowMonth - 1);
        dayPicker.setData(TimeDataSource.getDaysData(nowYear, nowMonth));
        dayPicker.setDefault(TimeUtils.getDay(now) - 1);

        // 年或月选定后按该年该月重新加载天数
        ScrollerNumberPicker.OnSelectListener listener = new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Both selected texts are parsed as integers, so the year and month lists need
                // plain numeric entries.
                dayPicker.setData(TimeDataSource.getDaysData(Integer.parseInt(yearPicker.getSelectedText()),
                        Integer.parseInt(monthPicker.getSelectedText())));
            }

            @Override
            public void selecting(int id, String text) {
            }
        };
        yearPicker.setOnSelectListener(listener);
        monthPicker.setOnSelectListener(listener);
    }

    /**
     * 例如 "2024-5-3"
     */
    public String getCity_string() {
        return yearPicker.getSelectedText() + "-" + monthPicker.getSelectedText() + "-" + dayPicker.getSelectedText();
    }
}
