/*
 * Shows one student's corrected answer sheet for one homework. Ids taken from the fragment
 * arguments drive a single query through the business layer, and the reply arrives in
 * loginSuccess. That method fills the summary counters, the rating icon and the question list.
 * Tapping a question hands the loaded sheet to HomeworkManager and opens OnlineCorrectedActivity.
 * The sheet, adapter and business request are held in fields and released together in clearData;
 * the back arrow and the activity's back callback both leave through back(getClass()).
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.MarkedOfflineHomeworkBean;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryClassStudentHomeworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyLinearLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.HomeworkManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PersonalSheetHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * *页面名称:个人答题详情
 */
public class PersonalSheetFragment extends BaseFragment implements
        OnRecyclerViewItemClickListener<SubjectBean>, View.OnClickListener, OnRequestListener, OnCodeBack {
    private RecyclerView all_recycle;
    private TextView title, corrected_topic, right_topic_count,
            topic_count, correct, skip_correct, done;
    private ImageView iv_rrate;
    private String workId;
    private String studentId;
    private String classId;
    private String studentName;
    private MarkedOfflineHomeworkBean sheet;
    private BaseRecyclerAdapter adapter;


    @Override
    protected void initTitle() {
        // title is only assigned in initView, so this relies on initView having already run;
        // otherwise title would still be null here.
        util = new TitleManageUtil(mActivity, 8);
        title.setText(studentName);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.personsheet_layout);
        skip_correct = (TextView) rootView.findViewById(R.id.skip_correct);
        // skip_correct and done are forced visible on this screen, while bottom_layout1 is hidden
        // further down.
        skip_correct.setVisibility(View.VISIBLE);
        iv_rrate = (ImageView) rootView.findViewById(R.id.iv_rrate);
        correct = (TextView) rootView.findViewById(R.id.correct);
        topic_count = (TextView) rootView.findViewById(R.id.topic_count);
        right_topic_count = (TextView) rootView
                .findViewById(R.id.right_topic_count);
        corrected_topic = (TextView) rootView
                .findViewById(R.id.corrected_topic);

        done = (TextView) rootView.findViewById(R.id.done);
        done.setVisibility(View.VISIBLE);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new FullyLinearLayoutManager(all_recycle.getContext()));

        rootView.findViewById(R.id.bottom_layout1).setVisibility(View.GONE);
        title = (TextView) rootView.findViewById(R.id.content_tv);

    }

    @Override
    protected void initListener() {
        rootView.findViewById(R.id.left_img).setOnClickListener(this);
        // Registers this fragment as the host activity's back handler, so the system back path and
        // the left arrow both end in onCodeBack.
        mActivity.setCodeBack(this);

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments no ids are known, so no request is sent and the list stays empty.
        if (null != bundle) {
            workId = bundle.getString("workId");
            studentId = bundle.getString("studentId");
            classId = bundle.getString("classId");
            studentName = bundle.getString("studentName");
            request();
        }

    }

    @Override
    public void clearData() {
        // Each reference is detached or cancelled and then nulled, so a repeated call skips these
        // blocks. HomeworkManager.cancel still runs every time.
        if (null != all_recycle) {
            all_recycle.removeAllViews();
            all_recycle.setAdapter(null);
            all_recycle = null;
        }
        if (null != adapter) {
            adapter.removeAllData();
            adapter = null;
        }
        if (null != business) {
            business.cancel();
            business = null;
        }
        if (null != sheet) {
            sheet.cancel();
            sheet = null;
        }
        HomeworkManager.cancel();
    }

    private void request() {
        Map<String, Object> sheetMap = new HashMap<>();
        sheetMap.put("sLoginTicket", ticket);
        sheetMap.put("userId", studentId);
        sheetMap.put("workId", workId);
        sheetMap.put("classId", classId);
        // corrected is always sent as 1 from this screen. The reply reaches loginSuccess or
        // loginFailed, and both close the wait dialog opened next.
        sheetMap.put("corrected", 1);
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance()
                .getBusinessInstance(QryClassStudentHomeworkImp.class);
        business.setParameters(sheetMap);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void onItemClick(View view, SubjectBean data, int position) {
        // The sheet and the tapped question's outline sequence and serial go to HomeworkManager
        // before the activity starts. sheet is only set in loginSuccess, so it must already be
        // loaded.
        HomeworkManager.doHomework(sheet, data.getOutlineSeq(),
                data.getSerial());
        Intent intent = new Intent(mActivity, OnlineCorrectedActivity.class);
        intent.putExtra("studentName", studentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                onCodeBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        if (null != obj) {
            // The reply object is serialised back to JSON and parsed again, so whatever structure
            // the business layer returned becomes a MarkedOfflineHomeworkBean.
            sheet = gson.fromJson(gson.toJson(obj),
                    MarkedOfflineHomeworkBean.class);
            String subCount = sheet.getSubCount();
            int rrate = sheet.getRrate();
            String rightCnt = String.valueOf(sheet.getRsum());
            adapter = new BaseRecyclerAdapter<>(sheet.getPkgs(), R.layout.sheet_item,
                    PersonalSheetHolder.class, this);
            all_recycle.setAdapter(adapter);
            correct.setText(String.valueOf(rrate));
            topic_count.setText(String.format("总题数\n%s", subCount));
            right_topic_count.setText(String.format("答对数\n%s", rightCnt));
            corrected_topic.setText(String.format("已批数\n%s", String.valueOf(sheet.getMsum())));
            // Rating bands: below 60 is bad, 60 to 79 medium, 80 to 89 good, and 90 or more
            // excellent. For example, rrate 85 fails the first two tests and shows the good icon.
            if (rrate < 60) {
                iv_rrate.setImageResource(R.mipmap.bad);
            } else if (rrate < 80) {
                iv_rrate.setImageResource(R.mipmap.medium);
            } else if (rrate < 90) {
                iv_rrate.setImageResource(R.mipmap.good);
            } else {
                iv_rrate.setImageResource(R.mipmap.excellent);
            }
        }
        // Runs whether or not obj was null, so the wait dialog is closed after every successful
        // reply.
        dismissWaitDialog();

    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
    }

    @Override
    public void onCodeBack() {
        back(getClass());
    }
}
