/*
 * Shows a document attached to a chat message in a web view by passing its URL to the Office web
 * viewer page. The message arrives serialized under "msg" in the arguments, and its file name is
 * stored in name. The right-hand "取消" title text or the activity back action closes the fragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.AdvancedWebView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

public class DocFragment extends BaseFragment implements View.OnClickListener {
    private AdvancedWebView show;
    private Msg msg;
    private String name = "";

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowRightText(View.VISIBLE);
        util.setRightText("取消");
        // Uses whatever name holds when initTitle runs; initData assigns it from the message, and
        // this line is the only place it reaches the title.
        util.setMainTitleText(name);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.doc_layout);
        show = (AdvancedWebView) rootView.findViewById(R.id.show);
        WebSettings webSettings = show.getSettings();
        webSettings.setLoadWithOverviewMode(false);//不按概览模式缩放
        webSettings.setSupportZoom(true);//开启双指放大缩小
        webSettings.setBuiltInZoomControls(true);//显示伸缩按钮
    }

    @Override
    protected void initListener() {
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(DocFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            msg = (Msg) bundle.getSerializable("msg");
        }
        // msg stays null, and nothing loads, when there are no arguments or no "msg" entry.
        if (msg != null) {
            name = msg.getFileName();
            // The viewer page receives the file location as its src query value, concatenated from
            // msg.getUrl() exactly as returned.
            show.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + msg.getUrl());
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_tv:
                back(getClass());
                break;
        }
    }
}
