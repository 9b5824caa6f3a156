/*
 * Shows the reading books of one type in pages of ten, with pull-to-refresh, load-more, a
 * recommended-book label and a position counter. initData reads the type, creates the shared books
 * list and makes the first request. Each successful response appends its books to that list, which
 * the lazily built adapter wraps, and passes the total to the counter. Refresh clears the list and
 * resets the page, and load-more advances it. isFirstLoadData chooses between the wait dialog and
 * the pull indicators, and isReresh chooses which indicator stops. Tapping a row or the
 * recommended label opens ReadingBookPapersFragment for that book.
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
import com.velronex.educhina.educhinaproject_teacher.beans.ReadingBook;
import com.velronex.educhina.educhinaproject_teacher.beans.ReadingBooks;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ReadingTypeBooksImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ReadingTypeBookHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadingTypeBooksFragment extends BaseFragment implements OnRecyclerViewItemClickListener<ReadingBook>, View.OnClickListener {

    /**
     * Read from the arguments in initData, sent with every request and passed on when a row is
     * tapped.
     */
    private int bookType = 0;
    /**
     * The same list instance the adapter displays: created in initData, cleared on refresh,
     * appended to by each response and set to null in clearData.
     */
    private List<ReadingBook> books;
    private BaseRecyclerAdapter adapter;
    private int position = -1;
    /**
     * One-based page number sent with each request: set to 1 on refresh and incremented on
     * load-more, so three load-more calls after a refresh ask for page 4.
     */
    private int page = 1;
    private XRefreshView swipeRefreshLayout;
    /**
     * The most recent parsed response, which supplies the recommended book for the label click and
     * the total for the counter.
     */
    private ReadingBooks readingBooks;
    /**
     * True until the first response (success or failure) arrives. It picks between the wait dialog
     * and the pull indicators.
     */
    private boolean isFirstLoadData = true;
    /**
     * Receives the total from each response and drives countView from the scroll position of
     * all_recycle.
     */
    private CurrPosUtil curr;
    private LinearLayoutManager manager;
    private TextView countView;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img://返回
                back(getClass());
                break;
            case R.id.tv_recomm_book:
                // nothing to open until a recommended book has been loaded
                if (readingBooks == null || readingBooks.getMaxbook() == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // Only the id and name go to the papers screen from the label, while onItemClick
                // also adds bookType.
                bundle.putInt("bookId", readingBooks.getMaxbook().getIdTxtBookNo());
                bundle.putString("bookName", readingBooks.getMaxbook().getBookName());
                ReadingBookPapersFragment readingBookPapersFragment = (ReadingBookPapersFragment) fragmentFactory.getFragment(ReadingBookPapersFragment.class);
                readingBookPapersFragment.setArguments(bundle);
                readingBookPapersFragment.TAG = getClass();
                fragmentFactory.startFragment(readingBookPapersFragment);
                break;
        }
    }

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        // The first TitleManageUtil is built on the activity with GONE and the second on rootView
        // with VISIBLE, so the visible title bar is the one inside this fragment's layout.
        new TitleManageUtil(mActivity, View.GONE);
        util = new TitleManageUtil(rootView, View.VISIBLE);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("选择布置读本");
        util.initTitleClickListener(this);
    }

    private RecyclerView all_recycle;
    private TextView tv_recomm_book;

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.reading_type_books_layout);
        tv_recomm_book = (TextView) rootView.findViewById(R.id.tv_recomm_book);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setPullLoadEnable(false);

        XRefreshViewFooter footer = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        swipeRefreshLayout.setCustomFooterView(footer);

        // Kept in a field because CurrPosUtil is given this same manager that the RecyclerView
        // uses.
        manager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(manager);
        countView = (TextView) rootView.findViewById(R.id.tv_book_total_nums);

        curr = new CurrPosUtil(all_recycle, countView, manager);

        swipeRefreshLayout.setPullLoadEnable(true);
        swipeRefreshLayout.setPullRefreshEnable(true);
        all_recycle.setFocusableInTouchMode(false);
    }

    /**
     * Sends the ticket, the type, a fixed page size of 10 and the current page. A new listener is
     * set on the business object for every call.
     */
    private void request() {
        Map req = new HashMap();
        req.put("sLoginTicket", ticket);
        req.put("bookType", bookType);
        req.put("pagesize", 10);
        req.put("page", page);

        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ReadingTypeBooksImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // The first response closes the wait dialog, and later responses stop whichever
                // pull indicator started the call.
                if (isFirstLoadData) {
                    dismissWaitDialog();
                }else {
                    setStopRefresh();
                }
                if (obj != null) {
                    // The generic response object is serialised back to JSON and parsed again to
                    // turn it into a ReadingBooks.
                    readingBooks = gson.fromJson(gson.toJson(obj), new TypeToken<ReadingBooks>() {
                    }.getType());

                    // An empty page adds no rows, but readingBooks has already been replaced, so
                    // the total and the recommended book come from the latest response.
                    if (null != readingBooks && readingBooks.getBooks().size() > 0) {

                        if (null != readingBooks.getMaxbook()) {
                            tv_recomm_book.setText(readingBooks.getMaxbook().getBookName());
                        }

                        // The adapter is built on the first non-empty page and wraps books, so
                        // later addAll calls only need a notify.
                        if (adapter == null) {
                            books.addAll(readingBooks.getBooks());
                            setAdapter();
                        } else {
                            books.addAll(readingBooks.getBooks());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                if (isFirstLoadData) {
                    isFirstLoadData = false;
                }
                // The counter is updated whenever the total is positive, even if this page brought
                // no books.
                if (readingBooks != null && readingBooks.getTotal() > 0) {
                    curr.updateOnScrollListener(readingBooks.getTotal());
                }
            }

            @Override
            public void loginFailed(Object obj) {

                // The flag is cleared on a failed first load as well, so later requests stop the
                // pull indicators instead of a dialog.
                if (isFirstLoadData) {
                    dismissWaitDialog();
                    isFirstLoadData = false;
                } else {
                    setStopRefresh();
                }
            }
        });

        // The dialog is shown only for the first load, because later loads are started by a pull
        // gesture that already shows its own indicator.
        if (isFirstLoadData) {
            showWaitDialog();
        }
        business.setParameters(req);
        business.doBusiness();
    }

    @Override
    protected void initListener() {
        if (adapter != null && position >= 0)
            adapter.notifyItemChanged(position);

        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // Tells setStopRefresh to stop the header, not the footer, when this request ends.
                isReresh = true;
                page = 1;
                // Old rows are cleared and the adapter is notified before page 1 is fetched, so
                // the new page is not added after stale rows.
                books.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                request();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isReresh = false;
                // The page is advanced before the request, so the incremented value is the one
                // sent.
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

        // The back key takes the same path as the title bar's back image.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ReadingTypeBooksFragment.this.getClass());
            }
        });

        tv_recomm_book.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Needs arguments holding bookType, and getArguments is used here without a null check.
        bookType = getArguments().getInt("bookType");
        // Reset so each data load starts with the wait dialog.
        isFirstLoadData = true;

        // Created before request because the response callback appends to this list.
        books = new ArrayList<>();
        request();
    }

    @Override
    public void onItemClick(View view, ReadingBook data, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("bookId", data.getIdTxtBookNo());
        bundle.putString("bookName", data.getBookName());
        bundle.putInt("bookType", bookType);
        ReadingBookPapersFragment readingBookPapersFragment = (ReadingBookPapersFragment) fragmentFactory.getFragment(ReadingBookPapersFragment.class);
        readingBookPapersFragment.setArguments(bundle);
        readingBookPapersFragment.TAG = getClass();
        fragmentFactory.startFragment(readingBookPapersFragment);
    }

    private void setAdapter() {
        // This fragment is the item click listener, so row taps arrive in onItemClick.
        adapter = new BaseRecyclerAdapter<>(books,
                R.layout.reading_type_book_item, ReadingTypeBookHolder.class,
                this);
        all_recycle.setAdapter(adapter);
    }

    private boolean isReresh = false;

    /**
     * Stops the header after a refresh and the footer after a load-more, based on the last gesture
     * recorded in isReresh.
     */
    private void setStopRefresh() {
        if (isReresh) {
            swipeRefreshLayout.stopRefresh();
        } else {
            swipeRefreshLayout.stopLoadMore();
        }
    }

    @Override
    public void clearData() {
        super.clearData();
        if (books != null) {
            books.clear();
            books = null;
        }
        if (null != readingBooks) {
            readingBooks.getBooks().clear();
            readingBooks = null;
        }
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
