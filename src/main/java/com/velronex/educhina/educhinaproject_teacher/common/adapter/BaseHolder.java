/*
 * Base view holder for BaseRecyclerAdapter. The adapter creates it through its public (View)
 * constructor and, before each bind, fills position, count and the click listener. It then hands
 * over the whole list and the current item.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * RecyclerView 通用 Holder，由 BaseRecyclerAdapter 通过 (View) 构造器反射创建
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected T mData;
    protected List<T> mDatas;
    protected int position;
    protected int count;
    protected OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * initView runs inside this constructor, before a subclass's own field initializers. A
     * subclass field that has an initializer would therefore overwrite whatever initView assigned
     * to it.
     */
    public BaseHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        initView(itemView);
    }

    /**
     * 查找控件，构造时调用一次
     */
    public abstract void initView(View v);

    /**
     * 绑定数据，子类先调用 super.setData 再显示
     */
    public void setData(T mData) {
        this.mData = mData;
    }

    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public View getView() {
        return itemView;
    }

    /**
     * 列表条目总数
     */
    public int getCount() {
        return count;
    }
}
