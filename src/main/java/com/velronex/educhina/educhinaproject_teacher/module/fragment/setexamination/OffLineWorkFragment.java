/*
 * Shows the students an offline assignment will go to, one list row per class, and either
 * publishes the assignment or shares its file link to QQ or WeChat. initData reads the assignment
 * details and the flat student list from the fragment arguments, groups the students by class
 * number, and binds the groups to the RecyclerView. Publishing is a chain: assign posts the
 * request, its success handler stores the returned work id and calls rank.request(), and the rank
 * listener set up in initListener then calls setDataForDB, which closes the publishing screens and
 * opens the list that matches type. While a publish request is outstanding, isClick makes onClick
 * ignore every click.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AllClassesAndStudents;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.Rank;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestRank;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.PublishFreeFileImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.EditHomeWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SelectHomeWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.OffLineHolder;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线下作业
 */
public class OffLineWorkFragment extends BaseFragment implements OnRecyclerViewItemClickListener, View.OnClickListener, UMShareListener {


    private RecyclerView student_recyle;

    private BaseRecyclerAdapter adapter;

    /**
     * One entry per class, built by setData. The adapter, assign and setDataForDB all read this
     * same list.
     */
    private List<AllClassesAndStudents> allStudents;


    /**
     * Flat student list from the arguments, used only to build allStudents.
     */
    private ArrayList<Student> students;
    private int freeFileNo;

    private String wkName; // 作业标题
    /**
     * End time in milliseconds, sent as-is in assign and formatted for display in setDataForDB.
     */
    private long endTime = 0; // 作业截止时间
    private String freeFileUrl;
    private String point;
    private String title;
    private int subCount; //题目数量
    private String workKind; // 作业类型
    private int type; // 需要知道是考试或是作业内容
    /**
     * Shared request whose listener, set in initListener, finishes the publish once ranks arrive.
     */
    private RequestRank rank;
    /**
     * Set in assign's success handler before rank.request() is called, so setDataForDB can read it
     * when the rank callback fires.
     */
    private Integer workId; // 记录作业ID

    /**
     * Views routed to onClick through setOnclick. The title's back image reaches onClick through
     * the title util instead.
     */
    int[] ids = new int[]{R.id.share_qq, R.id.share_wechat, R.id.submit};

