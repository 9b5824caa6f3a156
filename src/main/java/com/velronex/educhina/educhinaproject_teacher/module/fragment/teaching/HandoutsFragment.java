/*
 * Shows the handout records for a set of course ids passed in as arguments, and lets the user pull
 * to refresh, open one handout or collect it. initData reads the arguments and calls request,
 * whose listener parses the reply into CourseInfo rows and installs a new adapter. Row taps come
 * back through onItemClick, which either sends a collect request or starts HandoutFragment with
 * the chosen row. The business handle and the refresh view are shared between these paths;
 * clearData cancels the one and detaches the other. Loading starts only when arguments are
 * present; without them the list stays empty.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.LectInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.HandoutsHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讲义集资料列表
 */
public class HandoutsFragment extends BaseFragment implements OnRecyclerViewItemClickListener<CourseInfo>, View.OnClickListener {

    private RecyclerView all_recycle;
    private XRefreshView swipeRefreshLayout;
    private List<CourseInfo> infos;
    private BaseRecyclerAdapter adapter;
    /**
     * Set by a pull-to-refresh and never cleared here, so once the user has pulled, every later
     * response also stops the refresh header.
     */
    private boolean isUp;
    /**
     * Course ids from the arguments, sent unchanged with every request, including refreshes.
     */
    private ArrayList<String> courseIds;
    /**
     * Adapter index of the last tapped row, -1 until a row is tapped; initListener uses it to
     * redraw that row.
     */
    private int position = -1;
    /**
     * Passed through to HandoutFragment as-is; it is 0 when the argument is absent.
     */
    private int selectType;
    /**
     * Course id of the last tapped row, sent to HandoutFragment as nClassId.
     */
    private String nClassId;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        new TitleManageUtil(mActivity, 8);
        util = new TitleManageUtil(rootView, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("讲义列表");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.handouts_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // Only pull-down refresh is offered, because request sends no page number and so there is
        // no next page to ask for.
        swipeRefreshLayout.setPullLoadEnable(false);
    }

    @Override
    protected void initListener() {
        // When an adapter already exists and a row was tapped earlier, that row is redrawn so that
        // a change to its CourseInfo, such as the collect status, shows up.
        if (adapter != null && position >= 0) {
            adapter.notifyItemChanged(position);
        }
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // Marks the request as user-triggered so that its listener stops the header
                // animation.
                isUp = true;
                request();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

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
        });

        // Routes the activity's back action to this fragment's back handling.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(HandoutsFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments no request is made and no wait dialog appears.
        if (bundle != null) {
            courseIds = bundle.getStringArrayList("courseIds");
            selectType = bundle.getInt("selectType", 0);
            showWaitDialog();
            request();
        }
    }

    @Override
    public void clearData() {
        // Cancels any pending request and detaches the refresh listener; both fields are nulled,
        // so a second clearData call skips them.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }
    }

    private void request() {
        Map<String, Object> course = new HashMap<>();
        course.put("sLoginTicket", ticket);
        course.put("gtype", "6");
        course.put("courseIds", courseIds);
        // The field is reassigned on every call, so clearData cancels whichever instance was
        // fetched last.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (isUp) {
                    swipeRefreshLayout.stopRefresh();
                }
                if (obj != null) {
                    // The reply object is serialized back to JSON and parsed with a TypeToken,
                    // which turns the structure the business layer produced into a typed
                    // List<CourseInfo>.
                    infos = gson.fromJson(gson.toJson(obj), new TypeToken<List<CourseInfo>>() {
                    }.getType());

                    // An empty or null list leaves the previous adapter and its rows in place.
                    if (infos != null && infos.size() > 0) {

                        setAdapter();

                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {
                if(isUp){
                    swipeRefreshLayout.stopRefresh();
                }
                dismissWaitDialog();
                // A null failure object shows nothing; otherwise the server message is toasted, or
                // 无内容 when that message is empty.
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                    String msg = response.getMsg();
                    if (StringUtil.isNotEmpty(msg)) {
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "无内容");
                    }
                }
            }
        });
        business.setParameters(course);
        business.doBusiness();
    }

    /**
     * 根据下面网络请求的结果  配置适配器
     */
    private void setAdapter() {
        // A fresh adapter is built around the current list each time, so a refresh replaces all
        // rows rather than appending to them.
        adapter = new BaseRecyclerAdapter<>(infos, R.layout.meterial_items, HandoutsHolder.class, this);
        all_recycle.setAdapter(adapter);
    }

    /**
     * 点击上面显示的item
     * 会传出来 id
     * 分两种类型,一种是打开讲义详情,一种是收藏
     */
    @Override
    public void onItemClick(View view, CourseInfo data, int position) {
        // Taps are ignored while isBack is set.
        if (isBack) return;
        nClassId = data.getCourseId();
        Log.i("courseInfo", data + "");
        // Remembered so that initListener can redraw this row later.
        this.position = position;
        switch (view.getId()) {

            case R.id.collect_course:
                LectInfo lectInfo = data.getLectInfo();
                // Rows without lecture info cannot be collected, so the tap is dropped.
                if (lectInfo == null) {
                    return;
                }
                // The icon is selected before the request returns. Failure deselects it, success
                // sets the row's collect status to 1, and a tap on an icon that is already
                // selected does nothing.
                if (!view.isSelected()) {
                    view.setSelected(true);
                    RequestCollect.newInstance(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object obj) {
                            data.setChCollectStatus(1);
                        }

                        @Override
                        public void loginFailed(Object obj) {
                            view.setSelected(false);
                        }
                    }).requestCollect(lectInfo.getIdLectNo(), "6");
                }
                break;

            default:
                // Any other tap opens the handout detail with the row, its course id, type 1 and
                // selectType, and records this class as the detail's TAG.
                HandoutFragment handout = (HandoutFragment) fragmentFactory.getFragment(HandoutFragment.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("courseInfo", data);
                bundle.putString("nClassId", nClassId);
                bundle.putInt("type", 1);
                bundle.putInt("selectType", selectType);
                handout.setArguments(bundle);
                handout.TAG = getClass();
                fragmentFactory.startFragment(handout);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title bar's back arrow.
            case R.id.left_img:
                back(getClass());
                break;
        }
    }
}
