/*
 * Shows a sharing popup for one FreeFile and hands the chosen platform to
 * UMShareManager.shareAnswerOrExam. The flow can run in two steps: showShareView with
 * share_pre_choice asks whether to share the answer or the exam, and that pick sets share_type and
 * reopens the popup with share_board. A platform tap on the board sends data, share_type and the
 * activity, with this object as the result listener, and then dismisses the popup. rootview and
 * shareWindow are shared between the steps, so the second popup anchors to the same view as the
 * first.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareUtil implements View.OnClickListener, UMShareListener {
    private FreeFile data;
    private PopupWindow shareWindow;
    private View rootview;
    private BaseActivity mActivity;
    /**
     * Defaults to the exam type, so opening share_board directly, without the choice step, shares
     * the exam.
     */
    private int share_type = Constant.SHARE_EXMAINATION;

    public ShareUtil(FreeFile data, BaseActivity activity) {
        this.data = data;
        this.mActivity = activity;
    }

    public void showShareView(int layout, View root) {
        this.rootview = root;
        View view = UIUtils.inflate(layout);
        // Full-screen and focusable, so taps outside the visible panel land on the popup's root
        // view rather than on the window behind it.
        shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Any other layout gets no click listeners, so its buttons do nothing through this class.
        switch (layout) {
            case R.layout.share_board:
                //分享弹窗的点击事件
                initShareListener(view);
                break;
            case R.layout.share_pre_choice:
                initSharePreListener(view);
                break;
        }
        shareWindow.setFocusable(true);
        shareWindow.setOutsideTouchable(true);
        // A non-null background is what lets a PopupWindow react to outside touches and the back
        // key on older platform versions.
        shareWindow.setBackgroundDrawable(new BitmapDrawable());

        // rootview must already be attached to a window; the popup sits at the bottom, centred
        // horizontally.
        shareWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initSharePreListener(View view) {
        view.findViewById(R.id.tv_share_pre_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_share_answer).setOnClickListener(this);
        view.findViewById(R.id.tv_share_examination).setOnClickListener(this);
        // The root container is registered too, so a tap on the backdrop falls through to the
        // default branch and closes the popup.
        view.findViewById(R.id.root_share_pre_choice).setOnClickListener(this);
    }

    /***
     * 绑定分享界面的点击事件
     */
    private void initShareListener(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_wx_zone).setOnClickListener(this);
        view.findViewById(R.id.share_qq_zone).setOnClickListener(this);
        view.findViewById(R.id.share_sina).setOnClickListener(this);
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        // The whole board view is clickable for the same reason: backdrop taps reach the default
        // branch.
        view.setOnClickListener(this);
    }

    /***
     * 分享按钮响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                Log.i("TAG", "点击share---取消");
                if (shareWindow != null) {
                    shareWindow.dismiss();
                }
                break;
            case R.id.share_qq:
                Log.i("TAG", "点击share---qq");
                // This object is passed as the listener, and its callbacks below ignore every
                // outcome, so the window is dismissed as soon as the request is handed off.
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, this, data, share_type, mActivity);
                if (shareWindow != null) {
                    shareWindow.dismiss();
                }
                break;
            case R.id.share_qq_zone:
                Log.i("TAG", "点击share--qqzone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE, this, data, share_type, mActivity);
                if (shareWindow != null) {
                    shareWindow.dismiss();
                }
                break;
            case R.id.share_wx:
                Log.i("TAG", "点击share---微信");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, this, data, share_type, mActivity);
                if (shareWindow != null) {
                    shareWindow.dismiss();
                }
                break;
            case R.id.share_wx_zone:
                Log.i("TAG", "点击share---微信zone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, this, data, share_type, mActivity);
                if (shareWindow != null) {
                    shareWindow.dismiss();
                }
                break;
            case R.id.share_sina:
                Log.i("TAG", "点击share---新浪");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, this, data, share_type, mActivity);
                if (shareWindow != null) {
                    shareWindow.dismiss();
                }
                break;
            case R.id.tv_share_pre_cancel:
                Log.i("TAG", "点击pre----取消");
                // There is no null check here; this relies on shareWindow still holding the choice
                // popup that registered this button.
                shareWindow.dismiss();
                break;
            case R.id.tv_share_answer:
                Log.i("TAG", "点击pre---分享答案");
                shareWindow.dismiss();
                // The type must be set before showShareView, because the board's platform buttons
                // read share_type when they are tapped.
                share_type = Constant.SHARE_ANSWER;
                // showShareView replaces shareWindow with a new popup, and the dismissed choice
                // popup is no longer referenced.
                showShareView(R.layout.share_board, rootview);
                break;
            case R.id.tv_share_examination:
                Log.i("TAG", "点击pre---分享试卷");
                shareWindow.dismiss();
                share_type = Constant.SHARE_EXMAINATION;
                showShareView(R.layout.share_board, rootview);
                break;
            default:
                if (shareWindow != null) {
                    // Unlike the other branches, this one also drops the reference, so the
                    // null-checked branches skip their dismiss until showShareView builds a new
                    // window.
                    shareWindow.dismiss();
                    shareWindow = null;
                }
                break;
        }
    }

    /**
     * The share callbacks are left empty, so success, error and cancel are neither reported nor
     * logged here.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

}
