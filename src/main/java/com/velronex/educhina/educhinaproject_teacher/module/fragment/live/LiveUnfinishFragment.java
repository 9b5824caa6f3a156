/*
 * Shows a paged list of live items fetched with status 0 for the tId passed in the fragment
 * arguments, with pull-to-refresh and pull-to-load-more. initData reads tId and fires the first
 * request. request sends the ticket, tId, page and status through a LiveUnfinishImp business
 * object, which reports back to loginSuccess or loginFailed. Those callbacks fill or clear the
 * adapter, toggle the empty placeholder, and call stopSwipe to end whichever animation is running.
 * The fields page, isRefresh, isLoadMore and isEmpty carry state between the gesture callbacks and
 * the response callbacks.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.LiveInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.LiveUnfinishImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.LiveUnfinishHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveUnfinishFragment extends BaseFragment implements XRefreshView.XRefreshViewListener,OnRecyclerViewItemClickListener,OnRequestListener {
    private RecyclerView all_recycle;
    private BaseRecyclerAdapter adapter;
    /**
     * isRefresh and isLoadMore record which gesture started the pending request, so stopSwipe ends
     * the matching animation. isEmpty records that the last response had no rows, which makes
     * onLoadMore skip further requests.
     */
    private boolean isLoadMore,isRefresh,isEmpty;
    /**
     * Page number sent with the next request. initFootView resets it to 1, and every non-null
     * success adds one, so after the first page arrives it holds 2.
     */
    private int page;
    private XRefreshViewFooter viewFooter;
    private XRefreshNoMoreFooter noMoreView;
    private XRefreshView swipeRefreshLayout;

    private String tId;
    private LinearLayout rl_no_content;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.all_homework_layout);
        rl_no_content = (LinearLayout)rootView.findViewById(R.id.rl_no_content);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        initFootView();
        swipeRefreshLayout.setPullLoadEnable(true);
    }

    /**
     * Restarts paging at page 1 and puts back the normal footer, replacing the no-more footer that
     * stopSwipe may have installed; the footer instance is created once and reused.
     */
    private void initFootView() {
        page = 1;
        if (viewFooter == null)
            viewFooter = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        swipeRefreshLayout.setCustomFooterView(viewFooter);
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setXRefreshViewListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments no request is made and tId stays null.
        if(bundle != null) {
            tId = bundle.getString("tId");
            showWaitDialog();
            request();
        }
    }

    private void request() {
        Map map = new HashMap<String,Object>();
        map.put("sLoginTicket",ticket);
        map.put("tId",tId);
        map.put("page",page);
        map.put("status",0);
        // The listener is set before doBusiness so the result arrives in this fragment's
        // loginSuccess or loginFailed.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(LiveUnfinishImp.class);
        business.setParameters(map);
        business.setRequestListener(LiveUnfinishFragment.this);
        business.doBusiness();
    }


    /**
     * The first non-empty result creates and attaches the adapter; later results are appended with
     * addAll, so load-more pages accumulate below earlier ones.
     */
    private void setAdapter(ArrayList<LiveInfo> list) {
        setEmpty(View.GONE);
        if(adapter == null){
            adapter = new BaseRecyclerAdapter<LiveInfo>(list,R.layout.live_main_item,LiveUnfinishHolder.class,this);
            all_recycle.setAdapter(adapter);
        }else{
            adapter.addAll(list);
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Resetting page to 1 before request makes a refresh reload from the first page.
        initFootView();
        request();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // After an empty page no request is sent, and the load-more animation is stopped at once.
        if(!isEmpty) {
            isLoadMore = true;
            request();
        }else{
            swipeRefreshLayout.stopLoadMore();
        }
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onItemClick(View view, Object data, int position) {
    }

    @Override
    public void loginSuccess(Object obj) {
        if(obj != null) {
            // Page advances even when the returned list is empty. For example, if page 3 comes
            // back empty, page becomes 4 and isEmpty is set, so further load-more attempts stop
            // without a request.
            page++;
            Type type = new TypeToken<ArrayList<LiveInfo>>(){}.getType();
            // Serializing obj to JSON and parsing it back turns the untyped result into an
            // ArrayList of LiveInfo.
            ArrayList<LiveInfo> list = gson.fromJson(gson.toJson(obj), type);
            // On a refresh the old rows are removed before the new page is added, so page 1 is not
            // shown twice.
            if(isRefresh && adapter != null) {
                adapter.removeAllData();
            }
            if (list != null && list.size() > 0) {
                isEmpty = false;
                setAdapter(list);
            } else {
                // The placeholder appears only when nothing is listed; an empty later page leaves
                // the rows already shown in place.
                if (adapter == null || adapter.getItemCount() == 0) {
                    setEmpty(View.VISIBLE);
                }
                isEmpty = true;
            }
        }
        stopSwipe();
    }

    private void setEmpty(int visible) {
        // The refresh view and the placeholder are swapped. VISIBLE shows the placeholder and
        // hides the list, and GONE does the reverse.
        swipeRefreshLayout.setVisibility(visible == View.VISIBLE ? View.GONE:View.VISIBLE);
        rl_no_content.setVisibility(visible);
    }

    @Override
    public void loginFailed(Object obj) {
        // With a null obj, no message is shown, but the spinners are still stopped.
        if(obj != null) {
            EtResponse mEtResp =  (EtResponse)obj;
            ToastUtil.showShort(UIUtils.getContext(), mEtResp.getMsg());
        }
        stopSwipe();
    }

    /**
     * Runs after both success and failure. Each active flag is cleared after its animation stops,
     * and once isEmpty is set the footer is switched to a no-more footer that is created only
     * once.
     */
    private void stopSwipe() {
        dismissWaitDialog();
        if (isRefresh){
            swipeRefreshLayout.stopRefresh();
            isRefresh = false;
        }
        if (isLoadMore){
            isLoadMore = false;
            swipeRefreshLayout.stopLoadMore();
        }
        if (isEmpty){
            if (noMoreView == null)
                noMoreView = new XRefreshNoMoreFooter(swipeRefreshLayout.getContext());
            swipeRefreshLayout.setCustomFooterView(noMoreView);
        }
    }
}
