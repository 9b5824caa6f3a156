/*
 * Base activity that sets up shared helpers for the app's screens. onCreate creates a
 * FragmentFactory and the input-method manager, while cached login values and a Gson come from
 * construction. It also offers an optional back-key override and a single animated loading dialog.
 * EventBus registration runs from the first onStart until onDestroy. Subclasses must call super in
 * each lifecycle method so that registration, dialog cleanup in onPause and unregistration all
 * happen.
 */
package com.velronex.educhina.educhinaproject_teacher.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.FragmentFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类。
 */
public class BaseActivity extends AppCompatActivity {
    protected FragmentFactory fragmentFactory;
    protected TitleManageUtil util;
    protected BaseBusinessImp business;
    protected ProgressDialog waitDialog;
    /**
     * Read once when the activity is constructed, like BaseFragment.
     */
    protected String ticket = SPTool.getString("ticket", "");
    /**
     * idUserNo is also read once; a value saved to SPTool later is not seen until a new activity
     * is created.
     */
    protected String idUserNo = SPTool.getString("idUserNo", "");
    protected Gson gson = GsonUtils.newInstance();
    protected InputMethodManager imm;
    private AnimationDrawable animationDrawable;
    /**
     * 返回键回调，为null时返回键按系统默认处理
     */
    private OnCodeBack codeBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentFactory = new FragmentFactory(this);
        // An Activity's system services are only available from onCreate on, so imm is null before
        // this point.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 设置返回键回调
     */
    public void setCodeBack(OnCodeBack codeBack) {
        // The callback stays until resetCodeBack is called or the activity ends, so a screen that
        // sets it must clear it when the override should stop.
        this.codeBack = codeBack;
    }

    /**
     * 清除返回键回调
     */
    public void resetCodeBack() {
        codeBack = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A set callback takes over the back key; without one the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && codeBack != null) {
            codeBack.onCodeBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every id must exist in the current content view; findViewById returns null for a missing id,
     * and the call then throws.
     */
    protected void setOnclick(int[] ids, View.OnClickListener click) {
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(click);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every stop, while unregistering happens only in onDestroy. The
        // check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A loading dialog never stays up once the activity leaves the foreground, so a caller
        // that wants it after resuming must show it again.
        dismissWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示加载动画
     */
    public void showWaitDialog() {
        // Only one dialog is kept: a visible one is stopped and dismissed before a new one
        // replaces it. This method must run on the main thread, since it builds and shows a
        // dialog.
        if (waitDialog != null && waitDialog.isShowing()) {
            animationDrawable.stop();
            waitDialog.dismiss();
        }
        View view = UIUtils.inflate(R.layout.loading_dialog);// 得到加载view
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
        ImageView loadingImage = (ImageView) view.findViewById(R.id.img);
        // AnimationDrawable.start has no effect on an animation that is already running, so it is
        // stopped first to make start begin from the first frame.
        animationDrawable = (AnimationDrawable) UIUtils.getDrawable(R.drawable.progress_animation);
        loadingImage.setBackground(animationDrawable);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();

        waitDialog = new ProgressDialog(this, R.style.CustomProgressDialog);
        waitDialog.setCancelable(false);// 不可以用“返回键”取消
        waitDialog.getWindow().setGravity(Gravity.CENTER);
        waitDialog.show();
        // Set after show(), as in BaseFragment: ProgressDialog builds its own layout when shown.
        waitDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 隐藏加载动画，可在任意线程调用，未显示时不做任何事
     */
    public void dismissWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nulling waitDialog afterwards turns a second call into a no-op, so onPause can
                // call this even when nothing was shown.
                if (waitDialog != null && waitDialog.isShowing()) {
                    animationDrawable.stop();
                    waitDialog.dismiss();
                    waitDialog = null;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubjectBean error) {
    }
}
