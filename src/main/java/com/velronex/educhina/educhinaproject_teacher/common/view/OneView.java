/*
 * Page of live-teaching topics for one status, shown in a pull-to-refresh RecyclerView and loaded
 * page by page through LiveTopicImp with this view as the request listener. For status 0 it also
 * runs a one-second Timer that, through handle, posts this Runnable to a Handler created in
 * initData to update per-item countdowns before class. Callers set the status, call initData
 * before data or timers work, use startTask and stopTask around the countdown and call clear when
 * done. Taps on a selected skip control are passed to the Handler given at construction.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.OneInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.LiveTopicImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.OneCourseHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 授课直播数据主体
 */

public class OneView extends LinearLayout implements XRefreshView.XRefreshViewListener, OnRequestListener, OnRecyclerViewItemClickListener, Runnable {
    private RecyclerView all_recycle;
    private XRefreshView xRefreshView;
    private XRefreshViewFooter viewFooter;
    private XRefreshNoMoreFooter noMoreFooter;
    private Timer timer;
    private TimerTask task;
    private Handler mHandler;
    private LinearLayout rl_no_content;
    private BaseBusinessImp business;
    private BaseRecyclerAdapter adapter;
    private boolean isLoadMore;
    private Context context;
    private View rootView;
    private Gson gson;

    /**
     * Page sent with each request; page 1 is a refresh and empties the list on success.
     */
    private int page = 1;
    private int status;
    /**
     * Makes only the first initData call send a request; later calls just rebuild both handlers.
     */
    private boolean isFirst=true;
    private String ticket;
    private Handler handler;
    private Handler mainHandler;

