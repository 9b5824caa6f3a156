/*
 * GridView adapter over a list of strings where at most one cell shows the selected state. A cell
 * is selected only when isClick is false and its position equals seclection.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;

import java.util.List;

/**
 * 教材版本 / 教材名称的 GridView 适配器，选中项 setSelected
 */
public class GridAdapter extends BaseAdapter {
    private List<String> arrayList;
    /**
     * true 表示还没有选中项
     */
    private boolean isClick = true;
    private int seclection = -1;

    public GridAdapter(List<String> arrayList) {
        this.arrayList = arrayList;
    }

    public void setArrayList(List<String> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    /**
     * Neither setter refreshes the grid. For example, after setClick(false) and setSeclection(2),
     * the caller must call notifyDataSetChanged before cell 2 is drawn selected.
     */
    public void setSeclection(int seclection) {
        this.seclection = seclection;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as-is, which relies on grid_item's root being a TextView.
        // setSelected is reapplied on every call, so a reused cell drops any old selection.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) View.inflate(parent.getContext(), R.layout.grid_item, null);
        }
        textView.setText(arrayList.get(position));
        textView.setSelected(!isClick && position == seclection);
        return textView;
    }
}
