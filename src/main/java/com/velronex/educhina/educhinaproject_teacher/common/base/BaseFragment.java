/*
 * Base class for the app's fragments. It keeps the hosting BaseActivity from onAttach and reads
 * ticket and idUserNo from SPTool when the instance is constructed. onCreateView runs initView and
 * initData only while rootView is null. Otherwise it reuses rootView after detaching it from its
 * old parent, and it runs initTitle and initListener every time. Subclasses must therefore assign
 * rootView in initView. The class also creates storage directories when write permission is
 * available, registers with EventBus in onStart and unregisters in onDestroy. It shows a loading
 * dialog that onPause dismisses.
 */
package com.velronex.educhina.educhinaproject_teacher.common.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.FragmentFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类。
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {
    /**
     * Kept across view re-creation; only clearData resets it, which makes the next onCreateView
     * run initView and initData again.
     */
    protected View rootView;
    public BaseActivity mActivity;
    protected FragmentFactory fragmentFactory;
    protected TitleManageUtil util;
    protected BaseBusinessImp business;
    protected ProgressDialog waitDialog;
    /**
     * Read once at construction, so later changes in SPTool are not seen by this instance.
     */
    protected String ticket = SPTool.getString("ticket", "");
    protected String idUserNo = SPTool.getString("idUserNo", "");
    protected Gson gson = GsonUtils.newInstance();
    private AnimationDrawable animationDrawable;
    /**
     * When set, back() opens this fragment class instead of finishing the activity.
     */
    public Class TAG = null;
    /**
     * Set by back() and reset to false on each onCreateView.
     */
    protected boolean isBack;

    @Override
    public void onAttach(Activity activity) {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        gson = GsonUtils.newInstance();
        isBack = false;
        fragmentFactory = new FragmentFactory(mActivity);
        // A View can have only one parent, so the kept rootView is detached first; returning it
        // while it is still attached would make adding it to the new container throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        } else {
            // initView runs before initData so that data loading can fill views that already
            // exist.
            initView();
            initData();
        }
        initTitle();
        initListener();
        //添加权限判断
        if (Build.VERSION.SDK_INT >= 23) {
            int storagePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                FileUtil.mkDir();
            }
        } else {
            //添加存储卡权限判断
            int PERMISSION_EXTER_STORGE = SPTool.getInt("PERMISSION_EXTER_STORGE", 0);
            if (PERMISSION_EXTER_STORGE != 0) {//拥有权限
                FileUtil.mkDir();
            }
        }
        return rootView;
    }

    /**
     * 是否显示导航栏
     * true为显示，false为隐藏
     */
    protected void isShowNavigation(boolean isRoot) {
        View main_actionbar = getActivity().findViewById(R.id.tab_bar_layout);
        View bottomView = getActivity().findViewById(R.id.bottomView);
        if (main_actionbar != null && bottomView != null) {
            if (isRoot) {
                main_actionbar.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            } else {
                main_actionbar.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void initTitle();

    protected abstract void initView();

    /**
     * Every id must exist in rootView, so this can only be called after rootView is set.
     */
    protected void setOnclick(int[] ids, View.OnClickListener click) {
        for (int i = 0; i < ids.length; i++) {

            rootView.findViewById(ids[i]).setOnClickListener(click);
        }
    }

    /**
     * 退出
     *
     * @param clazz
     */
    protected void back(Class clazz) {

        isBack = true;
        if (TAG != null) {
            fragmentFactory.startFragment(TAG);
            fragmentFactory.removeFragment(clazz);
        } else {
            if (mActivity != null && !StringUtil.isEqual(mActivity.getClass().getName(), MainActivity.class.getName())) {
                fragmentFactory.removeFragment(clazz);
                mActivity.finish();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();


        // Registration lasts until onDestroy, so onStart can run again while still registered.
        // EventBus throws if the same subscriber registers twice, which is why the check is
        // needed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the message handler stored under this fragment's class.
        MessageHandlerList.removeHandler(getClass());
        EventBus.getDefault().unregister(this);

        System.gc();
        System.runFinalization();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissWaitDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 显示加载动画
     */

    public void showWaitDialog() {
        // Builds a dialog, so it must run on the UI thread. Any dialog still showing is dismissed
        // before the new one replaces it.
        View view = UIUtils.inflate(R.layout.loading_dialog);// 得到加载view
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
        ImageView loadingImage = (ImageView) view.findViewById(R.id.img);
        animationDrawable = (AnimationDrawable) UIUtils.getDrawable(R.drawable.progress_animation);
        loadingImage.setBackground(animationDrawable);
        if (animationDrawable.isRunning()) {

            animationDrawable.stop();
        }
        animationDrawable.start();

        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new ProgressDialog(getActivity(), R.style.CustomProgressDialog);
        waitDialog.setCancelable(false);// 不可以用“返回键”取消
        waitDialog.getWindow().setGravity(Gravity.CENTER);
        waitDialog.show();
        // Replaces the ProgressDialog's default content with the loading layout, sized to wrap its
        // content.
        waitDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * 隐藏加载动画
     */
    public void dismissWaitDialog() {
        // Posts to the UI thread so that it can be called from background threads. It does nothing
        // once mActivity is null, for example after clearData.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        animationDrawable.stop();
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Releases the view, dialog, activity and title helper. After this, the next onCreateView
     * inflates from scratch through initView.
     */
    public void clearData() {
        rootView = null;
        animationDrawable = null;
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        TAG = null;

        mActivity = null;

        if (util != null) {
            util.clearData();
            util = null;
        }

    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputView() {

        InputMethodManager manager = ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
        // The keyboard is hidden only when the window's soft input mode is not already the hidden
        // state and a view has focus to supply the window token.
        if (mActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

            if (mActivity.getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubjectBean error) {
    }
}
