/*
 * Shows the teacher's order history as a paged list loaded through the QryOrdersImp business call.
 * Each request sends the login ticket, appType 1 and the current page. loginSuccess turns the
 * returned items into PayInfo rows, adds them to the adapter and advances the page, and
 * stopRefresh then ends whichever gesture started the request. A pull-down refresh resets paging
 * and sets isUp, so the next success clears the old rows first. A pull-up sets isDown and only
 * sends a request while isLoadMore is true. CurrPosUtil gets the recycler, countView and layout
 * manager, and after each response it is updated with a total count.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PayInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryOrdersImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.login.SchoolRegisterActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单
 */

public class OrderListActivity extends BaseActivity implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener, XRefreshView.XRefreshViewListener, OnCodeBack {
    private RecyclerView order_recycle;
    private BaseRecyclerAdapter adapter;
    private LinearLayoutManager manager;
    private CurrPosUtil curr;
    /**
     * Next page to request. initRefrash resets it to 1, and it goes up by one after each non-null
     * response, so it points one past the last page loaded.
     */
    private int page =1;
    private XRefreshNoMoreFooter noMoreFooter;
    private TextView countView;
    private XRefreshViewFooter viewFooter;
    /**
     * Set by onRefresh and cleared in stopRefresh. While it is true, the next successful response
     * replaces the list instead of adding to it.
     */
    private boolean isUp;
    /**
     * Set by onLoadMore when a page request is sent. stopRefresh uses it to end the load-more
     * animation and, if the page was empty, to show the no-more footer.
     */
    private boolean isDown;
    private XRefreshView swipeRefreshLayout;
    /**
     * True while the last page returned at least one item. onLoadMore sends no request once it is
     * false, and initRefrash sets it back to true.
     */
    private boolean isLoadMore;
    /**
     * Taken from the first response only, because it is assigned only while still zero. A refresh
     * does not reset it.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_layout);
        swipeRefreshLayout = ((XRefreshView) findViewById(R.id.swipeRefreshLayout));
        swipeRefreshLayout.setPullLoadEnable(true);
        // initRefrash must run after swipeRefreshLayout is found, because it builds the footer
        // from that view's context.
        initRefrash();
        order_recycle = (RecyclerView) findViewById(R.id.all_recycle);
        manager = new LinearLayoutManager(order_recycle.getContext());
        order_recycle.setLayoutManager(manager);
        countView = (TextView) findViewById(R.id.tv_sub_total_nums);
        initTitle();
        // initData needs the recycler, manager and countView assigned above, because it builds
        // CurrPosUtil from them before the first request.
        initData();
        initListener();
    }

    private void initListener() {
        swipeRefreshLayout.setXRefreshViewListener(this);
        // Passes this activity to setCodeBack as its OnCodeBack. Its onCodeBack finishes the
        // screen.
        setCodeBack(this);
    }

    private void initData() {
        curr = new CurrPosUtil(order_recycle,countView,manager);
        showWaitDialog();
        request();
    }

    /**
     * Builds the query from the ticket held by BaseActivity, appType 1 and the current page. It
     * then runs QryOrdersImp with this activity as the listener, so the result comes back in
     * loginSuccess or loginFailed. The business object is fetched from BusinessFactory on every
     * call.
     */
    private void request() {
        Map<String ,Object> map = new HashMap<>();
        map.put("sLoginTicket",ticket);
        map.put("appType",1);
        map.put("curPage",page);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QryOrdersImp.class);
        business.setRequestListener(this);
        business.setParameters(map);
        business.doBusiness();
    }

    private void initTitle() {
        util = new TitleManageUtil(this,0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightText(0);
        util.setRightText("联系客服");
        util.setMainTitleText("我的订单");
        util.initTitleClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image finishes the screen through onCodeBack. The right-hand text opens
        // SchoolRegisterActivity with type 0.
        switch (v.getId()) {
            case R.id.left_img:
                onCodeBack();
                break;
            case R.id.right_tv:
                Intent intent = new Intent(OrderListActivity.this, SchoolRegisterActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * The items in getDatas go through Gson to JSON and back to become PayInfo objects. On a
     * refresh the adapter is emptied before they are added. An empty page sets isLoadMore to
     * false, which stops further pull-ups. Example: after pages 1 and 2 load, page is 3. A
     * pull-down sets page to 1 and isUp, and the response for page 1 clears the list and leaves
     * page at 2.
     */
    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        EtResponse response = (EtResponse) obj;
        if (totalCount == 0) {
            totalCount = response.getTotalCnt();
        }
        if (response != null) {
            page++;
            if (isUp && adapter != null) {
                adapter.removeAllData();
            }
            ArrayList<PayInfo> infos = gson.fromJson(gson.toJson(response.getDatas()),new TypeToken<ArrayList<PayInfo>>(){}.getType());
            isLoadMore = infos.size() > 0;
            setAdapter(infos);
        }
        // Passes the server total when it is known, otherwise the number of rows shown, so
        // CurrPosUtil gets a count even when the server reports zero.
        curr.updateOnScrollListener(totalCount>0?totalCount:adapter.getItemCount());
        stopRefresh();
    }

    /**
     * Ends only the gesture that is pending and clears its flag. When a pull-up returned no items,
     * the footer is swapped for a no-more footer that is created once; it stays until initRefrash
     * puts back the normal footer.
     */
    private void stopRefresh() {
        if(isUp){
            isUp = false;
            swipeRefreshLayout.stopRefresh();
        }
        if (isDown) {
            isDown = false;
            swipeRefreshLayout.stopLoadMore();
            if (!isLoadMore) {
                if (noMoreFooter == null) {
                    noMoreFooter = new XRefreshNoMoreFooter(UIUtils.getContext());
                }
                swipeRefreshLayout.setCustomFooterView(noMoreFooter);
            }
        }
    }

    /**
     * The first page creates the adapter with the OrderItemHolder layout and attaches it. Later
     * pages are added through addAll.
     */
    private void setAdapter(ArrayList<PayInfo> infos) {
        if(adapter ==null){
            adapter = new BaseRecyclerAdapter<PayInfo>(infos,R.layout.order_list_item, OrderItemHolder.class,this);
            order_recycle.setAdapter(adapter);
        }else{
            adapter.addAll(infos);
        }
    }

    /**
     * Closes the dialog and stops any running gesture. The page number and the list are left
     * unchanged, so the same page is requested again next time.
     */
    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        stopRefresh();
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }

    /**
     * Puts back the normal load-more footer, allows loading again and restarts paging at page 1.
     * It runs at startup and on every pull-down refresh.
     */
    private void initRefrash() {
        if(viewFooter == null) {
            viewFooter = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        }
        swipeRefreshLayout.setCustomFooterView(viewFooter);
        isLoadMore = true;
        page = 1;
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    /**
     * On a pull-down, marks isUp so the response replaces the list, resets paging, then asks for
     * page 1.
     */
    @Override
    public void onRefresh() {
        isUp = true;
        initRefrash();
        request();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (isLoadMore) {
            isDown = true;
            request();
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

    @Override
    public void onCodeBack() {
        finish();
    }
}
