/*
 * Displays a student's text answer. The content and title extras are read, and the content is
 * indented and handed to HtmlThread with this activity as listener. The formatted result comes
 * back through onItemClick, which puts it into txt_answer. The back arrow and the activity's back
 * callback both just finish.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

/**
 * 学生文字答案
 */
public class PigaiTextActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewItemClickListener {
    private String content;
    private String title;
    private TextView txt_answer;
    private TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pigai_txt_layout);
        txt_answer = (TextView) findViewById(R.id.txt_answer);
        txt_title = (TextView) findViewById(R.id.txt_title);
        // initData must follow the findViewById calls because it writes to both text views.
        // initTitle and initListener only set up the title bar and back handling.
        initData();
        initTitle();
        initListener();
    }

    private void initListener() {
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                finish();
            }
        });
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        TitleManageUtil util = new TitleManageUtil(this, 0);
        util.setMainTitleText("学生文字答案");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Both extras fall back to an empty string when their key is missing. If there is no
            // bundle at all, content and title stay null.
            content = bundle.getString("content", "");
            title = bundle.getString("title", "");
        }
        new HtmlThread(txt_answer.getContext(), StringUtil.setTxtIndentation(content), this).start();
        txt_title.setText(title);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // onItemClick is the callback given to HtmlThread and expects a Spannable; any other data
        // type fails this cast. Only the answer text changes here, because the title was set in
        // initData.
        Spannable spannable = (Spannable) data;
        txt_answer.setText(spannable);
    }
}