    public OneView(Context context ,Handler handler) {
        super(context);
        this.ticket= SPTool.getString("ticket","");
        this.context=context;
        this.handler=handler;
        gson= GsonUtils.newInstance();
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.px_video_layout, this);
        all_recycle = (RecyclerView) findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        xRefreshView = (XRefreshView) findViewById(R.id.swipeRefreshLayout);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(this);
        rl_no_content = (LinearLayout) findViewById(R.id.rl_no_content);
        rootView=findViewById(R.id.rootView);
        rootView.setBackgroundColor(UIUtils.getColor(R.color.theme_bg_15));
    }

    public void setStatus(int status){
        this.status=status;
    }

    public void initData(){
        mainHandler=new Handler();
        // sendHandler calls handleMessage directly instead of queueing, so handle runs on
        // whichever thread called sendHandler, the Timer thread included.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handle(msg);
            }
        };

        if(isFirst){
            request();
            isFirst=false;
        }
    }


    private void request(){
        Map map=new HashMap();
        map.put("sLoginTicket", ticket);
        map.put("page", page);
        map.put("topicType", 4);
        // status comes from setStatus, so it must be set before initData or a refresh to reach the
        // request and choose the item layout.
        map.put("status", status);
        business= (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(LiveTopicImp.class);
        business.setParameters(map);
        business.setRequestListener(this);
        business.doBusiness();
    }

    private void handle(Message msg){
        switch (msg.what){
            case 0:
                // Task and timer are created only when null, so repeated starts share one timer; a
                // cancelled Timer or TimerTask cannot be scheduled again, which is why stopTask
                // nulls both.
                if(task==null){
                    task=new TimerTask() {
                        @Override
                        public void run() {
                            sendHandler(1);
                        }
                    };
                }
                if(timer==null){
                    timer=new Timer();
                    // First tick after 100 ms, then every second, each on the Timer's background
                    // thread.
                    timer.schedule(task,100,1000);
                }
                break;
            case 1:
                if(mainHandler!=null){
                    // Only status 0 shows countdowns; posting moves the view updates off the Timer
                    // thread onto the thread that created mainHandler in initData.
                    if(status==0){
                        mainHandler.post(this);
                    }
                }
                break;
        }
    }

    @Override
    public void run() {
        Log.e(getClass().getName()+status,"HANDLER_MSG_WHAT_1");
        if(rootView!=null){
            // Item views are found by tags built from their adapter index, searched from the
            // window's root view so any bound holder is reachable.
            View view=rootView.getRootView();
            List<OneInfo> datas=null;
            if(adapter!=null){
                datas=adapter.getDatas();
            }
            if(datas!=null&&datas.size()>0){
                for(int i=0;i<datas.size();i++){
                    OneInfo info=datas.get(i);
                    TextView nextTime= (TextView) view.findViewWithTag(String.format("tv_notice:%s",i));
                    // This TextView local shadows the int status field for the rest of the loop
                    // body.
                    TextView status= (TextView) view.findViewWithTag(String.format("student_status:%s",i));
                    if(nextTime!=null){
                        long startTime=info.getNextTm();
                        // A next time already in the past leaves both views as they are.
                        if(startTime>System.currentTimeMillis()){
                            // Under 30 minutes to go, the status label gives way to a countdown:
                            // 29 minutes left shows the countdown, 31 minutes shows the status
                            // instead.
                            if((startTime-System.currentTimeMillis()<30*60*1000L)){
                                if(status!=null){
                                    status.setVisibility(GONE);
                                }
                                // The first two colon-separated parts of the TimeUtils.getFenMiao
                                // result fill the minutes and seconds of the notice text.
                                String[] split=TimeUtils.getFenMiao(info.getNextTm()-System.currentTimeMillis()).split(":");
                                nextTime.setVisibility(VISIBLE);
                                nextTime.setText(String.format("距离上课时间剩%s分%s秒",split[0],split[1]));
                            }else{
                                if(status!=null){
                                    status.setVisibility(VISIBLE);
                                }
                                nextTime.setVisibility(GONE);
                            }

                        }
                    }
                }
            }

        }
    }

    public void startTask(){
        sendHandler(0);
    }

    public void stopTask(){
        if(timer!=null){
            timer.cancel();
        }
        // Nulling both lets handle case 0 build a fresh timer on the next start.
        timer=null;
        if(task!=null){
            task.cancel();
        }
        task=null;
    }

    private void sendHandler(int what){
        if(mHandler!=null){
            Message message=new Message();
            message.what=what;
            mHandler.handleMessage(message);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1; loginSuccess then empties the adapter before adding the
        // results.
        page = 1;
        request();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // isLoadMore turns false after an empty page, so a further pull-up only closes the footer
        // without a request.
        if (isLoadMore) {
            page++;
            request();
        } else {
            xRefreshView.stopLoadMore();
        }
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void loginSuccess(Object obj) {
        // Every successful response starts the countdown timer if it is not already running; once
        // clear has run, this does nothing.
        sendHandler(0);
        if(obj!=null){
            // Round-trips the result through JSON to turn the untyped response into a typed
            // OneInfo list.
            ArrayList<OneInfo> infos=gson.fromJson(gson.toJson(obj),new TypeToken<ArrayList<OneInfo>>(){}.getType());
            for(OneInfo one:infos){
                one.setStatus(status);
            }
            if(page==1&&adapter!=null){
                adapter.removeAllData();
            }
            if(adapter==null){
                // The adapter is built once, with its item layout chosen by status at that moment;
                // later responses only add to it.
                if (status==0){
                    adapter=new BaseRecyclerAdapter<>(infos,R.layout.one_course_item_1,OneCourseHolder.class,this);
                }else {
                    adapter=new BaseRecyclerAdapter<>(infos,R.layout.one_course_item,OneCourseHolder.class,this);
                }
                all_recycle.setAdapter(adapter);
            }else{
                adapter.addAll(infos);
            }
            if (adapter.getItemCount() == 0) {
                rl_no_content.setVisibility(VISIBLE);
                all_recycle.setVisibility(GONE);
            } else {
                rl_no_content.setVisibility(GONE);
                all_recycle.setVisibility(VISIBLE);
            }
            // Any non-empty page allows another load-more, and an empty page stops paging.
            isLoadMore=infos.isEmpty()?false:true;
        }
        stopRefresh();
    }

    /**
     * Ends both the refresh and load-more indicators, then sets the footer to the normal or
     * no-more variant, creating each one lazily only once.
     */
    private void stopRefresh(){
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        if (isLoadMore) {
            if (viewFooter == null)
                viewFooter = new XRefreshViewFooter(xRefreshView.getContext());
            xRefreshView.setCustomFooterView(viewFooter);
        } else {
            if (noMoreFooter == null)
                noMoreFooter = new XRefreshNoMoreFooter(UIUtils.getContext());
            xRefreshView.setCustomFooterView(noMoreFooter);
        }
    }

    @Override
    public void loginFailed(Object obj) {
        // Undoes the increment from onLoadMore so the next pull-up retries the same page: a failed
        // page 3 sets page back to 2, and the next pull asks for 3 again.
        if(page>1){
            page--;
        }
        stopRefresh();
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        if(data!=null){
            switch (view.getId()){
                case R.id.to_skip:
                    //跳转
                    if(view.isSelected()){
                        Message message=new Message();
                        message.what=status;
                        message.obj=data;
                        if(handler!=null){
                            handler.sendMessage(message);
                        }
                    }
                    break;
            }
        }
    }

    public void clear(){
        stopTask();
        // With mHandler null, sendHandler ignores later calls, and with handler null item taps are
        // no longer passed on.
        mHandler=null;
        handler=null;
    }

}
