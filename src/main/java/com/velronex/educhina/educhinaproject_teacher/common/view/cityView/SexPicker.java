/*
 * Shows a single-column picker with 男 and 女, starting on 男. It keeps the last finished choice both
 * in a field and in SPTool under the key sex.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.cityView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;

import java.util.ArrayList;

public class SexPicker extends LinearLayout {
    private ScrollerNumberPicker cityPicker;
    private ArrayList<String> data = new ArrayList<>();
    private String sex = "男";//性别
    private static final int REFRESH_VIEW = 0x001;
    private Context context;

    public SexPicker(Context context) {
        super(context);
        this.context = context;
        setDataForList();
    }

    public SexPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setDataForList();
    }

    /**
     * Each constructor calls this once, so the list holds the two items before onFinishInflate
     * gives it to the column.
     */
    private void setDataForList() {
        data.add("男");
        data.add("女");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
        // Only the middle column of the shared layout is looked up and filled here.
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        cityPicker.setData(data);//默认为男性
        cityPicker.setDefault(0);
        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // The text is written to SPTool before the field is updated. id indexes data, so
                // id 1 gives 女.
                saveStatus(text);
                sex = data.get(id);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }


    public void saveStatus(String sex) {
        SPTool.saveString("sex", sex);
    }

    /**
     * Returns 男 until the first finished selection changes it.
     */
    public String getSex() {
        return sex;
    }
}
