/*
 * Displays a PDF described by a Msg passed in the argument bundle under "msg". initData reads the
 * Msg and hands its URL to the PDFView. initTitle shows the Msg file name, so msg must already be
 * set when the title is built. Both the back arrow and the activity back callback return through
 * back.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

/**
 * 功能描述:打开PDF链接
 */
public class PdfFragment extends BaseFragment implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener {
    private PDFView pdf;
    /**
     * Stays null when the bundle is missing or has no "msg" entry, and then no document is loaded.
     */
    private Msg msg;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        // Dereferences msg, which is assigned only in initData.
        util.setMainTitleText(msg.getFileName());
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.pdf);
        pdf = (PDFView) rootView.findViewById(R.id.pdf);
    }

    @Override
    protected void initListener() {
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(PdfFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The caller must store the Msg as a Serializable under this key.
            msg = (Msg) bundle.getSerializable("msg");
        }
        if (msg != null) {
            displayFromFile(msg.getUrl());
        }
    }

    @Override
    public void clearData() {

    }

    private void displayFromFile(String url) {
        // The URL string is parsed unchanged into a Uri for PDFView.fromUri.
        Uri uri = Uri.parse(url);
        // Opens on the first page, renders annotations and adds the library's default scroll
        // handle; page-change and load-complete events are routed to this fragment.
        pdf.fromUri(uri)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(UIUtils.getContext()))
                .load();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void loadComplete(int nbPages) {
    }
}