    /**
     * True from the moment assign sends its request until a response arrives.
     */
    private boolean isClick = false;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("线下作业");
        util.initTitleClickListener(this);


    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.offline_layout);
        student_recyle = (RecyclerView) rootView.findViewById(R.id.student_recyle);
        student_recyle.setLayoutManager(new LinearLayoutManager(student_recyle.getContext()));

    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        // The hardware back key leaves this fragment the same way the title back image does, but
        // it is not gated by isClick.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(OffLineWorkFragment.this.getClass());
            }
        });

        // This listener serves every rank.request(). On success it stores the rank globally and
        // completes the publish with the workId saved by assign. On failure it only dismisses the
        // wait dialog and starts no navigation.
        rank = RequestRank.getInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // Serializing obj back to JSON and parsing it again turns whatever generic
                    // form the response arrives in into a Rank.
                    Rank rank = gson.fromJson(gson.toJson(obj), Rank.class);
                    RetrievalCondition.setRank(rank);
                    setDataForDB(workId);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });

    }

    @Override
    protected void initData() {
        allStudents = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            students = bundle.getParcelableArrayList("students");
            freeFileNo = bundle.getInt("freeFileNo");
            wkName = bundle.getString("wkName");
            // If the key is absent, the current time is used as the deadline.
            endTime = bundle.getLong("endTime", System.currentTimeMillis());
            freeFileUrl = bundle.getString("freeFileUrl");
            point = bundle.getString("point");
            title = bundle.getString("title");
            subCount = bundle.getInt("subCount");
            // Read from the "workType" key and sent back under the same key in assign.
            workKind = bundle.getString("workType");
            type = bundle.getInt("type");
        }
        // setData must run before setAdapter, because the adapter wraps allStudents directly. Both
        // depend on students having been read from the arguments.
        setData();
        setAdapter();
    }

    @Override
    public void clearData() {

    }

    /**
     * 适配器
     */
    private void setAdapter() {
        // Each row uses the class_item layout and is rendered by OffLineHolder. The adapter holds
        // the allStudents list itself, not a copy.
        adapter = new BaseRecyclerAdapter<AllClassesAndStudents>(allStudents, R.layout.class_item, OffLineHolder.class, this);
        student_recyle.setAdapter(adapter);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Groups students by their class number string. For example, students in classes "12",
        // "12" and "15" give two rows, with counts 2 and 1. Row order follows HashMap iteration,
        // not input order.
        Map<String, List<Student>> studentMap = new HashMap<>();
        for (int i = 0; i < students.size(); i++) {
            Student student = students.get(i);
            List<Student> studentList = studentMap.get(student.getIdClassNo());
            if (studentList == null)
                studentList = new ArrayList<>();
            studentList.add(student);
            studentMap.put(student.getIdClassNo(), studentList);
        }
        for (String key : studentMap.keySet()) {
            List<Student> studentList = studentMap.get(key);
            // Every student in a group shares the class number, so the first one supplies the
            // class id and name.
            Student student = studentList.get(0);
            AllClassesAndStudents allStudent = new AllClassesAndStudents();
            // parseInt needs the class number to be a decimal integer string; otherwise it throws
            // NumberFormatException.
            allStudent.setClassId(Integer.parseInt(student.getIdClassNo()));
            allStudent.setClassName(student.getIdClassName());
            allStudent.setStudentCount(studentList.size());
            allStudent.setStudentList(studentList);
            allStudents.add(allStudent);
        }

    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }

    @Override
    public void onClick(View v) {
        // Ignores every click, including the back image and the share buttons, while a publish is
        // in flight.
        if (isClick)
            return;
        // Built on every click; only the two share cases use it. They send the title and file URL
        // with a fixed thumbnail and the same type argument, 2.
        FreeFile data = new FreeFile();
        data.setFreeFileTitle(title);
        data.setFreeFileUrl(freeFileUrl);
        data.setIcon(R.mipmap.share_thumb);
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.share_qq:
                //qq分享
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, this, data, 2, mActivity);
                break;
            case R.id.submit:
                // "1" is sent as offlineWork; setDataForDB records the same value on the Works
                // object.
                assign("1");
                break;
            case R.id.share_wechat:
                //微信分享
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, this, data, 2, mActivity);
                break;
        }
    }

    /**
     * 发布作业
     */
    private void assign(String offlineWork) {
        // Set before the request so that repeated taps on submit cannot send duplicate publishes.
        isClick = true;
        Map assignReady = new HashMap();
        assignReady.put("sLoginTicket", ticket);
        assignReady.put("userId", idUserNo);
        assignReady.put("wkName", wkName);
        assignReady.put("endTime", endTime);
        assignReady.put("freeFileNo", freeFileNo + "");
        assignReady.put("offlineWork", offlineWork);
        assignReady.put("workType", workKind);
        // One map per class. For example, class 12 with two students becomes classId 12 and a
        // two-element studentIds list.
        List<Map> classMap = new ArrayList<>();
        for (AllClassesAndStudents classes : allStudents) {
            List<Student> students = classes.getStudentList();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < students.size(); i++) {
                Student student = students.get(i);
                ids.add(student.getIdStudentNo());
            }
            Map classinfo = new HashMap();
            classinfo.put("classId",classes.getClassId());
            classinfo.put("studentIds",ids);
            classMap.add(classinfo);
        }
        assignReady.put("classes", classMap);
        // The dialog stays open through the follow-up rank request and is dismissed by the rank
        // listener or by setDataForDB.
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(PublishFreeFileImp.class);
        business.setParameters(assignReady);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    isClick = false;
                    // For type 3, also clears locally stored topics through deleteExamOrHWK(0).
                    if (type == 3) {
                        TopicDao topicDao = new TopicDao();
                        topicDao.deleteExamOrHWK(0);
                    }


                    TopicsDao topicsDao = new TopicsDao();
                    topicsDao.deleteChangeTopic();
                    // The response body is the new work id. It is kept in a field because the rank
                    // callback, not this method, uses it.
                    workId = gson.fromJson(gson.toJson(obj), Integer.class);
                    // Must come after workId is assigned, since its success path calls
                    // setDataForDB(workId).
                    rank.request();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                // Re-enables the buttons so the teacher can retry.
                isClick = false;
                dismissWaitDialog();
            }
        });
        business.doBusiness();
    }

    /**
     * 发布成功后关闭发布流程页面并跳转
     */
    private void setDataForDB(Integer workId) {
        // Builds the new work from the arguments and the returned id, with status 1, submit count
        // 0 and offline flag "1". The end time is formatted by getCHNDate(endTime, 3).
        Works work = new Works();
        work.setWorkName(wkName);
        work.setWorkId(workId + "");
        String end = TimeUtils.getCHNDate(endTime, 3);
        work.setEndTime(end);
        work.setStatus(1);
        work.setSubCount(subCount + "");
        work.setSubmit(0);
        work.setOfflineWork("1");

        // For each class with students, this builds a Topics object and sets the work's total
        // student count. After the loop, that count is the size of the last non-empty class in
        // iteration order.
        for (AllClassesAndStudents classes : allStudents) {
            List<Student> students = classes.getStudentList();
            if (students != null && students.size() > 0) {
                Topics topics = new Topics();
                topics.setWorkName(wkName);
                topics.setWorkId(workId + "");
                topics.setEndTime(end);
                work.setTotalStuCount(students.size() + "");
                topics.setClassName(classes.getClassName());
            }
        }
        RetrievalCondition.setIsAdd(true);
        // Removes the screens of the publishing flow. Both AssignFragment classes are removed: the
        // one in the homeWork package and the one in this package.
        fragmentFactory.removeFragment(EditHomeWorkFragment.class);// 删除编辑作业节点
        fragmentFactory.removeFragment(com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.AssignFragment.class);// 删除发布作业节点
        fragmentFactory.removeFragment(AssignFragment.class);// 删除发布作业节点
        fragmentFactory.removeFragment(getClass());

        // Type 1 opens MyExamFragment. Type 2 first removes SetCompleteFragment, then opens
        // ExaminationFragment. Type 3 first removes SelectHomeWorkFragment, then opens
        // HomeWorkFragment. Any other value opens no new screen.
        if (type == 1) {
            fragmentFactory.startFragment(MyExamFragment.class);
        } else if (type == 2) {
            fragmentFactory.removeFragment(SetCompleteFragment.class);
            fragmentFactory.startFragment(ExaminationFragment.class);
        } else if (type == 3) {
            fragmentFactory.removeFragment(SelectHomeWorkFragment.class);
            fragmentFactory.startFragment(HomeWorkFragment.class);
        }
        dismissWaitDialog();
    }

    /**
     * The share callbacks only log; a share never changes the fragment's state.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.i(getClass().getName(), "share start");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Log.i(getClass().getName(), "share result");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Log.i(getClass().getName(), "share error", throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.i(getClass().getName(), "share cancel");
    }
}
