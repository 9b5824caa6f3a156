/*
 * Shows the teacher's live lesson list with paging and keeps a per-row countdown to each lesson's
 * next start. Requests go through LiveTopicImp and come back to loginSuccess or loginFailed, which
 * update the adapter and the isRefresh, isLoadMore and isEmpty flags. A Handler registered in
 * MessageHandlerList under this class receives WHAT_0 to start a one-second Timer, whose task
 * posts WHAT_1 to redraw the countdown labels. onPause and clearData cancel the Timer. Clicking a
 * row opens LiveNoticeActivity for that lesson.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.live;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.LiveInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.LiveTopicImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.LiveNoticeActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.LiveItemHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LiveFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<LiveInfo>, XRefreshView.XRefreshViewListener, OnRequestListener {
    private RecyclerView all_recycle;
    private XRefreshView swipeRefreshLayout;
    private BaseRecyclerAdapter adapter;
    /**
     * Next page to request; initFootView resets it to 1, and each non-null response adds one.
     */
    private int page = 1;
    private XRefreshViewFooter viewFooter;
    private XRefreshNoMoreFooter noMoreView;
    private boolean isRefresh, isLoadMore, isEmpty;//是否是下拉刷新，是否是上拉加载，是否是加载到了没有数据
    private LinearLayout rl_no_content;
    /**
     * timer and task are created together on WHAT_0 and nulled together on pause, because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Created in initData with the default constructor, so it handles messages on the looper of
     * that thread rather than on the Timer thread.
     */
    private Handler handler;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.live_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        initFootView();
        swipeRefreshLayout.setPullLoadEnable(true);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);//空布局

    }

    /**
     * 初始化上拉加载视图layout
     */
    private void initFootView() {
        // Also removes the no-more footer that stopRefresh installs, so load-more works again
        // after a refresh.
        page = 1;
        if (viewFooter == null) {
            viewFooter = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        }
        swipeRefreshLayout.setCustomFooterView(viewFooter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setXRefreshViewListener(this);
    }

    @Override
    protected void initData() {
        // The first page is requested before the handler is registered; loginSuccess then posts
        // WHAT_0 to start the countdown.
        request();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handle(msg);
            }
        };
        MessageHandlerList.addHandler(getClass(), handler);
    }

    private void handle(Message msg) {
        switch (msg.what) {
            case Constant.HANDLER_MSG_WHAT_0:
                // The null checks turn repeated WHAT_0 messages, from onStart and from each
                // loginSuccess, into no-ops while a timer is running.
                if(task == null) {
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            MessageHandlerList.sendMessage(LiveFragment.class, Constant.HANDLER_MSG_WHAT_1, null);
                        }
                    };
                }
                if (timer == null) {
                    timer = new Timer();
                    // The first tick comes after 100 ms and then every 1000 ms; each tick only
                    // posts WHAT_1, so views are changed on the handler's thread.
                    timer.schedule(task, 100, 1000);
                }
                break;
            case Constant.HANDLER_MSG_WHAT_1:
                Log.e(getClass().getName(), "HANDLER_MSG_WHAT_1");
                if(rootView != null) {
                    // Labels are searched in the whole window hierarchy; rows without a matching
                    // view return null and are skipped.
                    View view = rootView.getRootView();
                    List<LiveInfo> liveInfoList = null;
                    if (adapter != null) {
                        liveInfoList = adapter.getDatas();
                    }
                    if (liveInfoList != null && liveInfoList.size() > 0) {
                        for (int i = 0; i < liveInfoList.size(); i++) {
                            LiveInfo liveInfo = liveInfoList.get(i);
                            // The tag format live_notice:<adapter index> must match the tag the
                            // item views carry.
                            TextView textView = (TextView) view.findViewWithTag(String.format("live_notice:%s", i));
                            if (textView != null) {
                                long nextTm = liveInfo.getNextTm();
                                // A past start time shows the in-class text. A start within 30
                                // minutes (1,800,000 ms) shows a minute-and-second countdown, and
                                // later starts hide the label. For example, nextTm 90 s ahead
                                // gives 90,000 ms, which is under the limit, so the countdown
                                // shows.
                                if (nextTm < System.currentTimeMillis()) {
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText("正在上课");
                                } else {
                                    long distanceTime = liveInfo.getNextTm() - System.currentTimeMillis();
                                    if (distanceTime < 30 * 60 * 1000) {
                                        // getFenMiao's result is split on ':', and its first two
                                        // parts fill the minutes and seconds.
                                        String t[] = TimeUtils.getFenMiao(liveInfo.getNextTm() - System.currentTimeMillis()).split(":");
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setText(String.format("距离上课时间剩%s分%s秒", t[0], t[1]));

                                    } else {
                                        textView.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * 请求接口
     **/
    private void request() {
        Map<String, Object> map = new HashMap();
        map.put("sLoginTicket", ticket);
        // Only the ticket and page are sent; no teacher id or status filter is added.
        map.put("page", page);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(LiveTopicImp.class);
        business.setParameters(map);
        business.setRequestListener(this);
        business.doBusiness();
    }

    private void setAdapter(List<LiveInfo> list) {
        setEmpty(View.GONE);//数据不为空，去掉空布局
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter(list, R.layout.live_main_item, LiveItemHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.addAll(list);
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 进入微课详情
     **/
    @Override
    public void onItemClick(View view, LiveInfo data, int position) {
        switch (view.getId()) {

        }
        // The empty switch does nothing, so every click opens LiveNoticeActivity with the row's
        // tId under request code 0.
        Intent intent = new Intent(mActivity, LiveNoticeActivity.class);
        intent.putExtra("tId", data.gettId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Returning from that activity only asks the VM to collect garbage; the list is
                // not reloaded.
                System.gc();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // isRefresh makes loginSuccess clear the old rows before adding page 1.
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
        // After an empty page, load-more stops sending requests until a response with data clears
        // isEmpty.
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
    public void onStart() {
        super.onStart();
        // Each start asks the handler to restart the countdown timer that onPause cancelled.
        MessageHandlerList.sendMessage(getClass(), Constant.HANDLER_MSG_WHAT_0, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();

        }
        // Both are nulled so that WHAT_0 builds fresh ones instead of scheduling cancelled
        // objects, which would throw.
        timer = null;
        if (task != null) {
            task.cancel();
        }
        task = null;

    }

    @Override
    public void loginSuccess(Object o) {
        if (o != null) {
            page++;
            ArrayList<LiveInfo> list = gson.fromJson(gson.toJson(o), new TypeToken<ArrayList<LiveInfo>>() {
            }.getType());
            // Old rows are removed only after a non-null response arrives, so a failed refresh
            // leaves them in place.
            if (isRefresh && adapter != null) {
                adapter.removeAllData();
            }
            if (list != null && list.size() > 0) {//数据不为空
                isEmpty = false;
                setAdapter(list);
            } else {//数据为空
                if (adapter == null || adapter.getItemCount() == 0)//设置空状态
                    setEmpty(View.VISIBLE);
                isEmpty = true;
            }
            // Sent after the rows change, so the countdown starts if it is not already running.
            MessageHandlerList.sendMessage(getClass(), Constant.HANDLER_MSG_WHAT_0, null);
        }
        stopRefresh();
    }

    /**
     * Showing the empty view hides the refresh layout along with its list.
     */
    private void setEmpty(int visibility) {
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
        stopRefresh();
    }

    /**
     * 停止刷新或者加载更多
     **/
    private void stopRefresh() {
        // No wait dialog is handled here; only the gesture state and the footer are settled.
        if (isRefresh) {
            swipeRefreshLayout.stopRefresh();
            isRefresh = false;
        }
        if (isLoadMore) {
            isLoadMore = false;
            swipeRefreshLayout.stopLoadMore();
        }
        // After an empty page, the no-more footer stays until initFootView puts the normal one
        // back.
        if (isEmpty) {
            if (noMoreView == null)
                noMoreView = new XRefreshNoMoreFooter(swipeRefreshLayout.getContext());
            swipeRefreshLayout.setCustomFooterView(noMoreView);
        }
    }

    @Override
    public void clearData() {
        super.clearData();
        // Unregisters the handler so later class-based sends have no target here, then stops and
        // purges the timer and cancels the task.
        handler = null;
        MessageHandlerList.removeHandler(getClass());
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
