/*
 * Shows the explanations of an offline homework set one question per page in a ViewPager. onCreate
 * finds the views and then calls getData, which reads the start page and sub-question index from
 * the intent extras and takes the question list held by RetrievalCondition. setFragments numbers
 * each recognized question, picks a fragment kind from its type code, and fills the pager. The
 * page listener, the sheet button, item clicks and EventBus events keep `position` and the
 * "current/total" label in step. Both exit paths clear the static activity reference and the
 * shared list before finishing.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.OfflineHomeworkFillBlankFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.OfflineHomeworkJudgeFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.OfflineHomeworkReadFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.OfflineHomeworkSingleSelectionFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 按题目分页展示离线作业的解析
 */
public class OfflineHomeworkAnalyzeActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewItemClickListener {

    /**
     * Public static handle to the running instance; set in onCreate and set back to null by both
     * exit paths.
     */
    public static OfflineHomeworkAnalyzeActivity activity;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    /**
     * Current page index, seeded from the "topicIndex" extra and then updated in onPageSelected;
     * it is also used as an index into homeworkAnswerDetails.
     */
    private int position;
    /**
     * Sub-question to open inside the starting reading question, from the "subjectIndex" extra;
     * Bundle.getInt gives 0 when the key is absent, and a negative value means no sub-question is
     * targeted.
     */
    private int subjectIndex;
    private List<BaseFragment> fragmentList;
    private ImageView left_img;
    private TextView tv_false, tv_total;

    public OnRecyclerViewItemClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        listener = this;
        setContentView(R.layout.activity_offline_homework_analyze);
        viewPager = findViewById(R.id.viewPager);
        left_img = findViewById(R.id.left_img);
        tv_false = findViewById(R.id.tv_false);
        tv_total = findViewById(R.id.tv_total);

