/*
 * Lets a teacher compose a titled notice for one class and send it through the NotifyImp business
 * object. On success it keeps a local copy in Realm, then opens NotifyHistoryFragment for the same
 * class. Class details arrive in the argument bundle in initData and are reused for both the title
 * bar and the stored record. A text watcher on the body field keeps a remaining-character counter
 * in tv_count current, and clearData unregisters it. The submit handler saves the entered title
 * and content in fields because loginSuccess, called back later by the business object, reads them
 * to build the saved record.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.NotifyContent;
import com.velronex.educhina.educhinaproject_teacher.beans.NotifyInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.NotifyImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:发送通知
 */
public class NoticeFragment extends BaseFragment implements View.OnClickListener, TextWatcher, OnRequestListener {
    private EditText notify_content, notify_title;
    /**
     * Snapshot of the inputs taken at submit time; loginSuccess saves these instead of rereading
     * the edit fields, which it then clears.
     */
    private String content, title;
    private TextView tv_count;
    /**
     * Counter template where the number replaces %s at character index 5, so a three-digit count
     * occupies indices 5 to 8, the range passed to the span helper.
     */
    private String contentCount = "最多可输入%s字";
    /**
     * Filled only from the argument bundle; they stay null when no bundle was passed.
     */
    private String className, classId, classImg, schoolName;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        // className is assigned in initData, so it shows here only if initData has already run.
        util.setMainTitleText(className);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightText(0);
        util.setRightText("历史通知");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.notice_layout);
        notify_content = (EditText) rootView.findViewById(R.id.notify_content);
        notify_title = (EditText) rootView.findViewById(R.id.notify_title);
        tv_count = (TextView) rootView.findViewById(R.id.tv_count);
        // Starts at the full 100 before any typing; the span from 5 to 8 colours the digits "100".
        tv_count.setText(StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 5, 8, String.format(contentCount, "100")));
    }

    @Override
    protected void initListener() {
        notify_content.addTextChangedListener(this);
        rootView.findViewById(R.id.submit).setOnClickListener(this);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(NoticeFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            className = bundle.getString("className");
            classId = bundle.getString("classId");
            classImg = bundle.getString("classImg");
            schoolName = bundle.getString("schoolName");
        }
    }

    @Override
    public void clearData() {
        // Undoes the listener registration made in initListener.
        notify_content.removeTextChangedListener(this);
    }

    private void toHisTory() {
        NotifyHistoryFragment historyFragment = (NotifyHistoryFragment) fragmentFactory.getFragment(NotifyHistoryFragment.class);
        Bundle bundle = new Bundle();
        // The history screen queries stored notices by user and class, so it needs this same
        // classId.
        bundle.putString("classId", classId);
        historyFragment.setArguments(bundle);
        historyFragment.TAG = getClass();
        fragmentFactory.startFragment(historyFragment);
    }

    @Override
    public void onClick(View view) {
        Map<String, String> map;
        switch (view.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.right_tv:   //历史通知
                toHisTory();
                break;
            case R.id.submit:     //提交通知内容

                content = notify_content.getText().toString();
                title = notify_title.getText().toString();
                // Title is checked before content, so with both empty only the title prompt is
                // shown.
                if (StringUtil.isEmpty(title)) {
                    ToastUtil.showShort(UIUtils.getContext(), "请输入标题");
                    return;
                }
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.showShort(UIUtils.getContext(), "请输入通知内容");
                    return;
                }
                map = new HashMap<>();
                // ticket is an inherited field sent as the login ticket parameter alongside the
                // class id.
                map.put("sLoginTicket", ticket);
                map.put("idClassNo", classId);
                map.put("title", title);
                map.put("content", content);
                // The wait dialog is dismissed in both loginSuccess and loginFailed.
                showWaitDialog();
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(NotifyImp.class);
                business.setParameters(map);
                // The result comes back through loginSuccess or loginFailed on this fragment.
                business.setRequestListener(this);
                business.doBusiness();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 文字改变计数器
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The remaining count is taken from the body only, not the title; for example, 30 typed
        // characters give 70.
        int txtCount = 100 - notify_content.getText().length();
        int i;
        // The span end follows the digit count: 100 keeps end 8 for three digits, while 70 uses
        // end 7 so only "70" is coloured.
        if (txtCount > 99) {
            i = 8;
        } else {
            i = 7;
        }
        tv_count.setText(StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 5, i, String.format(contentCount, txtCount + "")));
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void loginSuccess(Object result) {
        dismissWaitDialog();
        NotifyInfo notify = new NotifyInfo();
        NotifyContent notifyContent = new NotifyContent();
        notify.setIdUserNo(idUserNo);
        notify.setClassId(classId);
        notify.setClassName(className);
        notify.setClassImg(classImg);
        notify.setSchoolName(schoolName);
        notifyContent.setContent(content);
        notifyContent.setTitle(title);
        // The timestamp is taken locally when the success callback runs.
        notifyContent.setTime(System.currentTimeMillis());
        notify.setContent(notifyContent);
        // NotifyHistoryFragment lists records from this Realm store, so a sent notice appears
        // there only after this save.
        RealmUtils.getInstance().createNotifyInfo(notify);
        notify_title.setText("");
        // Clearing the body fires onTextChanged, which resets the counter to 100.
        notify_content.setText("");
        ToastUtil.showShort(UIUtils.getContext(), "发送通知成功");
        toHisTory();
    }

    @Override
    public void loginFailed(Object result) {
        // On failure the typed title and content stay in the fields, so the user can submit again.
        dismissWaitDialog();
    }
}
