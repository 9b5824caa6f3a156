/*
 * Runs the download of teaching-material updates behind a ProgressView, then opens MainActivity.
 * The work list comes from RetrievalCondition.getUpdataInfos(), and its head entry is always the
 * one being handled. downLoad asks for storage permission if needed, and upData either starts an
 * UpdatasImp request for that entry or skips it. loginSuccess records the entry, then
 * setProgressCount drops it and moves to the next one, until updateOver parses the downloaded unit
 * and tree JSON into RetrievalCondition. The file names built by getFileName are kept in teachUrl,
 * treeUrl and unitUrl, so updateOver knows which files this run produced.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SelectTopic;
import com.velronex.educhina.educhinaproject_teacher.beans.Train;
import com.velronex.educhina.educhinaproject_teacher.beans.UpdataInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TextBookUpdateDao;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdatasImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.JsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.ProgressView;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;

import java.io.File;
import java.util.List;

/**
 * 功能描述：更新跳转的页面
 */
public class ProgressActivity extends BaseActivity implements OnRequestListener,View.OnClickListener{
    private String idUserNo;

    private ProgressView progressView;
    /**
     * Queue of pending entries; index 0 is the current one and is removed only after it is
     * finished or skipped.
     */
    private List<UpdataInfo> updatas;
    /**
     * Total entry count at the start, used as the denominator of the progress text; downCount is
     * the number handled so far, skipped entries included.
     */
    private int updataCount;
    private int downCount;
    private String textBookNo;
    private String teachUrl = "";
    private String unitUrl = "";
    private String treeUrl = "";
    private TextBookUpdateDao textBookUpdateDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; when it is true no download starts from onCreate.
        boolean isStop= SPTool.getBoolean("isStop", false);
        super.onCreate(savedInstanceState);
        idUserNo = SPTool.getString("idUserNo", "");
        progressView = new ProgressView(this);
        setContentView(progressView);
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation();
        progressView.setOnListener(this);
        if (getIntent() != null) {
            textBookNo = getIntent().getStringExtra("textBookNo");
        }
        textBookUpdateDao = new TextBookUpdateDao();
        //缓存文件夹
        File file = new File(BitmapUtil.path);
        // The download folder must exist before any file is written into it.
        if(!file.isDirectory()){
            file.mkdirs();
        }
       if(!isStop) {
           if (RetrievalCondition.getUpdataInfos() != null) {
               updatas = RetrievalCondition.getUpdataInfos();
               updataCount = updatas.size();
               // Size is fixed here, so later removals from updatas do not change the progress
               // maximum.
               progressView.setProgressMax(updataCount);
               downLoad();
           }
       }
    }

    private void downLoad() {
        // From API 23 the write permission is checked at runtime; the request uses code 1, which
        // onRequestPermissionsResult matches before it continues with upData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(
                    UIUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
            } else {
                upData();
            }}else {
            upData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The updatas == null check stops a second download from starting on every resume once
        // onCreate has loaded the list.
        if(RetrievalCondition.getUpdataInfos()!=null&&updatas==null){
            updatas = RetrievalCondition.getUpdataInfos();
            updataCount = updatas.size();
            downLoad();
        }
    }

    private void upData() {
        // Empty list: nothing starts and updateOver is never reached from here.
        if(updatas.size()>0) {
            UpdataInfo info = updatas.get(0);
            //判断是否需要更新
            if (StringUtil.isEqual(info.getFlag(), "1")) {
                String url =getFileName(info.getType(),info.getUrl());
                UpdatasImp business = (UpdatasImp) BusinessFactory.getInstance().getBusinessInstance(UpdatasImp.class);
                // The source is the entry's URL and the target is the type-prefixed local file
                // name.
                business.setParameters(info.getUrl(),url);
                business.setRequestListener(this);
                business.doBusiness();
            }else {
                setProgressCount();
            }
        }
    }

    //截取文件名
    public String getFileName(String type,String url) {
        String fileName = "";
        switch (type) {
            case "1":
                teachUrl = "teach"+(url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : url);
                fileName = teachUrl;
                break;
            case "2":
                treeUrl = "tree"+(url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : url);
                fileName = treeUrl;
                break;
            case "4":
                unitUrl= "unit"+(url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : url);
                fileName = unitUrl;
                break;
        }
        return fileName;
    }

    /**
     * Removes the finished head, then updates the text and bar; with 3 entries the first call
     * shows "已更新1/3". It then recurses into upData for the next entry, or finishes with updateOver
     * when the list is empty.
     */
    private void setProgressCount() {
        //移除已经下载过的数据
        if (updatas.size() > 0) {
            updatas.remove(0);
        }
        downCount++;
        String txt = "正在为您更新教学资料，已更新%s/%s";
        progressView.setTVprogress(UIUtils.getContext(),14,17,
                String.format(txt, String.valueOf(downCount), String.valueOf(updataCount)));
        progressView.setProgressIndex(downCount);
        if (updatas.size() > 0) {
            upData();
        } else {
            updateOver();
        }
    }


    @Override
    public void loginSuccess(Object obj) {
        // The head is read here, before setProgressCount removes it, so Realm and the DAO record
        // the entry that was just downloaded.
        if(updatas!=null&&updatas.size()>0) {
            RealmUtils.getInstance().createUpdata(updatas.get(0));
            String url =getFileName(updatas.get(0).getType(),updatas.get(0).getUrl());
            // Stores the book, type, id, local file name and user, so a later run can look up the
            // file through getUpdateUrl.
            textBookUpdateDao.addTextBookInfo(textBookNo,updatas.get(0).getType(),updatas.get(0).getId(),url,idUserNo);

        }
        setProgressCount();
    }

    @Override
    public void loginFailed(Object obj) {
        // The head entry is kept, so pressing reload repeats the same download.
        ToastUtil.showShort(UIUtils.getContext(), "下载失败");
        progressView.setReLoadVisiable(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("response", "stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    public void updateOver() {
        // When no unit file was downloaded this run, the stored path for type "4" is loaded from
        // the DAO instead.
        if(StringUtil.isNotEmpty(teachUrl)||StringUtil.isNotEmpty(unitUrl)) {
            String unitJson = JsonUtils.convertCodeAndGetText(TextUtils.isEmpty(unitUrl) ? textBookUpdateDao.getUpdateUrl(textBookNo, "4", idUserNo) : unitUrl);
            RetrievalCondition.setTrain(JsonUtils.fromJson(unitJson, Train.class));
        }
        if(StringUtil.isNotEmpty(treeUrl)){
            String treeJson = JsonUtils.convertCodeAndGetText(TextUtils.isEmpty(treeUrl) ? textBookUpdateDao.getUpdateUrl(textBookNo, "2", idUserNo) : treeUrl);
            RetrievalCondition.setTopic(JsonUtils.fromJson(treeJson, SelectTopic[].class));
        }
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);
        // MainActivity is started only after RetrievalCondition holds the parsed train and topic
        // data.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array becomes -1, so it is treated as denied; PERMISSION_GRANTED is 0
        // and passes the >= 0 test.
        int results = grantResults.length > 0 ? grantResults[0] : -1;
        if (requestCode == 1) {
            if (results >= 0) {
                upData();
            } else {
                String txt ="存储权限已被关闭，请在设置中开启权限";
                progressView.setTVprogress(txt);
                ToastUtil.showShort(UIUtils.getContext(), txt);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Hides the reload control and goes back through downLoad, so the permission is
            // checked again before the retry.
            case R.id.reload:
                progressView.setReLoadVisiable(View.GONE);
                downLoad();
                break;
            default:
                break;
        }
    }

}
