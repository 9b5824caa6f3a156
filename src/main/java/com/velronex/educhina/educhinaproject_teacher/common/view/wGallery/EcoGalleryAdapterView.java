/*
 * Abstract ViewGroup base for galleries: subclasses supply the adapter, selection and layout, and
 * this class only stores the click and selection listeners in protected fields that subclasses
 * call when a tap or a selection happens.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.wGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 画廊控件的基类：持有适配器和条目点击、选中监听
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends ViewGroup {
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemSelectedListener mOnItemSelectedListener;

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        /**
         * Receives the adapter item and id as well as the child view and its position.
         */
        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, Object item, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }
}
