/*
 * Shows a list of Topics as user_item rows, each displaying the topic title in iv_content. Each
 * row's gallery view is sized and spaced from the screen width, and clicks on it are passed to the
 * listener with that row's Topics and position. getCount reads list.size() on every call, so the
 * adapter follows the list it was given.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.userView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.util.DisplayParams;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentFrameLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

public class TrainAdapter extends BaseAdapter {
    private List<Topics> list ;
    private Context context;

    private OnRecyclerViewItemClickListener listener;
    public TrainAdapter(Context context, List<Topics> list, OnRecyclerViewItemClickListener<Topics> listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the Topics entry at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every field below must be set again on every
        // call.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.user_item);
        }
        final Topics topics = list.get(position);
        TextView iv_content = (TextView) convertView.findViewById(R.id.iv_content);
        iv_content.setText(topics.getTitle());

        int screenWidth = DisplayParams.getInstance(UIUtils.getContext()).screenWidth;
        // The sizes are fractions of the screen width, e.g. a width of 1080 gives a 162 by 216
        // gallery with side margins of 108 and top and bottom margins of 54.
        PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.LayoutParams((int) (screenWidth * 0.15), (int) (screenWidth * 0.20));
        layoutParams.setMargins((int) (screenWidth * 0.1),(int) (screenWidth * 0.05),(int) (screenWidth * 0.1),(int) (screenWidth * 0.05));
        convertView.findViewById(R.id.gallery).setLayoutParams(layoutParams);
        // A new listener is set on each bind, so a recycled row reports the topic and position it
        // is showing now.
        convertView.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,topics,position);
            }
        });


        return convertView;
    }
}
