/*
 * Lets a teacher assign homework to chosen students in chosen classes: it loads the teacher's
 * classes, records per-class student selections, picks a deadline, and publishes. Selection state
 * lives in two parallel structures, classMap (class id to selected student ids, used for the
 * online request) and students (Student objects, handed to the offline flow). Publishing runs as a
 * chain: the title's publish action checks the deadline and selection, a kind popup sets workKind,
 * a type popup chooses online or offline. Online assignment then calls RequestAssign, then
 * RequestRank, then setDataForDB, which stores per-class history rows and navigates away.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AllClassesAndStudents;
import com.velronex.educhina.educhinaproject_teacher.beans.Rank;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.HistoryHomeworkDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestAssign;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestRank;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.AllClassesAndStudentsImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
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
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeworkNameFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ClassHolder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignFragment extends BaseFragment implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener, RealmChangeListener {
    private TextView tv_homework, tv_endTime;
    private RecyclerView class_recycle;
    private PopupWindow popWindow;
    private ImageView basic_check, read_check, write_check, simulate_check;
    private BaseRecyclerAdapter adapter;
    private PopupWindow timeWindow;
    /**
     * Deadline as epoch milliseconds. It is sent as a string in the assign request, checked
     * against the current time before publishing, and formatted for display and history rows.
     */
    private long end;
    private String endTime;
    private List<AllClassesAndStudents> classedAndStudentsData;
    /**
     * Maps a class id to the ids of its selected students. An entry can remain with an empty list
     * after deselection, so callers sum list sizes rather than test whether the map is empty.
     */
    private Map<Integer, List<String>> classMap;
    private RequestAssign assign;
    private RequestRank rank;
    /**
     * Id returned by the assign request. It must be set before the rank response arrives, because
     * that response passes it to setDataForDB.
     */
    private Integer workId;
    private HistoryHomeworkDao historyHomeworkDao;
    /**
     * Homework kind sent with the online request: "1", "2" or "3", set by the pre-, in- or
     * after-course choice in the kind popup.
     */
    private String workKind;
    private PopupWindow workKindWindow;
    private PopupWindow workTypeWindow;
    /**
     * Selected Student objects, each tagged with its class number and class name. Only the offline
     * path passes this list on. Entries are matched by student number plus class number.
     */
    private ArrayList<Student> students;
    private int freeFileNo;
    private String freeFileUrl;
    private String point;
    private String title;
    private int subCount;
    private int type;
    /**
     * Base step for the preset deadlines. The presets use one, two and seven times this value,
     * added to the current time.
     */
    private long after = TimeUtils.DAY_MILLSECONDS;

    /**
     * Configures the title bar with a back image and a right-hand publish text. Title clicks are
     * routed to this fragment's onClick.
     */
    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("布置作业");
        util.isShowRightText(0);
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
        rootView.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        rootView.findViewById(R.id.homeWork_Name).setOnClickListener(this);
        rootView.findViewById(R.id.endTime).setOnClickListener(this);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(AssignFragment.this.getClass());
            }
        });
        // Assign and rank requests run in sequence: a successful assign stores workId and only
        // then starts the rank request, whose success writes local history. A failed assign shows
        // the server message, and the rank request is never made.
        assign = RequestAssign.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // The listener delivers an untyped object, so it is serialised back to JSON
                    // and parsed as Integer to get the new work id.
                    workId = gson.fromJson(gson.toJson(obj), Integer.class);
                    rank.request();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                    ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
                }
            }
        });
        rank = RequestRank.getInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // The parsed rank is stored globally through RetrievalCondition before the
                    // local records are written with the workId saved by the assign callback.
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
        // Clears the stored homework name under this class's key, so a name left from an earlier
        // assignment is not shown by onResume in place of the default.
        SPTool.saveString(getClass().getName(), "");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // All arguments are optional. Missing ints read as 0 and missing strings as null, and
            // these values are passed unchanged to the online or offline assignment.
            freeFileNo = bundle.getInt("freeFileNo");
            freeFileUrl = bundle.getString("freeFileUrl");
            title = bundle.getString("title");
            point = bundle.getString("point");
            subCount = bundle.getInt("subCount");
            type = bundle.getInt("type");
        }
        students = new ArrayList<>();
        classMap = new HashMap<>();
        historyHomeworkDao = new HistoryHomeworkDao();
        // Default name is the current date in TimeUtils style 6 followed by the fixed subject
        // suffix.
        String homeworkName = TimeUtils.getCHNDate(System.currentTimeMillis(), 6) + "语文作业";//默认作业名称
        // Initial deadline equals the "one day" preset, which matches initPop marking basic_check
        // as the default choice.
        end = System.currentTimeMillis() + after;
        tv_homework.setText(homeworkName);
        tv_endTime.setText(TimeUtils.getCHNDate(end, 5));
        request();
    }

    /**
     * Requests all classes and their students, using the session ticket and the stored user id.
     * The response comes back to this fragment's own loginSuccess and loginFailed.
     */
    private void request() {
        Map myClassesAndstudentsRequest = new HashMap<>();
        myClassesAndstudentsRequest.put("sLoginTicket", ticket);
        myClassesAndstudentsRequest.put("userId", SPTool.getString("idUserNo", ""));
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(AllClassesAndStudentsImp.class);
        business.setParameters(myClassesAndstudentsRequest);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the name stored under this class's key. When it is non-empty, it replaces the
        // displayed name, so the name picker's result is shown on return.
        String workName = SPTool.getString(getClass().getName(), "");
        if (StringUtil.isNotEmpty(workName)) {
            tv_homework.setText(workName);
        }
    }

    @Override
    public void clearData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.homeWork_Name:
                HomeworkNameFragment nameFragment = new HomeworkNameFragment();
                Bundle bundle = new Bundle();
                bundle.putString("homework", tv_homework.getText().toString());
                nameFragment.setArguments(bundle);
                // TAG tells the name fragment which fragment opened it.
                nameFragment.TAG = getClass();
                fragmentFactory.startFragment(nameFragment);
                break;
            case R.id.endTime:
                showPopupWindow(rootView);
                break;
            // Only reachable from the type popup, which is shown only after a kind was chosen, so
            // workKind is already set here. The deadline and file number are sent as strings along
            // with the full classMap.
            case R.id.online_work:
                if (workTypeWindow != null) {
                    workTypeWindow.dismiss();
                }
                showWaitDialog();
                assign.requestAssign(tv_homework.getText().toString(), workKind, "" + end, "" + freeFileNo, "0", classMap);
                break;
            case R.id.offline_work:
                if (workTypeWindow != null) {
                    workTypeWindow.dismiss();
                }
                // Offline assignment hands over the Student list rather than classMap, together
                // with the file data, name, deadline and type received in initData.
                OffLineWorkFragment workFragment = (OffLineWorkFragment) fragmentFactory.getFragment(OffLineWorkFragment.class);
                Bundle bundle1 = new Bundle();
                bundle1.putParcelableArrayList("students", students);//需要布置作业的数据
                bundle1.putInt("freeFileNo", freeFileNo);
                bundle1.putString("wkName", tv_homework.getText().toString());
                bundle1.putString("freeFileUrl", freeFileUrl);
                bundle1.putString("point", point);
                bundle1.putString("title", title);
                bundle1.putLong("endTime", end);
                bundle1.putInt("subCount", subCount);
                bundle1.putInt("type", type);
                workFragment.setArguments(bundle1);
                workFragment.TAG = getClass();
                fragmentFactory.startFragment(workFragment);
                break;
            case R.id.cancle:
                if (workTypeWindow != null) {
                    workTypeWindow.dismiss();
                }
                break;
            case R.id.pre_course_work:
                workKindWindow.dismiss();
                workKind = "1";
                chooseHomeWorkType();
                break;
            case R.id.in_course_work:
                workKindWindow.dismiss();
                workKind = "2";
                chooseHomeWorkType();
                break;
            case R.id.after_course_work:
                workKindWindow.dismiss();
                workKind = "3";
                chooseHomeWorkType();
            case R.id.etime_main:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            // Publish action. Counts selected ids across all classes. For example, class 3 with
            // two ids and class 5 with an empty list gives 2, so publishing proceeds. The deadline
            // is compared with the device clock before the selection count is checked.
            case R.id.right_tv:
                int size = 0;
                for (int key : classMap.keySet()) {
                    List<String> students = classMap.get(key);
                    if (students != null) {
                        size += students.size();
                    }
                }
                if (end < System.currentTimeMillis()) {
                    ToastUtil.showShort(UIUtils.getContext(), "截止时间小于当前服务器时间！！");
                } else {
                    if (size > 0) {
                        chooseHomeWorkKind();
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "请选择布置班级");
                    }
                }
                break;
            case R.id.cencle:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            // The visibility guard makes a tap on the already-marked preset do nothing, and the
            // popup stays open. Otherwise the deadline is recomputed from the current time, not
            // from the previous deadline.
            case R.id.oneday:
                if (basic_check.getVisibility() == View.GONE) {
                    v.setSelected(true);
                    initCheck();
                    basic_check.setVisibility(View.VISIBLE);
                    end = System.currentTimeMillis() + after;
                    tv_endTime.setText(TimeUtils.getCHNDate(end, 5));
                    popWindow.dismiss();
                }
                break;
            case R.id.twoday:
                if (read_check.getVisibility() == View.GONE) {
                    v.setSelected(true);
                    initCheck();
                    read_check.setVisibility(View.VISIBLE);
                    // Two steps of after from now, for example a one-day step gives 48 hours from
                    // the tap.
                    end = System.currentTimeMillis() + 2 * after;
                    tv_endTime.setText(TimeUtils.getCHNDate(end, 5));
                    popWindow.dismiss();
                }
                break;
            case R.id.oneweek:
                if (write_check.getVisibility() == View.GONE) {
                    v.setSelected(true);
                    initCheck();
                    write_check.setVisibility(View.VISIBLE);
                    end = System.currentTimeMillis() + 7 * after;
                    tv_endTime.setText(TimeUtils.getCHNDate(end, 5));
                    popWindow.dismiss();
                }
                break;
            // Marks the custom option and opens the date-time picker. end keeps its previous value
            // until the picker is confirmed, so cancelling leaves the old deadline while the
            // custom mark is shown.
            case R.id.yourself:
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
     * The kind popup is inflated once and reused. A background drawable is set so the focusable,
     * outside-touchable window can be dismissed by touching outside it.
     */
    private void chooseHomeWorkKind() {
        if (workKindWindow == null) {
            View view = UIUtils.inflate(R.layout.choose_homework_type_layout);
            workKindWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initWorkKindPop(view);
        }
        workKindWindow.setFocusable(true);
        workKindWindow.setOutsideTouchable(true);
        workKindWindow.setBackgroundDrawable(new BitmapDrawable());
        workKindWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The three kind buttons are routed to onClick, which records workKind and opens the type
     * popup. Cancel and a tap on the popup's root layout just close it.
     */
    private void initWorkKindPop(View view) {
        view.findViewById(R.id.pre_course_work).setOnClickListener(this);
        view.findViewById(R.id.in_course_work).setOnClickListener(this);
        view.findViewById(R.id.after_course_work).setOnClickListener(this);
        view.findViewById(R.id.cancle_work_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workKindWindow != null) {
                    workKindWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.work_type_main_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workKindWindow != null) {
                    workKindWindow.dismiss();
                }
            }
        });
    }

    /**
     * Same lazy, reused popup pattern as the kind chooser. It offers online, offline and cancel.
     */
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
        view.findViewById(R.id.cancle).setOnClickListener(this);
        // A tap on the popup's root layout closes the type popup without choosing.
        view.findViewById(R.id.main_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workTypeWindow != null) {
                    workTypeWindow.dismiss();
                }
            }
        });
    }

    /**
     * Hides all four check marks, so the caller can show exactly one for the newly chosen deadline
     * option.
     */
    private void initCheck() {
        basic_check.setVisibility(View.GONE);
        write_check.setVisibility(View.GONE);
        read_check.setVisibility(View.GONE);
        simulate_check.setVisibility(View.GONE);
    }

    /**
     * The custom date-time popup is built once, together with its picker listeners, and re-shown
     * from the bottom of the screen on later calls.
     */
    public void showTimeWindow(View parent) {
        if (timeWindow == null) {
            View view = UIUtils.inflate(R.layout.choose_time_layout);
            timeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initTimePop(view);
        }
        // 设置动画效果
        timeWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        timeWindow.setFocusable(true);
        timeWindow.setOutsideTouchable(true);
        timeWindow.setBackgroundDrawable(new BitmapDrawable());
        timeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 在屏幕的底部显示
        timeWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Both pickers are captured as final locals, so the confirm listener reads their current
     * values when it is clicked.
     */
    private void initTimePop(View view) {
        final TextView tv_cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        final TextView tv_confirm_button = (TextView) view.findViewById(R.id.confirm_button);
        final CityPicker1 cityPicker1 = (CityPicker1) view.findViewById(R.id.CityPicker1);
        final CityPicker2 cityPicker2 = (CityPicker2) view.findViewById(R.id.CityPicker2);

        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeWindow.dismiss();
            }
        });
        tv_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the two picker strings with "-". The split below needs at least five
                // parts, because indexes 1 to 4 fill the month, day, hour and minute labels. end
                // is then parsed from the same joined string.
                endTime = cityPicker1.getCity_string() + "-" + cityPicker2.getCity_string();
                String[] times = endTime.split("-");
                tv_endTime.setText(String.format("%s月%s日%s时%s分", times[1], times[2], times[3], times[4]));
                end = TimeUtils.getString2ToDate(endTime);
                ToastUtil.showShort(UIUtils.getContext(), TimeUtils.getCHNDate(end, 5));
                timeWindow.dismiss();
            }
        });
    }

    /**
     * The preset deadline popup is created lazily. Its check-mark fields are assigned only in
     * initPop, so they stay null until this first runs. The click cases that use them come only
     * from this popup.
     */
    public void showPopupWindow(View parent) {
        if (popWindow == null) {
            View view = UIUtils.inflate(R.layout.time_item);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(view);
        }
        // 设置动画效果
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 在屏幕的底部显示
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Every option and the background click go to onClick. The first option's mark starts visible
     * to match the default deadline set in initData.
     */
    private void initPop(View view) {
        view.findViewById(R.id.etime_main).setOnClickListener(this);
        view.findViewById(R.id.oneday).setOnClickListener(this);
        view.findViewById(R.id.twoday).setOnClickListener(this);
        view.findViewById(R.id.oneweek).setOnClickListener(this);
        view.findViewById(R.id.yourself).setOnClickListener(this);
        view.findViewById(R.id.cencle).setOnClickListener(this);
        basic_check = (ImageView) view.findViewById(R.id.basic_check);
        read_check = (ImageView) view.findViewById(R.id.read_check);
        simulate_check = (ImageView) view.findViewById(R.id.simulate_check);
        write_check = (ImageView) view.findViewById(R.id.write_check);
        basic_check.setVisibility(View.VISIBLE);
    }

    /**
     * Called only from the rank success callback. It writes one Topics history row per class with
     * a non-empty selection, using class id as the class name and the deadline in TimeUtils style
     * 3. It then flags RetrievalCondition as added and leaves this screen.
     */
    private void setDataForDB(Integer workId) {
        Works works = new Works();
        works.setWorkName(tv_homework.getText().toString());
        works.setWorkId(workId + "");
        String endTime = TimeUtils.getCHNDate(end, 3);
        works.setEndTime(endTime);
        works.setStatus(1);
        works.setSubCount("" + subCount);
        works.setSubmit(0);
        // Classes whose id list was emptied by deselection are skipped, so no history row is
        // written for them.
        for (int idClassNo : classMap.keySet()) {
            List<String> students = classMap.get(idClassNo);
            if (students != null && students.size() > 0) {
                Topics topics = new Topics();
                topics.setWorkName(tv_homework.getText().toString());
                topics.setWorkId(workId + "");
                topics.setEndTime(endTime);
                works.setTotalStuCount("" + students.size());
                topics.setClassName("" + idClassNo);
                historyHomeworkDao.addHomework(topics);
            }
        }
        RetrievalCondition.setIsAdd(true);
        dismissWaitDialog();
        ToastUtil.showShort(UIUtils.getContext(), "布置作业成功");
        // Removes this fragment first. Type 1 then opens MyExamFragment, and type 2 also removes
        // SetCompleteFragment before opening ExaminationFragment. Any other type only closes this
        // screen.
        fragmentFactory.removeFragment(getClass());
        if (type == 1) {
            fragmentFactory.startFragment(MyExamFragment.class);
        } else if (type == 2) {
            fragmentFactory.removeFragment(SetCompleteFragment.class);
            fragmentFactory.startFragment(ExaminationFragment.class);
        }
    }


    /**
     * Response to the class list request. The untyped object is round-tripped through JSON into a
     * typed list, classes without students are filtered out, and the adapter is built with this
     * fragment as the item click listener.
     */
    @Override
    public void loginSuccess(Object obj) {
        classedAndStudentsData = gson.fromJson(gson.toJson(obj), new TypeToken<List<AllClassesAndStudents>>() {
        }.getType());
        classedAndStudentsData = deleteNoStuClass(classedAndStudentsData);//没学生就不显示班级
        adapter = new BaseRecyclerAdapter(classedAndStudentsData, R.layout.class_item, ClassHolder.class, this);
        class_recycle.setAdapter(adapter);
    }

    /**
     * Returns a new list of classes whose student list is non-null and non-empty, then clears the
     * input list. Callers must use the returned list. For example, three classes where one has an
     * empty list yields two.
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

    @Override
    public void loginFailed(Object obj) {
    }

    /**
     * 记录被选中学生的Id
     */
    private void putStudentToClass(int idClassNo, String studentId, boolean selected) {
        // A class seen for the first time gets a new list, and the put below stores it. Checking
        // contains before adding keeps ids unique, so selecting the same student twice leaves one
        // entry.
        List<String> students = classMap.get(idClassNo);
        if (students == null) {
            students = new ArrayList<>();
        }
        if (!selected && students.contains(studentId)) {
            students.remove(studentId);
        } else if (selected && !students.contains(studentId)) {
            students.add(studentId);
        }
        classMap.put(idClassNo, students);
    }


    /**
     * Whole-class toggle. The class's id list is cleared first. Depending on selected, it is
     * either refilled with every student id, adding any Student not yet in students, or left empty
     * with matching Students removed from students.
     */
    private void putStudentToClass(AllClassesAndStudents idClassNo, List<Student> studentList, boolean selected) {
        List<String> students = classMap.get(idClassNo.getClassId());
        if (students == null) {
            students = new ArrayList<>();
        }
        students.clear();
        if (selected) {
            for (int i = 0; i < studentList.size(); i++) {
                Student student = studentList.get(i);
                // Students are stamped with this class's name and number before the lookup,
                // because hasStudent and remove match on class number as well as student number.
                student.setIdClassName(idClassNo.getClassName());
                student.setIdClassNo("" + idClassNo.getClassId());
                if (hasStudent(student)) {//暂时选择集合中删除
                    remove(student);
                }
            }
        } else {
            for (int i = 0; i < studentList.size(); i++) {
                Student student = studentList.get(i);
                student.setIdClassName(idClassNo.getClassName());
                student.setIdClassNo("" + idClassNo.getClassId());
                students.add(student.getIdStudentNo());
                if (!hasStudent(student)) {
                    this.students.add(student);
                }
            }
        }
        classMap.put(idClassNo.getClassId(), students);
    }

    /**
     * Linear scan matching both student number and class number, so the same student selected in
     * two classes counts as two entries.
     */
    private boolean hasStudent(Student student) {
        boolean has = false;
        for (int i = 0; i < students.size(); i++) {
            Student stu = students.get(i);
            if (StringUtil.isEqual(stu.getIdStudentNo(), student.getIdStudentNo()) && StringUtil.isEqual(stu.getIdClassNo(), student.getIdClassNo())) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        switch (view.getId()) {
            case R.id.all_select:
                AllClassesAndStudents allClassesAndStudents = (AllClassesAndStudents) data;
                if (view.isSelected()) {
                    view.setSelected(false);
                } else {
                    view.setSelected(true);
                }
                putStudentToClass(allClassesAndStudents, allClassesAndStudents.getStudentList(), view.isSelected());
                break;
            case R.id.iv_select:
                AllClassesAndStudents students = classedAndStudentsData.get(position);
                Student student = (Student) data;
                student.setIdClassNo("" + students.getClassId());
                student.setIdClassName(students.getClassName());
                String studentId = student.getIdStudentNo();
                // A visible mark means the student is currently selected, so this branch
                // deselects. The class number and name were stamped above so the match in
                // hasStudent or remove works.
                if (view.getVisibility() == View.VISIBLE) {//取消选中
                    student.setSelect(false);
                    view.setVisibility(View.GONE);
                    if (hasStudent(student)) {//暂时选择集合中删除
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
                // The class's select-all view is found by its tag, the class id as text. Its
                // selected state is then recomputed from whether all students in that class are
                // selected.
                TextView all_select = (TextView) rootView.findViewWithTag(students.getClassId() + "");
                if (all_select != null) {
                    all_select.setSelected(ExamUtil.isAll(students.getStudentList()));
                }
                // Updates classMap with the new state of the mark, keeping the id list in step
                // with the students list changed above.
                putStudentToClass(classedAndStudentsData.get(position).getClassId(), studentId, view.isSelected());
                break;
        }
    }

    /**
     * Uses the same student number and class number match as hasStudent.
     */
    private void remove(Student student) {
        for (int i = 0; i < students.size(); i++) {
            Student stu = students.get(i);
            if (StringUtil.isEqual(stu.getIdStudentNo(), student.getIdStudentNo()) && StringUtil.isEqual(stu.getIdClassNo(), student.getIdClassNo())) {
                students.remove(i);
            }
        }
    }

    @Override
    public void onChange(Object element) {

    }
}
