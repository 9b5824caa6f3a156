/*
 * Hosts two OneView pages, with status 0 and status 1, in a pager that the two tabs switch
 * between. Each OneView posts to a local handler. A second handler is registered in
 * MessageHandlerList under this class so other screens can post to it. Both handlers route to
 * message, which opens the course screen or the message screen for a tapped OneInfo and keeps that
 * info so a later upload-success message can update it. A page's task starts when the page is
 * selected or the fragment starts, and all tasks stop on pause. clearData removes the
 * registration.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.one;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.OneInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.OneAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.CustomViewPager;
import com.velronex.educhina.educhinaproject_teacher.common.view.OneView;

import java.util.ArrayList;
import java.util.List;

public class MyOneFragment extends BaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
    private CustomViewPager video_pager;
    private TextView tv_to_have,tv_haved;
    private List<OneView> views;
    private OneAdapter adapter;
    private OneInfo info;
    /**
     * -1 means no page has been selected yet. startView and stopView ignore out-of-range
     * positions, so onStart starts nothing until onPageSelected has stored a position.
     */
    private int position = -1;
    /**消息处理*/
    /**
     * 本地处理
     */
    private Handler handler;
    /**
     * 跨页面处理
     */
    private Handler mHandler;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.my_one_layout);
        video_pager = (CustomViewPager) rootView.findViewById(R.id.video_pager);
        video_pager.setPagingEnabled(false);
        tv_to_have = (TextView) rootView.findViewById(R.id.tv_to_have);
        // The first tab starts selected, matching the pager's first page.
        tv_to_have.setSelected(true);
        tv_haved = (TextView) rootView.findViewById(R.id.tv_haved);
    }

    @Override
    protected void initListener() {
        video_pager.addOnPageChangeListener(this);
        tv_to_have.setOnClickListener(this);
        tv_haved.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        views = new ArrayList<>();

        // This handler is handed to both OneViews. mHandler is the one reachable through
        // MessageHandlerList, and both forward to message.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                message(msg);
            }
        };

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                message(msg);
            }
        };
        /**注册监听*/
        MessageHandlerList.addHandler(this.getClass(), mHandler);

        // Builds two views with status 0 and 1. Only the first loads its data here; the second
        // loads when startView runs for it.
        for(int j=0;j<2;j++){
            OneView oneView = new OneView(mActivity,handler);
            oneView.setStatus(j);
            if(j == 0){
                oneView.initData();
            }
            views.add(oneView);
        }
        adapter = new OneAdapter(views);
        video_pager.setAdapter(adapter);
    }

    /**
     * Cases 0 and 1 store msg.obj as info and pass it on as "oneInfo". Case 2 does not read
     * msg.obj; it sets docStatus 2 on the info stored by the last case 0 or 1, and does nothing if
     * none has been stored yet.
     */
    private void message(Message msg) {
        switch (msg.what){
            case 0://课件
                info = (OneInfo)msg.obj;
                Intent intent = new Intent(mActivity,UpdataCourseActivity.class);
                intent.putExtra("oneInfo", info);
                startActivity(intent);
                break;
            case 1://留言
                info = (OneInfo)msg.obj;
                Intent leaveMsgIntent = new Intent(mActivity,TeacherMessageActivity.class);
                leaveMsgIntent.putExtra("oneInfo", info);
                startActivity(leaveMsgIntent);
                break;
            case 2://课件上传成功
                if (info != null) info.setDocStatus(2);;
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onStart() {
        super.onStart();
        startView(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both pages are stopped whichever one is showing, since stopView tolerates any index.
        stopView(0);
        stopView(1);
    }

    @Override
    public void onPageSelected(int position) {
        // Stops the previous page before starting the new one. For example, moving from 0 to 1
        // stops view 0, stores 1, then runs initData and startTask on view 1. From -1, nothing is
        // stopped.
        stopView(this.position);
        this.position = position;
        startView(position);

    }

    private void startView(int position) {
        if(position >= 0 && position < views.size()){
            OneView view = views.get(position);
            view.initData();
            view.startTask();
        }
    }

    private void stopView(int position) {
        if(position >= 0 && position < views.size()){
            OneView view = views.get(position);
            view.stopTask();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Each tab click deselects the other tab and moves the pager; the page change then reaches
        // onPageSelected, which starts the new page's task.
        switch (v.getId()){
            case R.id.tv_to_have://待备课
                tv_haved.setSelected(false);
                v.setSelected(true);
                video_pager.setCurrentItem(0);
                break;
            case R.id.tv_haved://已备课
                tv_to_have.setSelected(false);
                v.setSelected(true);
                video_pager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void clearData() {
        super.clearData();
        // Removing the registration keeps MessageHandlerList from delivering to this fragment's
        // handlers after they are cleared.
        mHandler = null;
        handler = null;
        MessageHandlerList.removeHandler(this.getClass());
        video_pager.removeAllViews();
        if(adapter != null)
            adapter.clear();
    }
}
