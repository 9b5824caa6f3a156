/*
 * Lets a teacher edit the modules of an exam paper. Modules come either from an Exam passed in the
 * arguments, which is shown at once while a background thread replaces the stored exam data with
 * it, or from the database for the current unit. Row clicks from the holders change module points,
 * insert modules, or open screens for topics, descriptions and point allocation, and the clicked
 * row index is kept in position for initListener. setTitle sums topics and points into the header
 * fields, and the next-step click checks those totals before passing them to SetExamFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.beans.Exam;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.ExamCollection;
import com.velronex.educhina.educhinaproject_teacher.common.util.ExamItemCollection;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SelectHomeWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SelectTopicsFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.EditExamHolder;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives title and change_point clicks through onClick, and row clicks through onItemClick; the
 * data given to onItemClick is either a module (EditExam) or one of its sub-items (ExamItem),
 * depending on the clicked view.
 */
public class EditExamFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener,
        RealmChangeListener {

    private TextView topic_count, point_count, point_sum;
    private RecyclerView edit_recycle;
    /**
     * Header format strings; the 50 in examCount2 matches the topic cap checked by the next-step
     * click, and setTitle highlights the number that is formatted into each one.
     */
    private String examCount2 = "已选%s/50小题，",
            examCount3 = "已分配%s/", examCount4 = "%s分";
    private SpannableString count2, count3, count4;
    /**
     * All four are recalculated by setTitle: total selected topics, total module points, total
     * exam score and number of rows, and the next-step click reads them as setTitle last left
     * them.
     */
    private int topicCount, pointSum, examPoint, examCount;

    private BaseRecyclerAdapter adapter;
    private ArrayList<EditExam> editExams;
    private Exam exam;
    private ExamDao examDao;
    private TopicDao topicDao;
    private TopicsDao topicsDao;
    private String unitId;
    /**
     * Index of the row last clicked, or -1 until onItemClick runs; initListener uses a
     * non-negative value to refresh that module's topic count.
     */
    private int position = -1;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightText(View.VISIBLE);
        util.setRightText("下一步");
        util.setMainTitleText("编辑试卷");
        // Title clicks arrive at onClick, which handles left_img (back) and right_tv (next step).
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.edit_exam_layout);
        topic_count = (TextView) rootView.findViewById(R.id.topic_count);
        point_count = (TextView) rootView.findViewById(R.id.point_count);
        point_sum = (TextView) rootView.findViewById(R.id.point_sum);
        edit_recycle = (RecyclerView) rootView.findViewById(R.id.edit_recycle);
        edit_recycle.setLayoutManager(new LinearLayoutManager(edit_recycle.getContext()));
    }

    @Override
    protected void initListener() {
        rootView.findViewById(R.id.change_point).setOnClickListener(this);
        // Drops the topic-selection screens that topics_main opens, so they are created fresh on
        // the next visit.
        fragmentFactory.removeFragment(SelectHomeWorkFragment.class);
        fragmentFactory.removeFragment(SelectTopicsFragment.class);
        // After a sub-screen, the clicked module's count is rebuilt from its items, for example
        // items with 3 and 5 topics give 8, then stored and shown.
        if (position >= 0) {
            EditExam editEaxm = editExams.get(position);
            int topicCount = 0;
            for (ExamItem item : editEaxm.getClasses()) {
                topicCount += item.getTopicCount();
            }
            editEaxm.setTopicCount(topicCount);
            examDao.updataTopic(editEaxm);
            notifyChangeData(editEaxm);
        }
        setTitle();
        // The hardware back key does the same as the title back image: it opens ExamMainFragment
        // and removes this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(ExamMainFragment.class);
                fragmentFactory.removeFragment(EditExamFragment.this.getClass());
            }
        });
    }

    /**
     * Finds row views by tags (module name + "topic_count", item ids + "topics_count") that must
     * match those set by EditExamHolder; rows whose views are not found are skipped, and a count
     * of 0 clears the text instead of showing zero.
     */
    private void notifyChangeData(EditExam editEaxm) {
        TextView topicsCount = (TextView) rootView.findViewWithTag(editEaxm.getName() + "topic_count");
        if (topicsCount != null) {
            if (editEaxm.getTopicCount() > 0) {
                topicsCount.setText(String.format("共已选%s小题", String.valueOf(editEaxm.getTopicCount())));
            } else {
                topicsCount.setText("");
            }
        }
        for (ExamItem item : editEaxm.getClasses()) {
            TextView topicCount = (TextView) rootView.findViewWithTag(item.getIds() + "topics_count");
            if (topicCount != null) {
                if (item.getTopicCount() > 0) {
                    topicCount.setText(String.format("已选%s小题", String.valueOf(item.getTopicCount())));
                } else {
                    topicCount.setText("");
                }
            }
        }
    }

    @Override
    public void clearData() {
    }

    @Override
    protected void initData() {
        examDao = new ExamDao();
        topicDao = new TopicDao();
        topicsDao = new TopicsDao();
        initExam();
    }

    private void initExam() {
        // The unit id is stored in preferences per user under "unitId" plus idUserNo; an empty
        // default means no unit was chosen.
        unitId = SPTool.getString("unitId" + idUserNo, "");
        Bundle bundle = getArguments();
        if (bundle != null) {
            exam = bundle.getParcelable("exam");
        }
        if (exam == null) {
            ArrayList<Exam> exams = examDao.queryExams(unitId);
            // With no stored exam, editExams is left empty before setAdapter runs.
            editExams = new ArrayList<>();
            // Only the first stored exam is used, and its modules and items are loaded for the
            // same unit.
            if (exams.size() > 0) {
                exam = exams.get(0);
                if (exam != null) {
                    editExams = examDao.queryExamModule(unitId);//查询模块信息--选择题等等
                    Collections.sort(editExams, new ExamCollection());
                    for (EditExam editExam : editExams) {
                        // Each module's items are loaded by its branch number, so the branch saved
                        // by saveExam links a module to its items.
                        ArrayList<ExamItem> items = examDao.queryExamModuleItem(unitId, editExam.getBranch());//查询模块明细
                        Collections.sort(items, new ExamItemCollection());
                        editExam.setClasses(items);
                        int topicCount = 0;
                        for (ExamItem item : items) {
                            topicCount += item.getTopicCount();
                        }
                        // The stored module count is corrected from its items, for example items
                        // of 4 and 6 give 10; the database is written only when the two differ.
                        if (topicCount != editExam.getTopicCount()) {
                            editExam.setTopicCount(topicCount);
                            examDao.updataTopic(editExam);
                        }
                    }
                }
            }
        } else {
            // The passed exam's module list is displayed directly, without waiting for the
            // background rewrite to finish.
            editExams = exam.getPkgs();//拿到模块信息
            removeAndSave(exam);//删除模块表和明细表的数据然后保存
        }
        setAdapter();
    }

    /**
     * Runs off the main thread in a fixed order: delete exams, modules, module items, the topics
     * stored with flag 1 and the changed topics, and only then save the new exam, so old and new
     * rows do not mix.
     */
    private void removeAndSave(final Exam exam) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                examDao.deleteAllExam();
                examDao.deleteAllModule();
                examDao.deleteAllModuleItem();
                topicDao.deleteExamOrHWK(1);//删除题目表数据
                topicsDao.deleteChangeTopic();//删除变式表中数据
                saveExam(exam);
            }
        }.start();
    }

    /**
     * Uses its own DAO instances, created on the saving thread, rather than the fragment fields.
     */
    private void saveExam(Exam exam) {
        int type = SPTool.getInt("setType", 0);
        ExamDao examDao = new ExamDao();
        TopicDao topicDao = new TopicDao();
        for (EditExam editExam : exam.getPkgs()) {
            List<ExamItem> classes = editExam.getClasses();//拿到子模块
            if (classes != null && classes.size() > 0) {
                // A module's branch is taken from its first item; with a null or empty item list
                // the branch stays as it was.
                editExam.setBranch(classes.get(0).getBranchNo());//设置分支号
            }
            // The "setType" preference defaults to 0; only the value 2 copies each module's
            // default score into its points.
            if (type == 2) {
                editExam.setPointCount(editExam.getDefaults().getScore());//setType为2时设置默认分数
            }
            List<TopicInfo> topicInfos = new ArrayList<>();//子模块的题目
            if (classes != null) {
                for (ExamItem item : classes) {
                    String examType = item.getIds();//子模块的ids
                    if (item.getSubjects() != null) {//子模块里的题目
                        for (TopicInfo topicInfo : item.getSubjects()) {
                            topicInfo.setSelectType(1);//选中
                            // Top-level topics are stored with parent "0", and their child topics
                            // below with the parent's subId.
                            topicDao.addTopic(topicInfo, examType, 1, "0");
                            List<String> knpoints = topicInfo.getKnpoints();
                            // Knowledge points are joined with a trailing "-", for example
                            // ["a","b"] gives "a-b-"; a null or empty list saves "".
                            String titlePoint = "";
                            if (knpoints != null && knpoints.size() > 0) {
                                for (String point : knpoints) {
                                    titlePoint += point + "-";
                                }
                            }
                            // The preference key combines user id, topic subId and topic type, so
                            // each topic of each user keeps its own knowledge-point string.
                            SPTool.saveString(idUserNo + topicInfo.getSubId() + topicInfo.getType() + "knpoint", titlePoint);
                            List<TopicInfo> childTopics = topicInfo.getSubjects();
                            if (childTopics != null && childTopics.size() > 0) {
                                for (TopicInfo topicInfo1 : childTopics) {
                                    topicInfo1.setSelectType(1);
                                    topicDao.addTopic(topicInfo1, examType, 1, topicInfo.getSubId());
                                }
                            }
                            topicsDao.updataSelectStatus(topicInfo, examType, 1, "0");
                        }
                        topicInfos.addAll(item.getSubjects());
                    }
                    examDao.addClassify(item, unitId, examType);//保存子模块
                }
            }
            // The changed-topic count starts equal to the topic count before the module is stored.
            editExam.setTopicChangeCount(editExam.getTopicCount());
            examDao.addExamModule(editExam, unitId);//保存模块
            // The average-point flag for this user is reset to false while the modules are saved.
            SPTool.saveBoolean(idUserNo + "isAverPoint", false);
        }
        examDao.addExamModules(exam, unitId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing before setAdapter has created the adapter, leaving the header unchanged.
     */
    private void setTitle() {
        if (adapter != null) {
            topicCount = 0;
            examCount = adapter.getItemCount();
            examPoint = 0;
            EditExam editExam;
            // Walks indices up to the adapter's item count and reads each module from editExams by
            // that index.
            for (int i = 0; i < examCount; i++) {//循环所有EditExam
                editExam = editExams.get(i);
                topicCount += editExam.getTopicCount();
                examPoint += editExam.getPointCount();
            }
            // pointSum keeps its old value when there is no exam; Integer.parseInt throws
            // NumberFormatException if the score is not a whole number.
            if (exam != null) {
                pointSum = Integer.parseInt(exam.getScore());
            }
            // The highlight covers only the number, for example topicCount 12 gives "已选12/50小题，"
            // with characters 2 to 4 coloured; count3 starts at 3 and count4 at 0 in the same way.
            count2 = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1,
                    2, String.valueOf(topicCount).length() + 2, String.format(examCount2, String.valueOf(topicCount)));
            count3 = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1,
                    3, String.valueOf(examPoint).length() + 3, String.format(examCount3, String.valueOf(examPoint)));
            count4 = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1,
                    0, String.valueOf(pointSum).length(), String.format(examCount4, String.valueOf(pointSum)));
            topic_count.setText(count2);
            point_count.setText(count3);
            point_sum.setText(count4);
        }
    }

    private void setAdapter() {
        // Rows are bound by EditExamHolder, which reports clicks back to this fragment as its
        // item-click listener.
        adapter = new BaseRecyclerAdapter<EditExam>(editExams, R.layout.edit_exam_item, EditExamHolder.class, this);
        edit_recycle.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(ExamMainFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
            case R.id.right_tv:
                int type = 0;//判断用的参数
                String name = null;//模块名称
                // Stops at the first module with topics but no points (type 1) or with points but
                // no topics (type 2); its name picks the message shown.
                for (int i = 0; i < editExams.size(); i++) {
                    EditExam exam = editExams.get(i);
                    if (exam.getTopicCount() != 0 && exam.getPointCount() == 0) {
                        name = exam.getName();
                        type = 1;
                        break;
                    } else if (exam.getTopicCount() == 0 && exam.getPointCount() != 0) {
                        name = exam.getName();
                        type = 2;
                        break;
                    }
                }
                // The 50-topic cap is checked before the per-module problems, using a sum
                // recounted from the list.
                if (queryCountExam() > 50) {
                    ToastUtil.showShort(UIUtils.getContext(), "试卷一次不能超过50道小题哦");
                } else {
                    if (StringUtil.isNotEmpty(name)) {
                        switch (type) {
                            case 1:
                                ToastUtil.showShort(UIUtils.getContext(), String.format("%s模块未分配分数", name));
                                break;
                            case 2:
                                ToastUtil.showShort(UIUtils.getContext(), String.format("%s模块未选题", name));
                                break;
                        }
                    } else {
                        // Allocated points must equal the total score and the total must be at
                        // least 100, for example a total of 120 with modules of 60 and 50 (110)
                        // shows "分配分数小于总分".
                        if (examPoint < pointSum) {
                            ToastUtil.showShort(UIUtils.getContext(), "分配分数小于总分");
                            return;
                        } else if (examPoint > pointSum) {
                            ToastUtil.showShort(UIUtils.getContext(), "分配分数超出总分");
                            return;
                        } else if (pointSum < 100) {
                            ToastUtil.showShort(UIUtils.getContext(), "总分不得小于100分");
                            return;
                        }
                        // The totals from the last setTitle and the module list are passed on, and
                        // TAG records this fragment as the screen to return to.
                        SetExamFragment examFragment = (SetExamFragment) fragmentFactory.getFragment(SetExamFragment.class);
                        Bundle args = new Bundle();
                        args.putInt("pointSum", pointSum);
                        args.putInt("examPoint", examPoint);
                        args.putInt("topicPoint", topicCount);
                        args.putInt("examCount", examCount);
                        args.putParcelableArrayList("editExams", editExams);
                        examFragment.setArguments(args);
                        examFragment.TAG = getClass();
                        fragmentFactory.startFragment(examFragment);
                    }
                }
                break;
            case R.id.change_point://修改总分
                // The total-score screen opens only once an exam is known, from the arguments or
                // the database.
                if (exam != null) {
                    ExamChangePointFragment changePointFragment = new ExamChangePointFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("exam", exam);
                    changePointFragment.setArguments(bundle);
                    changePointFragment.TAG = getClass();
                    fragmentFactory.startFragment(changePointFragment);
                }
                break;
        }
    }

    /**
     * Recounts topics from the live list instead of trusting the cached topicCount.
     */
    private int queryCountExam() {
        int value = 0;
        for (int i = 0; i < editExams.size(); i++) {
            value += editExams.get(i).getTopicCount();
        }
        return value;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        EditExam editExam = null;
        ExamItem examItem = null;
        if (data instanceof EditExam) {
            editExam = (EditExam) data;
        } else if (data instanceof ExamItem) {
            examItem = (ExamItem) data;
        }
        Bundle bundle = new Bundle();
        // Saved so that initListener can refresh this row when the opened screen returns here.
        this.position = position;
        // Passes the header's current topic total, as setTitle last computed it, to the topic
        // search.
        RetrievalCondition.setTopicCount(topicCount);
        switch (view.getId()) {
            case R.id.tv_reduce:
                // The row's point EditText is found by the tag position + "point_count".
                EditText count02 = (EditText) rootView.findViewWithTag(position + "point_count");
                // Points never drop below 0; at 0 the field is set back to "0".
                if (editExam.getPointCount() < 1) {
                    editExam.setPointCount(0);
                    count02.setText("0");
                } else {
                    editExam.setPointCount(editExam.getPointCount() - 1);
                    count02.setText(String.valueOf(editExam.getPointCount()));
                }
                break;
            case R.id.tv_plus:
                EditText count01 = (EditText) rootView.findViewWithTag(position + "point_count");
                if (editExam != null) {
                    // Points are capped at the exam total, for example with a total of 100 and 100
                    // points a further plus keeps 100.
                    if (editExam.getPointCount() >= pointSum) {
                        editExam.setPointCount(pointSum);
                        count01.setText(String.valueOf(pointSum));
                    } else {
                        editExam.setPointCount(editExam.getPointCount() + 1);
                        count01.setText(String.valueOf(editExam.getPointCount()));
                    }
                }
                break;
            case R.id.add_exams_type:
                // A new module gets examType equal to the row count plus 10, for example 4 rows
                // give 14, and is inserted right after the clicked row.
                EditExam addExam = new EditExam();
                int size = adapter.getItemCount();
                addExam.setExamType(size + 10);
                addExam.setNew(true);
                examDao.addExam(addExam);
                editExams.add(position + 1, addExam);
                adapter.notifyDataSetChanged();
                edit_recycle.scrollToPosition(position + 1);
                // Inserting shifts the rows below, so their stored positions are rewritten.
                initExamPosition();
                break;
            case R.id.edit_topic_layout:
                EditETopicFragment topicFragment = (EditETopicFragment) fragmentFactory.getFragment(EditETopicFragment.class);
                bundle.putParcelable("exam", editExam);
                topicFragment.setArguments(bundle);
                topicFragment.TAG = getClass();
                fragmentFactory.startFragment(topicFragment);
                break;
            case R.id.desc_layout:
                if (editExam != null) {
                    ExamDescFragment descFragment = (ExamDescFragment) fragmentFactory.getFragment(ExamDescFragment.class);
                    if (StringUtil.isNotEmpty(editExam.getDesc())) {
                        bundle.putString("desc", editExam.getDesc());
                    }
                    bundle.putParcelable("exam", editExam);
                    descFragment.setArguments(bundle);
                    descFragment.TAG = getClass();
                    fragmentFactory.startFragment(descFragment);
                }
                break;
            // Stores the edited points on a background thread and refreshes the header totals.
            case R.id.et_point_count:
                updataPoint(editExam);
                setTitle();
                break;
            case R.id.tv_allot_count:
                if (editExam != null) {
                    // Point allocation needs module points above 0 first.
                    if (editExam.getPointCount() > 0) {
                        AllocationPointFragment pointFragment = (AllocationPointFragment) fragmentFactory.getFragment(AllocationPointFragment.class);
                        bundle.putParcelable("exam", editExam);
                        pointFragment.setArguments(bundle);
                        pointFragment.TAG = getClass();
                        fragmentFactory.startFragment(pointFragment);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "请设置模块分数");
                    }
                }
                break;
            case R.id.topics_main:
                // Opens topic selection for this item's branch, level and ids, with empty
                // difficulty and type filters and the item's ids given as already selected.
                if (examItem != null) {
                    SelectHomeWorkFragment selectFragment = (SelectHomeWorkFragment) fragmentFactory.getFragment(SelectHomeWorkFragment.class);
                    bundle.putInt("branch", examItem.getBranchNo());
                    bundle.putInt("selectType", 1);
                    bundle.putString("examType", examItem.getIds());
                    bundle.putParcelable("editExam", examItem);
                    bundle.putStringArrayList("diff", new ArrayList<String>());
                    bundle.putStringArrayList("type", new ArrayList<String>());
                    bundle.putString("level", examItem.getLevel());
                    bundle.putString("key", "");
                    bundle.putStringArrayList("select", examItem.getId());
                    selectFragment.setArguments(bundle);
                    selectFragment.TAG = getClass();
                    fragmentFactory.startFragment(selectFragment);
                }
                break;
        }

    }

    /**
     * Writes the module's points off the main thread, so the database may update after the header
     * already shows the new totals.
     */
    private void updataPoint(final EditExam editExam) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                examDao.updataPoint(editExam);
                examDao.queryExams(unitId);
            }
        }.start();
    }

    /**
     * Stores each module's list index as its position, for example after an insert at index 2 the
     * later modules move up by one.
     */
    private void initExamPosition() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < editExams.size(); i++) {
                    EditExam editExam = editExams.get(i);
                    editExam.setPosition(i);
                    examDao.upDataPosition(editExam);
                }
            }
        }.start();
    }

    @Override
    public void onChange(Object element) {

    }
}
