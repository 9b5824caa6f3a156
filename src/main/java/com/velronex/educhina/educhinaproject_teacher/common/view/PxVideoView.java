/*
 * Shows a two-column grid of videos for one period, fetched page by page through a VideoListImp
 * business object and refreshed with an XRefreshView. Callers set the period with setData and then
 * call initData, which requests a page unless a list was handed in through setVideoData. Results
 * come back to loginSuccess or loginFailed, which merge the page into videos, redraw through
 * initUI and reset the footer in stopSwip. Progress and item clicks go to the owner's Handler as
 * messages with what 0, 1 and 2. loginSuccess reads page to decide whether to append, so it relies
 * on page still holding the number that was requested.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.bumptech.glide.Glide;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideoInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideos;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.VideoListImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PxVideoItem;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PxVideoView extends LinearLayout implements XRefreshView.XRefreshViewListener, OnRecyclerViewItemClickListener<PxVideos>, OnRequestListener {
    private RecyclerView all_recycle;
    private LinearLayout rl_no_content;


    /**
     * Created by the first setAdapter call that has data; onDestroyView sets it to null so the
     * next setAdapter builds a new one.
     */
    private BaseRecyclerAdapter adapter;
    private List<PxVideos> videos;

    private Context context;
    private Handler handler;
    private Gson gson;
    /**
     * Page sent with each request: starts at 1, is reset by onRefresh, raised by onLoadMore and
     * lowered again by loginFailed.
     */
    private int page = 1;
    private XRefreshView xRefreshView;
    /**
     * Becomes false when a response carries an empty or missing list; onLoadMore then stops
     * without requesting and stopSwip shows the no-more footer. Any non-empty page sets it back to
     * true.
     */
    private boolean isLoadMore = true;
    private XRefreshViewFooter viewFooter;
    private XRefreshNoMoreFooter noMoreFooter;
    /**
     * While true, initData fetches from the network; setVideoData clears it and each successful
     * response sets it again.
     */
    private boolean isFirst = true;


    private String period;
    private int selectPosition;

    public PxVideoView(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        gson = GsonUtils.newInstance();
        initView();
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.px_video_layout, this);
        all_recycle = (RecyclerView) findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new GridLayoutManager(all_recycle.getContext(), 2));
        xRefreshView = (XRefreshView) findViewById(R.id.swipeRefreshLayout);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(this);
        rl_no_content = (LinearLayout) findViewById(R.id.rl_no_content);

    }


    public void setData(String period) {
        this.period = period;
    }

    /**
     * Sends what 0 and requests the current page only while isFirst is set; otherwise it just
     * redraws from the videos already held.
     */
    public void initData() {
        if (isFirst) {
            sendHandler(0, null);
            request();
        } else {
            initUI();
        }
    }


    private void request() {
        // Parameters: the stored login ticket (empty string if none), the current page, and the
        // period from setData, which is null until setData is called.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sLoginTicket", SPTool.getString("ticket", ""));
        map.put("page", page);
        map.put("nPeriod", period);
        BaseBusinessImp businessImp = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(VideoListImp.class);
        businessImp.setParameters(map);
        businessImp.setRequestListener(this);
        businessImp.doBusiness();
    }


    /**
     * Keeps the caller's list object itself, so later load-more pages are added into it with
     * addAll.
     */
    public void setVideoData(List<PxVideos> videos) {
        this.videos = videos;
        isFirst = false;
        initUI();
    }


    /**
     * A null list counts as empty and shows the no-content layout.
     */
    public void initUI() {
        if (videos != null && videos.size() > 0) {
            all_recycle.setVisibility(View.VISIBLE);
            rl_no_content.setVisibility(View.GONE);
            setAdapter();
        } else {
            rl_no_content.setVisibility(View.VISIBLE);
            all_recycle.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {
        if (adapter == null) {
            // PxVideoItem is the item holder and this view the click listener; later calls only
            // hand the current list to setmDatas.
            adapter = new BaseRecyclerAdapter<PxVideos>(videos, R.layout.px_video_item, PxVideoItem.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(videos);
        }
    }


    private void sendHandler(int what, Object object) {
        // After clear() has dropped the handler, nothing is posted.
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = object;
            handler.sendMessage(message);
        }
    }


    @Override
    public void onRefresh() {
        // Starting over at page 1 makes loginSuccess replace the list rather than append to it.
        page = 1;
        request();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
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

    /**
     * Detaches the grid from its adapter and clears Glide's memory cache; a later setAdapter
     * creates a fresh adapter.
     */
    public void onDestroyView() {
        if (all_recycle != null) {
            all_recycle.removeAllViews();
            this.removeView(all_recycle);
            all_recycle.setAdapter(null);
            adapter = null;
        }
        Glide.get(getContext()).clearMemory();
        System.gc();
    }

    public void clear() {
        onDestroyView();
        // With the handler gone, sendHandler and onItemClick stop posting messages.
        handler = null;

    }

    @Override
    public void onItemClick(View v, PxVideos data, int position) {
        // Remembered so changeStatus can update this cell later.
        selectPosition = position;
        if (handler != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = data;
            // arg1 carries the period as a number; if period is null or not numeric, the exception
            // is caught and arg1 keeps its default of 0.
            try {
                message.arg1 = Integer.parseInt(period);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendMessage(message);
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        isFirst = true;
        if (obj != null) {
            // Round-trips the untyped result through JSON to map it onto PxVideoInfo.
            PxVideoInfo info = gson.fromJson(gson.toJson(obj), PxVideoInfo.class);
            if (info.getVideos() != null && info.getVideos().size() > 0) {
                // Pages after the first are appended, and page 1 or a missing list replaces it.
                // Example: with 20 held, page 2 bringing 10 gives 30.
                if (videos != null && page != 1) {
                    videos.addAll(info.getVideos());
                } else {
                    videos = info.getVideos();
                }
                isLoadMore = true;
            } else {
                // An empty page leaves videos as they are.
                isLoadMore = false;
            }
            initUI();
        }
        // Runs even when obj is null, so the owner gets what 1 whenever a request finishes.
        sendHandler(1, null);
        stopSwip();
    }

    @Override
    public void loginFailed(Object obj) {
        // A failed page is requested again by the next load-more.
        if (page > 1) {
            // Example: a failed page 3 puts page back to 2, and the next onLoadMore asks for 3
            // again; page 1 is never lowered.
            page--;
        }
        sendHandler(1, null);
        stopSwip();
    }

    /**
     * Ends both animations, then picks the footer from isLoadMore; each footer is created once and
     * reused.
     */
    private void stopSwip() {
        if (xRefreshView != null) {
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
            if (isLoadMore) {
                if (viewFooter == null) {
                    viewFooter = new XRefreshViewFooter(xRefreshView.getContext());
                }
                xRefreshView.setCustomFooterView(viewFooter);
            } else {
                if (noMoreFooter == null) {
                    noMoreFooter = new XRefreshNoMoreFooter(UIUtils.getContext());
                }
                xRefreshView.setCustomFooterView(noMoreFooter);
            }

        }
    }

    public void changeStatus() {
        // Sets isBuy to 1 on the last clicked item; the size check skips this if the list is now
        // shorter than selectPosition.
        if (videos != null && videos.size() > selectPosition) {
            videos.get(selectPosition).setIsBuy(1);
        }
        if (adapter != null) {
            // Redraws only that one cell.
            adapter.notifyItemChanged(selectPosition);
        }
    }

}
