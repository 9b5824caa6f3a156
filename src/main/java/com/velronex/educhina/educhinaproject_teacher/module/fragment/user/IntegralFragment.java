/*
 * Lists the user's point transactions in a RecyclerView with pull-to-refresh and paged load-more,
 * filtered by a time range chosen in a popup and by tabs for all, income and spending. request()
 * sends ticket, user id, time and page through an IntegralImp business object. loginSuccess merges
 * the returned Trades into trades, groups the new ones by pay type into tradeMap, and then shows
 * either the full list or one group. The flags isUP, isLoad and isEmpty carry the kind of request
 * in flight to setStopRefresh, which ends the matching indicator once a response or failure
 * arrives.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Trades;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.IntegralImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.IntegralItemHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralFragment extends BaseFragment implements OnRequestListener, OnRecyclerViewItemClickListener<Trades>, View.OnClickListener, XRefreshView.XRefreshViewListener {


    private RecyclerView integral_recycler;
    /**
     * Ids of the three tab views; initListener registers this fragment as their click listener and
     * onClick switches on them.
     */
    int[] ids = {R.id.all_integral, R.id.income_integral, R.id.spending_integral};
    private ImageView iv_all_integral;
    private ImageView iv_income_integral;
    private ImageView iv_spending_integral;
    private TextView tv_spending_integral;
    private TextView tv_income_integral;
    private TextView tv_all_integral;
    private XRefreshView refreshlayout;
    private BaseRecyclerAdapter adapter;
    /**
     * Parameters of the latest request; rebuilt on every request() call so it reflects the current
     * time and page.
     */
    private Map integralMap;

    private List<Trades> trades;
    private PopupWindow moreWindow;
    private XRefreshViewFooter viewFooter;
    private XRefreshNoMoreFooter noMoreFooter;
    /**
     * Trades grouped by pay type, filled by getDate; the income and spending tabs read keys 1 and
     * 2, so a key with no loaded items yields null.
     */
    private Map<Integer, List<Trades>> tradeMap;
    /**
     * Selected tab: 0 for all, 1 for income, 2 for spending; loginSuccess uses it to decide which
     * list to show after new data arrives.
     */
    private int selectType;
    /**
     * isUP marks a refresh or time-range reload that should replace the list, isLoad marks a
     * load-more, and isEmpty records that the last response held no items so load-more stops.
     */
    private boolean isUP,isLoad,isEmpty;
    /**
     * Next page to request; starts at 1, grows by one after each non-null response and goes back
     * to 1 on refresh or a new time range.
     */
    private int page=1;
    /**
     * Time range sent with each request; starts at the one-week option and is replaced by
     * initParam.
     */
    private String time="一周内";

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("积分明细");
        util.isShowRightImage(0);
        util.setRightImage(R.mipmap.nav_iocn_more);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.integral_layout);
        integral_recycler = (RecyclerView) rootView.findViewById(R.id.integral_recycler);
        integral_recycler.setLayoutManager(new LinearLayoutManager(integral_recycler.getContext()));
        iv_all_integral = (ImageView) rootView.findViewById(R.id.iv_all_integral);
        iv_income_integral = (ImageView) rootView.findViewById(R.id.iv_income_integral);
        iv_spending_integral = (ImageView) rootView.findViewById(R.id.iv_spending_integral);
        tv_spending_integral = (TextView) rootView.findViewById(R.id.tv_spending_integral);
        tv_income_integral = (TextView) rootView.findViewById(R.id.tv_income_integral);
        tv_all_integral = (TextView) rootView.findViewById(R.id.tv_all_integral);
        refreshlayout = (XRefreshView) rootView.findViewById(R.id.refreshlayout);
        // Installs the normal footer before load-more is enabled, so the list starts with it
        // rather than the no-more footer.
        setViewFooter();
        refreshlayout.setPullLoadEnable(true);
        iv_all_integral.setSelected(true);
        tv_all_integral.setSelected(true);
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        refreshlayout.setXRefreshViewListener(this);

        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(IntegralFragment.class);
            }
        });
    }

    @Override
    protected void initData() {

        // The map must exist before the first response arrives, since getDate writes into it.
        tradeMap = new HashMap<>();
        request();

    }

    @Override
    public void clearData() {
        // Cancels any request still in flight and detaches the refresh listener so callbacks no
        // longer reach this fragment's views.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (refreshlayout!=null)
        {
            refreshlayout.setXRefreshViewListener(null);
            refreshlayout=null;
        }
    }

    private void request() {
        integralMap = new HashMap<>();
        integralMap.put("sLoginTicket", ticket);
        integralMap.put("userId", idUserNo);
        integralMap.put("time", time);
        integralMap.put("page", page);
        showWaitDialog();
        IntegralImp integralBusiness = (IntegralImp) BusinessFactory.getInstance().
                getBusinessInstance(IntegralImp.class);
        integralBusiness.setParameters(integralMap);
        integralBusiness.setRequestListener(this);
        // Keeping the business object in the shared field lets clearData cancel it later.
        business = integralBusiness;
        integralBusiness.doBusiness();
    }

    private void setViewFooter()
    {
        // The normal footer is created once and reused; onRefresh calls this again to swap back
        // from the no-more footer.
        if (viewFooter==null)
        {
            viewFooter=new XRefreshViewFooter(refreshlayout.getContext());
        }
        refreshlayout.setCustomFooterView(viewFooter);

    }

    private void setAdapter(List<Trades> trades) {
        // The adapter is created on first use; later calls hand it a new list, which may be a
        // tradeMap group or null.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<Trades>(trades, R.layout.integral_item, IntegralItemHolder.class, this);
            integral_recycler.setAdapter(adapter);
        } else {
            adapter.setmDatas(trades);
        }
    }


    /**
     * Clears the selected state of all three tab icons and labels; callers then select the chosen
     * pair.
     */
    private void setTitle() {
        iv_all_integral.setSelected(false);
        iv_income_integral.setSelected(false);
        iv_spending_integral.setSelected(false);
        tv_all_integral.setSelected(false);
        tv_income_integral.setSelected(false);
        tv_spending_integral.setSelected(false);

    }


    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            // Example: the initial request uses page 1, success moves page to 2, so the next
            // load-more asks for page 2.
            page++;
            List<Trades> trades1;
            // The response is serialised back to JSON and parsed into a typed list of Trades.
            trades1 = gson.fromJson(gson.toJson(obj), new TypeToken<ArrayList<Trades>>() {
            }.getType());
            // Appends only when a list is already shown and this is not a refresh. A first load,
            // an empty list or a refresh replaces the list and clears the groups, so they are
            // rebuilt from the new page alone.
            if (trades!=null&&trades.size()!=0&&!isUP)
            {
                trades.addAll(trades1);
            }else {
                trades=trades1;
                if (tradeMap!=null)
                {
                    tradeMap.clear();
                }
            }
            // Only a non-empty page is grouped; an empty page sets isEmpty, which setStopRefresh
            // and onLoadMore use to stop further paging.
            if (trades1.size()>0)
            {
                isEmpty=false;
                getDate(trades1);
            }else {
                isEmpty=true;
            }
            // Keeps the current tab: for example, with the income tab open, the list shown becomes
            // tradeMap group 1 after the update.
            if (selectType==0)
            {
                setAdapter(trades);
            }else {
                setAdapter(tradeMap.get(selectType));
            }

        }
        setStopRefresh();
    }

    @Override
    public void loginFailed(Object obj) {
        // On failure, only the wait dialog and refresh indicators are reset. The page number and
        // list stay as they were.
        dismissWaitDialog();
        setStopRefresh();

    }

    //刷新框体停止刷新
    private void setStopRefresh() {
        // Each flag is reset here so the next response is not treated as a refresh or load-more
        // again.
        if (isUP){
            isUP=false;
            refreshlayout.stopRefresh();
        }

        if (isLoad)
        {
            isLoad=false;
            refreshlayout.stopLoadMore();
            // After an empty load-more page the footer becomes a no-more footer, and it stays
            // until onRefresh restores the normal one.
            if (isEmpty)
            {
                if (noMoreFooter==null)
                {
                    noMoreFooter=new XRefreshNoMoreFooter(UIUtils.getContext());
                }
                refreshlayout.setCustomFooterView(noMoreFooter);
            }
        }
    }


    // 按 pay_type 分组
    public void getDate(List<Trades> dates) {

        // Each trade is appended to the list under its pay type, and a list is created the first
        // time a key is seen; for pay types 1, 2, 1, group 1 gets two items and group 2 gets one.
        for (int i = 0; i < dates.size(); i++) {
            int key = dates.get(i).getPay_type();
            List<Trades> tradesList;
            // 与某个key匹配
            tradesList = tradeMap.get(key);
            if (tradesList == null) {
                // 如果该 key 值的位置里面没有其他列表，则重新创建一个
                tradesList = new ArrayList<Trades>();
            }
            tradesList.add(dates.get(i));
            //将新组的集合添加到map中
            tradeMap.put(key, tradesList);
        }

    }

    @Override
    public void onItemClick(View view, Trades data, int position) {
        // Only trades with business type 299 open a detail page; both trade id and business type
        // are passed as strings in the arguments.
        if (data.getBuss_type()==299)
        {
            IntegralItemFragment itemFragment=new IntegralItemFragment();

            Bundle bundle=new Bundle();
            bundle.putString("trade_id",data.getTrade_id());
            bundle.putString("buss_type",""+data.getBuss_type());
            itemFragment.setArguments(bundle);
            fragmentFactory.startFragment(itemFragment);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(IntegralFragment.class);
                break;
            // cancel and the time-range ids belong to the popup view; setMoreListener routes their
            // clicks here.
            case R.id.cancel:
                if (moreWindow != null) {
                    moreWindow.dismiss();
                }
                break;
            case R.id.right_img:
                showMore();
                break;

            case R.id.all_integral:
                selectType=0;
                setTitle();
                iv_all_integral.setSelected(true);
                tv_all_integral.setSelected(true);
                // The all tab shows trades directly; the other tabs read tradeMap groups, which
                // are null when no loaded item has that pay type.
                setAdapter(trades);

                break;
            case R.id.income_integral:
                selectType=1;
                setTitle();
                iv_income_integral.setSelected(true);
                tv_income_integral.setSelected(true);
                if (tradeMap!=null)
                {
                    setAdapter(tradeMap.get(1));
                }
                break;
            case R.id.spending_integral:
                selectType=2;
                setTitle();
                iv_spending_integral.setSelected(true);
                tv_spending_integral.setSelected(true);
                if (tradeMap!=null)
                {
                    setAdapter(tradeMap.get(2));
                }
                break;
            case R.id.one_week:
                // Each time range marks the request as a reload, resets paging through initParam
                // and sends the request at once.
                isUP=true;
                initParam("一周内");
                request();
                break;
            case R.id.one_month:
                isUP = true;
                initParam("一月内");
                request();
                break;
            case R.id.three_month:
                isUP=true;
                initParam("三月内");
                request();
                break;
        }
    }

    private void initParam(String txt) {
        if (moreWindow!=null)
        {
            moreWindow.dismiss();
        }
        // Dropping the popup means showMore inflates a fresh one next time.
        moreWindow=null;
        time=txt;
        page=1;
    }

    private void showMore() {
        // The popup fills the screen and is built once per window instance; its buttons are wired
        // through setMoreListener.
        if (moreWindow == null) {
            View view = UIUtils.inflate(R.layout.more_layout);
            moreWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setMoreListener(view);
        }
        moreWindow.setBackgroundDrawable(new ColorDrawable());
        moreWindow.setFocusable(true);
        moreWindow.setTouchable(true);
        moreWindow.setOutsideTouchable(true);
        moreWindow.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onRefresh() {
        // A pull-down refresh reloads page 1 with the current time range. It also restores the
        // normal footer in case the no-more footer was showing, and the list is replaced when the
        // response arrives.
        isUP=true;
        setViewFooter();
        page=1;
        request();
    }


    /**
     * Left empty; the no-argument onRefresh does the reload.
     */
    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Once a page has come back empty, load-more only stops the indicator and sends no further
        // request.
        if (!isEmpty)
        {
            isLoad=true;
            request();
        }else {
            refreshlayout.stopLoadMore();
        }

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    /**
     * Routes the popup's cancel button and its three time-range buttons to onClick.
     */
    public void setMoreListener(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.one_week).setOnClickListener(this);
        view.findViewById(R.id.one_month).setOnClickListener(this);
        view.findViewById(R.id.three_month).setOnClickListener(this);
    }
}
