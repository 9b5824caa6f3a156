/*
 * Generic RecyclerView adapter driven by a layout id and a holder class. Each new row inflates the
 * layout and builds the holder by reflection. Each bind pushes position, item count, listener, the
 * full list and the current item into the holder. The list is shared with the caller, so addAll,
 * removeAllData and removeData change the caller's list too.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.SeekBarChangeListener;

import java.util.List;

/**
 * RecyclerView 通用适配器：布局 + Holder 类，Holder 由反射创建
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    /**
     * 调用方的列表本身，setmDatas 只换引用
     */
    private List<T> mDatas;
    private int layoutId;
    private Class<? extends BaseHolder> holderClass;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(List<T> mDatas, int layoutId, Class<? extends BaseHolder> holderClass,
                               OnRecyclerViewItemClickListener listener) {
        this.mDatas = mDatas;
        this.layoutId = layoutId;
        this.holderClass = holderClass;
        this.mOnItemClickListener = listener;
    }

    /**
     * 进度条监听没有 Holder 读取，只接收
     */
    public BaseRecyclerAdapter(List<T> mDatas, int layoutId, Class<? extends BaseHolder> holderClass,
                               OnRecyclerViewItemClickListener listener, SeekBarChangeListener seekBarChangeListener) {
        this(mDatas, layoutId, holderClass, listener);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        try {
            // getConstructor only finds a public constructor taking exactly a View, so the holder
            // class must be public and static, not an inner class. Any reflection failure becomes
            // a RuntimeException and crashes layout.
            return holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseHolder holder, int position) {
        // These fields are set before setData, so a holder's setData can already read position,
        // count and the listener.
        holder.position = position;
        holder.count = getItemCount();
        holder.mOnItemClickListener = mOnItemClickListener;
        holder.setmDatas(mDatas);
        holder.setData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, but addAll, removeAllData, removeData and getItem still
        // need a non-null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除后整表刷新，各 Holder 的 position 随之更新
     */
    public void removeData(int position) {
        // position is an int, so even a List<Integer> removes by index rather than by value; it
        // must lie within 0..size-1.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }
}
