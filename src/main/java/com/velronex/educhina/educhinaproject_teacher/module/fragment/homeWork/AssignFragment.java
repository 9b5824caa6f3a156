/*
 * Lets a teacher assign Chinese homework to selected classes and students, with a deadline, in one
 * of two modes chosen by the "isReading" argument. Reading mode takes a paper from the arguments
 * and publishes it in one request through ReadingWorkPubImp. The other mode groups the edited
 * topics from RetrievalCondition by branch number. Publishing then sends them through
 * AssigReadyImp to create a free file, asks for a work kind and then online or offline delivery.
 * Online delivery chains RequestAssign, then RequestRank, then setDataForDB, which saves history
 * and returns to HomeWorkFragment. The class list comes from a class-and-students request, and
 * item clicks keep the shared classMap and students selections in step.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AllClassesAndStudents;
import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.beans.EditTopic;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.Rank;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.HistoryHomeworkDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestAssign;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestRank;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.AllAgentClassAndStudentsImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.AllClassesAndStudentsImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.AssigReadyImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ReadingWorkPubImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.EditCollection;
import com.velronex.educhina.educhinaproject_teacher.common.util.ExamUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.cityView.CityPicker1;
import com.velronex.educhina.educhinaproject_teacher.common.view.cityView.CityPicker2;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.OffLineWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ClassHolder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AssignFragment extends BaseFragment implements
        OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener, RealmChangeListener {
    /**
     * Classes returned by the class-list request, with classes that have no students filtered out;
     * onItemClick indexes it by adapter position.
     */
    private List<AllClassesAndStudents> classedAndStudentsData;
    private TextView tv_endTime;
    private RecyclerView class_recycle;
    private RequestAssign assign;
    private RequestRank rank;
    private AssigReadyImp readyImp;
    private ArrayList<EditTopic> subjects;
    private HistoryHomeworkDao historyHomeworkDao;
    /**
     * Number of edited topics with a non-empty subId, counted once in initData and passed on to
     * the offline page.
     */
    private int subCount;
    /**
     * Flat list of selected Student objects, matched by student number together with class number
     * so one student ID can appear once per class.
     */
    private ArrayList<Student> students;
    private BaseRecyclerAdapter adapter;
    private String endTime;
    private String workKind;
    /**
     * Class ID to selected student-ID strings. An entry can stay with an empty list after
     * deselection, and every request builder skips empty lists.
     */
    private Map<Integer, List<String>> classMap;
    private String workName;
    private TextView tv_homework;
    private PopupWindow popWindow;
    private PopupWindow timeWindow;
    private PopupWindow workTypeWindow;
    private PopupWindow workKindWindow;
    /**
     * Set by any selection click. When false and a free file already exists, publishing skips
     * re-creating the file and goes straight to the work-kind popup.
     */
    private boolean isChange = false;
    private ImageView basic_check, read_check, simulate_check, write_check;
    /**
     * Deadline in epoch milliseconds; the preset buttons set it to now plus a multiple of after,
     * and the custom picker parses it from the chosen fields.
     */
    private long end;
    // 一天
    private long after = TimeUtils.DAY_MILLSECONDS;
    /**
     * Response of the AssigReadyImp request; its number is sent by online assignment and handed to
     * the offline page along with its URL.
     */
    private FreeFile freeFile;
    private TopicDao topicDao;
    /**
     * Filled from the RequestAssign response and used as the work ID when setDataForDB writes
     * history records.
     */
    private Integer workId; // 作业ID
    /**
     * True only when the arguments carry isReading true; it picks the class-list service, the
     * publish path and whether the name can be edited.
     */
    private boolean isReading = false;
    private int paperId;   //试卷ID
    private int bookId;
    private int bookType;
    private String paperName;

    /**
     * Builds the title bar and registers this fragment for its clicks, which onClick handles
     * through the left_img and right_tv cases.
     */
    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("布置作业");
        util.isShowRightText(View.VISIBLE);
        util.setRightText("发布");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.assign_layout);

        tv_endTime = (TextView) rootView.findViewById(R.id.tv_endTime);
        tv_homework = (TextView) rootView.findViewById(R.id.tv_homework);
        class_recycle = (RecyclerView) rootView.findViewById(R.id.class_recycle);
        class_recycle.setLayoutManager(new LinearLayoutManager(class_recycle.getContext()));
        // The confirm button from the shared layout is hidden; publishing goes through the title's
        // right text instead.
        rootView.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        rootView.findViewById(R.id.homeWork_Name).setOnClickListener(this);
        rootView.findViewById(R.id.endTime).setOnClickListener(this);
        // The activity's code-back callback leaves this page the same way as the left title image.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(AssignFragment.this.getClass());
            }
        });

        // 获取作业ID
        assign = RequestAssign.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // A null result leaves the wait dialog showing. Otherwise, after clearing the
                // TopicDao record for 0 and reading the work ID, it requests the rank before
                // saving.
                if (obj != null) {
                    // topicDao exists only in the non-reading mode, which is also the only mode
                    // that reaches the online assign call.
                    topicDao.deleteExamOrHWK(0);
                    workId = gson.fromJson(gson.toJson(obj), Integer.class);
                    rank.request();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                EtResponse response;
                if (obj != null) {
                    response = (EtResponse) obj;
                    ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
                }

            }
        });
        // Both outcomes of the rank request end in setDataForDB, so a rank failure still finishes
        // the assignment; success also stores the parsed Rank in RetrievalCondition.
        rank = RequestRank.getInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    Rank rank = gson.fromJson(gson.toJson(obj), Rank.class);
                    RetrievalCondition.setRank(rank);
                    // 获取作业名称 布置时间 学科数量
                    setDataForDB(workId);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                // 获取作业名称 布置时间 学科数量
                setDataForDB(workId);
            }
        });
    }

    @Override
    protected void initData() {
        isReading = false;
        Bundle bundle = getArguments();
        // isReading can only become true when a bundle exists, so the reading branch below never
        // reads from a null bundle.
        if (bundle == null) {
            isReading = false;
        } else {
            isReading = bundle.getBoolean("isReading", false);
        }
        students = new ArrayList<>();
        classMap = new HashMap<>();
        // Reading mode takes the paper and book identifiers from the arguments and fixes the
        // homework name to the paper name.
        if (isReading) {
            paperId = bundle.getInt("paperId");
            paperName = bundle.getString("paperName");
            bookId = bundle.getInt("bookId");
            bookType = bundle.getInt("bookType");
            workName = paperName;
            tv_homework.setText(paperName);
        } else {

            topicDao = new TopicDao();
            // Clears the name stored under this class's key so onResume does not show a name left
            // from an earlier visit; it is rewritten below.
            SPTool.saveString(getClass().getName(), "");
            historyHomeworkDao = new HistoryHomeworkDao();
            List<TopicInfo> dbTopicInfo = RetrievalCondition.getEditTopics();
            subjects = new ArrayList<>();
            // The comparator o2 - o1 orders branch numbers from high to low, so for branches 1, 2
            // and 3 the keys iterate 3, 2, 1.
            Map<Integer, ArrayList<TopicInfo>> map = new TreeMap<>(new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o2 - o1;
                }
            });
            int count = 0;
            // Topics without a subId are left out entirely: they add nothing to subCount, count or
            // any branch group.
            for (TopicInfo info : dbTopicInfo) {
                if (StringUtil.isNotEmpty(info.getSubId())) {
                    subCount++;
                    // A topic with child questions counts each child, otherwise it counts as one;
                    // a topic with 4 children plus two plain topics gives count 6.
                    if (info.getSubjects() != null && info.getSubjects().size() > 0) {
                        count += info.getSubjects().size();
                    } else {
                        count += 1;
                    }
                    int branchNo = info.getBranchNo();
                    ArrayList<TopicInfo> infos;
                    if (map.containsKey(branchNo)) {
                        infos = map.get(branchNo);
                    } else {
                        infos = new ArrayList<>();
                    }
                    infos.add(info);
                    map.put(branchNo, infos);
                }
            }
            // Turns each branch group into one EditTopic whose title is the branch number and
            // whose sub-topics are that branch's TopicInfo list.
            Iterator<Integer> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                EditTopic editTopic = new EditTopic();
                editTopic.setTitle(key);
                editTopic.setSubTopics(map.get(key));
                subjects.add(editTopic);
            }

            // 计算分数
            EditExam exam = new EditExam();
            exam.setTopicCount(count);
            exam.setPointCount(100);
            ExamUtil.changePoint(exam, dbTopicInfo);
            // The default name is a date text from TimeUtils style 6 followed by the word for
            // Chinese homework.
            workName = TimeUtils.getCHNDate(System.currentTimeMillis(), 6) + "语文作业";
            end = System.currentTimeMillis() + after;
            tv_homework.setText(workName);
            // Final order of subjects comes from EditCollection, after the descending TreeMap
            // order.
            Collections.sort(subjects, new EditCollection());
        }
        // Stored under the class name key so onResume can show a name written to the same key
        // while this page was hidden.
        SPTool.saveString(getClass().getName(), workName);
        end = System.currentTimeMillis() + after;
        tv_endTime.setText(TimeUtils.getCHNDate(end, 5));
        // Loads classes and students for the selection list; the answer arrives in this fragment's
        // own loginSuccess and loginFailed.
        request();
    }

    /**
     * Uses the agent class service in reading mode and the regular class service otherwise, with
     * the same ticket and user parameters.
     */
    private void request() {
        Map<String, Object> myClassesAndstudentsRequest = new HashMap<>();
        myClassesAndstudentsRequest.put("sLoginTicket", ticket);
        myClassesAndstudentsRequest.put("userId", SPTool.getString("idUserNo", ""));
        if (isReading) {
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(AllAgentClassAndStudentsImp.class);
        } else {
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(AllClassesAndStudentsImp.class);
        }
        business.setParameters(myClassesAndstudentsRequest);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty value stored under this class's key replaces both the shown and the stored
        // homework name.
        String workName = SPTool.getString(getClass().getName(), "");
        if (StringUtil.isNotEmpty(workName)) {
            tv_homework.setText(workName);
            this.workName = workName;
        }

    }

    /**
     * Cancels every request that may still be running, then drops the selection state; students
     * and classMap are null afterwards.
     */
    @Override
    public void clearData() {
        if (assign != null) {
            assign.cancel();
        }
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (readyImp != null) {
            readyImp.cancel();
            readyImp = null;
        }
        if (rank != null) {
            rank.cancel();
        }
        if (students != null) {
            students.clear();
            students = null;
        }
        if (classMap != null) {
            classMap.clear();
            classMap = null;
        }
    }

    /**
     * Sends the reading paper as work type 4 with the deadline as a string and one entry per class
     * that has at least one selected student.
     */
    public void publish_reading_work() {
        Map<String, Object> req = new HashMap<>();
        req.put("sLoginTicket", ticket);
        req.put("bookId", bookId);
        req.put("bookType", bookType);
        req.put("wkName", paperName);
        req.put("endTime", end + "");
        req.put("workType", 4);
        req.put("idTstFileNo", paperId);
        List<Map> classes = new ArrayList<>();
        Iterator<Integer> iterator = classMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            List<String> list = classMap.get(key);
            if (list != null && list.size() > 0) {
                Map<String, Object> classinfo = new HashMap<>();
                classinfo.put("classId", key + "");
                classinfo.put("studentIds", classMap.get(key));
                classes.add(classinfo);
            }
        }
        req.put("classes", classes);
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ReadingWorkPubImp.class);
        business.setParameters(req);
        // On success, closes the reading selection pages, MaterialTopicFragment and this page
        // before opening HomeWorkFragment; failure only shows a toast.
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                ToastUtil.showShort(mActivity, "布置作业成功");
                fragmentFactory.removeFragment(ReadingPaperSubsFragment.class);
                fragmentFactory.removeFragment(MaterialTopicFragment.class);
                fragmentFactory.removeFragment(ReadingBookPapersFragment.class);
                fragmentFactory.removeFragment(ReadingTypeBooksFragment.class);
                fragmentFactory.removeFragment(ReadingBookTypeFragment.class);
                fragmentFactory.removeFragment(AssignFragment.this.getClass());
                rootView = null;
                fragmentFactory.startFragment(HomeWorkFragment.class);
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                ToastUtil.showShort(mActivity, "布置作业失败");
            }
        });
        business.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回上一级
            case R.id.left_img:
                back(getClass());
                break;
            // 输入作业名称
            case R.id.homeWork_Name:
                // In reading mode the name is fixed to the paper name, so the name editor is not
                // opened.
                if (!isReading) {
                    HomeworkNameFragment nameFragment = new HomeworkNameFragment();
                    // 传递默认名称到编辑作业名称页面
                    Bundle bundle = new Bundle();
                    bundle.putString("homework", tv_homework.getText().toString());
                    nameFragment.setArguments(bundle);
                    // TAG records this class as the page the name editor was opened from.
                    nameFragment.TAG = getClass();
                    fragmentFactory.startFragment(nameFragment);
                }
                break;
            // 截止时间
            case R.id.endTime:
                showPopupWindow(rootView);
                break;
            // 线上作答
            case R.id.online_work:
                if (workTypeWindow != null) {
                    workTypeWindow.dismiss();
                }
                showWaitDialog();
                // The "0" argument and the stored workKind, end and free-file number go to
                // RequestAssign. Its success handler continues with the rank request and the
                // history save.
                assign.requestAssign(workName, workKind, "" + end, "" + freeFile.getFreeFileNo(), "0", classMap);
                break;
            // 线下布置
            case R.id.offline_work:
                if (workTypeWindow != null) {
                    workTypeWindow.dismiss();
                }
                // Offline delivery hands the selected students, free-file data, name, work kind,
                // deadline and subCount to OffLineWorkFragment, with a fixed score of 100 and type
                // 3.
                OffLineWorkFragment workFragment = (OffLineWorkFragment) fragmentFactory.getFragment(OffLineWorkFragment.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("students", students);
                bundle.putInt("freeFileNo", freeFile.getFreeFileNo());
                bundle.putString("wkName", tv_homework.getText().toString());
                bundle.putString("freeFileUrl", freeFile.getFreeFileUrl());
                bundle.putString("point", "100");
                bundle.putString("title", workName);
                bundle.putString("workType", workKind);
                bundle.putLong("endTime", end);
                bundle.putInt("subCount", subCount);
                bundle.putInt("type", 3);
                workFragment.setArguments(bundle);
                workFragment.TAG = getClass();
                fragmentFactory.startFragment(workFragment);
                break;
            // 预习作业
            case R.id.pre_course_work:
                workKindWindow.dismiss();
                workKind = "1";
                chooseHomeWorkType();
                break;
            // 练习作业
            case R.id.in_course_work:
                workKindWindow.dismiss();
                workKind = "2";
                chooseHomeWorkType();
                break;
            // 复习作业
            case R.id.after_course_work:
                workKindWindow.dismiss();
                workKind = "3";
                chooseHomeWorkType();
                break;
            // 发布作业
            case R.id.right_tv:
                // Reading mode checks the deadline against the device clock and requires at least
                // one class entry and one selected student before publishing.
                if (isReading) {
                    // 判断作业截止时间
                    if (end < System.currentTimeMillis()) {
                        ToastUtil.showShort(UIUtils.getContext(), "截止时间小于当前服务器时间！！");
                    } else if (classMap.size() <= 0 || students == null || students.size() <= 0) {
                        ToastUtil.showShort(UIUtils.getContext(), "请选择布置班级");
                    } else {
                        publish_reading_work();
                    }
                } else {

                    // A new free file is created on the first publish, or again once the selection
                    // has changed; otherwise the existing file is reused.
                    if (freeFile == null || isChange) {
                        // 判断作业截止时间
                        if (end < System.currentTimeMillis()) {
                            ToastUtil.showShort(UIUtils.getContext(), "截止时间小于当前服务器时间！！");
                        } else if (classMap.size() <= 0 || students == null || students.size() <= 0) {
                            ToastUtil.showShort(UIUtils.getContext(), "请选择布置班级");
                        } else {
                            submit();
                        }
                    } else {
                        // submit reaches this same popup from its success callback, so both paths
                        // continue with work-kind choice and then delivery choice.
                        chooseHomeWorkKind();
                    }
                }
                break;
            // 取消
            case R.id.cencle:
                if (popWindow != null) {
                    popWindow.dismiss();
                }

                break;
            // 弹框正文页
            case R.id.etime_main:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            // 一天
            case R.id.oneday:
                // Each preset hides all check marks, shows its own, recomputes end from the
                // current time and updates the deadline text with TimeUtils style 5.
                v.setSelected(true);
                initCheck();
                basic_check.setVisibility(View.VISIBLE);
                end = System.currentTimeMillis() + after;
                tv_endTime.setText(TimeUtils.getCHNDate(end, 5));
                popWindow.dismiss();
                break;
            // 两天
            case R.id.twoday:
                v.setSelected(true);
                initCheck();
                read_check.setVisibility(View.VISIBLE);
                // Two days is now plus 2 × after; one week uses 7 × after.
                end = System.currentTimeMillis() + after * 2;
                tv_endTime.setText(TimeUtils.getCHNDate(end, 5));
                popWindow.dismiss();
                break;
            // 一周
            case R.id.oneweek:
                v.setSelected(true);
                initCheck();
                write_check.setVisibility(View.VISIBLE);
                end = System.currentTimeMillis() + after * 7;
                tv_endTime.setText(TimeUtils.getCHNDate(end, 5));
                popWindow.dismiss();

                break;
            // 自定义
            case R.id.yourself:
                // The custom choice leaves end unchanged until the time picker's confirm button
                // parses a new value.
                v.setSelected(true);
                initCheck();
                simulate_check.setVisibility(View.VISIBLE);
                popWindow.dismiss();
                showTimeWindow(rootView);
                break;
            default:
                break;
        }
    }

    /**
     * The popup and its listeners are built once and reused; each call only shows it again at the
     * bottom of the page.
     */
    private void chooseHomeWorkKind() {
        if (workKindWindow == null) {
            View view = UIUtils.inflate(R.layout.choose_homework_type_layout);
            workKindWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initWorkKindPop(view);
        }
        workKindWindow.setFocusable(true);
        workKindWindow.setOutsideTouchable(true);
        // Setting a background drawable lets the outside-touch setting close the popup on the
        // platform's PopupWindow.
        workKindWindow.setBackgroundDrawable(new BitmapDrawable());
        workKindWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The three kind buttons go to onClick, which stores "1", "2" or "3" in workKind and then
     * opens the delivery popup.
     */
    private void initWorkKindPop(View view) {
        view.findViewById(R.id.pre_course_work).setOnClickListener(this);
        view.findViewById(R.id.in_course_work).setOnClickListener(this);
        view.findViewById(R.id.after_course_work).setOnClickListener(this);
        // 取消
        view.findViewById(R.id.cancle_work_type).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workKindWindow != null) {
                    workKindWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.work_type_main_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workKindWindow != null) {
                    workKindWindow.dismiss();
                }
            }
        });
    }

    // 选择作业类型
    private void chooseHomeWorkType() {
        if (workTypeWindow == null) {
            View view = UIUtils.inflate(R.layout.choose_homework_layout);
            workTypeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initTypePop(view);
        }
        workTypeWindow.setFocusable(true);
        workTypeWindow.setOutsideTouchable(true);
        workTypeWindow.setBackgroundDrawable(new BitmapDrawable());
        workTypeWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void initTypePop(View view) {
        view.findViewById(R.id.online_work).setOnClickListener(this);
        view.findViewById(R.id.offline_work).setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workTypeWindow != null) {
                    workTypeWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.main_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workTypeWindow != null) {
                    workTypeWindow.dismiss();
                }
            }
        });
    }

    /**
     * Hides all four check marks so the caller can show only the chosen one.
     */
    private void initCheck() {
        basic_check.setVisibility(View.GONE);
        write_check.setVisibility(View.GONE);
        read_check.setVisibility(View.GONE);
        simulate_check.setVisibility(View.GONE);
    }

    /**
     * Built once on first use; later calls only show the same picker again.
     */
    public void showTimeWindow(View parent) {
        if (timeWindow == null) {
            // 加载popupWindow的布局文件
            View contentView = UIUtils.inflate(R.layout.choose_time_layout);
            timeWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initTimePop(contentView);
        }
        timeWindow.setFocusable(true);
        timeWindow.setOutsideTouchable(true);
        timeWindow.setBackgroundDrawable(new BitmapDrawable());
        timeWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initTimePop(View contentView) {
        // 取消按钮
        TextView tv_cancel_button = (TextView) contentView.findViewById(R.id.cancel_button);
        // 确认按钮
        TextView tv_confirm_button = (TextView) contentView.findViewById(R.id.confirm_button);
        // 时间选择器
        final CityPicker1 cityPicker1 = (CityPicker1) contentView.findViewById(R.id.CityPicker1);
        final CityPicker2 cityPicker2 = (CityPicker2) contentView.findViewById(R.id.CityPicker2);
        // 点击事件
        tv_cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeWindow.dismiss();
            }
        });
        // On confirm, the two picker strings are joined with '-'. The five fields are shown as
        // year, month, day, hour and minute, and the same joined string is parsed into end.
        tv_confirm_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The joined picker strings must split on '-' into at least five fields, since
                // indexes 0 to 4 are read.
                endTime = cityPicker1.getCity_string() + "-"
                        + cityPicker2.getCity_string();
                String[] times = endTime.split("-");
                tv_endTime.setText(times[0] + "年" + times[1] + "月" + times[2] + "日" + times[3] + "时" + times[4] + "分");
                end = TimeUtils.getString2ToDate(endTime);
                timeWindow.dismiss();
            }
        });
    }

    /**
     * 截止时间
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Built once on first use; later calls show the same popup, keeping whichever check mark
        // was last shown.
        if (popWindow == null) {
            // 加载popupWindow的布局文件
            View contentView = UIUtils.inflate(R.layout.time_item);
            popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(contentView);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 时长选择界面
     *
     * @param contentView
     */
    private void initPop(View contentView) {
        contentView.findViewById(R.id.etime_main).setOnClickListener(this);
        contentView.findViewById(R.id.oneday).setOnClickListener(this);
        contentView.findViewById(R.id.twoday).setOnClickListener(this);
        contentView.findViewById(R.id.oneweek).setOnClickListener(this);
        contentView.findViewById(R.id.yourself).setOnClickListener(this);
        contentView.findViewById(R.id.cencle).setOnClickListener(this);
        basic_check = (ImageView) contentView.findViewById(R.id.basic_check);
        read_check = (ImageView) contentView.findViewById(R.id.read_check);
        simulate_check = (ImageView) contentView.findViewById(R.id.simulate_check);
        write_check = (ImageView) contentView.findViewById(R.id.write_check);
        // Shows the one-day mark first, matching the one-day deadline that initData sets.
        basic_check.setVisibility(View.VISIBLE);
    }

    /**
     * 创建作业
     */
    private void submit() {
        // Builds the request that creates the free file: name fields all set to workName, total
        // score 100, length 120, one part per branch group and one entry per class with selected
        // students.
        List<Map> classes = new ArrayList<>();
        Map<String, Object> assignReady = new HashMap<>();
        assignReady.put("sLoginTicket", ticket);
        assignReady.put("userId", idUserNo);
        assignReady.put("wkName", workName);
        assignReady.put("endTime", end + "");
        assignReady.put("offlineWork", "1");
        Map<String, Object> freeFile = new HashMap<>();
        freeFile.put("freeFileTitle", workName);
        freeFile.put("freeFileTitleSub", workName);
        freeFile.put("freeFileDesc", workName);
        freeFile.put("fileScore", "100");
        freeFile.put("exameTimelength", "120");
        // 科次
        ArrayList<Map> freeFileParts = new ArrayList<>();
        // The condition reads the field subjects; the list declared inside the loop body shadows
        // it only within that block.
        for (int i = 0; i < subjects.size(); i++) {
            Map<String, Object> freeFilePartMap = new HashMap<>();
            EditTopic editTopic = subjects.get(i);
            freeFilePartMap.put("branchNo", editTopic.getTitle());
            // Branch 1 is named writing, 2 reading comprehension and 3 basic knowledge; any other
            // number leaves partName unset.
            switch (editTopic.getTitle()) {
                case 1:
                    freeFilePartMap.put("partName", "写作");
                    break;
                case 2:
                    freeFilePartMap.put("partName", "阅读理解");
                    break;
                case 3:
                    freeFilePartMap.put("partName", "基础知识");
                    break;
                default:
                    break;
            }
            List<TopicInfo> topics = editTopic.getSubTopics();
            int score = 0;
            // Branch groups with no topics are not added to freeFileParts at all.
            if (topics != null && topics.size() > 0) {
                freeFilePartMap.put("partDesc", "");
                List<Map> subjects = new ArrayList<>();
                for (int j = 0; j < topics.size(); j++) {
                    Map<String, Object> subjectMap = new HashMap<>();
                    TopicInfo topic = topics.get(j);
                    subjectMap.put("subId", topic.getSubId());
                    subjectMap.put("type", topic.getType());
                    // Each score is sent as an int cast of the topic's point value; partScore adds
                    // the same values as they are summed.
                    subjectMap.put("score", (int) topic.getTopicPoint());
                    score += topic.getTopicPoint();
                    List<TopicInfo> topicList = topic.getSubjects();
                    // A topic with child questions sends its title and a nested list numbered from
                    // 1 within that topic. A plain topic gets seq numbered by its position in the
                    // part.
                    if (topicList != null && topicList.size() > 0) {
                        List<Map> subjectList = new ArrayList<>();
                        subjectMap.put("title", topic.getTitle());
                        for (int k = 0; k < topicList.size(); k++) {
                            TopicInfo info = topicList.get(k);
                            Map<String, Object> topicMap = new HashMap<>();
                            topicMap.put("subId", info.getSubId());
                            topicMap.put("type", info.getType());
                            topicMap.put("score", (int) info.getTopicPoint());
                            topicMap.put("seq", (k + 1) + "");
                            subjectList.add(topicMap);
                        }
                        subjectMap.put("subjects", subjectList);
                    } else {
                        subjectMap.put("seq", (j + 1) + "");
                    }
                    subjects.add(subjectMap);
                }
                freeFilePartMap.put("subjects", subjects);
                freeFilePartMap.put("partScore", score);
                freeFileParts.add(freeFilePartMap);
            }
        }
        freeFile.put("freeFileParts", freeFileParts);
        // Only classes with a non-empty ID list are sent, with the class ID as a string.
        Iterator<Integer> iterator = classMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            List<String> list = classMap.get(key);
            if (list != null && list.size() > 0) {
                Map<String, Object> classinfo = new HashMap<>();
                classinfo.put("classId", key + "");
                classinfo.put("studentIds", classMap.get(key));
                classes.add(classinfo);
            }
        }
        assignReady.put("freeFile", freeFile);
        assignReady.put("classes", classes);
        showWaitDialog();
        readyImp = (AssigReadyImp) BusinessFactory.getInstance().getBusinessInstance(AssigReadyImp.class);
        readyImp.setParameters(assignReady);
        readyImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // The local map named freeFile shadows the field, so the parsed response is
                    // stored through AssignFragment.this. A null response only closes the dialog.
                    AssignFragment.this.freeFile = gson.fromJson(gson.toJson(obj), FreeFile.class);
                    chooseHomeWorkKind();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });
        readyImp.doBusiness();
    }

    /**
     * Writes one history Topics record per class that has selected students, marks
     * RetrievalCondition as added and replaces the editing pages with HomeWorkFragment.
     */
    private void setDataForDB(Integer workId) {
        Works works = new Works();
        works.setWorkName(tv_homework.getText().toString());
        works.setWorkId(workId + "");
        // The deadline is formatted with TimeUtils style 3 for the saved records.
        String endTime = TimeUtils.getCHNDate(end, 3);
        works.setEndTime(endTime);
        works.setStatus(1);
        works.setSubCount(subCount + "");
        works.setSubmit(0);
        Iterator<Integer> iterator = classMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            List<String> list = classMap.get(key);
            if (list != null && list.size() > 0) {
                Topics topics = new Topics();
                topics.setWorkName(tv_homework.getText().toString());
                topics.setWorkId(workId + "");
                topics.setEndTime(endTime);
                works.setTotalStuCount(list.size() + "");
                topics.setClassName(key + "");
                // Each record stores the class ID string as its class name, along with the current
                // shown homework name and the work ID.
                historyHomeworkDao.addHomework(topics);
            }
        }
        RetrievalCondition.setIsAdd(true);
        dismissWaitDialog();
        ToastUtil.showShort(UIUtils.getContext(), "作业布置成功！");
        fragmentFactory.removeFragment(SelectHomeWorkFragment.class);
        fragmentFactory.removeFragment(EditHomeWorkFragment.class);
        fragmentFactory.removeFragment(getClass());
        fragmentFactory.startFragment(HomeWorkFragment.class);
    }

    /*
     * 班级获取 加入适配器中
     */
    @Override
    public void loginSuccess(Object obj) {
        if (obj != null) {
            // The response object is converted to JSON and back so Gson can build a typed list
            // through the TypeToken.
            classedAndStudentsData = gson.fromJson(gson.toJson(obj), new TypeToken<ArrayList<AllClassesAndStudents>>() {
            }.getType());
            classedAndStudentsData = deleteNoStuClass(classedAndStudentsData);
            // This fragment is the adapter's item listener, so clicks inside class rows arrive in
            // onItemClick.
            adapter = new BaseRecyclerAdapter<AllClassesAndStudents>(classedAndStudentsData, R.layout.class_item, ClassHolder.class, this);
            class_recycle.setAdapter(adapter);
        }
    }

    /**
     * Returns a new list of classes with a non-null, non-empty student list and empties the given
     * list, so callers must use the returned one.
     */
    private List<AllClassesAndStudents> deleteNoStuClass(List<AllClassesAndStudents> studentsData) {
        List<AllClassesAndStudents> classes = new ArrayList<>();
        for (int i = 0; i < studentsData.size(); i++) {
            AllClassesAndStudents student = studentsData.get(i);
            if (student.getStudentList() != null && student.getStudentList().size() > 0) {
                classes.add(student);
            }
        }
        studentsData.clear();
        return classes;
    }

    /**
     * A failed class-list request produces no message or retry.
     */
    @Override
    public void loginFailed(Object obj) {

    }

    /**
     * Adds or removes one student ID for a class without creating duplicates. Selecting "s1" in
     * class 5 with no entry gives {5: ["s1"]}, and deselecting leaves {5: []}.
     */
    private void putStudentToClass(int key, String studentNoId, boolean select) {
        List<String> listStu = classMap.get(key);
        if (listStu == null) {
            listStu = new ArrayList<>();
        }
        if (!select && listStu.contains(studentNoId)) {
            listStu.remove(studentNoId);
        } else if (select && !listStu.contains(studentNoId)) {
            listStu.add(studentNoId);
        }
        // Written back each time so a newly created list is stored in the map.
        classMap.put(key, listStu);
    }

    /**
     * Used by the class-wide select toggle to update the class's ID list and the shared students
     * list together.
     */
    private void putStudentToClass(AllClassesAndStudents key, List<Student> students, boolean select) {
        List<String> listStu = classMap.get(key.getClassId());
        if (listStu == null) {
            listStu = new ArrayList<>();
        }
        // The class's list is emptied first, so the loop below decides its whole contents.
        listStu.clear();
        Student student;
        if (select) {
            for (int i = 0; i < students.size(); i++) {
                student = students.get(i);
                // Class name and number are stamped on each student before matching, since
                // hasStudent and remove compare the class number.
                student.setIdClassName(key.getClassName());
                student.setIdClassNo(key.getClassId() + "");
                if (hasStudent(student)) {
                    remove(student);
                }
            }
        } else {
            for (int i = 0; i < students.size(); i++) {
                student = students.get(i);
                student.setIdClassName(key.getClassName());
                student.setIdClassNo(key.getClassId() + "");
                listStu.add(student.getIdStudentNo());
                if (!hasStudent(student)) {
                    this.students.add(student);
                }
            }
        }
        classMap.put(key.getClassId(), listStu);
    }

    /**
     * Linear scan matching both student number and class number, so the same student in another
     * class is not counted as present.
     */
    private boolean hasStudent(Student student) {
        for (int i = 0; i < students.size(); i++) {
            Student stu = students.get(i);
            if (StringUtil.isEqual(stu.getIdStudentNo(), student.getIdStudentNo())
                    && StringUtil.isEqual(stu.getIdClassNo(), student.getIdClassNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点击监听
     *
     * @param view     点击的View
     * @param data     数据源
     * @param position 当前点击item下标
     */
    @Override
    public void onItemClick(View view, Object data, int position) {
        // Both cases set isChange, so the next publish in non-reading mode creates a new free
        // file.
        switch (view.getId()) {
            // 判断是否全选
            case R.id.all_select:
                isChange = true;
                AllClassesAndStudents allClassesAndStudents = (AllClassesAndStudents) data;
                // The toggle flips the view's selected state first; the new state is what gets
                // passed on.
                if (view.isSelected()) {
                    view.setSelected(false);
                } else {
                    view.setSelected(true);
                }
                putStudentToClass(allClassesAndStudents, allClassesAndStudents.getStudentList(), view.isSelected());
                break;
            // 判断是否是单选
            case R.id.iv_select:
                isChange = true;
                // The adapter position is used as the index into the class list, and the class ID
                // and name are stamped on the clicked student.
                AllClassesAndStudents students = classedAndStudentsData.get(position);
                Student student = (Student) data;
                student.setIdClassNo(students.getClassId() + "");
                student.setIdClassName(students.getClassName());
                String studentId = student.getIdStudentNo();
                // A visible check mark means the student was selected, so this click deselects and
                // hides it; otherwise it selects and shows it.
                if (view.getVisibility() == View.VISIBLE) {
                    student.setSelect(false);
                    view.setVisibility(View.GONE);
                    if (hasStudent(student)) {
                        remove(student);
                    }
                    view.setSelected(false);
                } else {
                    student.setSelect(true);
                    view.setVisibility(View.VISIBLE);
                    if (!hasStudent(student)) {
                        this.students.add(student);
                    }
                    view.setSelected(true);
                }
                // The class's select-all view is found by a tag equal to the class ID string and
                // marked by ExamUtil.isAll over that class's students.
                TextView all_select = (TextView) rootView.findViewWithTag("" + students.getClassId());
                if (all_select != null) {
                    all_select.setSelected(ExamUtil.isAll(students.getStudentList()));
                }
                // view.isSelected() already holds the new state here, so the ID list follows the
                // same change as the students list.
                putStudentToClass(students.getClassId(), studentId, view.isSelected());
                break;
        }
    }

    /**
     * Uses the same match as hasStudent: student number and class number together.
     */
    private void remove(Student student) {
        for (int i = 0; i < students.size(); i++) {
            Student stu = students.get(i);
            if (StringUtil.isEqual(stu.getIdStudentNo(), student.getIdStudentNo())
                    && StringUtil.isEqual(stu.getIdClassNo(), student.getIdClassNo())) {
                students.remove(i);
            }
        }
    }

    /**
     * Registered as a Realm change listener but ignores every change.
     */
    @Override
    public void onChange(Object element) {
    }
}
