/*
 * Shows a paged list of topics for the logged-in user. initData builds the request from the
 * ticket, the stored user id and the current page, then hands it to the QruHotImp business object.
 * That object reports back through loginSuccess or loginFailed. loginSuccess converts the response
 * to TopicInfo rows, fills or appends to the adapter, and advances page. Both callbacks end the
 * refresh animations and the wait dialog. Pull-down and load-more both go through initData,
 * differing only in whether page was reset first.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruHotImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.TopicHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged topic list with pull-to-refresh and load-more. page always holds the number of the next
 * page to request.
 */
public class HotTopicsFragment extends BaseFragment implements OnRequestListener,
        OnRecyclerViewItemClickListener,XRefreshView.XRefreshViewListener,View.OnClickListener {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private XRefreshView x_refresh;
    /**
     * Starts at 1 and is reset to 1 by onRefresh.
     */
    private int page = 1;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        // Title bar clicks come back to onClick, where only left_img is handled.
        util = new TitleManageUtil(mActivity,0);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.b_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        x_refresh = (XRefreshView) rootView.findViewById(R.id.x_refresh);
        // Turns on the load-more footer so that reaching the end of the list calls onLoadMore.
        x_refresh.setPullLoadEnable(true);
        x_refresh.setXRefreshViewListener(this);
        x_refresh.setCustomFooterView(new XRefreshViewFooter(getContext()));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Closed in stopRefresh, which runs after a non-null response or a failure.
        showWaitDialog();
        // The business object is looked up on each request and stored in the shared business field
        // before its parameters are set.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QruHotImp.class);
        Map<String,Object> selectRequest = new HashMap<>();
        selectRequest.put("sLoginTicket",ticket);
        // Sends an empty string when no idUserNo is stored.
        selectRequest.put("userId", SPTool.getString("idUserNo",""));
        // Sends page as it stands, e.g. 3 after two successful loads, because only loginSuccess
        // advances it.
        selectRequest.put("page",page);
        business.setParameters(selectRequest);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void loginSuccess(Object obj) {
        if(obj != null) {
            EtResponse<ArrayList<TopicInfo>> response = (EtResponse<ArrayList<TopicInfo>>) obj;
            // Serializes to JSON and parses back so the untyped response data becomes a typed
            // list.
            ArrayList<TopicInfo> topics = gson.fromJson(gson.toJson(response.getDatas()),new TypeToken<ArrayList<TopicInfo>>(){}.getType());

            // Page 1 replaces the rows, and later pages append to them. The adapter exists for any
            // page above 1, because page only grows after a page-1 response has created it.
            if(page == 1) {
                if(adapter == null) {
                    adapter = new BaseRecyclerAdapter<TopicInfo>(topics,R.layout.topic_item,TopicHolder.class,this);
                    recyclerView.setAdapter(adapter);
                } else {
                    // A refresh on an existing adapter swaps its data set instead of building and
                    // attaching a new adapter.
                    adapter.setmDatas(topics);
                }
            } else {
                // An empty later page appends nothing but still advances page below.
                adapter.addAll(topics);
            }
            // Moves to the next page only after a successful response, so a failed load-more asks
            // for the same page again.
            page++;
            stopRefresh();
        }
    }

    /**
     * Stops both animations whichever one is running, so the same helper serves pull-down,
     * load-more and failure.
     */
    private void stopRefresh() {
        x_refresh.stopLoadMore();
        x_refresh.stopRefresh();
        dismissWaitDialog();
    }

    @Override
    public void loginFailed(Object obj) {
        // Ends the animations and the wait dialog without touching the rows already shown.
        stopRefresh();
    }

    @Override
    public void onItemClick(View v, Object data, int position) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        // Requests page 1 again, which replaces the current rows when it arrives.
        initData();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Requests the current page, which already points one past the last loaded page; its rows
        // are appended when they arrive.
        initData();
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.left_img:
                // The back arrow leaves through back(getClass()).
                back(getClass());
                break;
        }
    }
}
