/*
 * Turns each array element into a centred single-line TextView for WheelView, reusing the passed
 * view when one is given.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.city.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组数据的滚轮适配器，每项一个居中的 TextView
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= items.length) {
            // Out-of-range indices give null, which WheelView skips when drawing.
            return null;
        }
        // WheelView passes null here, so it gets a new view for each index, which it then caches.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTextColor(0xFF585858);
            textView.setSingleLine();
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            // The 8dp top and bottom padding is part of the height WheelView measures from the
            // first item.
            textView.setPadding(0, padding, 0, padding);
        }
        // String.valueOf shows a null element as the text "null".
        textView.setText(String.valueOf(items[index]));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 数组不会变，无需通知
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
