/*
 * Supplies one row per Topics entry by inflating user_item and showing its title, and reports
 * R.id.gallery through getChangeAlphaViewId for the gallery view to use.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.view.wGallery.IWGalleryAdapter;

import java.util.List;

/**
 * 单元测试画廊的适配器，每项显示单元标题
 */
public class WGalleryAdapter extends BaseAdapter implements IWGalleryAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, so later changes to it appear after
     * notifyDataSetChanged; it must not be null, since getCount reads its size.
     */
    private List<Topics> list;

    public WGalleryAdapter(Context context, List<Topics> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
        }
        TextView iv_content = (TextView) convertView.findViewById(R.id.iv_content);
        iv_content.setText(list.get(position).getTitle());
        return convertView;
    }

    @Override
    public int getChangeAlphaViewId() {
        return R.id.gallery;
    }
}
