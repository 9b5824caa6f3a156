/*
 * Shows a paged, pull-to-refresh list of textbooks for one category passed in the arguments as
 * "type", with sub-tabs for some categories. initView binds the views, initData creates the
 * per-tab caches and sends the first request, and initListener wires the tabs and the refresh
 * view. onClick switches moduleType and calls getData, which either restores a tab's cached list,
 * page and total or calls request. The request callback merges each page into that tab's list in
 * beanMap, advances pageMap, records totals and the last-page flag, then stopRefresh ends the
 * refresh or load animation. Tapping a book opens HandoutListFragment, and clearData tears the
 * state down so that late callbacks return early.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.BookBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.BookListImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.DrawableCenterTextView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.BookListHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the adapter's item-click listener and as the click listener for the back image and the
 * tab buttons; all per-tab state is kept in the maps keyed by moduleType.
 */
public class TextbookListFragment extends BaseFragment implements OnRecyclerViewItemClickListener<BookBean>, View.OnClickListener {

    private XRefreshView x_refresh;
    private RecyclerView all_recycle;
    private LinearLayoutManager manager;
    private BaseRecyclerAdapter adapter;
    private LinearLayout rl_no_content;

    private XRefreshViewFooter footer;//加载footer
    private TextView countView;//交给CurrPosUtil显示的文本控件
    /**
     * Page number to send next. It starts at 1 and becomes requestPage + 1 after a reply for the
     * shown tab, so after page 1 has loaded it is 2.
     */
    private int page;//页数


    private boolean isRefresh;//当前是否正在下拉刷新
    private boolean isLoadMore;//当前是否正在上拉加载更多
    /**
     * Set from whether the last reply had zero items, so a tab counts as finished only after an
     * empty page comes back, not when the total is reached.
     */
    private boolean isEmpty;//true表示到达最后一页
    private CurrPosUtil curr;
    private XRefreshNoMoreFooter noMoreFooter;
    private PercentLinearLayout composition_layout;
    private DrawableCenterTextView tv_sync;
    private DrawableCenterTextView tv_classify;
    private TextView content_tv;
    private ImageView left_img;
    private PercentLinearLayout title_layout;
    private DrawableCenterTextView title1;
    private DrawableCenterTextView title2;
    private DrawableCenterTextView title3;
    private PercentLinearLayout classics_layout;
    private DrawableCenterTextView tv_china;
    private DrawableCenterTextView tv_abroad;
    private DrawableCenterTextView tv_search;
    /**
     * Selected sub-tab index and the key for every per-tab map; 0 is the first tab, and type 5
     * goes up to 2.
     */
    private int moduleType=0;

    private BookListImp buiness;
    private List<BookBean> courseList;//列表数据集合
    private Map<Integer, List<BookBean>> beanMap;//按分类保存列表数据
    private Map<Integer, Integer> currMap;//按分类保存总数
    private Map<Integer, Boolean> isEmptyMap;//按分类保存是否已到最后一页
    /**
     * Holds the next page per tab, one more than the last page that answered.
     */
    private Map<Integer, Integer> pageMap;//用于保存请求数据的页数
    /**
     * True while a pull-down refresh for that tab is waiting, so its reply clears the cached list
     * before adding the fresh page; stopRefresh resets it to false.
     */
    private Map<Integer, Boolean> isRefreshMap;
    /**
     * Category read from the arguments, 1 to 5 in the switches here; it is sent as extType and
     * chooses the title, the visible tab bar and the search mode.
     */
    private int type;

    /**
     * Removes TeachPlanInfoFragment from the factory, hides navigation and sets the title text
     * from type.
     */
    @Override
    protected void initTitle() {//初始化标题
        fragmentFactory.removeFragment(TeachPlanInfoFragment.class);
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 8);

