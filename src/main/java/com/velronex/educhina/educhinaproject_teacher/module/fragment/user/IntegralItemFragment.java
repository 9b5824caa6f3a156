/*
 * Shows the entries behind one point transaction in a RecyclerView with pull-to-refresh. initData
 * reads trade_id and buss_type from the arguments set by the caller and sends them, with ticket,
 * user id and page, through an IntegralItemImp business object; no request is sent when there are
 * no arguments. loginSuccess parses the response into TradeItem objects and either replaces
 * tradeList or appends to it, depending on isFirstLoadData. setStopRefresh ends the matching
 * indicator after success or failure, and back actions open IntegralFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TradeItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.IntegralItemImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ItegralItem2Holder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralItemFragment extends BaseFragment implements OnRequestListener, OnRecyclerViewItemClickListener<TradeItem>, View.OnClickListener, XRefreshView.XRefreshViewListener {


    private RecyclerView all_recycle;
    private XRefreshView swipeRefreshLayout;
    private BaseRecyclerAdapter adapter;
    private List<TradeItem> tradeList;
    private String trade_id;
    private String buss_type;
    private TradeItem tradeItem;
    /**
     * While true, each response replaces the list and stops the pull-down indicator; when false,
     * responses append and stop load-more instead.
     */
    private boolean isFirstLoadData=true;
    /**
     * Page sent with each request; this class keeps it at 1, so a refresh asks for the same page.
     */
    private int page=1;


    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("兑换记录");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.all_homework_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        // Load-more is off, so new data arrives only through refresh; pull refresh is enabled
        // later in loginSuccess when the first response has items.
        swipeRefreshLayout.setPullLoadEnable(false);
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setXRefreshViewListener(this);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                // Opens the list page without removing this fragment.
                fragmentFactory.startFragment(IntegralFragment.class);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        if (bundle!=null)
        {
            trade_id=bundle.getString("trade_id");
            // buss_type defaults to an empty string when missing, while trade_id is null when
            // missing.
            buss_type=bundle.getString("buss_type","");
            request();
        }

    }

    @Override
    public void clearData() {

    }

    private void request() {
        // A new map is built per request so it carries the current trade_id, buss_type and page.
        Map request = new HashMap<>();
        request.put("sLoginTicket", ticket);
        request.put("userId", idUserNo);
        request.put("trade_id", trade_id);
        request.put("buss_type", buss_type);
        request.put("page",page);
        IntegralItemImp integralBusiness = (IntegralItemImp) BusinessFactory.getInstance().
                getBusinessInstance(IntegralItemImp.class);
        integralBusiness.setParameters(request);
        integralBusiness.setRequestListener(this);
        integralBusiness.doBusiness();
    }


    private void setAdapter(List<TradeItem> trades) {
        if (adapter == null) {
            // On the first call the adapter is built on the tradeList field, which both callers
            // also pass in; later calls hand the list over again so the adapter redraws.
            adapter = new BaseRecyclerAdapter<TradeItem>(tradeList, R.layout.integral_1_item, ItegralItem2Holder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(trades);
        }
    }


    @Override
    public void loginSuccess(Object obj) {
        if (obj != null) {
            List<TradeItem> tradeItems;
            // The response is round-tripped through JSON to get a typed list of TradeItem.
            tradeItems = gson.fromJson(gson.toJson(obj), new TypeToken<ArrayList<TradeItem>>() {
            }.getType());
            if (isFirstLoadData) {
                // Pull refresh is allowed only if the first response returned at least one item.
                swipeRefreshLayout.setPullRefreshEnable(tradeItems.size() > 0);
            }
            if (isFirstLoadData){
                tradeList = tradeItems;
                setAdapter(tradeList);
            }else if (!isFirstLoadData){
                tradeList.addAll(tradeItems);
                setAdapter(tradeList);
            }

        }
        setStopRefresh();
    }

    @Override
    public void loginFailed(Object obj) {
        setStopRefresh();

    }

    //刷新框体停止刷新
    private void setStopRefresh() {
        // Mirrors the branch taken in loginSuccess, so the indicator stopped matches how the data
        // was merged; it also runs on failure.
        if (isFirstLoadData) {
            swipeRefreshLayout.stopRefresh();
        } else {
            swipeRefreshLayout.stopLoadMore();
        }
    }


    @Override
    public void onItemClick(View view, TradeItem data, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(IntegralFragment.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Both refresh callbacks resend the same request, and the response then goes through
        // loginSuccess as before.
        request();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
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

}
