package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RemoveHomework;
import com.velronex.educhina.educhinaproject_teacher.common.business.ZuoYeShareImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MineZuoYeImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.ShareUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.BasicTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.MyHomeHolder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHomeworkFragment extends BaseFragment implements OnRecyclerViewItemClickListener<Topics>,
        View.OnClickListener, OnRequestListener, XRefreshView.XRefreshViewListener {

    private XRefreshView swipeRefreshLayout;
    private RecyclerView all_recycle;
    private BaseRecyclerAdapter adapter;
    private CurrPosUtil curr;
    private TextView countView;
    private boolean isFirstLoadData = true;
    private int page = 1;
    protected String ticket = SPTool.getString("ticket", "");
    private LinearLayout rl_no_content;
    private List<Topics> homeworkData;
    private Topics deletingTopic;
    private LinearLayoutManager manager;
    private RemoveHomework removeHomework;
    private boolean isClick=true;


    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("我的作业");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.my_homework_layout);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        XRefreshViewFooter footer = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        swipeRefreshLayout.setCustomFooterView(footer);
        manager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(manager);
    }

    @Override
    protected void initListener() {
        removeHomework = RemoveHomework.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // 删除请求时记下的作业，之后的点击不会改变删掉的是哪一行
                int removedIndex = homeworkData.indexOf(deletingTopic);
                if (removedIndex < 0)
                    return;
                homeworkData.remove(removedIndex);
                adapter.notifyItemRemoved(removedIndex);
                adapter.notifyItemRangeChanged(0, homeworkData.size());
                ToastUtil.showShort(UIUtils.getContext(), String.format("已删除作业\"%s\"", deletingTopic.getWorkName()));
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        swipeRefreshLayout.setXRefreshViewListener(this);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(MyHomeworkFragment.this.getClass());

            }
        });
    }

    @Override
    protected void initData() {
        curr = new CurrPosUtil(all_recycle, countView, manager);
        getHomeWorkData();
    }

    @Override
    public void clearData() {
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }
        if (removeHomework != null) {
            removeHomework.cancel();
            removeHomework = null;
        }

    }

    private void getHomeWorkData() {
        Map<String, String> myHistoryHomeworkRequest = new HashMap<>();
        myHistoryHomeworkRequest.put("sLoginTicket", this.ticket);
        myHistoryHomeworkRequest.put("userId", SPTool.getString("idUserNo", ""));
        myHistoryHomeworkRequest.put("page", String.valueOf(this.page));
        myHistoryHomeworkRequest.put("type", "2");
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(MineZuoYeImp.class);
        business.setParameters(myHistoryHomeworkRequest);
        business.setRequestListener(this);
        business.doBusiness();
    }

    private void setAdapter(List<Topics> homeworkData) {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<>(homeworkData, R.layout.homework_item_2, MyHomeHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else
            adapter.setmDatas(homeworkData);
    }

    @Override
    public void onItemClick(View view, Topics data, int position) {
        switch (view.getId()) {
            case R.id.delete:
                if (data.getStatus() == 1) {
                    deletingTopic = data;
                    removeHomework.removeCollect(data.getClassId(), data.getWorkId());
                } else
                    ToastUtil.show(getActivity(), "待批改作业无法删除", 0);
                break;
            case R.id.homework_main:
                BasicTopicFragment topicFragment = (BasicTopicFragment) fragmentFactory.getFragment(BasicTopicFragment.class);
                Bundle args = new Bundle();
                args.putString("pperId", data.getWorkId());
                args.putString("name", data.getWorkName());
                args.putInt("branch", 4);
                topicFragment.setArguments(args);
                topicFragment.TAG = getClass();
                fragmentFactory.startFragment(topicFragment);
                break;
            case R.id.iv_work_share:
                if (isClick) {
                    isClick = false;
                    shareZuoYe(data);
                }
                break;
        }
    }

    private void shareZuoYe(final Topics topic) {
        Map<String, String> map = new HashMap<>();
        map.put("sLoginTicket", SPTool.getString("ticket", ""));
        map.put("userId",topic.getId());
        map.put("workId",topic.getWorkId());
        ZuoYeShareImp business= (ZuoYeShareImp) BusinessFactory.getInstance()
                .getBusinessInstance(ZuoYeShareImp.class);
        business.setParameters(map);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                isClick=true;
                if (obj!=null) {
                    FreeFile shareBean = gson.fromJson(gson.toJson(obj),FreeFile.class);
                    shareBean.setFreeFileDesc(topic.getWorkName());
                    shareBean.setFreeFileTitle("轻松备课 优质资源分享给你");
                    shareBean.setIcon(R.mipmap.share_thumb);
                    ShareUtil shareUtil=new ShareUtil(shareBean,mActivity);
                    shareUtil.showShareView(R.layout.share_board, rootView);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                isClick=true;

            }
        });
        business.doBusiness();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        if (isFirstLoadData && obj != null) {
            EtResponse body = (EtResponse) obj;
            homeworkData = gson.fromJson(gson.toJson(body.getDatas()), new TypeToken<List<Topics>>() {
            }.getType());
            if (body.getTotalCnt() > 0) {
                curr.updateOnScrollListener(body.getTotalCnt());
            }
        } else if (!isFirstLoadData && obj != null) {
            EtResponse body = (EtResponse) obj;
            List<Topics> topicses = gson.fromJson(gson.toJson(body.getDatas()), new TypeToken<List<Topics>>() {
            }.getType());
            homeworkData.addAll(topicses);
            if (body.getTotalCnt() > 0) {
                curr.updateOnScrollListener(body.getTotalCnt());
            }
        }
        if (homeworkData != null && homeworkData.size() > 0) {
            setAdapter(homeworkData);
            rl_no_content.setVisibility(View.GONE);
            all_recycle.setVisibility(View.VISIBLE);
        } else {
            rl_no_content.setVisibility(View.VISIBLE);
            all_recycle.setVisibility(View.GONE);
        }
        setStopRefresh();
        swipeRefreshLayout.setPullLoadEnable(homeworkData != null && homeworkData.size() > 0);
        swipeRefreshLayout.setPullRefreshEnable(homeworkData != null && homeworkData.size() > 0);
    }

    @Override
    public void loginFailed(Object obj) {
        setStopRefresh();
    }

    @Override
    public void onRefresh() {
        isFirstLoadData = true;
        page = 1;
        getHomeWorkData();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        isFirstLoadData = false;
        page++;
        getHomeWorkData();
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }


    private void setStopRefresh() {
        if (isFirstLoadData)
            swipeRefreshLayout.stopRefresh();
        else
            swipeRefreshLayout.stopLoadMore();
    }
}
