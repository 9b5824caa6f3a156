/*
 * Edits the description text of an exam and stores it through ExamDao when confirmed. initData
 * fills the field from the "desc" argument, and the text watcher copies each non-empty edit into
 * desc and refreshes a counter of characters left out of 30. Confirm writes desc into the EditExam
 * before leaving; the title back button and the hardware back leave without saving.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

/**
 * 试卷题目描述编辑Fragment
 */
public class ExamDescFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Views wired to this fragment's click handler through setOnclick.
     */
    private int[] ids = new int[]{R.id.tv_confirm};
    /**
     * Never null after initData, since showTextCount reads its length.
     */
    private String desc = "";
    private EditText et_desc;
    private TextView text_count;
    private ExamDao examDao;
    private EditExam exam;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("题目描述");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.exam_desc_layout);
        et_desc = (EditText) rootView.findViewById(R.id.et_desc);
        text_count = (TextView) rootView.findViewById(R.id.text_count);
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        et_desc.addTextChangedListener(this);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ExamDescFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        examDao = new ExamDao();
        Bundle bundle = getArguments();
        if (bundle != null) {
            exam = bundle.getParcelable("exam");
            desc = bundle.getString("desc");
        }
        // A missing "desc" argument becomes "" here, so the length read in showTextCount works.
        if (StringUtil.isEmpty(desc)) {
            desc = "";
        }
        if (StringUtil.isNotEmpty(desc)) {
            et_desc.setText(desc);
        }
        showTextCount();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (exam != null) {
                    exam.setDesc(desc);
                    examDao.updataDesc(exam);
                }
                // 保存后继续执行返回
            case R.id.left_img:
                back(getClass());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only non-empty text updates desc, so clearing the field keeps the previous text and
        // count.
        if (StringUtil.isNotEmpty(s.toString())) {
            desc = s.toString();
            showTextCount();
        }
    }

    private void showTextCount() {
        String textCount = "最多可输入%s字";
        // Characters left out of 30, e.g. a 12-character description gives 18; longer text gives a
        // negative number.
        String count = String.valueOf(30 - desc.length());
        String txt = String.format(textCount, count);
        // Start 5 is just past the fixed five-character prefix, and end length-1 is the final 字.
        // For "最多可输入18字" (length 8) the range 5 to 7 frames the number "18".
        SpannableString spannable = StringUtil.SpannableTextViewString(getContext(), R.color.theme_bg_1,
                5, txt.length() - 1, txt);
        text_count.setText(spannable);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