        // Reads type and content_tv, so initData and initView must already have set them; a type
        // outside 1 to 5 leaves the text unchanged.
        switch (type) {
            case 1:
                content_tv.setText("母题阅读");
                break;
            case 2:
                content_tv.setText("名著导读");
                break;
            case 3:
                content_tv.setText("国学通识");
                break;
            case 4:
                content_tv.setText("万能作文");
                break;
            case 5:
                content_tv.setText("基础知识");
                break;
        }
    }


    @Override
    protected void initView() {//初始化view
        // Every findViewById below depends on this inflated layout, so it must come first.
        rootView = UIUtils.inflate(R.layout.textbook_list_layout);

        //作文
        this.composition_layout = (PercentLinearLayout) rootView.findViewById(R.id.composition_layout);
        this.tv_sync = (DrawableCenterTextView) rootView.findViewById(R.id.tv_sync);
        this.tv_classify = (DrawableCenterTextView) rootView.findViewById(R.id.tv_classify);
        //基础知识
        this.title_layout = (PercentLinearLayout) rootView.findViewById(R.id.title_layout1);
        this.title1 = (DrawableCenterTextView) rootView.findViewById(R.id.title1);
        this.title2 = (DrawableCenterTextView) rootView.findViewById(R.id.title2);
        this.title3 = (DrawableCenterTextView) rootView.findViewById(R.id.title3);
        //名著导读
        this.classics_layout = (PercentLinearLayout) rootView.findViewById(R.id.classics_layout);
        this.tv_abroad = (DrawableCenterTextView) rootView.findViewById(R.id.tv_abroad);
        this.tv_china = (DrawableCenterTextView) rootView.findViewById(R.id.tv_china);
        //国学
        this.tv_search = (DrawableCenterTextView) rootView.findViewById(R.id.tv_search);

        x_refresh = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // setFootView takes its context from x_refresh, so it has to run after that lookup.
        setFootView();

        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);

        x_refresh.setPullLoadEnable(true);//允许加载更多
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        manager = new LinearLayoutManager(getActivity());
        all_recycle.setLayoutManager(manager);

        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);

        content_tv = (TextView) rootView.findViewById(R.id.content_tv);
        left_img = (ImageView) rootView.findViewById(R.id.left_img);
        left_img.setImageResource(R.mipmap.back);
        left_img.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the normal loading footer once and reuses it; isShowNoMore swaps between this footer
     * and the no-more footer.
     */
    private void setFootView() {
        if (footer == null)
            footer = new XRefreshViewFooter(x_refresh.getContext());
        x_refresh.setCustomFooterView(footer);//自定义加载footer;
    }

    /**
     * Footer shown once a tab has reached its last page; it is created lazily and reused.
     */
    private void setNoMoreFooter() {
        if (noMoreFooter == null)
            noMoreFooter = new XRefreshNoMoreFooter(UIUtils.getContext());
        x_refresh.setCustomFooterView(noMoreFooter);//自定义加载footer;
    }

    @Override
    protected void initListener() {
        left_img.setOnClickListener(this);
        tv_classify.setOnClickListener(this);
        tv_sync.setOnClickListener(this);
        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        title3.setOnClickListener(this);
        tv_abroad.setOnClickListener(this);
        tv_china.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        x_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts the shown tab from page 1 and clears its last-page flag.
                // The isRefreshMap entry tells the reply to clear the cached list before adding
                // page 1, and a negative moduleType is stored under 0, matching the clamp in
                // request.
                page = 1;
                isRefresh = true;
                isEmpty = false;
                if (moduleType<0)
                    isRefreshMap.put(0, true);
                else
                    isRefreshMap.put(moduleType, true);
                isEmptyMap.put(moduleType, false);
                request(moduleType);
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more asks for the next page only while the tab has not received an empty
                // page; otherwise it just stops the footer animation.
                if (!isEmpty) {
                    isLoadMore = true;
                    request(moduleType);
                } else x_refresh.stopLoadMore();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

        });
        // Code-back events from the activity leave this fragment through the same back call as
        // tapping left_img.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(TextbookListFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        // The maps are created here and nulled by clearData; the request reply checks three of
        // them for null to detect a cleared fragment.
        isRefreshMap = new HashMap<Integer, Boolean>();
        isEmptyMap = new HashMap<Integer, Boolean>();
        currMap = new HashMap<Integer, Integer>();
        beanMap = new HashMap<Integer, List<BookBean>>();
        pageMap = new HashMap<Integer, Integer>();
        // CurrPosUtil needs all_recycle, countView and manager from initView, so those must exist
        // before this point.
        curr = new CurrPosUtil(all_recycle, countView, manager);
        courseList = new ArrayList<BookBean>();
        page = 1;
        // Without arguments no type is set and nothing is requested, so the list stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            // The tab bar is shown before the first request, and the first tab (moduleType 0) is
            // preselected to match it.
            isShowTitle();
            showWaitDialog();
            request(moduleType);
        }
    }

    /**
     * Cancels the pending BookListImp call and drops listeners, views and caches. Nulling the maps
     * makes any reply that still arrives return at its null check before it touches views.
     */
    @Override
    public void clearData() {
        if (util != null) {
            util.clearData();
            util = null;
        }
        if (curr != null)
            curr.clearSrolledListener();
        if (buiness != null) {
            buiness.cancel();
            buiness.clear();
            buiness = null;
        }
        if (x_refresh != null) {
            x_refresh.setXRefreshViewListener(null);
            x_refresh = null;
        }
        if (all_recycle != null) {
            all_recycle.removeAllViews();
            all_recycle.setAdapter(null);
            all_recycle = null;
        }
        if (adapter != null) adapter.removeAllData();
        if (beanMap != null) {
            beanMap.clear();
            beanMap = null;
        }
        if (currMap != null) {
            currMap.clear();
            currMap = null;
        }
        if (isEmptyMap != null) {
            isEmptyMap.clear();
            isEmptyMap = null;
        }
        if (pageMap != null) {
            pageMap.clear();
            pageMap = null;
        }
        if (isRefreshMap != null) {
            isRefreshMap.clear();
            isRefreshMap = null;
        }
    }

    private void isShowTitle() {
        // Case 2 has no break, so it falls into case 3: type 2 shows its tab bar and the search
        // button, and type 3 only the search button.
        switch (type) {
            //名著导读，同时显示搜索
            case 2:
                classics_layout.setVisibility(View.VISIBLE);
                tv_china.setSelected(true);
                //国学通识
            case 3:
                tv_search.setVisibility(View.VISIBLE);
                break;
            case 4:
                composition_layout.setVisibility(View.VISIBLE);
                tv_sync.setSelected(true);
                break;
            case 5:
                title_layout.setVisibility(View.VISIBLE);
                title1.setSelected(true);
                title1.setText("文学常识");
                title2.setText("文化常识");
                title3.setText("语言常识");
                break;
        }
    }



    /*

    切换分类时恢复该分类已保存的数据，没有数据则重新请求

     */
    private void getData(int moduleType) {
        // Restores the tab's next page, list, total and last-page flag before deciding; courseList
        // is the same list object stored in beanMap, so later replies add to it in place.
        if (pageMap != null && pageMap.containsKey(moduleType))
            page = pageMap.get(moduleType);
        else page = 1;
        if (beanMap != null && beanMap.containsKey(moduleType))
            courseList = beanMap.get(moduleType);
        else
            courseList = new ArrayList<BookBean>();
        if (currMap != null && currMap.containsKey(moduleType))
            curr.updateOnScrollListener(currMap.get(moduleType));
        if (isEmptyMap.containsKey(moduleType))
            isEmpty = isEmptyMap.get(moduleType);
        else isEmpty = false;
        // The footer follows the restored flag, so a finished tab shows the no-more footer at
        // once.
        isShowNoMore();
        // Only an empty or missing cache triggers a request; for example, returning to a tab that
        // holds 20 books redraws them with no network call.
        if (courseList != null && courseList.size() != 0)
            setCoursesList();
        else
            request(moduleType);
    }

    private void request(int moduleType) {
        // Ticket, user, category and page are always sent; moduleNo is sent only for the tabbed
        // categories 2, 4 and 5.
        Map<String, Object> list = new HashMap<>();
        list.put("sLoginTicket", ticket);
        list.put("userId", idUserNo);
        list.put("extType", type);
        if (type == 2 || type==4 || type==5){
        	// 负的moduleType按0请求
        	if(moduleType<0)
        		moduleType = 0;
        	list.put("moduleNo", moduleType);
        }
        list.put("page", page);
        // The page actually sent is captured here, so the reply advances from it even if a tab
        // switch changes the page field in the meantime; sending page 3 stores 4.
        final int requestPage = page;
        buiness = new BookListImp();
        // setParameters receives moduleType after the clamp above has been applied.
        buiness.setParameters(list, moduleType);
        buiness.setOnRecycle(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int finalModuleType) {
                dismissWaitDialog();
                // Null maps mean clearData has run, so the reply stops before touching views and
                // also skips stopRefresh.
                if (isRefreshMap == null || currMap == null || isEmptyMap == null)
                    return;
                if (obj != null) {
                    int nextPage = requestPage + 1;
                    // Only a reply for the tab now shown (or when moduleType is -1) moves the page
                    // field, while pageMap is updated for every tab.
                    if (finalModuleType == TextbookListFragment.this.moduleType || TextbookListFragment.this.moduleType==-1)
                        page = nextPage;
                    if (pageMap != null)
                        pageMap.put(finalModuleType, nextPage);
                    EtResponse response = (EtResponse) obj;
                    if (response.getDatas() != null){
                        // The data is round-tripped through JSON to turn the generic payload into
                        // a typed List<BookBean>.
                        List<BookBean> courses = gson.fromJson(gson.toJson(response.getDatas()), new TypeToken<List<BookBean>>() {
                        }.getType());
                        int count = response.getTotalCnt();
                        // A zero total leaves the counter unchanged at this step.
                        if (count>0) {
                            curr.updateOnScrollListener(count);
                        }
                        Log.e("TextBookListFragment", finalModuleType + "");
                        if (beanMap != null && beanMap.containsKey(finalModuleType))
                            courseList = beanMap.get(finalModuleType);
                        else
                            courseList = new ArrayList<BookBean>();
                        Log.e("TextBookListFragment2", courseList.size() + "");
                        boolean isRefresh;
                        if (isRefreshMap.containsKey(finalModuleType))
                            isRefresh = isRefreshMap.get(finalModuleType);
                        else isRefresh = false;
                        // A refresh replaces the tab's cached list, while a load-more appends to
                        // it. For example, 20 cached books plus a 20-book page give 40, but after
                        // a refresh only the 20 new books remain.
                        if (isRefresh && courseList != null && courseList.size() > 0)
                            courseList.clear();
                        courseList.addAll(courses);
                        Log.e("TextBookListFragment3", courseList.size() + "");
                        if (finalModuleType == TextbookListFragment.this.moduleType || TextbookListFragment.this.moduleType==-1)
                            setCoursesList();
                        if(beanMap != null)
                        	beanMap.put(finalModuleType, courseList);
                        // The server total is preferred; without one, the list size is used only
                        // when the page field is 1 at this point.
                        if (response.getTotalCnt() > 0)
                            currMap.put(finalModuleType, response.getTotalCnt());
                        else if (page == 1) {
                            currMap.put(finalModuleType, courseList.size());
                        }
                        if (currMap.containsKey(finalModuleType))
                            curr.updateOnScrollListener(currMap.get(finalModuleType));

                        // Last-page detection: only a page with zero books marks the tab as
                        // finished.
                        isEmpty = courses.size() == 0;
                        isEmptyMap.put(finalModuleType, isEmpty);
                    }
                }
                // Runs even when obj or its data is null, so the spinners stop after every reply
                // that passes the null check.
                stopRefresh(finalModuleType);
            }
        });
        buiness.doBusiness();
    }

    private void stopRefresh(int finalModuleType) {
        // Uses the shared flags rather than the tab key, so whichever reply arrives first ends the
        // running animation.
        if (isRefresh) {
            isRefresh = false;
            x_refresh.stopRefresh();
        }
        if (isLoadMore) {
            isLoadMore = false;
            x_refresh.stopLoadMore();
            // After a load-more the footer switches to no-more if this reply was empty.
            isShowNoMore();
        }
        // Clears the tab's refresh marker so that later load-more replies append to the list
        // instead of replacing it.
        isRefreshMap.put(finalModuleType, false);
    }

    private void isShowNoMore() {
        if (isEmpty)
            setNoMoreFooter();
        else
            setFootView();
    }


    private void setCoursesList() {
        // An empty list hides the recycler and shows the no-content view; the adapter is built
        // once and later receives new lists through setmDatas.
        if (courseList != null && courseList.size() > 0) {
            all_recycle.setVisibility(View.VISIBLE);
            rl_no_content.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new BaseRecyclerAdapter<BookBean>(courseList, R.layout.course_list_item_new, BookListHolder.class, TextbookListFragment.this);
                all_recycle.setAdapter(adapter);
            } else adapter.setmDatas(courseList);
        } else {
            rl_no_content.setVisibility(View.VISIBLE);
            all_recycle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, BookBean data, int position) {
        // isBack blocks navigation while leaving; the book id is passed as a string together with
        // the title and the category.
        if (!isBack) {
            HandoutListFragment listFragment = (HandoutListFragment) fragmentFactory.getFragment(HandoutListFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("bookId", String.valueOf(data.getIdTxtBookNo()));
            bundle.putString("name", data.getBookTitle());
            bundle.putInt("type", type);
            listFragment.setArguments(bundle);
            listFragment.TAG = getClass();
            fragmentFactory.startFragment(listFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab button clears its bar's selection, then sets moduleType before getData so that
        // replies compare against the new tab, selects itself, and restores or loads that tab.
        if (!isBack) {
            switch (v.getId()) {
                //返回键
                case R.id.left_img:
                    back(getClass());
                    break;
                //作文
                case R.id.tv_sync:
                    initCompositionLayout();
                    moduleType=0;
                    v.setSelected(true);
                    getData(0);
                    break;
                case R.id.tv_classify:
                    initCompositionLayout();
                    moduleType=1;
                    v.setSelected(true);
                    getData(1);
                    break;
                //基础知识
                case R.id.title1:
                    initTitleLayout();
                    moduleType=0;
                    v.setSelected(true);
                    getData(0);
                    break;
                case R.id.title2:
                    initTitleLayout();
                    moduleType=1;
                    v.setSelected(true);
                    getData(1);
                    break;
                case R.id.title3:
                    initTitleLayout();
                    moduleType=2;
                    v.setSelected(true);
                    getData(2);
                    break;
                //名著导读
                case R.id.tv_china:
                    initClassLayout();
                    moduleType=0;
                    v.setSelected(true);
                    getData(0);
                    break;
                case R.id.tv_abroad:
                    initClassLayout();
                    moduleType=1;
                    v.setSelected(true);
                    getData(1);
                    break;
                case R.id.tv_search:
                    SearchFragment searchFragment = (SearchFragment) fragmentFactory.getFragment(SearchFragment.class);
                    Bundle bundle = new Bundle();
                    int type = 0;
                    // Search mode: type 2 gives 1 on its first tab (or moduleType -1) and 2 on the
                    // second, type 3 gives 3, and anything else gives 0; this local type hides the
                    // field.
                    if(this.type==2 && (this.moduleType==-1 || this.moduleType==0))
                    	type = 1;
                    else if(this.type==2 && this.moduleType==1)
                    	type = 2;
                    else if(this.type==3)
                    	type = 3;
                    bundle.putInt("type", type);
                    searchFragment.setArguments(bundle);
                    searchFragment.TAG=this.getClass();
                    fragmentFactory.startFragment(searchFragment);
                    break;
            }
        }
    }

    /**
     * Clears all three 基础知识 tab selections so that only the tapped one ends up selected.
     */
    private void initTitleLayout() {
        title1.setSelected(false);
        title2.setSelected(false);
        title3.setSelected(false);
    }

    /**
     * Clears both 作文 tab selections before the tapped one is selected.
     */
    private void initCompositionLayout() {
        tv_sync.setSelected(false);
        tv_classify.setSelected(false);
    }

    private void initClassLayout() {
        tv_china.setSelected(false);
        tv_abroad.setSelected(false);
    }
}
