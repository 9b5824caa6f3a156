/*
 * Lists a teacher's finished live lessons page by page and lets the teacher publish one with a
 * chosen deadline. initData reads tId and calls request, and the answer arrives in loginSuccess or
 * loginFailed. Both of those end in stopSwipe, which settles the pull-to-refresh and load-more
 * state kept in isRefresh, isLoadMore and isEmpty. Clicking an item's assign view stores its
 * position and LiveInfo, then opens a bottom popup whose option clicks set end. Confirming calls
 * assignHomework, whose own listener marks that stored item published and redraws its row.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.live;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.LiveInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.LiveAssignImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.LiveUnfinishImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.LiveFinishHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveFinishFragment extends BaseFragment implements XRefreshView.XRefreshViewListener, OnRecyclerViewItemClickListener<LiveInfo>, OnRequestListener, View.OnClickListener {

    private RecyclerView all_recycle;
    private String tId;
    private XRefreshViewFooter viewFooter;
    private XRefreshNoMoreFooter noMoreView;
    private boolean isRefresh, isLoadMore, isEmpty;//是否是下拉刷新，是否是上拉加载，是否是加载到了没有数据
    private LinearLayout rl_no_content;

    /**
     * Next page to request; initFootView resets it to 1, and every non-null response adds one,
     * even an empty page.
     */
    private int page;

    private XRefreshView swipeRefreshLayout;
    private BaseRecyclerAdapter adapter;
    private PopupWindow popWindow;
    private LiveAssignImp liveAssignImp;
    /**
     * end is the absolute deadline in epoch milliseconds, sent as endTime. after is the unit each
     * popup option multiplies, so with after = D the options give now + D, 2D, 3D or 7D.
     */
    private long end, after = TimeUtils.DAY_MILLSECONDS;//发布作业参数
    /**
     * Check marks inside the popup; initCheck hides all four before an option shows its own, so
     * the visible mark tells which deadline end holds.
     */
    private ImageView basic_check, write_check, read_check, simulate_check;
    /**
     * Row index and data of the last clicked item, read by assignHomework and by its success
     * callback.
     */
    private int position;
    private LiveInfo liveInfo;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.all_homework_layout);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        initFootView();
        swipeRefreshLayout.setPullLoadEnable(true);

    }

    /**
     * Puts back the normal load-more footer and restarts paging at page 1. It runs at setup and
     * before each pull-down refresh, undoing the no-more footer that stopSwipe installs.
     */
    private void initFootView() {
        page = 1;
        if (viewFooter == null) {
            viewFooter = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        }
        swipeRefreshLayout.setCustomFooterView(viewFooter);
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setXRefreshViewListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is requested and tId stays null.
        if (bundle != null) {
            tId = bundle.getString("tId");
            showWaitDialog();
            request();
        }
    }


    /**
     * 请求接口
     **/
    private void request() {
        Map<String, Object> map = new HashMap();
        map.put("sLoginTicket", ticket);
        map.put("tId", tId);
        map.put("page", page);
        // tId and status 1 narrow the list; page is whatever earlier responses advanced it to.
        map.put("status", 1);
        // The request goes into the inherited business field with this fragment as listener, so
        // the answer comes back to loginSuccess or loginFailed.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(LiveUnfinishImp.class);
        business.setParameters(map);
        business.setRequestListener(this);
        business.doBusiness();
    }

    private void setAdapter(ArrayList<LiveInfo> list) {
        setEmpty(View.GONE);//数据不为空，去掉空布局
        // The first non-empty page creates the adapter with this fragment as click listener; later
        // pages are appended to it.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter(list, R.layout.live_finish_item, LiveFinishHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.addAll(list);
        }

    }

    @Override
    public void onRefresh() {
        // isRefresh makes loginSuccess clear the old rows before adding page 1, and tells
        // stopSwipe to end the refresh animation.
        isRefresh = true;
        initFootView();
        //请求接口
        request();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Once a page has come back empty, further pulls just stop the footer instead of sending a
        // request.
        if (!isEmpty) {//上拉加载
            isLoadMore = true;
            request();
        } else
            swipeRefreshLayout.stopLoadMore();

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onItemClick(View view, LiveInfo data, int position) {
        // Stored before the popup opens so the confirm button knows which row to publish.
        this.position = position;
        this.liveInfo = data;
        switch (view.getId()) {
            case R.id.tv_assign://发布微课
                // A selected assign view opens no popup.
                if (!view.isSelected()) {
                    //弹出窗让用户选择截止时间
                    showPopupWindow(rootView);
                }
                break;
        }
    }

    public void showPopupWindow(View v) {
        // Any earlier popup is closed first, so only one is shown at a time.
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        View contentView = UIUtils.inflate(R.layout.time_item);
        // Full-screen and focusable; with a background drawable set and outside touch enabled,
        // touches outside dismiss it.
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        initPop(contentView);

        //弹出的动画
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }

    private void initPop(View contentView) {
        // Each opening starts from the first option: end = now + after, and basic_check below
        // marks that choice.
        end = System.currentTimeMillis() + after;
        (contentView.findViewById(R.id.etime_main)).setOnClickListener(this);
        (contentView.findViewById(R.id.oneday)).setOnClickListener(this);
        (contentView.findViewById(R.id.twoday)).setOnClickListener(this);
        (contentView.findViewById(R.id.oneweek)).setOnClickListener(this);
        (contentView.findViewById(R.id.yourself)).setOnClickListener(this);
        (contentView.findViewById(R.id.cencle)).setOnClickListener(this);
        TextView tv_write = (TextView) contentView.findViewById(R.id.tv_write);
        // These texts overwrite the layout's labels for the three-day and one-week choices and the
        // confirm button.
        tv_write.setText("三天");
        TextView tv_simulate = (TextView) contentView.findViewById(R.id.tv_simulate);
        tv_simulate.setText("一周");
        TextView tv_cencle = (TextView) contentView.findViewById(R.id.tv_cencle);
        tv_cencle.setText("确定");
        basic_check = (ImageView) contentView.findViewById(R.id.basic_check);
        read_check = (ImageView) contentView.findViewById(R.id.read_check);
        simulate_check = (ImageView) contentView.findViewById(R.id.simulate_check);
        write_check = (ImageView) contentView.findViewById(R.id.write_check);
        basic_check.setVisibility(View.VISIBLE);
    }


    private void assignHomework() {
        //发布微课
        if (liveInfo != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("sLoginTicket", ticket);
            // cId identifies the lesson, and the deadline goes as a string of epoch milliseconds.
            map.put("cId", liveInfo.getcId());
            map.put("endTime", end + "");
            showWaitDialog();
            liveAssignImp = (LiveAssignImp) BusinessFactory.getInstance().getBusinessInstance(LiveAssignImp.class);
            liveAssignImp.setParameters(map);
            // A separate listener keeps this result out of the list's loginSuccess, so the paging
            // state is untouched.
            liveAssignImp.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object o) {
                    dismissWaitDialog();
                    if (liveInfo != null) {
                        // Marks the stored item as published locally and redraws only its row,
                        // without reloading the list.
                        liveInfo.setIsPublish(1);
                        if (adapter != null) {
                            adapter.notifyItemChanged(position);
                        }
                    }


                }

                @Override
                public void loginFailed(Object o) {
                    dismissWaitDialog();
                    if (o != null) {
                        EtResponse baseResponse = (EtResponse) o;
                        ToastUtil.showShort(UIUtils.getContext(), baseResponse.getMsg());
                    }


                }
            });
            liveAssignImp.doBusiness();
        }
    }

    @Override
    public void loginSuccess(Object o) {
        if (o != null) {
            page++;
            // The response object is written back to JSON and re-read as a list of LiveInfo.
            ArrayList<LiveInfo> list = gson.fromJson(gson.toJson(o), new TypeToken<ArrayList<LiveInfo>>() {
            }.getType());
            // On refresh the old rows are dropped only once a non-null response arrives, so a
            // failed refresh keeps them.
            if (isRefresh && adapter != null) {
                adapter.removeAllData();
            }
            if (list != null && list.size() > 0) {//数据不为空
                isEmpty = false;
                setAdapter(list);
            } else {//数据为空
                // The empty view replaces the list only when no rows are shown; an empty later
                // page only sets isEmpty.
                if (adapter == null || adapter.getItemCount() == 0)//设置空状态
                    setEmpty(View.VISIBLE);
                isEmpty = true;
            }
        }
        // Called for null responses too, so the wait dialog and gesture state are settled on every
        // success callback.
        stopSwipe();
    }

    private void setEmpty(int visibility) {
        // VISIBLE shows the empty view and hides the refresh layout together with its list; GONE
        // does the reverse.
        boolean isEmpty = visibility == View.VISIBLE;
        swipeRefreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        rl_no_content.setVisibility(visibility);
    }

    @Override
    public void loginFailed(Object o) {
        if (o != null) {
            EtResponse baseResponse = (EtResponse) o;
            ToastUtil.showShort(UIUtils.getContext(), baseResponse.getMsg());
        }
        stopSwipe();
    }

    /**
     * Dismisses the wait dialog and ends whichever gesture was active. Once isEmpty is set, it
     * swaps in the no-more footer, which stays until initFootView replaces it.
     */
    private void stopSwipe() {
        dismissWaitDialog();
        if (isRefresh) {
            swipeRefreshLayout.stopRefresh();
            isRefresh = false;
        }
        if (isLoadMore) {
            isLoadMore = false;
            swipeRefreshLayout.stopLoadMore();
        }
        if (isEmpty) {
            if (noMoreView == null)
                noMoreView = new XRefreshNoMoreFooter(swipeRefreshLayout.getContext());
            swipeRefreshLayout.setCustomFooterView(noMoreView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm view publishes when end is positive, then falls through to the dismiss
            // case, so the popup closes after confirming. Tapping etime_main only closes it.
            case R.id.cencle:
                if (end > 0)
                    assignHomework();
            case R.id.etime_main:
                if (popWindow != null)
                    popWindow.dismiss();
                popWindow = null;
                break;
            case R.id.oneday:
                // Each option acts only if its own mark is hidden. It then clears all marks and
                // sets end from the current time; for example, with after = D, choosing twoday at
                // time T gives end = T + 2D.
                if (basic_check.getVisibility() == View.GONE) {
                    initCheck();
                    basic_check.setVisibility(View.VISIBLE);
                    end = System.currentTimeMillis() + after;
                }
                break;
            case R.id.twoday:
                if (read_check.getVisibility() == View.GONE) {
                    initCheck();
                    read_check.setVisibility(View.VISIBLE);
                    end = System.currentTimeMillis() + 2 * after;
                }
                break;
            case R.id.oneweek:
                if (write_check.getVisibility() == View.GONE) {
                    initCheck();
                    write_check.setVisibility(View.VISIBLE);
                    end = System.currentTimeMillis() + 3 * after;
                }
                break;
            case R.id.yourself:
                if (simulate_check.getVisibility() == View.GONE) {
                    initCheck();
                    simulate_check.setVisibility(View.VISIBLE);
                    end = System.currentTimeMillis() + 7 * after;
                }
                break;
        }
    }

    /**
     * Hides all four marks so that the one shown next is the only selection.
     */
    private void initCheck() {
        basic_check.setVisibility(View.GONE);
        write_check.setVisibility(View.GONE);
        read_check.setVisibility(View.GONE);
        simulate_check.setVisibility(View.GONE);

    }
}
