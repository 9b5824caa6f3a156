/*
 * Shows a fixed introductory text in a single TextView under a title bar with a back button.
 * initView inflates the layout and finds the TextView, and initData writes mStr_content into it,
 * so initData needs initView to have run first. The title-bar back image and the activity-level
 * back callback registered in initListener both open AboutUsFragment and then remove this
 * fragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

public class FunctionIntroduceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Fixed text shown in the content view; the leading spaces indent the first line and the
     * trailing newline ends it.
     */
    private String mStr_content = "    “爱语文老师版”是一个具有核心内容、交互场景、共建资源的语文教学与互动学习的专业平台。本平台涵盖所有版本语文教材、名著阅读、文言文阅读、基础知识、配套作文和创新型技法类以及读写联通类写作等板块，k12范围内全部覆盖。所有板块包含讲义、课件、微课、练习，有强大的专业题库来做支撑，具备备课、教学、练习、作业、测评等完善的教学学习闭环功能。\n";
    private TextView mTv_content;


    @Override
    protected void initTitle() {
        util=new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("功能介绍");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView=UIUtils.inflate(R.layout.function_introduce_layout);
        mTv_content = (TextView) rootView.findViewById(R.id.content);


    }

    @Override
    protected void initListener() {
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(AboutUsFragment.class);
                fragmentFactory.removeFragment(FunctionIntroduceFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        mTv_content.setText(mStr_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                onCodeBack();
                break;

        }
    }


    /**
     * Same navigation as the callback in initListener: the About Us page is started before this
     * one is removed.
     */
    public void onCodeBack() {
        fragmentFactory.startFragment(AboutUsFragment.class);
        fragmentFactory.removeFragment(getClass());
    }

    public void clear(){
        mStr_content = null;
    }

}
