/*
 * Shows videos grouped by category. On creation it requests the list with the login ticket, then
 * builds one PxVideoView page and one guide tab per category from the PxVideoInfo reply. Tapping a
 * tab moves the non-swipeable pager, and each page change tears down the old page and starts the
 * new one. Pages report back through a Handler whose messages show or hide the wait dialog or open
 * PlaySkillActivity for a clicked video. On resume, the RetrievalCondition.openVideo flag set
 * after a share in PlayVideoActivity makes the current page refresh its status.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideoInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideos;
import com.velronex.educhina.educhinaproject_teacher.beans.VideoCategory;
import com.velronex.educhina.educhinaproject_teacher.beans.VideoGuide;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.VideoInfoAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.VideoListImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.CustomViewPager;
import com.velronex.educhina.educhinaproject_teacher.common.view.PxVideoView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.VideoGuideItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微课视频播放
 *
 */
public class PxCookVideoActivity extends BaseActivity
        implements View.OnClickListener, OnCodeBack, OnRequestListener,
        OnRecyclerViewItemClickListener, ViewPager.OnPageChangeListener{

    private RecyclerView video_guide_recycle;
    private CustomViewPager video_pager;
    private List<PxVideoView> views;
    /**
     * Index of the loaded page; onPageSelected tears this page down before moving the index.
     */
    private int selectPosition = 0;
    private VideoInfoAdapter videoAdapter;
    private BaseRecyclerAdapter adapter;
    // 上一个选中的导航栏
    private int guidePosition;
    // 点击事件
    private Handler handler;
    // 点击的微课信息
    private PxVideos video;
    private PxVideoInfo videoInfo;
    /**
     * One tab model per category, in the same order as views, so a tab position is also a page
     * position.
     */
    private List<VideoGuide> guides;

    /**
     * initListener creates the handler that initUI hands to every page, so the list reply has to
     * arrive after it has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.px_video_main);
        initView();
        initData();
        initListener();
        initTitle();
    }

    private void initView() {
        video_guide_recycle = (RecyclerView) findViewById(R.id.video_guide_recycle);
        // 设置布局管理器
        video_guide_recycle.setLayoutManager(new LinearLayoutManager(
                video_guide_recycle.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With paging disabled, the page changes only through setCurrentItem in onItemClick.
        video_pager = (CustomViewPager) findViewById(R.id.video_pager);
        // 设置viewPager禁止左右切换
        video_pager.setPagingEnabled(false);
    }

    private void initData() {
        request();
    }
    private void request() {
        // 发送微课请求
        showWaitDialog();
        Map map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        // The base class's business field is replaced with a VideoListImp, and this activity
        // receives its loginSuccess or loginFailed callback.
        business = (BaseBusinessImp)BusinessFactory.getInstance().getBusinessInstance(VideoListImp.class);
        business.setParameters(map);
        business.setRequestListener(this);
        business.doBusiness();
    }

    private void initListener() {
        setCodeBack(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handMsg(msg);
            }
        };
        video_pager.addOnPageChangeListener(this);
    }

    // 视频状态修改
    private void changeStatus() {
        if (views != null && views.size() > selectPosition) {
            PxVideoView videoView = views.get(selectPosition);
            videoView.changeStatus();
        }
    }

    // 消息处理：0 显示等待框，1 关闭等待框，2 播放视频
    private void handMsg(Message msg) {
        // Case 2 expects msg.obj to be a PxVideos and arg1 the number passed on to
        // PlaySkillActivity; other values of what are ignored.
        switch (msg.what) {
            case 0:
                showWaitDialog();
                break;
            case 1:
                dismissWaitDialog();
                break;
            case 2:
                // 点击视频播放
                video = (PxVideos)msg.obj;
                int number = msg.arg1;
                startVideo(number);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the shared flag so a share recorded by PlayVideoActivity refreshes only the
        // current page, and only once.
        if (RetrievalCondition.openVideo) {
            RetrievalCondition.openVideo = false;
            changeStatus();
        }
    }

    private void startVideo(int number) {
        // Nothing opens when the message carried no video.
        if (video != null) {
            Intent intent = new Intent(this, PlaySkillActivity.class);
            intent.putExtra("videoData", video);
            intent.putExtra("number", number);
            startActivity(intent);
        }
    }

    private void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.setLeftImage(R.mipmap.back);
        util.isShowLeftImage(0);
        util.setMainTitleText("视频资源");
        util.initTitleClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                onCodeBack();
                break;
        }
    }

    @Override
    public void onCodeBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (video_pager != null) {
            video_pager.removeAllViews();
        }
        video_pager = null;
        if (videoAdapter != null) {
            videoAdapter.clear();
        }
        videoAdapter = null;
        handler = null;
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            // The reply is turned into JSON and parsed back to convert the returned object into a
            // PxVideoInfo.
            videoInfo = gson.fromJson(gson.toJson(obj), PxVideoInfo.class);
            initUI();
        }
    }

    /**
     * 初始化页面数据
     */
    private void initUI() {
        // Only the page at selectPosition (0 on first load) gets the reply's videos directly; the
        // others keep just their category number and load through initData when selected. views is
        // appended to and never reset, and the pager adapter is created only once around it.
        if (videoInfo != null) {
            guides = new ArrayList<>();
            for (int i = 0; i < videoInfo.getCategories().size(); i++) {
                VideoCategory category = (VideoCategory) videoInfo.getCategories().get(i);
                PxVideoView videoView = new PxVideoView(this, handler);
                videoView.setData(category.getIdCategoryNo()+"");
                VideoGuide guide = new VideoGuide();
                guide.setNum(category.getIdCategoryNo()+"");
                guide.setCategoryName(category.getCategoryName());
                if (i == selectPosition) {
                    guide.setSelect(true);
                    videoView.setVideoData(videoInfo.getVideos());
                }
                if (views == null) {
                    views = new ArrayList<>();
                }
                views.add(videoView);
                guides.add(guide);
            }
            if (adapter == null) {
                adapter = new BaseRecyclerAdapter<>(guides, R.layout.video_guide_item,
                        VideoGuideItem.class, this);
                video_guide_recycle.setAdapter(adapter);
            } else {
                adapter.setmDatas(guides);
            }
            if (videoAdapter == null) {
                videoAdapter = new VideoInfoAdapter(views);
            }
            video_pager.setAdapter(videoAdapter);
        }
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Because page index equals tab index, the tap moves the pager to the same position, which
        // in turn fires onPageSelected.
        if (video_pager != null && video_pager.getCurrentItem() != position) {
            // 当前选中的不是点击的
            video_pager.setCurrentItem(position);
        }
        // Deselects the previous tab. If its view, tagged like "guide_item2", is on screen it is
        // cleared directly; otherwise the adapter redraws that row from the model.
        if (guides != null && guides.size() > guidePosition) {
            guides.get(guidePosition).setSelect(false);
            TextView guideItem = (TextView)video_guide_recycle
                    .findViewWithTag(String.format("guide_item%s", String.valueOf(guidePosition)));
            if (guideItem != null) {
                guideItem.setSelected(false);
            } else {
                adapter.notifyItemChanged(guidePosition);
            }
        }
        guidePosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 切换视频资源，释放播放资源
        if (views != null && views.size() > selectPosition) {
            PxVideoView videoView = views.get(selectPosition);
            videoView.onDestroyView();
        }
        selectPosition = position;
        if (views != null && views.size() > selectPosition) {
            PxVideoView videoView = views.get(selectPosition);
            videoView.initData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
