/*
 * Lists the practice papers of one book in a RecyclerView that supports pull-to-refresh and
 * load-more, ten items per page. initData reads bookId, bookName and bookType from the arguments
 * and makes the first request. request() sends the ticket, book and page through the
 * ReadingBookPapersImp business. A successful response is converted into ReadingPapers and its
 * works are appended to the shared papers list; page 1 clears the list first. Tapping a row opens
 * ReadingPaperSubsFragment, and tapping tv_pub opens AssignFragment, both with the same arguments.
 * The left image and the activity's code-back callback both go back.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ReadingPaper;
import com.velronex.educhina.educhinaproject_teacher.beans.ReadingPapers;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ReadingBookPapersImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ReadingBookPaperHoler;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadingBookPapersFragment extends BaseFragment implements OnRecyclerViewItemClickListener<ReadingPaper>, View.OnClickListener {
    private RecyclerView all_recycle;
    private XRefreshView swipeRefreshLayout;
    private BaseRecyclerAdapter adapter;
    /**
     * One-based page number sent to the server; onLoadMore increments it and onRefresh resets it
     * to 1.
     */
    private int page = 1;
    /**
     * While true, progress is shown with the wait dialog instead of the refresh or load-more
     * indicator.
     */
    private boolean isFirstLoadData = true;
    /**
     * Chooses which indicator setStopRefresh stops: refresh when true, load-more when false.
     */
    private boolean isReresh = false;
    private LinearLayoutManager manager;
    private ReadingPapers readingPapers;
    private List<ReadingPaper> papers;
    private int bookId;
    private String bookName;
    private int bookType;
    private CurrPosUtil curr;
    private TextView countView;
    /**
     * Row redrawn when initListener runs, but only for values of 0 or more.
     */
    private int position = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
        }
    }

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        new TitleManageUtil(mActivity, 8);
        util = new TitleManageUtil(rootView, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        // The title shows the book name read from the arguments.
        util.setMainTitleText(bookName);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {

        rootView = UIUtils.inflate(R.layout.reading_book_papers_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setPullLoadEnable(false);
        XRefreshViewFooter footer = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        swipeRefreshLayout.setCustomFooterView(footer);
        manager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(manager);
        countView = (TextView) rootView.findViewById(R.id.tv_paper_total_nums);
        // CurrPosUtil gets the list, the count view and the manager attached above; request()
        // later passes it the total count.
        curr = new CurrPosUtil(all_recycle, countView, manager);
        swipeRefreshLayout.setPullLoadEnable(true);
        swipeRefreshLayout.setPullRefreshEnable(true);
        all_recycle.setFocusableInTouchMode(false);
    }

    /**
     * Builds the request parameters for the current page and starts the business call; its
     * listener handles both outcomes.
     */
    private void request() {
        Map<String, Object> req = new HashMap<>();
        req.put("sLoginTicket", ticket);
        req.put("bookId", bookId);
        req.put("pagesize", 10);
        req.put("page", page);
        // A listener is set on every call and captures the current page and state flags.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ReadingBookPapersImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (isFirstLoadData) {
                    dismissWaitDialog();
                } else {
                    setStopRefresh();
                }
                // The list is cleared even when obj is null, so an empty first page leaves no
                // rows.
                if (page == 1) {
                    papers.clear();
                }
                if (obj != null) {
                    // The response object is serialized back to JSON and parsed as ReadingPapers.
                    readingPapers = gson.fromJson(gson.toJson(obj), new TypeToken<ReadingPapers>() {
                    }.getType());

                    if (readingPapers != null) {
                        if (readingPapers.getWorks().size() > 0) {
                            // The adapter is created on the first non-empty page; later pages only
                            // add rows, and notifyDataSetChanged below redraws them.
                            if (adapter == null) {
                                papers.addAll(readingPapers.getWorks());
                                setAdapter();
                            } else {
                                papers.addAll(readingPapers.getWorks());
                            }
                        }
                    }
                }
                if (isFirstLoadData) {
                    isFirstLoadData = false;
                }
                // readingPapers keeps the last parsed value, so a null response reuses the
                // previous total.
                if (readingPapers != null && readingPapers.getTotal() > 0)
                    curr.updateOnScrollListener(readingPapers.getTotal());
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            @Override
            public void loginFailed(Object obj) {
                // On failure, the first load closes the dialog and ends first-load mode; later
                // loads stop whichever indicator is running.
                if (isFirstLoadData) {
                    dismissWaitDialog();
                    isFirstLoadData = false;
                } else {
                    setStopRefresh();
                }

            }
        });
        // Only the first load shows the dialog; later loads rely on the refresh view's own
        // indicator.
        if (isFirstLoadData) {
            showWaitDialog();
        }
        business.setParameters(req);
        business.doBusiness();

    }

    @Override
    protected void initListener() {
        if (adapter != null && position >= 0) {
            adapter.notifyItemChanged(position);
        }
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1; the list is emptied when the response arrives, so it
                // replaces the rows instead of adding to them.
                isReresh = true;
                page = 1;
                request();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number grows by one per load, for example from 2 to 3, and the new rows
                // are appended.
                isReresh = false;
                page++;
                request();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        // Registers a callback on the activity that goes back the same way as the left image.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ReadingBookPapersFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // bookType is only forwarded to the fragments opened from a row.
        bookId = bundle.getInt("bookId");
        bookName = bundle.getString("bookName");
        bookType = bundle.getInt("bookType");
        isFirstLoadData = true;
        // The list must exist before request(), because loginSuccess clears it and adds to it.
        papers = new ArrayList<>();
        request();
    }

    @Override
    public void onItemClick(View view, ReadingPaper data, int position) {
        switch (view.getId()) {
            case R.id.rl_book_paper:
                Bundle bundle = new Bundle();
                bundle.putString("paperName", data.getsFileTitle());
                bundle.putInt("paperId", data.getIdTstfileNo());
                bundle.putInt("bookId", bookId);
                bundle.putInt("bookType", bookType);
                bundle.putBoolean("isReading", true);
                ReadingPaperSubsFragment readingPaperSubsFragment = (ReadingPaperSubsFragment) fragmentFactory.getFragment(ReadingPaperSubsFragment.class);
                readingPaperSubsFragment.setArguments(bundle);
                readingPaperSubsFragment.TAG = getClass();
                fragmentFactory.startFragment(readingPaperSubsFragment);
                break;
            case R.id.tv_pub:
                bundle = new Bundle();
                bundle.putString("paperName", data.getsFileTitle());
                bundle.putInt("paperId", data.getIdTstfileNo());
                bundle.putInt("bookId", bookId);
                bundle.putInt("bookType", bookType);
                bundle.putBoolean("isReading", true);
                AssignFragment assignFragment = (AssignFragment) fragmentFactory.getFragment(AssignFragment.class);
                assignFragment.TAG = getClass();
                assignFragment.setArguments(bundle);
                fragmentFactory.startFragment(assignFragment);
                break;
        }
    }

    /**
     * Binds the shared papers list to rows built by ReadingBookPaperHoler, with this fragment as
     * the click listener.
     */
    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<>(papers, R.layout.reading_book_paper_item, ReadingBookPaperHoler.class, this);
        all_recycle.setAdapter(adapter);
    }

    /**
     * Stops whichever indicator the last request started, based on isReresh.
     */
    private void setStopRefresh() {
        if (isReresh)
            swipeRefreshLayout.stopRefresh();
        else swipeRefreshLayout.stopLoadMore();
    }

    @Override
    public void clearData() {
        super.clearData();
        papers.clear();
        papers = null;
        if (readingPapers != null) {
            readingPapers.getWorks().clear();
        }
        readingPapers = null;
        if (adapter != null) {
            adapter.removeAllData();
            adapter = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }
    }
}
