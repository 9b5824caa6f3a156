/*
 * Lets the user replace a profile picture, either their own (tag "1") or a class's (tag "2"), by
 * choosing an image, previewing it, compressing it and uploading it. init picks the identifier
 * `no` and the current picture URL from the tag, and initView shows that picture. The toolbar's
 * right image opens a bottom popup: its albums item checks permissions and then opens the album
 * picker, and onActivityResult stores the chosen file in tempFile and previews it. The save item
 * compresses tempFile with Luban and passes the result to PhotoUtil.requestUpdate. A message with
 * what 5 on photoHandler is treated as the upload result, and the fragment then returns to the
 * screen held in TAG.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PhotoUrl;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.CamraUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.JsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.PhotoUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.service.MyService;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoFragment extends BaseFragment implements View.OnClickListener {
    private PopupWindow popWindow;
    private LayoutInflater layoutInflater;
    private LinearLayout ll_main;
    private ImageView iv_photo;
    /**
     * `no` is the identifier sent with the upload: the stored login ticket for tag "1", or the
     * idClassNo argument for tag "2". photoUrl is only the picture shown at start.
     */
    private String photoUrl, no;

    /**
     * Expected to be "1" or "2". Any other value leaves `no` and photoUrl null and matches neither
     * branch in handerMsg.
     */
    private String tag;
    /**
     * Set just before the album picker is launched, so onActivityResult can stop the same
     * MyService it started.
     */
    private Intent serviceIntent;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("个人头像");
        util.isShowRightImage(View.VISIBLE);
        util.setRightImage(R.mipmap.nav_iocn_more);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        // Registers this fragment as the title listener, so onClick receives the left_img and
        // right_img taps.
        util.initTitleClickListener(this);
    }

    /**
     * view初始化
     */

    protected void initView() {

        // mkdirs also creates the missing parent, so on a fresh device ClipHeadPhoto and its cache
        // child are made together.
        File photoDir = new File(Environment.getExternalStorageDirectory(), "ClipHeadPhoto/cache");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        rootView = UIUtils.inflate(R.layout.photo_layout);
        // Must run before GlideUtil.setView because it fills photoUrl. It also needs the "tag"
        // argument, which newInstance always puts in.
        init();
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main);
        iv_photo = (ImageView) rootView.findViewById(R.id.iv_photo);
        GlideUtil.setView(photoUrl, iv_photo, R.mipmap.my_user);
    }

    private void init() {
        tag = getArguments().getString("tag");
        // For the user's own picture both values come from shared preferences. For a class they
        // come from fragment arguments supplied by the caller.
        if (tag.equals("1")) {//个人头像
            no = SPTool.getString("ticket", "");
            photoUrl = SPTool.getString("user_photo", "");
        } else if (tag.equals("2")) {//班级头像
            no = getArguments().getString("idClassNo");
            photoUrl = getArguments().getString("icon");
        }
    }

    /**
     * fragment监听初始化
     */

    protected void initListener() {
        // The back key follows the same route as the left arrow in onClick.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(PhotoFragment.this.getClass());
            }
        });
    }


    /**
     * fragment相关数据初始化
     */

    protected void initData() {
        camraUtil = CamraUtil.getInstance(this);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.right_img:
                showPopupWindow(ll_main);
                break;
        }
    }

    private void showPopupWindow(View parent) {
        // The popup is inflated and wired only once and then reused. Later opens only reapply the
        // window settings below.
        if (popWindow == null) {
            View view = layoutInflater.inflate(R.layout.pop_select_photo, null);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(view);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable so that outside touches and the back key dismiss
        // it on older platforms.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //设置pop控件
    private void initPop(View view) {
        TextView tv_albums = (TextView) view.findViewById(R.id.albums);
        TextView tv_save = (TextView) view.findViewById(R.id.save);
        TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
        tv_albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 on, the real runtime grants are checked. Below that, only the stored
                // PERMISSION_OF_CLASS_CAMARA flag decides whether the consent dialog appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0分界线 动态获取多个权限
                    int flag_camara = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
                    int flag_store_read = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int flag_store_write = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    System.out.println("检查相机权限结果:" + flag_camara);
                    // Zero is PackageManager.PERMISSION_GRANTED. All three permissions must be
                    // granted, otherwise the consent dialog is shown.
                    if (flag_camara == 0 && flag_store_read == 0 && flag_store_write == 0) {
                        serviceIntent = new Intent(mActivity, MyService.class);
                        mActivity.startService(serviceIntent);
                        // The picker's result comes back to onActivityResult, where case 1 reads
                        // it with Album.parseResult.
                        Album.startAlbum(PhotoFragment.this, 1, 1);
                    } else {
                        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mActivity);
                        alterDiaglog.setIcon(R.mipmap.ic_launcher);//图标
                        alterDiaglog.setTitle("申请授权");//文字
                        alterDiaglog.setMessage("设置班级头像，爱语文老师版需要访问相机和相册，图片数据仅作为班级头像使用，是否同意?");//提示消息
                        alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {//积极
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SPTool.saveInt("PERMISSION_OF_CLASS_CAMARA", 1);
                                // This branch only asks the system for the permissions and does
                                // not open the picker. After granting, the user taps albums again
                                // and takes the branch above.
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);//参数 : 请求码

                            }
                        });

                        alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {//消极
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//响应事件
                                SPTool.saveInt("PERMISSION_OF_CLASS_CAMARA", 0);

                                Toast.makeText(mActivity, "本功能需要相机和相册访问权限才能正常使用。", Toast.LENGTH_SHORT).show();
                            }
                        });

                        alterDiaglog.show();
                    }

                } else {
                    // Default 0 means consent has not been given, so the dialog is shown. Once
                    // "同意" stores 1, later taps go straight to the picker.
                    int perssion_flag = SPTool.getInt("PERMISSION_OF_CLASS_CAMARA", 0);
                    if (perssion_flag == 0) {
                        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mActivity);
                        alterDiaglog.setIcon(R.mipmap.ic_launcher);//图标
                        alterDiaglog.setTitle("申请授权");//文字
                        alterDiaglog.setMessage("设置班级头像，爱语文老师版需要访问相机和相册，图片数据仅作为班级头像使用，是否同意?");//提示消息
                        alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {//积极
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SPTool.saveInt("PERMISSION_OF_CLASS_CAMARA", 1);
                                serviceIntent = new Intent(mActivity, MyService.class);
                                mActivity.startService(serviceIntent);
                                Album.startAlbum(PhotoFragment.this, 1, 1);

                            }
                        });

                        alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {//消极
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//响应事件
                                SPTool.saveInt("PERMISSION_OF_CLASS_CAMARA", 0);

                                Toast.makeText(mActivity, "本功能需要相机和相册访问权限才能正常使用。", Toast.LENGTH_SHORT).show();
                            }
                        });

                        alterDiaglog.show();
                    } else {
                        //直接跳转页面
                        serviceIntent = new Intent(mActivity, MyService.class);
                        mActivity.startService(serviceIntent);
                        Album.startAlbum(PhotoFragment.this, 1, 1);
                    }
                }


            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save does nothing until a picture has been chosen, because photoUtil and
                // tempFile are both set only in onActivityResult with RESULT_OK.
                if (photoUtil != null && tempFile != null) {
                    showWaitDialog();
                    popWindow.dismiss();
                    // Compressed output is written to BitmapUtil.path. On success the compressed
                    // file is uploaded. On error the original tempFile is uploaded instead, so a
                    // compression failure still produces an upload.
                    Luban.with(getContext()).load(tempFile).setTargetDir(BitmapUtil.path).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            photoUtil.requestUpdate(tag, no, PhotoFragment.this, file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            photoUtil.requestUpdate(tag, no, PhotoFragment.this, tempFile.getAbsolutePath());
                        }
                    }).launch();

                }

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    private CamraUtil camraUtil;
    private PhotoUtil photoUtil;
    private File tempFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled pick leaves tempFile and the preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Having photoUtil non-null is one of the two conditions that enable the save item.
            photoUtil = PhotoUtil.getInstance();
            switch (requestCode) {
                case 2:
                    if (SPTool.hasSdcard()) {
                        // Case 2 expects a picture at the root of external storage, named from the
                        // `time` field plus ".jpg".
                        tempFile = new File(Environment.getExternalStorageDirectory() + "/" + time + ".jpg");
                        GlideUtil.getGlide(this).load(tempFile).into(iv_photo);
                    } else {
                        Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }

                    break;

                case 1:

                    if (data != null) {
                        ArrayList<String> mPathList = Album.parseResult(data);

                        // Only the first returned path is used.
                        tempFile = new File(mPathList.get(0));
                        GlideUtil.getGlide(this).load(tempFile).into(iv_photo);
                    }

                    break;

            }

            super.onActivityResult(requestCode, resultCode, data);
            // Stops the service started before the picker. serviceIntent stays null if the picker
            // was never opened from this fragment.
            if (serviceIntent != null)
                mActivity.stopService(serviceIntent);
        }
    }

    private long time;

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, and every
     * message is passed to handerMsg. It is public so code holding this fragment can post to it.
     */
    public Handler photoHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handerMsg(msg);
        }
    };

    /**
     * For what 5, msg.obj must be a JSON string that parses into PhotoUrl. Tag "2" sets
     * RetrievalCondition's add flag, and tag "1" stores the new URL under user_photo so the next
     * init shows it. Both then set fresh_photo, hide the wait dialog shown by save, and navigate
     * away.
     */
    private void handerMsg(Message msg) {
        switch (msg.what) {
            case 5:
                String result = (String) msg.obj;
                // This local variable shadows the photoUrl field, and it is read only when tag is
                // "1".
                PhotoUrl photoUrl = JsonUtils.fromJson(result, PhotoUrl.class);

                if (StringUtil.isEqual(tag, "2")) {
                    RetrievalCondition.setIsAdd(true);
                } else if (StringUtil.isEqual(tag, "1")) {
                    SPTool.saveString("user_photo", photoUrl.getUrl());
                }
                dismissWaitDialog();
                SPTool.saveBoolean("fresh_photo", true);
                // The target screen is started before this fragment is removed from the factory.
                fragmentFactory.startFragment(TAG);
                fragmentFactory.removeFragment(getClass());
                break;
        }
    }

    public static PhotoFragment newInstance(String tag) {
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        // Setting TAG to AccountFragment makes a successful upload return to that screen.
        photoFragment.TAG = AccountFragment.class;
        photoFragment.setArguments(bundle);
        return photoFragment;
    }
}
