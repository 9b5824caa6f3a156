/*
 * Binds one saved favorite (FolderInfo) into a list row. setData fills in the title, saved time
 * and type text, then setType picks an icon for the type. Every click on the row, its content area
 * or the delete view goes to the inherited item listener, along with the item and its position.
 * The first time an item is bound, HtmlThread turns its title into a Spannable on a separate
 * thread. The result is cached on the FolderInfo with setTxt, so later binds of the same item set
 * it directly. initView must run before setData, because setData uses the views and Glide options
 * that initView creates.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FolderInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class FoldersHolder extends BaseHolder<FolderInfo> implements View.OnClickListener {
    private TextView folder_title;
    private TextView folder_point;
    private TextView folder_time;
    private ImageView folder_icon;
    private ProgressBar progressBar;
    private ViewGroup layout_content;
    /**
     * Glide request options shared by every icon load in setType, built once in initView.
     */
    private RequestOptions options;


    /**
     *课件图标
     */
    private int[] keJian={R.mipmap.kejian1,R.mipmap.kejian2,R.mipmap.kejian3};
    /**
     * 讲义图标
     */
    private int[] jiangYi={R.mipmap.jianyi1,R.mipmap.jianyi2,R.mipmap.jianyi3};
    /**
     * 微课图标
     */
    private int[] weiKe={R.mipmap.weike1,R.mipmap.weike2,R.mipmap.weike3};
    /**
     * 练习图标
     */
    private int[] lianXi={R.mipmap.lianxi1,R.mipmap.lianxi2,R.mipmap.lianxi3};
    /**
     * 教案图标
     */
    private int[] jiaoAn={R.mipmap.jiaoan1,R.mipmap.jiaoan2,R.mipmap.jiaoan3};
    /**
     * 课程图标
     */
    private int[] keCheng={R.mipmap.kecheng1,R.mipmap.kecheng2,R.mipmap.kecheng3};
    /**
     * 期刊图标
     */
    private int[] qiKan={R.mipmap.qikan1,R.mipmap.qikan2,R.mipmap.qikan3};
    /**
     * 试卷图标
     */
    private int[] shiJuan={R.mipmap.shijuan1,R.mipmap.shijuan2,R.mipmap.shijuan3};
    /**
     * 作文图标
     */
    private int[] zuoWen={R.mipmap.zuowen1,R.mipmap.zuowen2,R.mipmap.zuowen3};
    public FoldersHolder(View view) {
        super(view);
    }
    @Override
    public void initView(View v) {
        layout_content= (ViewGroup) itemView.findViewById(R.id.layout_content);
        // Forces the content area to the screen width reported by Utils, whatever width the layout
        // gives it.
        layout_content.getLayoutParams().width= Utils.getScreenWidth(mContext);
        folder_title= (TextView) v.findViewById(R.id.folder_title);
        folder_point= (TextView) v.findViewById(R.id.folder_point);
        folder_time= (TextView) v.findViewById(R.id.folder_time);
        folder_icon= (ImageView) v.findViewById(R.id.folder_icon);
        // The row, the content area and the delete view all go to onClick, so the listener tells
        // them apart by the view it receives.
        v.findViewById(R.id.tv_delete).setOnClickListener(this);
        v.setOnClickListener(this);
        layout_content.setOnClickListener(this);
        progressBar= (ProgressBar) v.findViewById(R.id.progressBar);
        options=new RequestOptions();
        // Icons are resized to 48 by 56 and fitted centred inside the ImageView.
        options.override(48, 56) .fitCenter();
    }

    @Override
    public void setData(final FolderInfo mData) {
        super.setData(mData);
        // The bar is hidden on every bind and gets a per-item tag built from the favorite number,
        // e.g. "42progressBar" for number 42.
        progressBar.setVisibility(View.GONE);
        progressBar.setTag(mData.getIdFavorNo()+"progressBar");
        // Conversion starts only while the title is non-empty and no Spannable is cached yet;
        // otherwise the cached text, which may be null, is shown.
        if (StringUtil.isNotEmpty(mData.getsFileTitle())&&mData.getTxt()==null) {
            HtmlThread thread=new HtmlThread(mContext,mData.getsFileTitle(), position, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    // The converted title is cached on the item even if this holder has since
                    // moved on, so the next bind of that item takes the else branch.
                    Spannable spannable = (Spannable) data;
                    mData.setTxt(spannable);
                    // The holder may have been recycled to another row while the thread ran, so
                    // the title is written only when the current position still equals the one the
                    // thread was started for.
                    if (FoldersHolder.this.position==position){
                        folder_title.setText(spannable);
                    }
                }
            });
            thread.start();

        }else {
            folder_title.setText(mData.getTxt());
        }
        // The time and type labels are written only when non-empty; otherwise the views keep the
        // text they already hold.
        if (StringUtil.isNotEmpty(mData.getTime())){

            folder_time.setText("收藏时间："+mData.getTime());
        }
        if (StringUtil.isNotEmpty(mData.getChFavorType())){
            folder_point.setText("类型："+mData.getChFavorType());
        }
        // setType switches on the string, so a null type must not reach it.
        if (mData.getChFavorType() != null) {
            setType(mData.getChFavorType());
        }
    }

    /**
     * Maps a Chinese type name to one of the icon arrays and loads a randomly chosen entry with
     * the shared options, so the icon can differ between binds of the same item. 题包, 题目 and 练习
     * share the exercise icons, 作品 uses the composition icons and 收藏 always uses one fixed icon.
     * An unmatched type leaves the icon untouched.
     */
    private void setType(String chFavorType) {
        switch (chFavorType) {
            case "期刊":
                GlideUtil.setOptionsView(qiKan[(int) (Math.random()*2)], folder_icon, options);
                break;
            case "试卷":
                GlideUtil.setOptionsView(shiJuan[(int) (Math.random()*2)], folder_icon, options);
                break;
            case "题包":
            case "题目":
            case "练习":
                GlideUtil.setOptionsView(lianXi[(int) (Math.random()*2)], folder_icon, options);
                break;
            case "课件":
                GlideUtil.setOptionsView(keJian[(int) (Math.random()*2)], folder_icon, options);
                break;
            case "微课":
                GlideUtil.setOptionsView(weiKe[(int) (Math.random()*2)], folder_icon, options);
                break;
            case "作品":
                GlideUtil.setOptionsView(zuoWen[(int) (Math.random()*2)], folder_icon, options);
                break;
            case "教案":
                GlideUtil.setOptionsView(jiaoAn[(int) (Math.random()*2)], folder_icon, options);
                break;
            case "课程":
                GlideUtil.setOptionsView(keCheng[(int) (Math.random()*2)], folder_icon, options);
                break;
            case "收藏":
                GlideUtil.setOptionsView(R.mipmap.icon_teaching_plan, folder_icon, options);
                break;
            case "讲义":
                GlideUtil.setOptionsView(jiangYi[(int) (Math.random()*2)], folder_icon, options);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view, the bound item and its position to the listener supplied by the
        // base holder.
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
