/*
 * Binds a chat message list to a ListView using two row layouts, chosen per message by
 * getIsComing: 0 for received rows and 1 for sent rows. Each row shows text, a photo loaded from a
 * local path, or a file card, plus a time label that appears only after a gap from the previous
 * row. Sent file rows register their ProgressBar in bars so that showProgress can update a bar by
 * path index, which depends on ChatDialogFragment.path matching the newest rows. UpdataDialog
 * sends through AsMackUtil, records the result on the row and refreshes the list.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.beans.PushInfo;
import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideCircleTransform;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideRoundForChat;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideRoundTransform;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.CallBackRefresh;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnListViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.ChatDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * 对话界面局适配器
 */

public class DailogAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and as the Glide context for file-type icons.
     */
    private Activity context;
    /**
     * Result of the most recent send in UpdataDialog.
     */
    private boolean sucess;
    /**
     * The caller's list, held by reference: addItem and send append to it, so the caller sees the
     * same rows, and neither method notifies the view.
     */
    private List<Msg> dialogs;
    /**
     * Receives clicks on picture and file views; it may be null, and then clicks are ignored.
     */
    private OnListViewItemClickListener<Msg> listener;
    /**
     * sIconPortrait is the avatar source for received rows; sent rows read their avatar from
     * SPTool key user_photo instead.
     */
    private String sIconPortrait,loginName;
    private CallBackRefresh refresh;
    private boolean isUpdate;
    public DailogAdapter(Activity context, List<Msg> dialogs, OnListViewItemClickListener listener, String sIconPortrait, String loginName,CallBackRefresh refresh) {
        this.context = context;
        this.dialogs = dialogs;
        this.listener = listener;
        this.sIconPortrait = sIconPortrait;
        this.loginName = loginName;
        this.refresh = refresh;
        isUpdate = false;
        // bars starts empty; it is filled while sent file rows are bound and read by showProgress.
        bars = new ArrayList<>();
    }
    @Override
    public int getCount() {
        return dialogs.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must return only 0 or 1, because getViewTypeCount reports two types and ListView indexes its
     * recycle bins by this value.
     */
    @Override
    public int getItemViewType(int position) {
        // 接受到的信息isComing == 0
        // 发出去的信息isComing == 1
        return dialogs.get(position).getIsComing();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Msg msg = dialogs.get(position);
        // Only the holder that matches the row type gets set; the other stays null, and the final
        // block uses this to tell the row types apart.
        ViewHolder holder = null;
        ViewHolder1 holder1 = null;
        int type = getItemViewType(position);
        // A view is inflated only when ListView has none to recycle; recycled views come from the
        // same type bin, so the tag cast in the else branch matches the holder class.
        if (convertView == null) {
            switch (type) {
                case 0: // 接收到的信息
                    convertView = View.inflate(context,R.layout.item_dailog_first,null);
                    // 视图的布局有多个子控件
                    holder = new ViewHolder();
                    holder.rl_other_dailog_file = (PercentRelativeLayout) convertView.findViewById(R.id.rl_other_dailog_file);
                    holder.rl_other_dailog = (PercentLinearLayout) convertView.findViewById(R.id.rl_other_dailog);
                    holder.iv_pic_msg = (ImageView) convertView.findViewById(R.id.iv_pic_msg);
                    holder.icon = (ImageView) convertView.findViewById(R.id.iv_other_icon);
                    holder.file_name = (TextView) convertView.findViewById(R.id.file_name);
                    holder.file_size = (TextView) convertView.findViewById(R.id.file_size);
                    holder.file_icon = (ImageView) convertView.findViewById(R.id.file_icon);
                    holder.mContent = (TextView) convertView.findViewById(R.id.tv_other_dailog);
                    holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder);
                    break;
                case 1: // 我发出的信息
                    convertView = View.inflate(context,R.layout.item_dailog_second,null);
                    // 视图里有多个子控件
                    holder1 = new ViewHolder1();
                    holder1.rl_my_dailog_file = (PercentRelativeLayout) convertView.findViewById(R.id.rl_my_dailog_file);
                    holder1.progressBar= (ProgressBar) convertView.findViewById(R.id.progressBar);
                    // The 0 to 100 scale matches showProgress, which hides the bar once the value
                    // reaches 100.
                    holder1.progressBar.setMax(100);
                    holder1.rl_my_dailog = (PercentLinearLayout) convertView.findViewById(R.id.rl_my_dailog);
                    holder1.iv_pic_msg = (ImageView) convertView.findViewById(R.id.iv_pic_msg);
                    holder1.mContent = (TextView) convertView.findViewById(R.id.tv_my_dailog);
                    holder1.icon = (ImageView) convertView.findViewById(R.id.iv_my_icon);
                    holder1.file_name = (TextView) convertView.findViewById(R.id.file_name);
                    holder1.file_size = (TextView) convertView.findViewById(R.id.file_size);
                    holder1.file_icon = (ImageView) convertView.findViewById(R.id.file_icon);
                    holder1.mTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holder1.mState = (TextView) convertView.findViewById(R.id.tv_state);
                    convertView.setTag(holder1);
                    break;
            }

        } else {
            switch (type) {
                case 0:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
            }
        }
        // Built fresh on each call so that transforms set for one row never carry into another.
        RequestOptions options = new RequestOptions();
        // 根据当前条目，设置数据和事件
        switch (type) {
            case 0:
                // For received photos getContent holds a local file path; the photo is drawn with
                // corner radius 30, and the text and file blocks are hidden.
                if (msg.getType() == Constant.PHOTO_MESSAGE) {//内容类型等于图片时
                    //显示图片
                    GlideUtil.getGlide(UIUtils.getContext()).load(new File(msg.getContent()))
                            .apply(new RequestOptions().transform(new GlideRoundForChat(UIUtils.getContext(),30)))
                            .into(holder.iv_pic_msg);
                    holder.rl_other_dailog.setVisibility(View.VISIBLE);
                    holder.mContent.setVisibility(View.GONE);
                    holder.rl_other_dailog_file.setVisibility(View.GONE);
                } else if (msg.getType() == Constant.FILE_MESSAGE) {//内容类型等于文件时
                    holder.rl_other_dailog.setVisibility(View.GONE);
                    holder.rl_other_dailog_file.setVisibility(View.VISIBLE);
                    holder.mContent.setVisibility(View.GONE);
                    // Received file cards use the size string carried by the message, while sent
                    // cards measure the file on disk.
                    holder.file_name.setText(msg.getFileName());
                    holder.file_size.setText(msg.getSize());
                    // The suffix picks the icon, and any other suffix sets no icon; getSuffix must
                    // be non-null, since a switch on a null String throws.
                    switch (msg.getSuffix()) {
                        case "txt":
                            GlideUtil.getGlide(context).load(R.mipmap.news_text).into(holder.file_icon);
                            break;
                        case "xlsx":
                        case "xls":
                            GlideUtil.getGlide(context).load(R.mipmap.news_excel).into(holder.file_icon);
                            break;
                        case "doc":
                        case "docx":
                            GlideUtil.getGlide(context).load(R.mipmap.news_word).into(holder.file_icon);
                            break;
                        case "pptx":
                        case "ppt":
                            GlideUtil.getGlide(context).load(R.mipmap.news_ppt).into(holder.file_icon);
                            break;
                        case "pdf":
                            GlideUtil.getGlide(context).load(R.mipmap.news_pdf).into(holder.file_icon);
                            break;
                    }
                } else {
                    //显示文字
                    holder.mContent.setText(dialogs.get(position).getContent());
                    holder.mContent.setVisibility(View.VISIBLE);
                    holder.rl_other_dailog_file.setVisibility(View.GONE);
                    holder.rl_other_dailog.setVisibility(View.GONE);
                }
                // getDate must hold a number in decimal form, because Long.parseLong throws on
                // anything else.
                holder.mTime.setText(TimeUtils.showTime(Long.parseLong(dialogs.get(position).getDate())));
                // Received rows show the peer avatar sIconPortrait cropped to a circle, with a
                // placeholder while it loads.
                options.transform(new GlideCircleTransform(UIUtils.getContext())).placeholder(R.mipmap.default_circle_pic);
                GlideUtil.setOptionsView(sIconPortrait, holder.icon, options);
                break;
            case 1: // 我发出的信息
                if (msg.getType() == Constant.PHOTO_MESSAGE) {//内容类型等于图片时
                    // Sent photos are resized to 130x175 with corner radius 5 and loaded from the
                    // local path in getContent.
                    options.transform(new GlideRoundTransform(5)).override(130,175);
                    GlideUtil.setOptionsView(new File(msg.getContent()),holder1.iv_pic_msg,options);
                    holder1.rl_my_dailog.setVisibility(View.VISIBLE);
                    holder1.rl_my_dailog_file.setVisibility(View.GONE);
                    holder1.mContent.setVisibility(View.GONE);
                } else if (msg.getType() == Constant.FILE_MESSAGE) {
                    //显示文件
                    holder1.progressBar.setTag(msg.getMsgId());
                    String filePath = msg.getFilePath();
                    // The file is opened only to read its size; if opening fails, for example on a
                    // missing path, the catch skips every later step of this branch, including the
                    // visibility changes.
                    File file = new File(filePath);
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        holder1.rl_my_dailog.setVisibility(View.GONE);
                        holder1.rl_my_dailog_file.setVisibility(View.VISIBLE);
                        holder1.mContent.setVisibility(View.GONE);
                        // Bars are tracked only while ChatDialogFragment.path has entries; its
                        // size is taken as the number of newest rows that own a bar.
                        if (ChatDialogFragment.path != null && ChatDialogFragment.path.size() > 0){
                            // A recycled bar may still be registered for the row it showed before;
                            // clearing that slot stops showProgress from driving this row's bar
                            // for the old path.
                            int old = bars.indexOf(holder1.progressBar);
                            if (old >= 0){
                                bars.set(old, null);
                            }
                            // Example with 10 rows and 3 paths: positions 7, 8 and 9 qualify and
                            // go to slots 2, 1 and 0, so showProgress(0) reads slot 3-1-0 = 2,
                            // which is the bar of position 7. bars is padded with nulls first so
                            // that set() has a slot to write to.
                            if (position >= getCount()-ChatDialogFragment.path.size()){
                                while (bars.size() < ChatDialogFragment.path.size()){
                                    bars.add(null);
                                }
                                bars.set(getCount()-1-position, holder1.progressBar);
                            }
                        }
                        // Utils.getSize formats the byte count reported by available() on the
                        // newly opened stream, and the stream is closed right after.
                        holder1.file_size.setText(Utils.getSize(fis.available()));
                        fis.close();
                        holder1.file_name.setText(msg.getFileName());
                        switch (msg.getSuffix()) {
                            case "txt":
                                GlideUtil.getGlide(context).load(R.mipmap.news_text).into(holder1.file_icon);
                                break;
                            case "xlsx":
                            case "xls":
                                GlideUtil.getGlide(context).load(R.mipmap.news_excel).into(holder1.file_icon);
                                break;
                            case "doc":
                            case "docx":
                                GlideUtil.getGlide(context).load(R.mipmap.news_word).into(holder1.file_icon);
                                break;
                            case "pptx":
                            case "ppt":
                                GlideUtil.getGlide(context).load(R.mipmap.news_ppt).into(holder1.file_icon);
                                break;
                            case "pdf":
                                GlideUtil.getGlide(context).load(R.mipmap.news_pdf).into(holder1.file_icon);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//显示文字
                    holder1.mContent.setText(dialogs.get(position).getContent());
                    holder1.mContent.setVisibility(View.VISIBLE);
                    holder1.rl_my_dailog.setVisibility(View.GONE);
                    holder1.rl_my_dailog_file.setVisibility(View.GONE);
                }
                holder1.mTime.setText(TimeUtils.showTime(Long.parseLong(dialogs.get(position).getDate())));
                // A failed send shows the 发送失败 label and a successful one hides it, so both
                // outcomes set the label's visibility on a recycled view.
                if (dialogs != null && dialogs.size() > 0) {//若集合中有数据
                    if (dialogs.get(position).isSuccess()) {//若消息发送成功
                        holder1.mState.setVisibility(View.GONE);
                    } else {
                        holder1.mState.setVisibility(View.VISIBLE);
                        holder1.mState.setText("发送失败");
                    }
                    options.transform(new GlideCircleTransform(UIUtils.getContext())).placeholder(R.mipmap.default_circle_pic);
                    // Sent rows show the user's own avatar from SPTool key user_photo, with an
                    // empty string as the default.
                    GlideUtil.setOptionsView(SPTool.getString("user_photo",""), holder1.icon, options);
                }
                break;
        }
        if (holder != null) {
            // Listeners are set on every bind, so a recycled view reports the row it currently
            // shows.
            setClickListener(holder.rl_other_dailog_file,dialogs.get(position),position);
            setClickListener(holder.iv_pic_msg,dialogs.get(position),position);
            //根据日期判断是否显示时间控件
            if (position - 1 >= 0) {
                if (Long.parseLong(dialogs.get(position).getDate()) - Long.parseLong(dialogs.get(position - 1).getDate()) > 60000) {
                    holder.mTime.setVisibility(View.VISIBLE);
                } else {
                    holder.mTime.setVisibility(View.GONE);
                }
            } else {
                holder.mTime.setVisibility(View.VISIBLE);
            }
        } else if (holder1 != null) {
            setClickListener(holder1.rl_my_dailog_file,dialogs.get(position),position);
            setClickListener(holder1.iv_pic_msg,dialogs.get(position),position);
            //根据日期判断是否显示时间控件
            if (position - 1 >= 0) {
                if (Long.parseLong(dialogs.get(position).getDate()) - Long.parseLong(dialogs.get(position - 1).getDate()) > 60000) {
                    holder1.mTime.setVisibility(View.VISIBLE);
                } else {
                    holder1.mTime.setVisibility(View.GONE);
                }
            } else {
                holder1.mTime.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
    /**
     * Wraps msg and position in a new listener that forwards to listener.onItemClick and does
     * nothing when listener is null.
     */
    private void setClickListener(View view, final Msg msg ,final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(msg,position);
                }
            }
        });
    }
    /**
     * Cached child views of a sent row, stored as the row's tag; only this holder has the state
     * label and the progress bar.
     */
    class ViewHolder1 {
        public PercentLinearLayout rl_my_dailog;
        public TextView mContent;
        public TextView mTime;
        public TextView mState;
        public ImageView icon,iv_pic_msg;
        public TextView file_name;
        public TextView file_size;
        public ImageView file_icon;
        public PercentRelativeLayout rl_my_dailog_file;
        public ProgressBar progressBar;
    }
    /**
     * Cached child views of a received row, stored as the row's tag.
     */
    class ViewHolder {
        public PercentRelativeLayout rl_other_dailog_file;
        public PercentLinearLayout rl_other_dailog;
        public TextView mContent;
        public TextView mTime;
        public ImageView icon,iv_pic_msg;
        public TextView file_name;
        public TextView file_size;
        public ImageView file_icon;
    }
    /**
     * Appends without calling notifyDataSetChanged, so the list view picks up the row only after a
     * refresh.
     */
    public void addItem(Msg dialogBean) {
        dialogs.add(dialogBean);
    }
    // 发送消息并更新该条消息的发送状态
    public void UpdataDialog(PushInfo pushInfo, String substring, int i,String sLoginName) throws XMPPException {
        if (substring == null) {
            sucess = AsMackUtil.getInstance().sendMessage(pushInfo, sLoginName+"@chat.example");
            dialogs.get(i).setSuccess(sucess);
        } else {
            sucess = AsMackUtil.getInstance().sendMessage(pushInfo, substring);
            dialogs.get(i).setSuccess(sucess);
        }
        this.notifyDataSetChanged();
    }
    //添加一条发出的消息
    public void send(Msg msg){
        dialogs.add(msg);
    }
    /**
     * Indexed from the newest row: index 0 holds the last row's bar, so showProgress(finalI) finds
     * the bar of path finalI at bars.size()-1-finalI.
     */
    private List<ProgressBar> bars;
    //显示进度条
    public void showProgress(int finalI, int percentage) {
        if (bars != null && bars.size()>0){
            ProgressBar progressBar = bars.get(bars.size()-1-finalI);
            if (progressBar != null){
                progressBar.setProgress(percentage);
                if (percentage<100){
                    progressBar.setVisibility(View.VISIBLE);
                }else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Drops every registered bar, so later showProgress calls find none until rows are bound
     * again.
     */
    public void clearBars(){
        if (bars != null){
            bars.clear();
        }
    }
}
