/*
 * Uses the city_picker layout as an hour and minute picker, hiding the third column, and defaults
 * to the current time; getCity_string joins the two selections with a hyphen.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.cityView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velronex.educhina.educhinaproject_teacher.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 截止时间选择：时-分，默认当前时间
 */
public class CityPicker2 extends LinearLayout {
    private ScrollerNumberPicker hourPicker;
    private ScrollerNumberPicker minutePicker;

    public CityPicker2(Context context) {
        super(context);
    }

    public CityPicker2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
        hourPicker = (ScrollerNumberPicker) findViewById(R.id.province);
        minutePicker = (ScrollerNumberPicker) findViewById(R.id.city);
        // 只选时、分，第三列不用
        findViewById(R.id.couny).setVisibility(GONE);

        // The lists start at 0, so each value is also its index: at 14:05 the defaults are
        // positions 14 and 5.
        hourPicker.setData(getNumbers(24));
        minutePicker.setData(getNumbers(60));
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, which matches the 24-entry list.
        hourPicker.setDefault(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setDefault(calendar.get(Calendar.MINUTE));
    }

    /**
     * "0" 到 count-1
     */
    private ArrayList<String> getNumbers(int count) {
        ArrayList<String> numbers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            numbers.add(String.valueOf(i));
        }
        return numbers;
    }

    /**
     * 例如 "9-30"
     */
    public String getCity_string() {
        return hourPicker.getSelectedText() + "-" + minutePicker.getSelectedText();
    }
}
