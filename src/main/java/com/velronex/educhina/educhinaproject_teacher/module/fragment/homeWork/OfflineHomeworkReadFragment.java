/*
 * Shows a reading passage in a WebView above a ViewPager with one page per supported sub-question,
 * split by a sliding panel. initView inflates the layout and configures the WebView. initData
 * reads the arguments, loads the passage HTML, finds the pager and builds its pages. initListener
 * attaches to viewPager_bottom, which only initData assigns, so it relies on initData having run
 * with a non-null "problem". The field position is shared state: the pager listener updates it,
 * and the next_page button reads it to step forward or, on the last page, to notify
 * OfflineHomeworkAnalyzeActivity. Sliding the panel resizes the top text area in proportion to the
 * screen height.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.HomeworkPagerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.spnner.SlidingUpPanelLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.login.OfflineHomeworkAnalyzeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfflineHomeworkReadFragment extends BaseFragment implements View.OnClickListener,OnRecyclerViewItemClickListener,OnCodeBack,SlidingUpPanelLayout.PanelSlideListener {
    private SubjectBean homeworkExplainData;
    private ViewPager viewPager_bottom;
    private HomeworkPagerAdapter adapter;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private TextView layout;
    private WebView tv_content;
    private List<SubjectBean> problems;
    /**
     * Holds exactly the sub-questions that got a page, in page order, so a pager index can be used
     * directly as an index into this list; it is rebuilt in setViewsForTopViewPager.
     */
    private final List<SubjectBean> pagedProblems = new ArrayList<SubjectBean>();
    private String from;
    /**
     * Current pager page; set from the "position" argument, changed on each page selection, and
     * read by the next_page handler.
     */
    private int position;
    /**
     * Pixel height applied to the top text view by setTextLayout; starts at half the display
     * height and follows the panel slide offset.
     */
    private int height;

    @Override
    protected void initTitle() {
        if (!TextUtils.isEmpty(from)){
            mActivity.setCodeBack(this);
            util = new TitleManageUtil(mActivity,0);
            util.setLeftImage(R.mipmap.back);
            util.isShowLeftImage(0);
            util.initTitleClickListener(this);
        }
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.item_viewpager_top_matrial);
        slidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingUpPanelLayout);
        layout = (TextView) rootView.findViewById(R.id.layout);
        height = UIUtils.getDisplayHeight()/2;
        setTextLayout();

        tv_content = (WebView) rootView.findViewById(R.id.tv_content);
        // Color 0 is fully transparent, so the layout behind the WebView shows through.
        tv_content.setBackgroundColor(0);
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);
        //Webview加载图片
        if(Build.VERSION.SDK_INT >= 21){
            // setMixedContentMode exists only from API 21, hence the version check; compatibility
            // mode lets a page load some insecure content, such as images, alongside secure
            // content.
            tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        tv_content.getSettings().setBuiltInZoomControls(false);
        // Text is rendered at 85 percent of its normal size.
        tv_content.getSettings().setTextZoom(85);
        tv_content.getSettings().setJavaScriptEnabled(false);
        tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tv_content.getSettings().setBlockNetworkImage(false);
        // Cached copies of resources are used whenever present, even if stale, and the network is
        // used only on a cache miss.
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        tv_content.getSettings().setAllowFileAccess(false);
        tv_content.getSettings().setAppCacheEnabled(true);
        tv_content.getSettings().setSaveFormData(false);
        tv_content.getSettings().setLoadsImagesAutomatically(true);
        tv_content.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initListener() {
        viewPager_bottom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that the next_page button advances from the page the user actually
                // reached by swiping.
                OfflineHomeworkReadFragment.this.position = position;
               // The page index is an index into pagedProblems, which holds only the
               // sub-questions that produced a page in setViewsForTopViewPager.
               SubjectBean problem = pagedProblems.get(position);
                // The selected sub-question is posted on the default EventBus only while this
                // fragment is visible to the user, so a hidden instance does not broadcast its
                // page changes.
                if (getUserVisibleHint())
                    EventBus.getDefault().post(problem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingUpPanelLayout.addPanelSlideListener(this);
        rootView.findViewById(R.id.next_page).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            homeworkExplainData = bundle.getParcelable("problem");
            from = bundle.getString("from");
            position = bundle.getInt("position");
        }

        if (homeworkExplainData != null){
            String mainBody = "";
            // The attachment HTML takes priority over the trunk; if both are empty, an empty page
            // is loaded.
            if (StringUtil.isNotEmpty(homeworkExplainData.getAttach()))
                mainBody = StringUtil.removeBackground(homeworkExplainData.getAttach());
            else if (StringUtil.isNotEmpty(homeworkExplainData.getTrunk()))
                mainBody = StringUtil.removeBackground(homeworkExplainData.getTrunk());
            // With a null base URL the string is rendered as UTF-8 HTML, and relative links have
            // no base to resolve against.
            tv_content.loadDataWithBaseURL(null,mainBody,"text/html","utf-8",null);
            viewPager_bottom = (ViewPager) rootView.findViewById(R.id.viewPager_bottom);
            setViewsForTopViewPager();
        }
    }

    @Override
    public void clearData() {

    }
    public void setViewsForTopViewPager(){
        if (homeworkExplainData != null){
            List<BaseFragment> fragments = new ArrayList<BaseFragment>();
            // pick the page fragment by question type
            problems = homeworkExplainData.getSubjects();
            // Cleared first so rebuilding does not leave pages from an earlier call in the list.
            pagedProblems.clear();
            if (problems != null){
                for (int i = 0; i < problems.size(); i++) {
                    SubjectBean detail = problems.get(i);
                    // Types "1", "4" and "6" get a fill-in-the-blank page, "2" and "3" a choice
                    // page, and "7" a true/false page; any other type gets no page.
                    switch (detail.getType()) {
                        case "1": case "4":case "6":
                            fragments.add(OfflineHomeworkFillBlankFragment.getInstance(detail));
                            break;
                        case "2": case "3":
                            fragments.add(OfflineHomeworkSingleSelectionFragment.getInstance(detail));
                            break;
                        case "7":
                            fragments.add(OfflineHomeworkJudgeFragment.getInstance(detail));
                            break;
                    }
                    // A sub-question is recorded only when the switch added a page for it. For
                    // example, types "1", "5", "7" give two pages, and pagedProblems holds the
                    // first and third sub-questions, so page 1 maps to the third one.
                    if (fragments.size() > pagedProblems.size())
                        pagedProblems.add(detail);
                }
            }
            adapter= new HomeworkPagerAdapter(fragments,getChildFragmentManager());
            viewPager_bottom.setAdapter(adapter);
            // Reopens the page given by the "position" argument, which reads as 0 when the
            // argument was not stored.
            viewPager_bottom.setCurrentItem(position);
        }
    }
    private void setTextLayout() {
        PercentLinearLayout.LayoutParams layoutParams = (PercentLinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                onCodeBack();
                break;
            case R.id.next_page:
                // With 3 pages, position 0 or 1 moves to the next page; position 2 is the last, so
                // the activity's listener is called with that position instead.
                if (position < adapter.getCount()-1){
                    viewPager_bottom.setCurrentItem(position + 1);
                }else{
                    // The listener is reached through a static reference to the activity, and both
                    // that reference and its listener are null-checked before the call.
                    if (OfflineHomeworkAnalyzeActivity.activity != null&&OfflineHomeworkAnalyzeActivity.activity.listener != null )
                        OfflineHomeworkAnalyzeActivity.activity.listener.onItemClick(v,null,position);
                }
                break;
        }
    }
    public static OfflineHomeworkReadFragment getInstance(SubjectBean homeworkExplainData,int position){
            Bundle bundle = new Bundle();
        bundle.putParcelable("problem",homeworkExplainData);
        // A negative position is not stored, so initData's getInt falls back to 0 and the first
        // page opens.
        if (position >= 0)
                bundle.putInt("position",position );
            OfflineHomeworkReadFragment fragment = new OfflineHomeworkReadFragment();
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }

    @Override
    public void onCodeBack() {
        // The check screen is started before this fragment is removed from the fragment factory.
        fragmentFactory.startFragment(CheckOfflineHomeworkFragment.class);
        fragmentFactory.removeFragment(OfflineHomeworkReadFragment.class);
    }
    /**
     * Detaches all page views from the pager; safe to call before initData, since the null check
     * covers an unassigned pager.
     */
    public void removeView(){
        if (viewPager_bottom != null)
            viewPager_bottom.removeAllViews();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // The text area height follows the panel offset as a share of the display: on a 1920-pixel
        // screen, an offset of 0.25 gives a height of 480.
        height = (int) (UIUtils.getDisplayHeight()*slideOffset);
        setTextLayout();
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }
}
