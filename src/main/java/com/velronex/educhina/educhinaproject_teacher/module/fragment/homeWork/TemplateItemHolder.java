/*
 * Binds one CommentItem row, showing its comment text and showing or hiding a check mark from
 * isSelect(). A tap on the text is passed to the holder's item listener with the check mark view,
 * the bound item and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CommentItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;

public class TemplateItemHolder extends BaseHolder<CommentItem> implements View.OnClickListener {
    private TextView txt;
    private ImageView comment_selected;

    public TemplateItemHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        txt = (TextView) v.findViewById(R.id.txt);
        txt.setOnClickListener(this);

        comment_selected = (ImageView) v.findViewById(R.id.comment_selected);
    }

    @Override
    public void setData(CommentItem mData) {
        super.setData(mData);
        txt.setText(mData.getCmt());
        // Hidden with GONE rather than INVISIBLE, so an unselected row takes no space for the
        // mark.
        if (mData.isSelect()) {
            comment_selected.setVisibility(View.VISIBLE);
        } else {
            comment_selected.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the check mark view rather than the tapped text; mData, position and the listener
        // come from BaseHolder.
        mOnItemClickListener.onItemClick(comment_selected, mData, position);
    }
}
