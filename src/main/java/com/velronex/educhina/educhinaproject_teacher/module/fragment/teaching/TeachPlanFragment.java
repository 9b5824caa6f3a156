/*
 * Lists lesson-plan entries (CourseInfo) in a pull-to-refresh RecyclerView and opens
 * TeachInfoFragment for a chosen entry. The list comes from the "courseInfo" arguments when it is
 * non-empty. Otherwise the screen stays empty until a pull-down calls request(), which fetches by
 * nClassId and courseId and replaces courseInfo. A row's collect button collects the entry in
 * place; any other tap opens its detail view with type 1. clearData cancels a pending request and
 * detaches the refresh listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeachPlanFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<CourseInfo> {

    private XRefreshView swipeRefreshLayout;
    private RecyclerView all_recycle;
    private BaseRecyclerAdapter adapter;
    private List<CourseInfo> courseInfo;

    private TextView title;
    private ImageView left_img;

    private String nClassId;
    private String courseId;
    private int selectType;
    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 8);
        title.setText("教案");
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.handouts_layout);

        swipeRefreshLayout = (XRefreshView)rootView.findViewById(R.id.swipeRefreshLayout);
        // Load-more is off, so the only gesture that fetches data is the pull-down refresh.
        swipeRefreshLayout.setPullLoadEnable(false);

        all_recycle = (RecyclerView)rootView.findViewById(R.id.all_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(layoutManager);
        title = (TextView)rootView.findViewById(R.id.content_tv);
        left_img = (ImageView)rootView.findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {

        left_img.setOnClickListener(this);
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // Only this no-argument refresh callback starts a fetch; the other listener
                // methods do nothing.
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

        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(TeachPlanFragment.this.getClass());
            }
        });

    }



    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            nClassId = bundle.getString("nClassId");
            courseId = bundle.getString("courseId");
            courseInfo = bundle.getParcelableArrayList("courseInfo");
            selectType = bundle.getInt("selectType");

        }

        // A missing or empty list leaves the adapter unset, so the RecyclerView shows nothing
        // until a refresh returns entries.
        if (courseInfo != null && courseInfo.size() > 0){
            setAdapter();
        }
    }

    /**
     * Ends the refresh spinner. Both the success and failure callbacks call it, so the spinner
     * stops after any reply.
     */
    private void stopSwip(){
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.stopRefresh();
        }
    }


    /**
     * Cancels an in-flight request and drops the business object. Removing the refresh listener
     * stops a later pull from calling request().
     */
    @Override
    public void clearData() {
        if (business != null){
            business.cancel();
            business = null;
        }
        swipeRefreshLayout.setXRefreshViewListener(null);
    }

    /**
     * The first call creates the adapter with the row layout, AboutPlanHolder and this fragment as
     * item-click listener. Later calls hand the new list to the same adapter.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter(courseInfo, R.layout.meterial_items, AboutPlanHolder.class,this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(courseInfo);
        }

    }

    /**
     * nClassId is wrapped in a one-element courseIds list, and courseId is sent as lectureId.
     */
    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket", ticket);

        ArrayList<String> courseIds = new ArrayList<>();
        courseIds.add(nClassId);
        map.put("courseIds",courseIds);
        map.put("lectureId",courseId);
        map.put("gtype","7");
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                stopSwip();
                if (obj != null) {
                           // The TypeToken supplies List<CourseInfo> to gson, because the generic
                           // type is erased at runtime; the gson round trip converts the generic
                           // response.
                           courseInfo = gson.fromJson(gson.toJson(obj), new TypeToken<List<CourseInfo>>() {
                    }.getType());

                    // An empty reply replaces the courseInfo field but skips setAdapter, so the
                    // adapter keeps showing the previous list.
                    if (courseInfo != null && courseInfo.size() > 0) {

                        setAdapter();

                    }
                }

            }

            @Override
            public void loginFailed(Object obj) {
                // The failure object is cast to EtResponse. Its message is shown if non-empty;
                // otherwise a fixed fallback text appears.
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;

                    String msg = response.getMsg();
                    if (StringUtil.isNotEmpty(msg)) {
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "无内容");
                    }
                }
                stopSwip();
            }
        });
        business.setParameters(map);
        business.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                back(getClass());
                break;
        }
    }

    @Override
    public void onItemClick(View view, final CourseInfo data, int position) {
        switch (view.getId()){
            case R.id.collect_course:
                final LectInfo lectInfo = data.getLectInfo();

                // Collects only when the button is not yet selected and the entry has a LectInfo,
                // whose lecture id is sent. The button is selected first and reset on failure. On
                // success the CourseInfo is marked collected, so TeachInfoFragment shows it as
                // collected when opened with this entry.
                if (!view.isSelected() && lectInfo != null){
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
                    }).requestCollect(lectInfo.getIdLectNo(),"7");
                }



                break;

            default:
                // Any other view in the row opens the detail view. Passing the whole CourseInfo as
                // "courses" lets TeachInfoFragment skip its own fetch. Type 1 makes it pass
                // nClassId to the comment and handout views.
                TeachInfoFragment infoFragment = (TeachInfoFragment) fragmentFactory.getFragment(TeachInfoFragment.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("courses", data);
                bundle.putInt("type", 1);

                bundle.putString("nClassId", nClassId);
                bundle.putInt("selectType",selectType);

                infoFragment.setArguments(bundle);
                infoFragment.TAG = getClass();
                fragmentFactory.startFragment(infoFragment);
                break;
        }

    }
}
