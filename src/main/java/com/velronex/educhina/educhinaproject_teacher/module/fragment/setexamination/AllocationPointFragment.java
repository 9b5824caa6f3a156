/*
 * Shows an exam's questions with their points, keeps a running total against the exam's allowed
 * score, and writes the points back before returning to EditExamFragment. initData reads the
 * EditExam from the arguments, and initList loads the questions on a background thread through
 * getTopic. When exam.isAver() is set, it spreads the points evenly with ExamUtil.changePoint,
 * then posts setAdapter and setTitle to the main thread. Every item click reruns setTitle, which
 * recomputes examPoint. backToEdit compares that total with exam.getPointCount() to save, reset or
 * refuse before leaving, and saveTopicPoint writes the exam row at once and the question rows on a
 * separate thread.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.ExamUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.AllocationPointHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AllocationPointFragment extends BaseFragment implements OnRecyclerViewItemClickListener<TopicInfo>, View.OnClickListener {
    private BaseRecyclerAdapter adapter;
    private RecyclerView edit_recycle;
    /**
     * Flat list: for each exam section, one header TopicInfo carrying only the section name,
     * followed by that section's top-level questions, each holding its sub-questions.
     */
    private List<TopicInfo> topicInfos;
    private TopicDao topicDao;
    private ExamDao examDao;
    private EditExam exam;
    private Handler handler;
    /**
     * This and the two format strings below are filled in setTitle, where spans colour just the
     * number inside each.
     */
    private String topic = "共%s小题，";
    private TextView exam_count;
    private SpannableString count2;
    private TextView point_count;
    private SpannableString count3;
    private TextView point_sum;
    private String pointSum = "%s分";
    private String pointCount = "已分配%s/";
    private SpannableString count4;
    private int examCount;
    /**
     * Sum of all row points, rounded to one decimal; the value that backToEdit checks against the
     * allowed score.
     */
    private float examPoint;
    private Thread thread;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightText(8);
        util.setMainTitleText("分配分数");
        util.isShowRightText(0);
        util.setRightText("确定");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.edit_exam_layout);
        exam_count = (TextView) rootView.findViewById(R.id.topic_count);
        point_count = (TextView) rootView.findViewById(R.id.point_count);
        point_sum = (TextView) rootView.findViewById(R.id.point_sum);
        edit_recycle = (RecyclerView) rootView.findViewById(R.id.edit_recycle);
        edit_recycle.setLayoutManager(new LinearLayoutManager(edit_recycle.getContext()));
        // The change-points control is hidden here because this page only assigns points.
        rootView.findViewById(R.id.change_point).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // The hardware back key goes through backToEdit(true), the same path as the left image, so
        // an unbalanced total is reset rather than blocking the exit.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                backToEdit(true);
            }
        });
    }

    private void setTitle() {
        examCount = exam.getTopicCount();
        // Reset before summing so that repeated calls after each click don't accumulate.
        examPoint = 0;
        //计算试卷的总分
        for (int i = 0; i < topicInfos.size(); i++) {
            TopicInfo info = topicInfos.get(i);
            examPoint += info.getTopicPoint();
        }
        // Building the BigDecimal from Float.toString keeps the printed digits, so float drift
        // such as 29.999998 rounds to 30.0.
        BigDecimal b = new BigDecimal(Float.toString(examPoint));
        examPoint = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // Span offsets pick out the number: with 12 questions the text is "共12小题，" and the span
        // 1..3 covers "12".
        count2 = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 1, String.valueOf(examCount).length() + 1, String.format(topic, String.valueOf(examCount)));
        exam_count.setText(count2);
        // For a total of 30.0 the text is "已分配30.0/" and the span 3..7 covers "30.0"; the next
        // line spans from 0 over the allowed score.
        count3 = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 3, String.valueOf(examPoint).length() + 3, String.format(pointCount, String.valueOf(examPoint)));
        point_count.setText(count3);
        count4 = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 0, String.valueOf(exam.getPointCount()).length(), String.format(pointSum, String.valueOf(exam.getPointCount())));
        point_sum.setText(count4);
    }

    private void setAdapter() {
        // The first call creates the adapter with this fragment as its click listener; later calls
        // only hand it the list again.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<TopicInfo>(topicInfos, R.layout.allocation_point_item, AllocationPointHolder.class, this);
            edit_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(topicInfos);
        }
    }

    @Override
    protected void initData() {
        examDao = new ExamDao();
        handler = new Handler();
        topicDao = new TopicDao();
        Bundle bundle = getArguments();
        if (bundle != null) {
            exam = bundle.getParcelable("exam");
        }
        // Without an "exam" argument no list is loaded, and setTitle never runs from here.
        if (exam != null)
            initList(exam);
    }

    @Override
    public void clearData() {

    }

    /**
     * 获取试卷题目
     */
    private void initList(final EditExam exam) {
        // The list is reused and cleared so that a reload does not duplicate rows.
        if (topicInfos != null) {
            topicInfos.clear();
        } else
            topicInfos = new ArrayList<TopicInfo>();
        if (exam != null) {
            thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The question loading and the even spreading both fill topicInfos on this
                    // background thread, before anything touches the views.
                    getTopic(exam);
                    if (exam.isAver())
                        ExamUtil.changePoint(exam, topicInfos);
                    // The handler was created in initData with that thread's looper, so setAdapter
                    // and setTitle run there only after the list is complete.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setAdapter();
                            setTitle();
                        }
                    });
                }
            };
            thread.start();
        }
    }

    private void getTopic(EditExam exam) {
        List<ExamItem> examItems = exam.getClasses();
        for (ExamItem item : examItems) {
            String ids = item.getIds();
            // Top-level questions are fetched with "0" as parent id, the same parent that
            // saveTopicPoint writes them under, and each one's own subId then fetches its
            // sub-questions.
            ArrayList<TopicInfo> parentTopic = topicDao.queryTopics("0", ids, 1);
            // Sections with no questions add no header row.
            if (parentTopic.size() > 0) {
                for (TopicInfo info : parentTopic) {
                    ArrayList<TopicInfo> topics = topicDao.queryTopics(info.getSubId(), ids, 1);
                    info.setSubjects(topics);
                }
                TopicInfo topic = new TopicInfo();
                topic.setTitle(item.getName());
                topicInfos.add(topic);
                topicInfos.addAll(parentTopic);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                backToEdit(true);
                break;
            case R.id.right_tv:
                backToEdit(false);
                break;
        }
    }

    private void backToEdit(boolean isReEver) {
        // Three outcomes. An equal total is saved, then the page leaves. A higher total is refused
        // on every path. A lower total is refused only for the confirm button, while back
        // recalculates the points with ExamUtil.changePoint and leaves without saving. Example:
        // with an allowed score of 100 and a total of 95, back leaves but confirm shows a toast.
        if (examPoint == exam.getPointCount()) {
            saveTopicPoint();
            backToEdit();
        } else if (examPoint > exam.getPointCount())
            ToastUtil.showShort(UIUtils.getContext(), "总分数不能超过可分配分数");
        else if (isReEver) {
            ExamUtil.changePoint(exam, topicInfos);
            backToEdit();
        } else
            ToastUtil.showShort(UIUtils.getContext(), "总分数不能低于可分配分数");
    }

    private void backToEdit() {
        EditExamFragment examFragment = (EditExamFragment) fragmentFactory.getFragment(EditExamFragment.class);
        Bundle bundle = new Bundle();
        // Passes "change" as false to the edit page.
        bundle.putBoolean("change", false);
        examFragment.setArguments(bundle);
        fragmentFactory.startFragment(examFragment);
        // This page is removed only after the edit page has been started.
        fragmentFactory.removeFragment(getClass());
    }

    /**
     * 保存题目的分数
     */
    private void saveTopicPoint() {
        // Only reached when examPoint equals exam.getPointCount(), so the same total is stored as
        // both the point count and the count.
        exam.setPointCount((int) examPoint);
        exam.setCount((int) examPoint);
        exam.setTopicChangeCount(exam.getTopicCount());
        // The exam row is updated on the calling thread, while the question rows below are written
        // in the background.
        examDao.updataChangePoint(exam);
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < topicInfos.size(); i++) {
                    TopicInfo info = topicInfos.get(i);
                    // Here topicInfos names the row's sub-question list and shadows the field.
                    List<TopicInfo> topicInfos = info.getSubjects();
                    if (topicInfos != null && topicInfos.size() > 0) {
                        // Sub-question points are written only for type 5 rows, keyed by the
                        // parent's subId.
                        if (info.getType() == 5) {//材料题如果有子题，更新子题的分数
                            for (int j = 0; j < topicInfos.size(); j++) {
                                TopicInfo topicInfo = topicInfos.get(j);
                                topicDao.updataTopicPoint(info.getSubId(), topicInfo.getSubId(), topicInfo.getExamType(), 1, String.valueOf(topicInfo.getTopicPoint()));
                            }
                        }
                    }
                    // Every top-level row is written under parent "0" with its own point as text.
                    topicDao.updataTopicPoint("0", info.getSubId(), info.getExamType(), 1, String.valueOf(info.getTopicPoint()));
                }
            }
        }.start();
    }


    @Override
    public void onItemClick(View view, TopicInfo data, int position) {
        switch (view.getId()) {
            // The total field of a row with sub-questions: its point becomes the sum of the
            // sub-question points rounded to one decimal (2.5 + 2.5 + 3.33 = 8.33, shown as 8.3),
            // and the sum is shown and stored on the row.
            case R.id.et_point_count:
                float point = 0;
                // The tag must match the one set by the row holder, e.g. "3tv_point" for position
                // 3; if no view has it, only the data is updated.
                TextView tv_point = (TextView) rootView.findViewWithTag(position + "tv_point");
                List<TopicInfo> infos = data.getSubjects();
                if (infos != null) {
                    for (int i = 0; i < infos.size(); i++) {
                        TopicInfo topic = infos.get(i);
                        point += topic.getTopicPoint();
                    }
                    BigDecimal b = new BigDecimal(Float.toString(point));
                    float topicPoint = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    if (tv_point != null)
                        tv_point.setText(String.valueOf(topicPoint));
                    data.setTopicPoint(topicPoint);
                }
                break;
            case R.id.et_point:
                // Clicks on et_point change nothing here, though setTitle still runs below.
                break;
            default:
                // Any other click opens the editor for the question's type, passing the row and
                // its position with "hide" and "diff" set, and TAG set to this class.
                BaseFragment fragment = getFragment(data.getType());
                if (fragment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hide", true);
                    bundle.putParcelable("topicInfo", data);
                    bundle.putInt("position", position);
                    bundle.putBoolean("diff", true);
                    fragment.setArguments(bundle);
                    fragment.TAG = getClass();
                    fragmentFactory.startFragment(fragment);
                }
                break;
        }
        // Runs after every click so that the header totals follow each point change.
        setTitle();
    }

    private BaseFragment getFragment(int type) {
        BaseFragment fragment;
        // Types 1 and 4 open TopicFragment, 5 opens MaterialTopicFragment, 6 opens
        // WriteTopicFragment, and 2, 3 and any other value open ChooseTopicFragment.
        switch (type) {
            case 1:
                fragment = fragmentFactory.getFragment(TopicFragment.class);
                break;
            case 2:
            case 3:
                fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                break;
            case 4:
                fragment = fragmentFactory.getFragment(TopicFragment.class);
                break;
            case 5:
                fragment = fragmentFactory.getFragment(MaterialTopicFragment.class);
                break;
            case 6:
                fragment = fragmentFactory.getFragment(WriteTopicFragment.class);
                break;
            default:
                fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                break;
        }
        return fragment;
    }

}
