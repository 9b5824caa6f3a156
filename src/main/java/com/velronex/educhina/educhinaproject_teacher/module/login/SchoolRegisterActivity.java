/*
 * Shows a fixed page asking schools to contact support, with a title chosen by the caller's type
 * extra; the only action is the back arrow, which finishes the activity.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.os.Bundle;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;

/**
 * 学校注册（type 1，登录页）/ 联系客服（type 0，我的订单）：学校账号不在应用内注册，
 * 页面只提示联系客服开通。
 */
public class SchoolRegisterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_register);
        // A missing type extra reads as 0.
        int type = getIntent().getIntExtra("type", 0);
        util = new TitleManageUtil(this, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        // Only type 1 gives the school registration title; 0, a missing extra or any other value
        // such as 2 shows the contact-support title.
        util.setMainTitleText(type == 1 ? "学校注册" : "联系客服");
        util.initTitleClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }
}
