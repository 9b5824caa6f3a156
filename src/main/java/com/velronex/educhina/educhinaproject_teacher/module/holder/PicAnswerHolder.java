/*
 * Binds one AnswerPicInfo item into a list row that shows either a picture answer or a text
 * answer. A non-empty URL selects picture mode: the local file under BitmapUtil.path is loaded
 * with Glide, or a progress bar over a placeholder is shown while that file is missing or
 * BitmapUtil.isDestroy flags it. An empty URL selects text mode: the trunk and answers HTML are
 * converted by HtmlThread callbacks, which write to the row only while it is still bound to the
 * same item. The last row also gets a tall spacer view, and photo taps go to the inherited item
 * listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.os.Handler;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AnswerPicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.io.File;

public class PicAnswerHolder extends BaseHolder<AnswerPicInfo> implements View.OnClickListener {
    private ImageView photoView;
    private PercentLinearLayout main_layout;
    private PercentRelativeLayout trunk_layout,pic_answer_layout;
    private TextView tv_answer_student;
    private TextView student_answer;
    private TextView content_title;
    private TextView answer_title;
    private ProgressBar progressBar;
    public Handler handler;
    /**
     * Spacer shown only below the last row, one per holder, sized in initView to the display width
     * by 1000 pixels and moved in or out of main_layout on each bind.
     */
    private TextView textView;
    public PicAnswerHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        photoView = (ImageView) v.findViewById(R.id.iv_item_answer_photo);
        // The photo spans the full display width with wrapped height, and its height is capped at
        // five widths, e.g. 5400 pixels on a 1080-pixel display.
        int screenWidth =  UIUtils.getDisplayWidth();
        ViewGroup.LayoutParams lp =photoView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        photoView.setLayoutParams(lp);
        photoView.setMaxWidth(screenWidth);
        photoView.setMaxHeight(screenWidth * 5);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        trunk_layout= (PercentRelativeLayout) v.findViewById(R.id.trunk_layout);
        pic_answer_layout= (PercentRelativeLayout) v.findViewById(R.id.pic_answer_layout);
        tv_answer_student= (TextView) v.findViewById(R.id.tv_answer_student);
        student_answer= (TextView) v.findViewById(R.id.student_answer);
        content_title= (TextView) v.findViewById(R.id.content_title);
        answer_title = (TextView) v.findViewById(R.id.answer_title);
        photoView.setOnClickListener(this);
        main_layout = (PercentLinearLayout) v.findViewById(R.id.main_layout);
        handler = new Handler();
        textView = new TextView(mContext);
        textView.setWidth(UIUtils.getDisplayWidth());
        textView.setHeight(1000);
    }

    @Override
    public void setData(AnswerPicInfo mData) {
        super.setData(mData);
        if (StringUtil.isNotEmpty(mData.getUrl())){
            trunk_layout.setVisibility(View.GONE);
            pic_answer_layout.setVisibility(View.VISIBLE);
            pic_answer_layout.setTag(mData.getFilePath());
            // The full path is BitmapUtil.path joined with the item's relative path; the image is
            // shown only if that file exists and isDestroy returns false for the same path,
            // otherwise the progress bar stays visible.
            File file = new File(BitmapUtil.path + mData.getFilePath());
            int width = photoView.getWidth();
            Log.i(getClass().getName(),width+"");
            boolean flag = BitmapUtil.isDestroy(BitmapUtil.path + mData.getFilePath());
            if (file.exists() && !flag){
                progressBar.setVisibility(View.GONE);
                // With memory and disk caching both off, each bind decodes the file afresh; the
                // size is capped at about 70% of the display width by 500 pixels, roughly 756 by
                // 500 on a 1080-pixel display, and the placeholder is shown if decoding fails.
                GlideUtil.getGlide(mContext)
                        .load(file)
                        .apply(new RequestOptions()
                                .skipMemoryCache(true)
                                .override((int) (UIUtils.getDisplayWidth() * 0.7),500)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .error(R.mipmap.my_default_book_img))
                        .into(photoView);
            }else {
                progressBar.setVisibility(View.VISIBLE);
                photoView.setImageResource(R.mipmap.my_default_book_img);
            }
        }else {
            trunk_layout.setVisibility(View.VISIBLE);
            pic_answer_layout.setVisibility(View.GONE);
            // All three fields are cleared first, so a recycled row does not keep the previous
            // item's text while conversion runs or when a field is empty.
            tv_answer_student.setText("");
            content_title.setText("");
            student_answer.setText("");
            if (StringUtil.isNotEmpty(mData.getTrunk())){
                new HtmlThread(mContext, mData.getTrunk(), new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data, int position) {
                        // The result may arrive after the holder was rebound; comparing the
                        // current item with the captured one by identity drops text meant for an
                        // earlier item.
                        if (PicAnswerHolder.this.mData != mData) {
                            return;
                        }
                        Spannable txt = (Spannable) data;
                        tv_answer_student.setText(txt);
                    }
                }).start();
            }
            if (StringUtil.isNotEmpty(mData.getContentTitle())){
                content_title.setText(mData.getContentTitle() + "\n");
            }
            if (StringUtil.isNotEmpty(mData.getAnswers())){
                new HtmlThread(mContext, mData.getAnswers(), new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data, int position) {
                        // Same identity check, so a late answer conversion cannot overwrite a
                        // reused row.
                        if (PicAnswerHolder.this.mData != mData) {
                            return;
                        }
                        Spannable txt = (Spannable) data;
                        student_answer.setText(txt);
                    }
                }).start();
            }
        }
        // Only the final position gets the spacer, e.g. position 4 when there are 5 items.
        if(position == getCount() - 1) {
            // A view can have only one parent, and adding it while still attached throws, as would
            // happen when this holder is bound to the last position again; so it is detached
            // first.
            PercentLinearLayout parent = (PercentLinearLayout) textView.getParent();
            if(parent != null) { // 若存在父布局，从父布局中移除
                parent.removeView(textView);
            }
            main_layout.addView(textView);
        } else {
            // Any other position takes the spacer out, so a holder reused away from the last row
            // loses the extra space.
            main_layout.removeView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the photo has this listener, so the forwarded view is always the photo, together
        // with the bound item.
        mOnItemClickListener.onItemClick(v,mData,position);
    }

}
