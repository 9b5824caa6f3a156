/*
 * Runs the teaching-material search screen. Typing in the field filters saved queries stored under
 * "teachSearch" and shows up to 12 of them as tags. A keyboard search or a tag tap saves the query
 * and sends it, with the type, user id and ticket, through SearchMeterialImp. The returned books
 * fill the list, or a no-data text appears when there are none. Tapping a book opens
 * HandoutListFragment. The fields text and isRefresh tie these paths together: text stops the same
 * query being handled twice, and isRefresh decides whether a reply replaces the list or is added
 * to it.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.BookBean;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.HistorySearchDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SearchMeterialImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.tag.TagListView;
import com.velronex.educhina.educhinaproject_teacher.common.view.tag.TagView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.BookListHolder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment implements RealmChangeListener,
        TextWatcher,
        View.OnClickListener,
        OnRecyclerViewItemClickListener {
    private TextView tv_noData;
    private RecyclerView all_recycle;
    private EditText et_search;
    private PercentLinearLayout history_layout;
    private TagListView point_recycle;
    private XRefreshView swipeRefreshLayout;
    private PercentRelativeLayout recycle_layout;
    private BaseRecyclerAdapter adapter;
    /**
     * Category read from the arguments under "type", 0 when absent. It is sent with every search
     * and passed on to the handout list.
     */
    private int type;
    /**
     * Entries currently shown as tags, at most 12. getHistory clears and refills it on each call.
     */
    private List<SearchInfo> historyList;
    private HistorySearchDao historySearchDao;
    /**
     * Last query text seen. onTextChanged and the tag click compare against it, so the same text
     * does not refilter or resubmit.
     */
    private String text = "";
    private InputMethodManager inputManager;
    /**
     * When true, a search reply replaces beans instead of being added to it. saveHistory and
     * pull-down refresh both set it.
     */
    private boolean isRefresh;
    private List<BookBean> beans;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("搜索");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.search_layout);
        recycle_layout = (PercentRelativeLayout) rootView.findViewById(R.id.recycle_layout);
        history_layout = (PercentLinearLayout) rootView.findViewById(R.id.history_layout);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        tv_noData = (TextView) rootView.findViewById(R.id.tv_noData);
        point_recycle = (TagListView) rootView.findViewById(R.id.point_recycle);
        point_recycle.settagLayout(R.layout.tag);
        point_recycle.setTagViewBackgroundRes(R.drawable.border_background_corners_gray);
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // Only pull-down refresh is used here; loading more at the bottom is turned off.
        swipeRefreshLayout.setPullLoadEnable(false);
    }

    @Override
    protected void initListener() {
        history_layout.setOnClickListener(this);
        et_search.addTextChangedListener(this);
        et_search.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only a search action with non-empty text, returning true. Any other
                // action returns false so the editor's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        && StringUtil.isNotEmpty(et_search.getText().toString())) {//修改回车键功能
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
                    saveHistory();
                    return true;
                }
                return false;
            }
        });

        point_recycle.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, SearchInfo tag) {
                if (!StringUtil.isEqual(text, tag.getSearchContent())) {
                    // text is updated before setText. The onTextChanged that setText fires then
                    // sees equal text and does not reopen the history panel, which is hidden on
                    // the next lines.
                    text = tag.getSearchContent();
                    et_search.setText(text);
                    history_layout.setVisibility(View.GONE);
                    saveHistory();
                }
            }
        });

        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onRefresh() {
                // Pull-down reruns the search for the current field text and marks the reply to
                // replace the list.
                isRefresh = true;
                request();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Sends the activity's back handling to leave this fragment. TachingMainFragment clears it
        // again with resetCodeBack.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(SearchFragment.this.getClass());
            }
        });
    }

    /**
     * 根据输入内容获取历史数据
     */
    private void getHistory(final String str) {
        // The panel is shown and historyList emptied before the lookup. Empty input lists all
        // stored history; any other input uses the DAO's like-match on it.
        history_layout.setVisibility(View.VISIBLE);
        historyList.clear();
        List<SearchInfo> historys = null;
        if (StringUtil.isEmpty(str)) {
            historys = historySearchDao.getAllHistorySearch("teachSearch");
        } else {
            historys = historySearchDao.getAllLikeSearchs("teachSearch",
                    str);
        }
        if (historys != null && historys.size() > 0) {
            // Copies at most 12 entries in DAO order. With 20 stored, indices 0 to 11 are shown;
            // with 5 stored, all 5 are shown.
            for (int j = 0; j < (historys.size() > 12 ? 12 : historys.size()); j++) {
                historyList.add(historys.get(j));
            }
        }
        setHistoryAdapter();
    }

    /**
     * 保存历史记录
     */
    private void saveHistory() {
        isRefresh = true;
        // Saves the current field text, then searches for it. The DAO is created here if initData
        // has not set it yet.
        SearchInfo info = new SearchInfo(0, et_search.getText().toString());
        if (historySearchDao == null) {
            historySearchDao = new HistorySearchDao();
        }
        historySearchDao.addSearchInfo(info, "teachSearch");
        request();
    }

    private void request() {
        // Hides the history panel, then sends the field text as "keyw" along with type, user id
        // and login ticket.
        history_layout.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("keyw", et_search.getText().toString());
        map.put("type", type);
        map.put("userId",idUserNo);
        map.put("sLoginTicket",ticket);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(SearchMeterialImp.class);
        business.setParameters(map);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // The reply object is turned back into JSON and parsed twice: first into
                    // EtResponse, then its datas into a List<BookBean>.
                    EtResponse response = gson.fromJson(gson.toJson(obj), EtResponse.class);
                    List<BookBean> data = gson.fromJson(gson.toJson(response.getDatas()),
                            new TypeToken<List<BookBean>>() {
                            }.getType());
                    // Adds to the list only when one exists and this is not a refresh; otherwise
                    // the new list replaces it.
                    if (beans != null && !isRefresh) {
                        beans.addAll(data);
                    } else {
                        beans = data;
                    }
                    setAdapter();
                }
                // Runs on both success and failure, so a pull-down spinner is stopped either way.
                stopSwip();
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                stopSwip();
            }
        });
        business.doBusiness();
    }

    private void stopSwip() {
        // Stops the refresh view only after a refresh or a saved search has set isRefresh.
        if (isRefresh) {
            isRefresh = true;
            swipeRefreshLayout.stopRefresh();
        }
    }

    /**
     * 数据的处理
     */
    private void setAdapter() {
        if (beans != null && beans.size() > 0) {
            recycle_layout.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.GONE);
            // The adapter is built around beans only once. Later results reach it through
            // setmDatas.
            if (adapter == null) {
                adapter = new BaseRecyclerAdapter<>(beans, R.layout.course_list_item_new, BookListHolder.class,
                        this);
                all_recycle.setAdapter(adapter);
            } else {
                adapter.setmDatas(beans);
            }
        } else {
            // A null or empty result hides the list and shows the no-data text.
            recycle_layout.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initData() {
        inputManager = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        historyList = new ArrayList<>();
        historySearchDao = new HistorySearchDao();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }
        // Fills the tag panel with the full history as soon as the screen opens.
        getHistory("");
    }

    @Override
    public void clearData() {

    }

    /**
     * 显示历史记录
     */
    private void setHistoryAdapter() {
        // Old tag views are removed before setTags so entries are not shown twice.
        point_recycle.removeAllViews();
        point_recycle.setTags(historyList);
        history_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img://返回监听
                back(getClass());
                break;
            case R.id.et_search:
                // Tapping the field shows the full history again, whatever text it holds.
                getHistory("");
                break;
            case R.id.history_layout:
                // Tapping the history panel itself hides it.
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onChange(Object element) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every real change of text refilters the history. A change that leaves the same text does
        // nothing.
        if (!StringUtil.isEqual(text, s.toString())) {
            text = s.toString();
            getHistory(text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(View view, Object object, int position) {
        // Ignores taps on anything but a BookBean.
        if (object == null || !(object instanceof BookBean)) {
            return;
        }
        BookBean bookBean = (BookBean) object;
        // Opens the handout list for the tapped book. It passes the book id as a string, the
        // book's name and the current type, and sets the target's TAG to this class.
        HandoutListFragment listFragment = (HandoutListFragment) fragmentFactory.getFragment(HandoutListFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", String.valueOf(bookBean.getIdTxtBookNo()));
        String bookName = "";
        // The name falls back from bookTitle to sTxtbookTitle, and is an empty string when both
        // are empty.
        if (StringUtil.isNotEmpty(bookBean.getBookTitle())) {
            bookName = bookBean.getBookTitle();
        } else if (StringUtil.isNotEmpty(bookBean.getsTxtbookTitle())) {
            bookName = bookBean.getsTxtbookTitle();
        }
        bundle.putString("name", bookName);
        bundle.putInt("type", type);
        listFragment.setArguments(bundle);
        listFragment.TAG = getClass();
        fragmentFactory.startFragment(listFragment);
    }
}
