/*
 * Shows a student's answered homework as one swipeable page per question. Start positions come
 * from intent extras, and the question data comes from the static RetrievalCondition explanations.
 * setFragments flattens every explanation's subjects into two lists with matching indexes, details
 * and fragmentList, building one fragment per supported type, then opens the pager on the
 * requested question. Page changes and incoming HomeworkAnswerDetail events update the sequence
 * number shown at the title's right, while item clicks and Index events move one page forward.
 * onDestroy clears the lists and sets the static explanations to null, so the caller must fill
 * RetrievalCondition before each launch.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswerDetail;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkExplain;
import com.velronex.educhina.educhinaproject_teacher.beans.Index;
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

/**
 * @描述: 学生答题界面
 */

public class StudentProblemActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewItemClickListener {
    /**
     * Each kept question has one page; index i here matches details.get(i) and
     * fragmentList.get(i).
     */
    private ViewPager viewPager;
    /**
     * Flattened questions, kept at the same indexes as fragmentList; a question's seq field holds
     * the number shown in tv_false.
     */
    private List<HomeworkAnswerDetail> details;
    private List<BaseFragment> fragmentList;
    private ImageView left_img;
    private MyPagerAdapter adapter;
    /**
     * Count of questions kept so far while building pages; after setFragments it equals the page
     * count.
     */
    private int totalProblems;
    /**
     * Mirrors the pager's current page index and is read by onItemClick and the
     * HomeworkAnswerDetail event handler.
     */
    private int selectPosition;
    public OnRecyclerViewItemClickListener listener;
    private TextView tv_false;//标题右显示序列号
    private TextView tv_total;//题目总数
    private int itemPosition;//点进当前题的序号
    private int readProblemPosition;//阅读题在总题目中的序号
    /**
     * One rate per kept question, filled in page order.
     */
    private List<Integer> rrate;
    /**
     * Used only for the "/N" total label; it is 0 if no extras were passed.
     */
    private int subCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_problem);
        initViews();
        setListeners();
    }

    private void setListeners() {
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                finish();
            }
        });
        findViewById(R.id.tv_sheet).setOnClickListener(this);
        left_img.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                // A reading question's seq is -1 until it is set, and then it is replaced by its
                // first sub-question's seq. A seq set earlier by an event or by setFragments is
                // kept, so returning to a page shows the last chosen sub-question.
                HomeworkAnswerDetail selectDetail = details.get(selectPosition);
                if (selectDetail.getSubjects() != null && selectDetail.getSubjects().size() > 0) {
                    if (selectDetail.getSeq() < 0) {
                        selectDetail.setSeq(selectDetail.getSubjects().get(0).getSeq());
                    }
                }
                tv_false.setText(String.valueOf(selectDetail.getSeq()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Binds views, shows the student name saved under "studentName" (empty if none), and creates
     * the lists before getData fills them.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        left_img = (ImageView) findViewById(R.id.left_img);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_false = (TextView) findViewById(R.id.tv_false);
        tv_total = (TextView) findViewById(R.id.tv_total);
        View view1 = findViewById(R.id.tv_point_status);
        view1.setVisibility(View.GONE);
        String student_name = SPTool.getString("studentName", "");
        tv_title.setText(student_name);
        rrate = new ArrayList<>();
        details = new ArrayList<>();
        listener = this;
        getData();
    }

    /**
     * readProblemPosition and itemPosition are 1-based. Without extras every position stays 0.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            readProblemPosition = bundle.getInt("readProblemPosition", 0);
            itemPosition = bundle.getInt("itemPosition");
            subCount = bundle.getInt("subCount");
        }
        // For example, a subCount of 12 displays "/12" next to the current number.
        tv_total.setText(String.format("/%s", String.valueOf(subCount)));
        // Nothing is built when no explanations were stored, so the pager gets no adapter.
        if(RetrievalCondition.getExplains() != null){
        List<HomeworkExplain> homeworkExplainList = RetrievalCondition.getExplains();
        setFragments(homeworkExplainList);
        }
    }

    /**
     * An explanation with a null or empty subject list adds no pages.
     */
    private void setFragments(List<HomeworkExplain> homeworkExplainList) {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < homeworkExplainList.size(); i++) {
            HomeworkExplain explain = homeworkExplainList.get(i);
            List<HomeworkAnswerDetail> problems = explain.getSubjects();
            //没有作答内容一律不加载
            if (problems != null && problems.size() > 0) {
                for (int k = 0; k < problems.size(); k++) {
                    HomeworkAnswerDetail detail = problems.get(k);
                    // The detail is added before the type check so each case can rely on it being
                    // present; the default case removes it again.
                    details.add(detail);
                    switch (detail.getType()) {
                        case 2:
                        case 3:
                            rrate.add(detail.getRrate());
                            totalProblems += 1;
                            fragmentList.add(SingleSelectionFragment.getInstance(detail));
                            break;
                        case 4:
                            rrate.add(detail.getRrate());
                            totalProblems += 1;
                            fragmentList.add(MaterialFragment.getInstance(detail));
                            break;
                        // A reading question gets one page whose fragment is given a start
                        // sub-question and a page index.
                        case 5://阅读
                            detail.setSeq(-1);
                            // This is the 0-based index of this page, taken before the counter is
                            // increased.
                            int position = totalProblems;
                            // This local list holds the reading question's sub-questions and hides
                            // the field of the same name, which is why the default case writes
                            // this.details.
                            List<HomeworkAnswerDetail> details = detail.getSubjects();
                            if(details != null && details.size() > 0)
                            {
                                rrate.add(details.get(0).getRrate());
                            }else {
                                rrate.add(detail.getRrate());
                            }
                            totalProblems += 1;
                            // The counter is now 1-based. For example, with readProblemPosition 3
                            // and itemPosition 2, the third kept question, if it is a reading
                            // question, opens on sub-question index 1, and every other reading
                            // question opens on index 0.
                            if (totalProblems == readProblemPosition) {
                                ReadFragment readFragment = ReadFragment.getInstance(detail, itemPosition - 1, position);
                                fragmentList.add(readFragment);
                            } else {
                                ReadFragment readFragment = ReadFragment.getInstance(detail, 0, position);
                                fragmentList.add(readFragment);
                            }
                            break;
                        case 1:
                        case 6:
                            rrate.add(detail.getRrate());
                            totalProblems += 1;
                            fragmentList.add(FillBlankFragment.getInstance(detail));
                            break;
                        case 7:
                            rrate.add(detail.getRrate());
                            totalProblems += 1;
                            fragmentList.add(JudgeFragment.getInstance(detail));
                            break;
                        default:
                            // An unknown type drops the detail just added, so the details and
                            // fragmentList indexes stay aligned.
                            this.details.remove(this.details.size() - 1);
                            break;
                    }
                }

            }
        }
        // The pager keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // readProblemPosition is expected to be in 1..page count, and for a reading question
        // itemPosition must also be a valid 1-based sub-question index.
        viewPager.setCurrentItem(readProblemPosition - 1);
        //记录当前页
        selectPosition = readProblemPosition - 1;
        HomeworkAnswerDetail answerDetail = details.get(readProblemPosition - 1);
        // The chosen sub-question's seq is stored on the detail so it is no longer negative, and
        // onPageSelected will not reset it to the first sub-question.
        if (answerDetail.getSubjects() != null && answerDetail.getSubjects().size() > 0) {
            tv_false.setText(String.valueOf(answerDetail.getSubjects().get(itemPosition - 1).getSeq()));
            answerDetail.setSeq(answerDetail.getSubjects().get(itemPosition - 1).getSeq());
        } else {
            tv_false.setText(String.valueOf(answerDetail.getSeq()));
        }
    }


    //配置fragment
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentList.get(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.e("instantiate_position", position + "");
            // A ReadFragment sets up its views before the base class attaches the page.
            BaseFragment fragment = fragmentList.get(position);
            if (fragment instanceof ReadFragment) {
                ((ReadFragment) fragment).setViewsForTopViewPager();
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base class detaches the page first, and a ReadFragment then removes its view.
            super.destroyItem(container, position, object);
            BaseFragment fragment = fragmentList.get(position);
            if (fragment instanceof ReadFragment) {
                ((ReadFragment) fragment).removeView();
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base update is caught and printed, so it does not
            // end the activity.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both the sheet label and the back image close the screen.
        switch (view.getId()) {
            case R.id.tv_sheet:
            case R.id.left_img:
                finish();
                break;
        }

    }


    /**
     * The arguments are ignored, and the pager moves to the next page. For example, with 5 pages
     * and selectPosition 4, only the last-question toast is shown.
     */
    @Override
    public void onItemClick(View view, Object data, int position) {
        if (selectPosition < adapter.getCount() - 1) {
            viewPager.setCurrentItem(selectPosition + 1);
        } else {
            ToastUtil.showShort(UIUtils.getContext(), "已经是最后一道题了");
        }
    }

    /**
     * When delivered on the main thread, the event's seq becomes the current page's seq and its
     * displayed number, and onPageSelected keeps it later.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeworkAnswerDetail sheetNextBean) {
        HomeworkAnswerDetail detail = details.get(selectPosition);
        detail.setSeq(sheetNextBean.getSeq());
        tv_false.setText(String.valueOf(sheetNextBean.getSeq()));
    }

    /**
     * 阅读题切换大题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Index index) {
        // Passing nulls is harmless because onItemClick uses none of its arguments.
        onItemClick(null, null, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only ReadFragment instances get clearData before the list is emptied.
        if (details != null) {
            for (HomeworkAnswerDetail detail : details) {
            }
            details.clear();
        }
        if (fragmentList != null) {
            for (BaseFragment fragment : fragmentList) {
                if (fragment != null && fragment instanceof ReadFragment) {
                    fragment.clearData();
                }
            }
            fragmentList.clear();
            fragmentList = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        // The shared static explanations are reset, so a new launch needs them set again.
        RetrievalCondition.setExplains(null);
    }

}
