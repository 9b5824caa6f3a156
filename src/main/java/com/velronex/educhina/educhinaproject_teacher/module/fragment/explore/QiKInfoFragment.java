/*
 * Opens a local PDF named in the fragment arguments with MuPDF and shows it in a paged ReaderView
 * inside the container, with the title showing the topic and the current page out of the total.
 * initData reads "topic" and "fileName" and renders only if the file exists. displayFromFile
 * builds the core, the adapter and the reader view in turn, and onDestroy releases the core. The
 * back key and the title's back image both call back for this class.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.ReaderView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

import java.io.File;

/**
 * 期刊详情
 */
public class QiKInfoFragment extends BaseFragment implements View.OnClickListener {
    private PercentRelativeLayout container;
    private MuPDFCore mCore;
    private ReaderView mDocView;
    private MuPDFPageAdapter mAdapter;
    private String name;
    private int pageCount;

    @Override
    protected void initTitle() {   //获取标题传过来的标题
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText(name);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.qik_info_layout);
        container = (PercentRelativeLayout) rootView.findViewById(R.id.container);
    }

    @Override
    protected void initListener() {
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(QiKInfoFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The topic defaults to an empty string and becomes both the title and the prefix of
            // the page counter.
            name = bundle.getString("topic", "");
            String fileName = bundle.getString("fileName");
            File file = new File(fileName);
            if (file.exists()) {
                displayFromFile(fileName);
            }
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onDestroy() {
        if (mCore != null) {
            mCore.onDestroy();
            mCore = null;
            // 缓存的实例再次打开时须重新走 initData
            rootView = null;
        }
        super.onDestroy();
    }

    private void displayFromFile(String mPdfFilePath) {
        try {
            mDocView = new ReaderView(getActivity());
            mCore = new MuPDFCore(getActivity(), mPdfFilePath);
            // A document with zero pages counts as unreadable: the core is released and nulled, so
            // the branch below shows the damaged-file toast.
            if (mCore.countPages() == 0) {
                mCore.onDestroy();
                mCore = null;
            }

            if (mCore == null) {
                Toast.makeText(getActivity(), "文件已损坏，无法打开", Toast.LENGTH_LONG).show();
            } else {
                mAdapter = new MuPDFPageAdapter(getActivity(), mCore);
                mDocView.setAdapter(mAdapter);
                // The total is cached so the title can show, for example, "name(1/12)" for page
                // index 0 of 12.
                pageCount = mAdapter.getCount();
                container.addView(mDocView);
                mDocView.setOnPageChangeListener(new ReaderView.OnPageChangeListener() {
                    @Override
                    public void onPageChangeListener(int pageIndex) {
                        util.setMainTitleText(name + "(" + (pageIndex + 1) + "/" + pageCount + ")");
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while opening is only printed, and nothing is added to the container.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:   //返回
                back(getClass());
                break;
            default:
                break;
        }
    }
}
