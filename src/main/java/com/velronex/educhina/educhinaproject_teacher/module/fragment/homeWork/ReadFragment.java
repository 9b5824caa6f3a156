/*
 * Shows a reading passage as HTML in a WebView, with a sliding panel whose ViewPager holds one
 * child fragment for each sub-question. The passage and its sub-questions come from the "problem"
 * argument, and the starting page comes from "readProblemPosition". initData builds the child
 * fragments and an adapter, then posts this fragment as a Runnable with a one-second delay. run()
 * attaches the adapter once, and only while the fragment is visible. Page changes and onResume
 * post the current sub-question on the EventBus. next_page either moves the pager forward or, on
 * the last page, posts an Index. Dragging the panel resizes the passage text area to follow the
 * slide.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Index;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.HomeworkPagerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.spnner.SlidingUpPanelLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.StudentProblemActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PersonalSheetFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is itself the Runnable given to the handler, so removeCallbacks(this) cancels
 * exactly the pending adapter attach.
 */
public class ReadFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener,
        SlidingUpPanelLayout.PanelSlideListener, Runnable {
    private SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * Text view whose height follows the panel; it starts at half the display height.
     */
    private TextView layout;


    private SubjectBean homeworkExplainData;
    /**
     * Sub-question index, kept in step with the pager by onPageSelected and read by next_page and
     * onResume; -1 makes setViewPager skip the initial setCurrentItem.
     */
    private int readProblemPosition;

    private ViewPager viewPager_bottom;
    private HomeworkPagerAdapter pageAdapter;
    private List<BaseFragment> fragments;
    private boolean isSetViewPager; //是否开启了自动加载 只初始化一次
    private Handler handler;
    /**
     * Pixel height applied to layout by setTextLayout.
     */
    private int height;


    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView() {
        // Without arguments, homeworkExplainData stays null and setViewsForTopViewPager builds
        // nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            homeworkExplainData = bundle.getParcelable("problem");
            readProblemPosition = bundle.getInt("readProblemPosition");
        }
        rootView = UIUtils.inflate(R.layout.item_viewpager_top_matrial);
        slidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingUpPanelLayout);
        viewPager_bottom = (ViewPager) rootView.findViewById(R.id.viewPager_bottom);
        layout = (TextView) rootView.findViewById(R.id.layout);
        // For example, a 1920-pixel display gives an initial height of 960.
        height = UIUtils.getDisplayHeight() / 2;
        setTextLayout();
    }

    @Override
    protected void initListener() {
        rootView.findViewById(R.id.next_page).setOnClickListener(this);
        viewPager_bottom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the page so a later next_page or onResume refers to the page the user
                // actually sees.
                readProblemPosition = position;
                List<SubjectBean> subjects = homeworkExplainData.getSubjects();
                SubjectBean subjectBean = subjects.get(readProblemPosition);
                // The post is skipped while this fragment is not the visible one, so hidden
                // instances don't broadcast their sub-question.
                if (getUserVisibleHint()) {//可见
                    EventBus.getDefault().post(subjectBean);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingUpPanelLayout.addPanelSlideListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-announces the current sub-question each time the fragment resumes;
        // readProblemPosition must be a valid index into subjects.
        List<SubjectBean> subjects = homeworkExplainData.getSubjects();
        SubjectBean subjectBean = subjects.get(readProblemPosition);
        if (getUserVisibleHint()) {//可见
            EventBus.getDefault().post(subjectBean);
        }

    }

    @Override
    protected void initData() {
        // The handler exists only from here on, so setUserVisibleHint calls made before this point
        // schedule nothing.
        handler = new Handler();
        setViewsForTopViewPager();
    }

    /**
     * Loads the passage into the WebView, builds a child fragment for each sub-question, and
     * creates the adapter without attaching it.
     */
    public void setViewsForTopViewPager() {
        if (homeworkExplainData != null) {

            WebView tv_content = (WebView) rootView.findViewById(R.id.tv_content);
            tv_content.setBackgroundColor(UIUtils.getColor(R.color.theme_bg_3));//重置背景颜色
            tv_content.setVerticalScrollBarEnabled(false);
            tv_content.setHorizontalScrollBarEnabled(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            tv_content.getSettings().setBuiltInZoomControls(false);// 关闭内置缩放
            // Renders the text at 85 percent of its normal size.
            tv_content.getSettings().setTextZoom(85);
            tv_content.getSettings().setJavaScriptEnabled(true);
            tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            tv_content.getSettings().setBlockNetworkImage(false);
            tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
            tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            tv_content.getSettings().setAllowFileAccess(true);
            tv_content.getSettings().setAppCacheEnabled(true);
            tv_content.getSettings().setSaveFormData(false);//不保存表单
            tv_content.getSettings().setLoadsImagesAutomatically(true);
            tv_content.setWebChromeClient(new WebChromeClient());
            String trunk = homeworkExplainData.getTrunk();
            // The passage HTML goes through StringUtil.removeBackground and is loaded with a null
            // base URL as UTF-8 text/html.
            trunk = StringUtil.removeBackground(trunk);
            tv_content.loadDataWithBaseURL(null, trunk, "text/html", "utf-8", null);

            // An existing list is reused, and new fragments are appended to it rather than
            // replacing its entries.
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            List<SubjectBean> details = homeworkExplainData.getSubjects();
            if (details != null) {
                for (int i = 0; i < details.size(); i++) {
                    SubjectBean detail = details.get(i);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("problem", detail);
                    // The type code picks the page class: "2"/"3" SingleSelectionFragment, "1"/"6"
                    // FillBlankFragment, "7" JudgeFragment, "4" MaterialFragment; any other code
                    // adds no page.
                    switch (detail.getType()) {
                        case "2":
                        case "3":
                            SingleSelectionFragment singleSelectionFragment = new SingleSelectionFragment();
                            singleSelectionFragment.setArguments(bundle);
                            fragments.add(singleSelectionFragment);
                            break;

                        case "1":
                        case "6":
                            FillBlankFragment fillBlankFragment = new FillBlankFragment();
                            fillBlankFragment.setArguments(bundle);
                            // The fill-blank and judge pages get StudentProblemActivity as their
                            // TAG.
                            fillBlankFragment.TAG = StudentProblemActivity.class;
                            fragments.add(fillBlankFragment);
                            break;

                        case "7":
                            JudgeFragment judgeFragment = new JudgeFragment();
                            judgeFragment.TAG = StudentProblemActivity.class;
                            judgeFragment.setArguments(bundle);
                            fragments.add(judgeFragment);
                            break;
                        case "4"://材料
                            MaterialFragment materialFragment = new MaterialFragment();
                            materialFragment.setArguments(bundle);
                            fragments.add(materialFragment);
                            break;
                    }
                }
            }
            viewPager_bottom.setOffscreenPageLimit(1);
            // The adapter is only created here; setViewPager attaches it later through the delayed
            // run().
            pageAdapter = new HomeworkPagerAdapter(fragments, getChildFragmentManager());
            // The attach is scheduled one second later if the fragment is visible; otherwise any
            // pending attach is cancelled.
            if (handler != null) {
                if (getUserVisibleHint()) {//可见
                    handler.postDelayed(this, 1000);

                } else {
                    handler.removeCallbacks(this);
                }
            }
        }
    }

    /**
     * Attaches the adapter once, and only when the fragment is visible, the pager and adapter
     * exist, and isSetViewPager is still false.
     */
    public void setViewPager() {
        if (getUserVisibleHint()) {//可见
            if (viewPager_bottom != null && pageAdapter != null && !isSetViewPager) {
                isSetViewPager = true;
                viewPager_bottom.setAdapter(pageAdapter);
                if (readProblemPosition != -1) {
                    viewPager_bottom.setCurrentItem(readProblemPosition);
                }
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (handler != null) {
            if (isVisibleToUser) {//可见
                handler.postDelayed(this, 1000);

            } else {
                handler.removeCallbacks(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(PersonalSheetFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
            case R.id.next_page:
                // With 3 pages, position 1 moves to page 2; at position 2 no page follows, so
                // Index(2) is posted instead.
                if (readProblemPosition < pageAdapter.getCount() - 1) {
                    viewPager_bottom.setCurrentItem(readProblemPosition + 1);
                } else {//最后一个
                    if (getUserVisibleHint()) {//可见
                        Index index = new Index();
                        index.setIndex(readProblemPosition);
                        EventBus.getDefault().post(index);
                    }
                }
                break;
        }
    }

    /**
     * Packs the passage, the starting index and the total count into the arguments of a new
     * instance.
     */
    public static ReadFragment getInstance(SubjectBean paper, int readProblemPosition, int totalProblems) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("problem", paper);
        bundle.putInt("readProblemPosition", readProblemPosition);
        bundle.putInt("totalProblems", totalProblems);
        ReadFragment detailFragment = new ReadFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public void onItemClick(View view, Object data, int possition) {

    }

    /**
     * Drops the child fragment list and the adapter and empties the pager's views, but keeps the
     * pager itself.
     */
    public void removeView() {
        if (fragments != null) {
            for (BaseFragment f : fragments) {
            }
            fragments.clear();
            fragments = null;
        }
        if (pageAdapter != null) {
            pageAdapter = null;
        }
        if (viewPager_bottom != null) {
            viewPager_bottom.removeAllViews();
        }
    }

    private void setTextLayout() {
        // The cast requires layout's parent to be a PercentLinearLayout.
        PercentLinearLayout.LayoutParams layoutParams = (PercentLinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // The slide offset is scaled by the display height, so 0.5 on a 1920-pixel screen gives
        // 960.
        height = (int) (UIUtils.getDisplayHeight() * slideOffset);
        setTextLayout();
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    @Override
    public void clearData() {

        if (fragments != null) {
            for (BaseFragment f : fragments) {
            }
            fragments.clear();
        }
        if (pageAdapter != null) {
            pageAdapter = null;
        }
        if (viewPager_bottom != null) {
            viewPager_bottom.removeAllViews();
            viewPager_bottom = null;
        }
        if (homeworkExplainData != null) {
            homeworkExplainData = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches rootView from its current parent; the cast assumes that parent is a ViewGroup.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void run() {
        setViewPager();
    }
}
