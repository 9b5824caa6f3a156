/*
 * Shows one student's homework answers as swipeable pages, one per sub-question. onCreate reads
 * intent extras (page and item positions, total count, ids) and the explanation list held in
 * RetrievalCondition. setFragments flattens it into index-aligned details and fragmentList lists
 * and opens the requested page. tv_false shows the current page's seq: it is refreshed on page
 * changes and by EventBus SubjectBean events, while Index events and item clicks advance one page.
 * onDestroy clears the list and the shared explanations.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkExplain;
import com.velronex.educhina.educhinaproject_teacher.beans.Index;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.MyPagerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.FillBlankFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.JudgeFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.MaterialFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.ReadFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SingleSelectionFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentProblemActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewItemClickListener, ViewPager.OnPageChangeListener {

    private ImageView left_img;
    private TextView tv_false;
    private ViewPager viewPager;
    /**
     * 1-based index of the answer-sheet item inside a reading question; it is always reduced by
     * one before use.
     */
    private int itemPosition;
    /**
     * One rate per page, in page order; a reading question takes its first sub-question's rate
     * when it has any.
     */
    private List<Integer> rrate;

    /**
     * Kept index-aligned with fragmentList, so details.get(page) is the bean shown on that page.
     */
    private List<SubjectBean> details;
    private String workId;
    private String subCount;
    private TextView tv_total;
    /**
     * 0-based index of the page on screen, set by onPageSelected and by the initial open in
     * setFragments.
     */
    private int selectPosition;
    /**
     * Count of pages built so far; it also gives each reading fragment its own page index.
     */
    private int totalProblems;
    private String classId;
    private String userId;
    /**
     * 1-based page number to open first, defaulting to 0 when absent.
     */
    private int readProblemPosition;
    private List<BaseFragment> fragmentList;
    private MyPagerAdapter adapter;
    public OnRecyclerViewItemClickListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_problem);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        left_img = (ImageView) findViewById(R.id.left_img);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_false = (TextView) findViewById(R.id.tv_false);
        tv_total = (TextView) findViewById(R.id.tv_total);
        findViewById(R.id.tv_point_status).setVisibility(View.GONE);
        tv_title.setText(SPTool.getString("studentName",""));
        rrate = new ArrayList<>();
        details = new ArrayList<>();
        listener = this;
        // getData builds and selects the first page before setListeners attaches the page
        // listener, so onPageSelected does not fire for that first page and setFragments sets
        // selectPosition and tv_false itself.
        getData();
        setListeners();


    }

    private void setListeners() {
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                StudentProblemActivity.this.finish();
            }
        });
        findViewById(R.id.tv_sheet).setOnClickListener(this);
        left_img.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Reads the launch extras and builds the pages only when RetrievalCondition holds
     * explanations; otherwise no adapter is set.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            readProblemPosition = bundle.getInt("readProblemPosition",0);     //题类型题中的父题位置
            itemPosition = bundle.getInt("itemPosition");       //答题卡item位置
            subCount = bundle.getString("subCount");    //总题数
            workId = bundle.getString("workId");
            classId = bundle.getString("classId");
            userId = bundle.getString("userId");
        }
        // Shows the total after a slash, e.g. subCount "12" gives "/12"; a missing extra formats
        // as "/null".
        tv_total.setText(String.format("/%s",subCount));

        if (RetrievalCondition.getExplains() != null) {
            List<HomeworkExplain> homeworkExplainList = RetrievalCondition.getExplains();
            setFragments(homeworkExplainList);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A reading page still carrying seq -1 takes the seq of its first sub-question on first
     * display. For example, sub-question seqs 5 and 6 show 5, and the page's seq then stays at the
     * value last stored.
     */
    @Override
    public void onPageSelected(int position) {
        selectPosition = position;
        SubjectBean detail = details.get(selectPosition);
        if((detail.getSubjects() != null && detail.getSubjects().size() > 0) && detail.getSeq()< 0){    //小题类型
            detail.setSeq(detail.getSubjects().get(0).getSeq());
        }
        tv_false.setText(String.valueOf(detail.getSeq()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the sub-questions of each parent become pages; a parent with a null or empty list adds
     * nothing. Each case both appends a fragment and keeps the detail added just before the
     * switch. Example: subs of type "1", "5" and "9" give page 0 FillBlank and page 1 Read
     * (position 1), while the "9" detail is added and then removed.
     */
    private void setFragments(List<HomeworkExplain> homeworkExplainList) {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < homeworkExplainList.size(); i++) {   //所有的父题
            HomeworkExplain explain = homeworkExplainList.get(i);
            List<SubjectBean> problems = explain.getSubjects();
            if (problems != null && problems.size() > 0) {    //为小题类型
                for (int k = 0; k < problems.size(); k++) {
                    SubjectBean detail = problems.get(k);
                    details.add(detail);
                    switch (detail.getType()) {
                        case "1":   //填空
                        case "6":   //论述
                            rrate.add(detail.getRrate());
                            totalProblems++;
                            fragmentList.add(FillBlankFragment.getInstance(detail,workId,userId,classId));
                            break;
                        case "2":   //单选
                        case "3":   //多选
                            rrate.add(detail.getRrate());
                            totalProblems++;
                            fragmentList.add(SingleSelectionFragment.getInstance(detail));
                            break;
                        case "7":   //判断
                            rrate.add(detail.getRrate());
                            totalProblems++;
                            fragmentList.add(JudgeFragment.getInstance(detail));
                            break;
                        case "4":   //材料题
                            rrate.add(detail.getRrate());
                            totalProblems++;
                            fragmentList.add(MaterialFragment.getInstance(detail));
                            break;
                        case "5":   //阅读题
                            // -1 marks the reading page as not yet showing a sub-question seq;
                            // onPageSelected checks for a negative value.
                            detail.setSeq(-1);
                            // Captured before the increment, so it is this fragment's 0-based page
                            // index.
                            int position = totalProblems;
                            List<SubjectBean> details =detail.getSubjects();
                            if (details != null && details.size() > 0){
                                rrate.add(details.get(0).getRrate());
                            }else{
                                rrate.add(detail.getRrate());
                            }
                            totalProblems++;
                            // After the increment, totalProblems is this page's 1-based number.
                            // Only the page being opened starts at sub-question itemPosition-1;
                            // e.g. readProblemPosition 3 and itemPosition 2 start the third page
                            // at index 1, and every other reading page starts at 0.
                            if(totalProblems == readProblemPosition){
                                fragmentList.add(ReadFragment.getInstance(detail, itemPosition-1,position));
                            }else{
                                fragmentList.add(ReadFragment.getInstance(detail, 0,position));
                            }
                            break;
                        default:
                            // Qualified with this because the local details above shadows the
                            // field; removing the unmatched bean keeps details aligned with
                            // fragmentList.
                            this.details.remove(this.details.size() - 1);
                            break;
                    }
                }
            }
        }
        viewPager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Converts the 1-based readProblemPosition to the pager's 0-based index.
        viewPager.setCurrentItem(readProblemPosition-1);
        selectPosition = readProblemPosition-1;
        SubjectBean answerDetail = details.get(readProblemPosition-1);
        // A reading page shows and stores the seq of the sub-question the answer sheet pointed to;
        // other pages show their own seq.
        if((answerDetail.getSubjects()!= null && answerDetail.getSubjects().size() > 0)){    //小题类型
            tv_false.setText(String.valueOf(answerDetail.getSubjects().get(itemPosition-1).getSeq()));
            answerDetail.setSeq(answerDetail.getSubjects().get(itemPosition-1).getSeq());
        }else{
            tv_false.setText(String.valueOf(answerDetail.getSeq()));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
            case R.id.tv_sheet:
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(View view, Object data, int position) {
        // Moves to the next page unless the current one is last; e.g. with 5 pages and
        // selectPosition 4, the toast is shown instead.
        if (selectPosition < (adapter.getCount()-1)) {
            viewPager.setCurrentItem(selectPosition + 1);
        } else {
            ToastUtil.showShort(UIUtils.getContext(), "已经是最后一道题了");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(SubjectBean sheetNextBean){
        SubjectBean detail = details.get(selectPosition);
        detail.setSeq(sheetNextBean.getSeq());
        tv_false.setText(String.valueOf(sheetNextBean.getSeq()));
    }

    /**
     * 下一题监听
     * @param index
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Index index) {
        // The arguments are ignored by onItemClick, so null and 0 are enough.
        onItemClick(null, null, 0);//下一题滑动下一个条目
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (details != null) {
            details.clear();
        }
        if (adapter != null) {
            adapter = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        RetrievalCondition.setExplains(null);
        System.gc();
        System.runFinalization();
    }
}
