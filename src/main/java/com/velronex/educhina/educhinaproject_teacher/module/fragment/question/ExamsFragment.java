/*
 * Shows a paged list of mock and past exam papers in a pull-to-refresh RecyclerView, loaded either
 * by a plain listing request or by a search request built from the fragment's arguments. initData
 * resets the page and calls frash, which reads the arguments and calls setData to pick the
 * request. Responses from every request reach loginSuccess, which runs fillWithOriginSource to
 * advance the page and replace or append the list, then stopSmart to end the refresh or load-more
 * animation. The flags isUp, isDown and isEmpty carry state between the refresh callbacks and
 * response handling. Tapping an item either sends a favorite request or opens another fragment
 * chosen by skipType.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.question;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MoniTrueworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SaveFolderImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SearchMoniImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.EditTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SelectTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.MoniTopicsHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 模拟真题
 */
public class ExamsFragment extends BaseFragment implements
        OnRequestListener, OnRecyclerViewItemClickListener<Topics>,
        View.OnClickListener, AutoListener, XRefreshView.XRefreshViewListener {
    /**
     * Rows currently shown; stays null until the first non-empty response, and is later replaced
     * on refresh or appended to through the adapter.
     */
    private List<Topics> topicInfo;
    /**
     * Search terms gathered in frash from the "keys", "time" and "code" argument lists; sent as
     * "key" by requestSearchTest.
     */
    private List<String> key = new ArrayList<>();
    private BaseRecyclerAdapter adapter;
    private RecyclerView all_recycle;
    private LinearLayoutManager linearLayoutManager;
    /**
     * isUp is set by onRefresh and isDown by onLoadMore; stopSmart clears both. isEmpty marks the
     * last page and blocks load-more until onRefresh clears it.
     */
    private boolean isUp, isDown, isEmpty;

    /**
     * Next page number to request; reset to 1 by initData, frash and onRefresh, and incremented
     * after each non-null response.
     */
    private int page;
    private ArrayList<String> keys, types, selectId;
    private boolean isSearch;
    private XRefreshView swipeRefreshLayout;
    private XRefreshViewFooter viewFooter;
    /**
     * Chooses the item-tap target in onItemClick: 0 opens BasicTopicFragment, 2
     * SelectTopicFragment, 1 EditTopicFragment; any other value opens nothing.
     */
    private int skipType;
    private LinearLayout rl_no_content;
    private TextView countView;
    private CurrPosUtil curr;
    /**
     * Created lazily and installed by stopSmart once the last page is reached; setViewFooter puts
     * the normal footer back.
     */
    private XRefreshNoMoreFooter noMoreFooter;
    private String level;
    private SaveFolderImp saveFolderImp;
    private MoniTrueworkImp moniTrueworkImp;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("模拟&真题");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightImage(View.VISIBLE);
        util.setRightImage(R.mipmap.search);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.all_homework_layout);
        //在布局中查找资源
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-up loading is enabled here, and onLoadMore decides whether a request is actually
        // sent.
        swipeRefreshLayout.setPullLoadEnable(true);
        setViewFooter();

        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        linearLayoutManager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(linearLayoutManager);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setXRefreshViewListener(this);

        // Hardware back does the same as the left title image: return to the opener if TAG was set
        // by it, otherwise open QuestionBankFragment and drop this and the search fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                if (TAG != null) {
                    back(ExamsFragment.this.getClass());
                } else {
                    fragmentFactory.startFragment(QuestionBankFragment.class);
                    fragmentFactory.removeFragment(ExamsFragment.this.getClass());
                    fragmentFactory.removeFragment(MoniSearchFragment.class);
                }

            }
        });

    }

    private void frash() {

        // With no arguments, the search settings and page from earlier calls stay as they were.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSearch = bundle.getBoolean("isSearch");
            keys = bundle.getStringArrayList("keys");
            if (keys != null) {
                key.addAll(keys);
            }
            ArrayList<String> times = bundle.getStringArrayList("time");
            if (times != null) {
                key.addAll(times);
            }
            types = bundle.getStringArrayList("type");
            ArrayList<String> codes = bundle.getStringArrayList("code");
            if (codes != null) {
                key.addAll(codes);
            }

            skipType = bundle.getInt("skipType");
            // Clearing the list makes the next response replace it, since fillWithOriginSource
            // appends only to a non-empty list.
            if (topicInfo != null) {
                topicInfo.clear();
            }

            page = 1;
            selectId = bundle.getStringArrayList("select");
            level = bundle.getString("level");
        }
        // The dialog is dismissed in fillWithOriginSource or loginFailed.
        showWaitDialog();
        setData();
    }

    @Override
    protected void initData() {
        curr = new CurrPosUtil(all_recycle, countView, linearLayoutManager);
        page = 1;
        frash();
    }

    @Override
    public void clearData() {
        // Cancels each pending request and detaches the refresh listener so no further pull events
        // call back into this fragment.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (saveFolderImp != null) {
            saveFolderImp.cancel();
            saveFolderImp = null;
        }
        if (moniTrueworkImp != null) {
            moniTrueworkImp.cancel();
            moniTrueworkImp = null;
        }
        swipeRefreshLayout.setXRefreshViewListener(null);
    }

    private void setData() {
        if (isSearch) {
            requestSearchTest();
        } else {
            request();
        }
    }

    /**
     * 查询真题数据
     */
    private void requestSearchTest() {

        // An empty list is sent for both "province" and "time"; the time values from the arguments
        // travel inside "key" instead.
        ArrayList<String> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        map.put("type", types);

        map.put("key", key);
        map.put("province", list);
        map.put("time", list);

        map.put("currpage", page);

        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(SearchMoniImp.class);
        // This listener is a no-op; results arrive through setRequestListener(this) below.
        business.setParameters(map, new AutoListener() {
            @Override
            public void autoSuccess(Object obj) {

            }

            @Override
            public void autoFail(Object obj) {

            }
        });
        business.setRequestListener(this);
        business.doBusiness();
    }


    /**
     * The non-search listing sends the page under "page", while the search request uses
     * "currpage".
     */
    private void request() {
        Map<String, Object> topics = new HashMap<>();
        topics.put("sLoginTicket", ticket);
        topics.put("userId", idUserNo);
        topics.put("page", page);
        moniTrueworkImp = (MoniTrueworkImp) BusinessFactory.getInstance().getBusinessInstance(MoniTrueworkImp.class);
        moniTrueworkImp.setParameters(topics);
        moniTrueworkImp.setRequestListener(this);
        moniTrueworkImp.doBusiness();
    }

    /**
     * Sends a favorite request for one paper; type is sent as a string. On failure the tapped view
     * is deselected, undoing the selection made in onItemClick; success does nothing more.
     */
    private void requesCollect(int type, final View view, String id) {
        Map<String, Object> collect = new HashMap<>();
        collect.put("sLoginTicket", ticket);
        collect.put("idCourseNo", id);
        collect.put("chFavorType", type + "");
        saveFolderImp = (SaveFolderImp) BusinessFactory.getInstance().getBusinessInstance(SaveFolderImp.class);
        saveFolderImp.setParameters(collect, this);
        saveFolderImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
            }

            @Override
            public void loginFailed(Object obj) {
                view.setSelected(false);
            }
        });
        saveFolderImp.doBusiness();
    }

    private void setAdapter() {
        // The first call creates the adapter with this fragment as item click listener; later
        // calls hand the new list to it.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<>(topicInfo, R.layout.moni_topics_item, MoniTopicsHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(topicInfo);
        }

    }

    /**
     * Ends whichever animation was started. After a finished load-more on the last page, the
     * no-more footer replaces the normal one.
     */
    private void stopSmart() {
        if (isUp) {
            isUp = false;

            swipeRefreshLayout.stopRefresh();
        }
        if (isDown) {
            isDown = false;

            swipeRefreshLayout.stopLoadMore();
            if (isEmpty) {
                if (noMoreFooter == null) {
                    noMoreFooter = new XRefreshNoMoreFooter(UIUtils.getContext());
                }
                swipeRefreshLayout.setCustomFooterView(noMoreFooter);
            }
        }
    }

    /**
     * 数据回来，填充
     */
    private void fillWithOriginSource(EtResponse etResponse) {
        // Example: page 1 returns 10 items, so page becomes 2 and the list is set; page 2 returns
        // 4, so they are appended and isEmpty becomes true, making the next onLoadMore stop at
        // once.
        dismissWaitDialog();
        if (etResponse != null) {

            if (etResponse.getTotalCnt() > 0) {
                curr.updateOnScrollListener(etResponse.getTotalCnt());
            }
            page++;
            // The response data is serialized back to JSON and parsed as a list of Topics.
            List<Topics> topics = gson.fromJson(gson.toJson(etResponse.getDatas()), new TypeToken<ArrayList<Topics>>() {
            }.getType());
            if (topics != null && topics.size() > 0) {
                // Appends only when rows already exist and this is not a pull-down refresh; a
                // refresh or first load replaces the list.
                if (topicInfo != null && topicInfo.size() != 0 && !isUp) {
                    adapter.addAll(topics);
                } else {
                    topicInfo = topics;
                    setAdapter();
                }

            }
            // Fewer than 10 items, including none or a null list, is treated as the last page.
            if (topics == null || topics.size() < 10) {
                isEmpty = true;
            }

            // Switches between the list and the empty-state view depending on whether any rows are
            // held.
            if (topicInfo != null && topicInfo.size() != 0) {
                rl_no_content.setVisibility(View.GONE);
                all_recycle.setVisibility(View.VISIBLE);

            } else {
                rl_no_content.setVisibility(View.VISIBLE);
                all_recycle.setVisibility(View.GONE);

            }
        } else {
            // A null response shows a toast and leaves the page number unchanged.
            ToastUtil.showShort(UIUtils.getContext(), "没有此类试题");
        }
    }

    private void setViewFooter() {
        // The footer is built once and reused each time it is restored.
        if (viewFooter == null) {
            viewFooter = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        }
        swipeRefreshLayout.setCustomFooterView(viewFooter);
    }

    @Override
    public void loginSuccess(Object obj) {
        // Objects other than EtResponse are ignored, but stopSmart still ends any running
        // animation.
        if (obj != null && obj instanceof EtResponse) {
            fillWithOriginSource(((EtResponse) obj));
        }
        stopSmart();
    }

    @Override
    public void loginFailed(Object obj) {
        stopSmart();
        dismissWaitDialog();
    }


    @Override
    public void onItemClick(View view, final Topics data, int position) {
        final String id = data.getId();
        switch (view.getId()) {
            case R.id.collect:
                // A selected collect view means the paper was already favorited, so only a toast
                // is shown.
                if (view.isSelected()) {
                    ToastUtil.showShort(UIUtils.getContext(), "不能重复点赞");
                } else {
                    // The item and view are marked as collected before the request returns;
                    // requesCollect reverts the view on failure.
                    data.setChCollectStatus(1);
                    view.setSelected(true);
                    requesCollect(1, view, id);
                }
                break;


            default:

                if (skipType == 0) {
                    BasicTopicFragment topicFragment = (BasicTopicFragment) fragmentFactory.getFragment(BasicTopicFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pperId", id);
                    bundle.putString("name", data.getTitle());
                    // Setting TAG lets the opened fragment return here on back.
                    topicFragment.TAG = getClass();
                    topicFragment.setArguments(bundle);
                    fragmentFactory.startFragment(topicFragment);
                } else {
                    BaseFragment fragment = null;
                    if (skipType == 2) {
                        fragment = fragmentFactory.getFragment(SelectTopicFragment.class);

                    } else if (skipType == 1) {
                        fragment = fragmentFactory.getFragment(EditTopicFragment.class);
                    }
                    // Stays null for skipType values other than 1 and 2, so nothing opens.
                    if (fragment != null) {
                        Bundle bundle = new Bundle();
                        // Passes on the selection and level received in this fragment's arguments,
                        // plus the tapped paper's title and id.
                        bundle.putStringArrayList("select", selectId);
                        bundle.putString("level", level);
                        bundle.putString("selectItem", "模拟&试卷");
                        bundle.putString("name", data.getTitle());
                        bundle.putString("workId", data.getId());
                        fragment.setArguments(bundle);
                        fragment.TAG = getClass();
                        fragmentFactory.startFragment(fragment);
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_img:
                if (TAG != null) {
                    back(getClass());
                } else {
                    fragmentFactory.removeFragment(MoniSearchFragment.class);
                    fragmentFactory.startFragment(QuestionBankFragment.class);
                    fragmentFactory.removeFragment(getClass());
                }
                break;

            case R.id.right_img:
                // The search fragment is opened without arguments.
                MoniSearchFragment searchFragment = (MoniSearchFragment) fragmentFactory.getFragment(MoniSearchFragment.class);
                fragmentFactory.startFragment(searchFragment);
                break;
        }
    }

    @Override
    public void autoSuccess(Object obj) {

    }

    @Override
    public void autoFail(Object obj) {

    }

    @Override
    public void onRefresh() {
        // A refresh restores the normal footer, clears the last-page mark and restarts from page
        // 1.
        setViewFooter();
        isUp = true;
        isEmpty = false;
        page = 1;
        setData();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // On the last page no request is sent and the load-more animation is stopped directly.
        if (!isEmpty) {
            isDown = true;
            setData();
        } else {
            swipeRefreshLayout.stopLoadMore();
        }

    }


    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

}
