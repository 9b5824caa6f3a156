/*
 * Builds one clickable TagView per SearchInfo by inflating the layout set with settagLayout, and
 * lets AutoNextLineLinearlayout arrange them. The layout, background and colour settings are read
 * only while setTags builds views, so they must be set before it. Each view keeps its SearchInfo
 * as its tag, and the shared onClick hands both to OnTagClickListener.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.tag;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.beans.SearchInfo;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoNextLineLinearlayout;

import java.util.List;

/**
 * 自动换行的标签列表，每个标签由 settagLayout 指定的布局（根为 TagView）创建
 */
public class TagListView extends AutoNextLineLinearlayout implements View.OnClickListener {
    /**
     * Layout resource whose root must be a TagView, because setTags casts the inflated view.
     */
    private int tagLayout;
    private int tagViewBackgroundRes;
    private int tagViewTextColorRes;
    private OnTagClickListener onTagClickListener;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void settagLayout(int tagLayout) {
        this.tagLayout = tagLayout;
    }

    /**
     * 小于等于 0 时用布局里的背景
     */
    public void setTagViewBackgroundRes(int tagViewBackgroundRes) {
        this.tagViewBackgroundRes = tagViewBackgroundRes;
    }

    /**
     * 小于等于 0 时用布局里的文字颜色
     */
    public void setTagViewTextColorRes(int tagViewTextColorRes) {
        this.tagViewTextColorRes = tagViewTextColorRes;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTags(List<SearchInfo> tags) {
        // Replaces every tag; views from an earlier list are dropped.
        removeAllViews();
        for (SearchInfo info : tags) {
            // Inflated with this as parent but not attached, so the root's layout parameters are
            // kept for addView.
            TagView tagView = (TagView) LayoutInflater.from(getContext()).inflate(tagLayout, this, false);
            tagView.setText(info.getSearchContent());
            tagView.setTag(info);
            // An id of 0 means not set, since the fields start at 0.
            if (tagViewBackgroundRes > 0) {
                tagView.setBackgroundResource(tagViewBackgroundRes);
            }
            if (tagViewTextColorRes > 0) {
                tagView.setTextColor(ContextCompat.getColor(getContext(), tagViewTextColorRes));
            }
            tagView.setOnClickListener(this);
            addView(tagView);
        }
    }

    @Override
    public void onClick(View v) {
        if (onTagClickListener != null) {
            // The SearchInfo comes from the view tag set in setTags.
            onTagClickListener.onTagClick((TagView) v, (SearchInfo) v.getTag());
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, SearchInfo tag);
    }
}