        // Must run after the findViewById calls, because setFragments writes to viewPager,
        // tv_false and tv_total.
        getData();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.tv_sheet).setOnClickListener(this);
        left_img.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored first so the sheet button, onItemClick and onMessageEvent all act on the
                // page now visible.
                OfflineHomeworkAnalyzeActivity.this.position = position;
                // For a reading question the seq shown is the number of its first sub-question, as
                // set in setFragments.
                SubjectBean homeworkExplain = homeworkAnswerDetails.get(position);
                tv_false.setText(String.valueOf(homeworkExplain.getSeq()));
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Same cleanup as the left_img branch of onClick, so both ways out leave the static state
        // empty.
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                activity = null;
                viewPager.removeAllViews();
                RetrievalCondition.setDetails(null);
                finish();
            }
        });
    }

    /**
     * Same list object RetrievalCondition returns; it stays null when getDetails is null, and then
     * no adapter is ever set.
     */
    private List<SubjectBean> homeworkAnswerDetails;

    private void getData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("topicIndex");
            subjectIndex = bundle.getInt("subjectIndex");
        }

        // Without shared details nothing is built and the pager stays empty.
        if (RetrievalCondition.getDetails() != null) {
            homeworkAnswerDetails = RetrievalCondition.getDetails();
            setFragments(homeworkAnswerDetails);
        }
    }

    /**
     * Running question number; each sub-question of a reading question counts as one.
     */
    private int topicCount; //总题数


    //利用homeworkAnswerDetails面板数据设置fragments，homeworkAnswerDetails解析单小题
    private void setFragments(List<SubjectBean> homeworkExplainList) {
        // Numbering restarts from zero each call. Example: types "1", "5" with three
        // sub-questions, then "7" give seqs 1, 2/3/4 (reading entry gets 2), 5, and the total
        // label reads "/5".
        topicCount = 0;
        fragmentList = new ArrayList<>();
        for (int i = 0; i < homeworkExplainList.size(); i++) {
            if (homeworkExplainList.get(i) != null) {
                SubjectBean homeworkExplain = homeworkExplainList.get(i);
                // Null entries and type codes other than "1" to "7" get no page and no number.
                switch (homeworkExplain.getType()) {
                    case "1":
                    case "6":
                    case "4": {
                        topicCount++;
                        homeworkExplain.setSeq(topicCount);
                        fragmentList.add(OfflineHomeworkFillBlankFragment.getInstance(homeworkExplain));
                        break;
                    }
                    case "2":
                    case "3": {
                        topicCount++;
                        homeworkExplain.setSeq(topicCount);
                        fragmentList.add(OfflineHomeworkSingleSelectionFragment.getInstance(homeworkExplain));

                        break;
                    }
                    case "7": { // 判断
                        topicCount++;
                        homeworkExplain.setSeq(topicCount);
                        fragmentList.add(OfflineHomeworkJudgeFragment.getInstance(homeworkExplain));

                        break;
                    }
                    case "5": { // 阅读
                        // Requires getSubjects() to be non-null with at least one entry, since
                        // get(0) follows.
                        for (SubjectBean subject : homeworkExplain.getSubjects()) {
                            topicCount++;
                            subject.setSeq(topicCount);
                        }
                        homeworkExplain.setSeq(homeworkExplain.getSubjects().get(0).getSeq());

                        // 当前页的阅读题定位到指定的小题
                        if (i == position && subjectIndex >= 0) {
                            // Only the reading question at the starting index opens on the
                            // requested sub-question; every other reading page gets -1.
                            fragmentList.add(OfflineHomeworkReadFragment.getInstance(homeworkExplain, subjectIndex));
                        } else {
                            fragmentList.add(OfflineHomeworkReadFragment.getInstance(homeworkExplain, -1));
                        }
                        break;
                    }
                }
            }// end if
        } // end for
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // The label prefers the target sub-question's number when subjectIndex is in range for
        // that entry, otherwise the entry's own seq; a null entry leaves the label empty.
        if (position < homeworkExplainList.size()) {
            String positionString = "";
            SubjectBean subjectBean = homeworkExplainList.get(position);
            if (subjectBean != null && subjectBean.getSubjects() != null && subjectBean.getSubjects().size() > 0
                    && subjectIndex >= 0 && subjectIndex < subjectBean.getSubjects().size()) {
                positionString = String.valueOf(subjectBean.getSubjects().get(subjectIndex).getSeq());
            } else if (subjectBean != null) {
                positionString = String.valueOf(subjectBean.getSeq());
            }
            tv_false.setText(positionString);
        }
        // Renders the total after a slash, e.g. "/5", next to the current number in tv_false.
        tv_total.setText(String.format("/%s", String.valueOf(topicCount)));
    }


    // viewpageradapter
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Same list object as the activity's fragmentList, so pages are the prebuilt fragments
         * rather than new ones.
         */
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
            // Reading fragments prepare their inner pager views before the base class attaches or
            // reuses the fragment.
            BaseFragment baseFragment = fragmentList.get(position);
            if (baseFragment instanceof OfflineHomeworkReadFragment) {
                ((OfflineHomeworkReadFragment) baseFragment).setViewsForTopViewPager();
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base class detaches the fragment first; a reading fragment then releases its
            // inner views.
            super.destroyItem(container, position, object);
            BaseFragment baseFragment = fragmentList.get(position);
            if (baseFragment instanceof OfflineHomeworkReadFragment) {
                ((OfflineHomeworkReadFragment) baseFragment).removeView();
            }
        }
    }


    // 按钮点击事件
    @Override
    public void onClick(View v) {
        // left_img closes the screen; tv_sheet moves forward one page.
        switch (v.getId()) {
            case R.id.left_img:
                activity = null;
                viewPager.removeAllViews();
                RetrievalCondition.setDetails(null);
                finish();
                break;
            case R.id.tv_sheet:
                // Only advances when a next page exists, so the last page leaves the click without
                // effect.
                if (position < adapter.getCount() - 1 && position >= 0)
                    viewPager.setCurrentItem(position + 1);
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object obj, int position) {
        // Same forward step, but on the last page a short toast says this is already the last
        // question.
        if (this.position < adapter.getCount() - 1) {
            viewPager.setCurrentItem(this.position + 1);
        } else
            ToastUtil.showShort(UIUtils.getContext(), "已经是最后一道题了");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubjectBean sheetNextBean) {
        // Runs on the main thread; the event's seq overwrites the current entry's seq and the
        // displayed number, and it relies on homeworkAnswerDetails being loaded.
        SubjectBean explain = homeworkAnswerDetails.get(position);
        explain.setSeq(sheetNextBean.getSeq());
        tv_false.setText(String.valueOf(sheetNextBean.getSeq()));
    }

    @Override
    protected void onStop() {
        // Adds nothing beyond the base class's onStop.
        super.onStop();
    }
}
