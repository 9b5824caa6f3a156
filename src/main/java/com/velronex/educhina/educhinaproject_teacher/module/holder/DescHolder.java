/*
 * Binds a discussion comment: author name, time, text, a round avatar, and a nested list of
 * replies below it. The reply list's layout manager is set once when the views are looked up. A
 * new adapter built on ReplyHolder is attached on each bind that has replies. Taps on the comment
 * row go to the outer listener with the comment and its position. The holder passes itself to the
 * reply adapter as that adapter's click listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.DiscInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.ReplyInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideCircleTransform;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

public class DescHolder extends BaseHolder<DiscInfo> implements View.OnClickListener, OnRecyclerViewItemClickListener {

    private TextView user_name, comment_time, comment_content;
    private ImageView user_icon;
    private RecyclerView reply_recycle;


    public DescHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        user_name = (TextView) v.findViewById(R.id.user_name);
        comment_time = (TextView) v.findViewById(R.id.comment_time);
        comment_content = (TextView) v.findViewById(R.id.comment_content);
        user_icon = (ImageView) v.findViewById(R.id.user_icon);
        reply_recycle = (RecyclerView) v.findViewById(R.id.reply_recycle);
        // Set once per holder view; without a layout manager the nested RecyclerView does not lay
        // out its items.
        reply_recycle.setLayoutManager(new LinearLayoutManager(reply_recycle.getContext()));

        v.setOnClickListener(this);
    }

    @Override
    public void setData(DiscInfo mData) {
        super.setData(mData);
        List<ReplyInfo> replies = mData.getReplayInfo();
        // A null or empty reply list hides the nested list; its adapter is then left unchanged
        // while hidden.
        reply_recycle.setVisibility((replies == null || replies.size() <= 0) ? View.GONE : View.VISIBLE);
        user_name.setText(mData.getsNickName());
        comment_time.setText(mData.getTmCommentTime());
        comment_content.setText(mData.getsCommentText());

        // The avatar is scaled to a square 15% of the display width (162 px on a 1080 px screen)
        // and cropped to a circle. The default user image shows until the load completes.
        RequestOptions options = new RequestOptions();
        options.override((int) (UIUtils.getDisplayWidth()*0.15), (int) (UIUtils.getDisplayWidth()*0.15))
                .transform(new GlideCircleTransform(UIUtils.getContext()))
                .placeholder(R.mipmap.my_user);
        GlideUtil.setOptionsView(mData.getsIconPortrait(), user_icon, options);
        if (replies != null && replies.size() > 0) {
            // A fresh adapter per bind makes the nested list show only this comment's replies
            // after the holder is reused.
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<>(replies, R.layout.reply_item, ReplyHolder.class, this);
            reply_recycle.setAdapter(adapter);
        }

    }


    @Override
    public void onClick(View view) {
        mOnItemClickListener.onItemClick(view, mData, position);
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }
}
