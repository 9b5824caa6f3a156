/*
 * Runs the update flow. init_getClick asks CheckUpdataImp for the package url, and
 * showDownloadProgress opens a non-cancelable dialog and starts UpdatasImp with this object as
 * both progress sink and result listener. fresh moves the dialog from the download thread.
 * loginSuccess or loginFailed then close the dialog and either open the installer or show a toast.
 * One shared instance holds the current activity and dialog between these calls.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CheckUpdataImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdatasImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.DownloadFresh;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.io.File;
import java.util.HashMap;

/**
 * 下载新版本：从检测更新地址取得安装包地址（BaseEtResponse.url），下载时显示进度，下载完打开安装界面。
 * 安装包保存在BitmapUtil.path下，调用前需已创建该目录（FileUtil.mkDir）。
 */
public class DownloadApp implements OnRequestListener, DownloadFresh {
    private static final String APK_NAME = "teacher.apk";
    private static final String FILE_PROVIDER = "com.velronex.educhina.educhinaproject_teacher.fileprovider";
    /**
     * Created lazily once and reused for every later getInstance call.
     */
    private static DownloadApp downloadApp;
    private Activity activity;
    private ProgressDialog progressDialog;

    private DownloadApp() {
    }

    public static DownloadApp getInstance(Activity activity) {
        if (downloadApp == null) {
            downloadApp = new DownloadApp();
        }
        // Overwritten on every call, so a download already running reports to the activity passed
        // most recently, not the one that started it.
        downloadApp.activity = activity;
        return downloadApp;
    }

    /**
     * 点击"更新"：先取安装包地址，再下载
     */
    public void init_getClick() {
        BaseBusinessImp business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CheckUpdataImp.class);
        // The update check sends an empty parameter map.
        business.setParameters(new HashMap<String, Object>());
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                BaseEtResponse response = (BaseEtResponse) obj;
                // The dialog is built from the decor view's context, so it shows on the current
                // activity's window.
                showDownloadProgress(response.getUrl(), activity.getWindow().getDecorView());
            }

            @Override
            public void loginFailed(Object obj) {
                ToastUtil.showShort(UIUtils.getContext(), "获取新版本失败");
            }
        });
        business.doBusiness();
    }

    /**
     * 下载url的安装包，在parent所在的页面上显示下载进度
     */
    public void showDownloadProgress(String url, View parent) {
        // The field is replaced on each call. With cancelable false, the dialog is closed only
        // through dismissProgress.
        progressDialog = new ProgressDialog(parent.getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);
        progressDialog.show();
        UpdatasImp business = (UpdatasImp) BusinessFactory.getInstance().getBusinessInstance(UpdatasImp.class);
        // this is passed as the DownloadFresh sink for progress, and is registered as the result
        // listener on the next line.
        business.setParameters(url, APK_NAME, this);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void preDownload(Object... obj) {
    }

    /**
     * obj[0]为已下载字节数，obj[1]为总字节数，在下载线程中调用
     */
    @Override
    public void fresh(final Object... obj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check skips progress events that arrive after dismissProgress has cleared
                // the field.
                if (progressDialog != null) {
                    // The elements arrive as boxed Long; (int)(long) unboxes and then narrows. For
                    // example, 750000 of 3000000 bytes sets max 3000000 and progress 750000, shown
                    // as 25%.
                    progressDialog.setMax((int) (long) obj[1]);
                    progressDialog.setProgress((int) (long) obj[0]);
                }
            }
        });
    }

    @Override
    public void finish(Object... obj) {
    }

    /**
     * 下载完成，打开安装界面
     */
    @Override
    public void loginSuccess(Object obj) {
        // Unlike loginFailed, this does not post to the UI thread; dismissProgress and
        // startActivity run on the calling thread.
        dismissProgress();
        // Same directory and name that UpdatasImp was given through APK_NAME, so both must agree
        // on the location.
        File apk = new File(BitmapUtil.path, APK_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 下载失败，可能在下载线程中调用
     */
    @Override
    public void loginFailed(Object obj) {
        // Posted to the UI thread because the failure can be reported from the download thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                ToastUtil.showShort(UIUtils.getContext(), "下载失败");
            }
        });
    }

    /**
     * Clearing the field makes a second call do nothing, and makes fresh skip further updates.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
