/*
 * Binds one TopicInfo question into a list row. The row shows a difficulty icon, a source line, a
 * plain-text preview of the trunk, up to 15 knowledge-point chips, and the like, assign, view,
 * comment and collect counts. The preview is made once by HtmlThread from the trunk after
 * StringUtil.processHtmlTag and cached on the item with setSpannable, so later binds of the same
 * item show it at once. Row taps reach the inherited listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicStatus;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoNextLineLinearlayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

public class QuestionBscHolder extends BaseHolder<TopicInfo> implements View.OnClickListener, OnRecyclerViewItemClickListener {
    private TextView  publish, page_view, liked, collect, comment,tv_source;
    private TextView wb_content;
    private ImageView iv_diff;
    private AutoNextLineLinearlayout point_recycle;

    public QuestionBscHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        point_recycle = (AutoNextLineLinearlayout) v.findViewById(R.id.point_recycle);
        publish = (TextView) v.findViewById(R.id.publish);
        page_view = (TextView) v.findViewById(R.id.page_view);
        liked = (TextView) v.findViewById(R.id.liked);
        comment = (TextView) v.findViewById(R.id.comment);
        tv_source = (TextView) v.findViewById(R.id.tv_source);
        wb_content = (TextView) v.findViewById(R.id.wb_content);
        collect = (TextView) v.findViewById(R.id.collect);
        iv_diff = (ImageView)v.findViewById(R.id.iv_diff);
        v.findViewById(R.id.add_topic).setVisibility(View.GONE);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(TopicInfo mData) {
        super.setData(mData);

        TopicStatus subInfo = mData.getSubInfo();
        // Tags join the sub id and a suffix, e.g. sub id 9 gives "9liked", "9collect" and
        // "9comment", so each counter view carries the question it shows.
        liked.setTag(mData.getSubId() + "liked");
        collect.setTag(mData.getSubId() + "collect");
        comment.setTag(mData.getSubId() + "comment");
        List<String> knponits = mData.getKnpoints();
        int diff = TopicUtils.getDiff(mData);
        // Only difficulties 1 to 5 have an icon; any other value leaves whatever image the view
        // already had.
        switch (diff) {
            case 1:iv_diff.setImageResource(R.mipmap.t_questions_difficulty1);break;
            case 2:iv_diff.setImageResource(R.mipmap.t_questions_difficulty2);break;
            case 3:iv_diff.setImageResource(R.mipmap.t_questions_difficulty3);break;
            case 4:iv_diff.setImageResource(R.mipmap.t_questions_difficulty4);break;
            case 5:iv_diff.setImageResource(R.mipmap.t_questions_difficulty5);break;
        }
        String source = mData.getSource();
        if (StringUtil.isEmpty(source)){
            source = "爱语文官方题库";
         }
        tv_source.setText(String.format("来源：%s", source ));
        String trunk = StringUtil.processHtmlTag(mData.getTrunk());
        Log.i("msg", TimeUtils.getCHNDate(System.currentTimeMillis(),1));
        // The preview is cleared before a possible asynchronous conversion, so a recycled row does
        // not show the previous question's text in the meantime.
        wb_content.setText("");
        // A null cached preview means the trunk has not been converted yet; an empty trunk starts
        // no conversion and leaves the preview blank.
        if (mData.getSpannable() == null){
            if (StringUtil.isNotEmpty(trunk)){
                new HtmlThread(mContext, trunk, position, new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data, int position) {
                        Spannable txt = (Spannable) data;
                        // keep only the first 100 characters as a preview
                        if (txt.length() >= 100) {
                            txt = (Spannable) txt.subSequence(0, 100);
                        }
                        // The truncated preview is cached on the item even when the row has moved
                        // on, so the next bind of this item uses it directly.
                        mData.setSpannable(txt);
                        // The text is written only if the holder's current position equals the
                        // position the callback receives, so a row rebound to another question is
                        // not overwritten.
                        if (QuestionBscHolder.this.position == position){
                            wb_content.setText(txt);
                        }
                    }
                }).start();
            }
        }else {
            wb_content.setText(mData.getSpannable());
        }

        // Chips from the previous binding are removed first because holders are reused.
        point_recycle.removeAllViews();
        for (int i = 0; i < knponits.size(); i++) {
            // Only the first 15 points get a chip, e.g. 20 points show indices 0 to 14.
            if ( i< 15) {
                TextView tv = (TextView) TextView.inflate(UIUtils.getContext(), R.layout.point_item, null);
                tv.setText(knponits.get(i));
                point_recycle.addView(tv);
            }
        }
        // Without status data the counters keep the values they already had.
        if (subInfo != null) {
            liked.setText(String.valueOf(subInfo.getLikeCnt()));
            publish.setText(String.valueOf(subInfo.getAssignCnt()));
            page_view.setText(String.valueOf(subInfo.getViewCnt()));
            comment.setText(String.valueOf(subInfo.getComentCnt()));
            collect.setText(String.valueOf(subInfo.getCollectCnt()));
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
