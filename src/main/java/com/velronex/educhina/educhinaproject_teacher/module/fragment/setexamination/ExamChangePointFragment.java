/*
 * Edits the total score of the exam passed as the "exam" argument and saves it through ExamDao.
 * The current score is shown in the field, and each edit is parsed into point by the text watcher.
 * Submit accepts only totals from 100 to 180, then updates the exam and goes back. initData writes
 * into the field created by initView, so the view must exist first.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Exam;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

/**
 * Exam分值设置Fragment
 */
public class ExamChangePointFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private ExamDao examDao;
    private Exam exam;
    private EditText point_content;
    /**
     * Last parsed score; stays 0 when no exam argument is given.
     */
    private int point = 0;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("修改分数");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.change_exam_point);
        point_content = (EditText) rootView.findViewById(R.id.point_content);
    }

    @Override
    protected void initListener() {
        point_content.addTextChangedListener(this);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ExamChangePointFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        examDao = new ExamDao();
        Bundle bundle = getArguments();
        if (bundle != null) {
            exam = bundle.getParcelable("exam");
            // The stored score is parsed as a whole int, so it must hold digits only. The setText
            // below also triggers onTextChanged, which sets point again from the same text.
            if (exam != null) point = Integer.parseInt(exam.getScore());
            point_content.setText(String.valueOf(point));
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text leaves point at its previous value. Non-numeric or out-of-int-range text
        // throws, which clears the field and resets point to 0.
        if (StringUtil.isNotEmpty(s.toString())) {
            try {
                point = Integer.parseInt(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
                point_content.setText("");
                point = 0;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.tv_submit:
                // Accepted range is 100 to 180 inclusive. For example, 99 and 181 are refused with
                // a toast and the screen stays open, while 100 and 180 are saved.
                if (point < 100) {
                    ToastUtil.showShort(mActivity, "分配的总分不得小于100分");
                    break;
                }
                if (point > 180) {
                    ToastUtil.showShort(mActivity, "分配的总分不得大于180分");
                    break;
                }
                // Without an exam nothing is saved, but the screen still closes.
                if (exam != null) {
                    exam.setScore(String.valueOf(point));
                    examDao.upDataExamPoint(exam);
                }
                back(getClass());
                break;
        }
    }
}
