/*
 * Shows the text of a OneInfo passed in the intent as "oneInfo" under a titled bar. Both the back
 * arrow and the OnCodeBack callback close the screen.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.one;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.OneInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

public class TeacherMessageActivity extends BaseActivity implements View.OnClickListener,OnCodeBack{
    private TextView teacher_content;
    private OneInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_message_layout);
        // initView runs first because initData writes into teacher_content.
        initView();
        initData();
        initListener();
        initTitle();
    }

    private void initView() {
        teacher_content = (TextView) findViewById(R.id.teacher_content);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or extra leaves info null and the text view empty.
        if(bundle != null) {
            info = (OneInfo)bundle.getSerializable("oneInfo");
        }

        if(info != null){
            teacher_content.setText(info.getMsg());
        }
    }

    private void initListener() {
        // Registers this activity as the OnCodeBack callback, whose only action is finish.
        setCodeBack(this);
    }

    private void initTitle() {
        util = new TitleManageUtil(this,0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("查看留言");
        util.initTitleClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the title bar's left image is handled; it closes the screen.
            case R.id.left_img:
                finish();
                break;
        }
    }

    @Override
    public void onCodeBack() {
        finish();
    }
}
