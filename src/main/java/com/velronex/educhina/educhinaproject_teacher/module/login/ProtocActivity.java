/*
 * Shows a local HTML file from assets in a WebView, titled from the launching intent. Both values
 * are read straight from the intent extras, so any caller, UserAgreeActivity included, must put
 * them there before onCreate runs.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;

/**
 * 协议页：extras title（标题）和 filename（assets 里的 html 文件名，如 user_privacy.html）
 */
public class ProtocActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protoc);
        util = new TitleManageUtil(this, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText(getIntent().getStringExtra("title"));
        util.initTitleClickListener(this);
        WebView webView = (WebView) findViewById(R.id.web_view);
        // The file name is appended to the assets root, so it must be a path relative to assets;
        // if the extra is missing, string concatenation produces a path ending in "null".
        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("filename"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // The back arrow just finishes the activity, returning to whichever screen started
                // it.
                finish();
                break;
        }
    }
}
