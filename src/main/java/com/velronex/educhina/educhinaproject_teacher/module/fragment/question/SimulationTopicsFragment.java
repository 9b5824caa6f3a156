/*
 * Shows the topics of one course or unit and lets the user favorite a topic or open it. initData
 * reads corsId, name and type from the arguments and calls request(), which builds the parameter
 * map and starts a business object chosen by type. Results come back through loginSuccess, which
 * sends an EtResponse or a raw list to a fill method; that method merges the items into topicInfos
 * and builds or updates the adapter. A pull-down refresh sets isUp so the next result replaces the
 * list instead of appending to it, and stopSmart clears the flag. Item clicks either send a
 * favorite request or start BasicTopicFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.question;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SaveFolderImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SimTopicsImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UnitTopicsImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.SimTopicsHolder;
import com.velronex.educhina.educhinaproject_teacher.module.holder.UnitTopicsHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimulationTopicsFragment extends BaseFragment implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener<TopicInfo>,AutoListener {
    private RecyclerView all_recycle;

    private LinearLayoutManager linearLayoutManager;
    private TextView countView;
    private BaseRecyclerAdapter adapter;
    private XRefreshView swipeRefreshLayout;
    /**
     * Set by pull-down refresh so the next response replaces topicInfos rather than extending it;
     * stopSmart resets it once a result or failure arrives.
     */
    private boolean isUp;
    private String corsId;
    private LinearLayout rl_no_content;
    /**
     * Request parameters, rebuilt on every request() so keys from an earlier call do not carry
     * over.
     */
    private Map topics;
    private TextView title;
    private String name;
    /**
     * 2 selects SimTopicsImp, the corsId key and SimTopicsHolder; 1 selects UnitTopicsImp, the
     * unitId key and UnitTopicsHolder. It is also forwarded unchanged to BasicTopicFragment.
     */
    private int type;
    private CurrPosUtil curr;
    /**
     * Current list shown by the adapter; the fill methods either replace it or append to it.
     */
    private List<TopicInfo> topicInfos;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 8);
        // Depends on title having been found in initView; name comes from the arguments read in
        // initData.
        title.setText(name);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.handouts_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        countView = ((TextView) rootView.findViewById(R.id.tv_sub_total_nums));
        linearLayoutManager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout = ((XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout));
        // Pull-up loading is off, so only the pull-down onRefresh below ever starts a request from
        // this view.
        swipeRefreshLayout.setPullLoadEnable(false);
        rl_no_content= (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        title = (TextView) rootView.findViewById(R.id.content_tv);
    }

    @Override
    protected void initListener() {
        rootView.findViewById(R.id.left_img).setOnClickListener(this);
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onRefresh() {
                // Must be set before request() so the response handlers treat the result as a
                // fresh list rather than another page.
                isUp = true;
                request();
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
        // The hardware back action does the same as the left_img click: it shows
        // QuestionBankFragment and removes this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(QuestionBankFragment.class);
                fragmentFactory.removeFragment(SimulationTopicsFragment.class);
            }
        });

    }

    @Override
    protected void initData() {
        // Built here, not in initView, because it needs the recycler, count view and layout
        // manager that initView has already created.
        curr = new CurrPosUtil(all_recycle, countView, linearLayoutManager);
        Bundle bundle = getArguments();
        if (bundle != null) {
            corsId = bundle.getString("corsId");
            name = bundle.getString("name");
            type = bundle.getInt("type");
        }
        // An empty id only shows a toast; request() still runs, and getBuiness then assigns no new
        // business object.
        if (StringUtil.isEmpty(corsId)) {
            ToastUtil.showShort(UIUtils.getContext(), "id为null，无题目");
        }
        // Closed again by whichever fill method handles the response, or by loginFailed.
        showWaitDialog();
        request();
    }

    @Override
    public void clearData() {
        // Cancels any topic request still in flight, so no callback reaches this fragment after it
        // is cleared.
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
        topics = new HashMap();
        topics.put("sLoginTicket", ticket);
        topics.put("userId", idUserNo);
        getBuiness();
        business.setParameters(topics);
        business.setRequestListener(this);
        business.doBusiness();
    }

    /**
     * Chooses the business class and id key from type; for example, type 2 with corsId "c1" adds
     * corsId=c1 and uses SimTopicsImp. With an empty id or any other type, the business field
     * keeps its previous value.
     */
    private void getBuiness() {
        if (StringUtil.isNotEmpty(corsId)) {
            if (type == 2) {
                topics.put("corsId", corsId);
                business = (BaseBusinessImp) BusinessFactory.getInstance()
                        .getBusinessInstance(SimTopicsImp.class);
            } else if (type == 1) {
                topics.put("unitId", corsId);
                business = (BaseBusinessImp) BusinessFactory.getInstance()
                        .getBusinessInstance(UnitTopicsImp.class);
            }
        }
    }


    /**
     * The first call creates the adapter with the holder class that matches type. Later calls only
     * pass the current topicInfos to the existing adapter through setmDatas.
     */
    private void setAdapter() {
        if (adapter == null) {
            if (type == 2) {
                adapter = new BaseRecyclerAdapter<>(topicInfos, R.layout.simula_topics_item,
                        SimTopicsHolder.class, this);
            } else if (type == 1) {
                adapter = new BaseRecyclerAdapter<>(topicInfos, R.layout.simula_topics_item,
                        UnitTopicsHolder.class, this);
            }
            all_recycle.setAdapter(adapter);

        } else {
            adapter.setmDatas(topicInfos);
        }
    }

    private void stopSmart() {
        // Only a refresh that was started by pulling down is stopped; the first load through the
        // wait dialog leaves the header alone.
        if (isUp) {
            isUp = false;
            swipeRefreshLayout.stopRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(QuestionBankFragment.class);
                fragmentFactory.removeFragment(SimulationTopicsFragment.class);
                break;
        }
    }

    /**
     * Handles a wrapped response. getDatas() is written back to JSON with gson and read again as a
     * TopicInfo list. The list replaces topicInfos when that list is empty or a refresh is
     * running, and is appended otherwise. For example, 10 shown items plus 5 received give 15, but
     * after a pull-down refresh only the 5 remain. The empty view or the list is then shown.
     */
    private void fillDataWithOriginSource(EtResponse response) {
        dismissWaitDialog();
        if (response != null) {
            // The scroll-position helper only gets a total when the server reports a positive
            // count.
            if (response.getTotalCnt() > 0) {
                curr.updateOnScrollListener(response.getTotalCnt());
            }
            List<TopicInfo> topics = (List<TopicInfo>) gson.fromJson(gson.toJson(response.getDatas()), new TypeToken<ArrayList<TopicInfo>>() {
            }.getType());

            // A null parse leaves the current list as it is, so the empty-state check below still
            // reflects the earlier data.
            if (topics!=null) {
                if (topicInfos == null || topicInfos.size() == 0 || isUp) {
                    topicInfos = topics;
                } else {
                    topicInfos.addAll(topics);
                }
            }
            if (topicInfos == null||topicInfos.size()==0) {
                rl_no_content.setVisibility(View.VISIBLE);
                all_recycle.setVisibility(View.GONE);
            } else {
                rl_no_content.setVisibility(View.GONE);
                all_recycle.setVisibility(View.VISIBLE);
                setAdapter();
            }
            stopSmart();
        }
    }

    /**
     * Handles a bare list result. It is converted the same way, but appended items go through
     * adapter.addAll rather than into topicInfos, and the empty view is not toggled here.
     */
    private void fillDataWithSource(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            List<TopicInfo> topics = (List<TopicInfo>) gson.fromJson(gson.toJson(obj), new TypeToken<List<TopicInfo>>() {
            }.getType());
            if (topicInfos == null || topicInfos.size() == 0 || isUp) {
                topicInfos = topics;
                setAdapter();
            } else {
                if (topics != null) {
                    adapter.addAll(topics);
                }
            }
            stopSmart();

        }
    }

    @Override
    public void loginSuccess(Object obj) {
        // Dispatches on the runtime type: an EtResponse carries a total count and data list, and
        // anything else is treated as the list itself.
        if (obj != null) {
            if (obj instanceof EtResponse) {
                fillDataWithOriginSource((EtResponse) obj);
            } else {
                fillDataWithSource(obj);
            }
        }
    }

    @Override
    public void loginFailed(Object obj){
        // On failure the wait dialog and refresh header are closed and the current list is left
        // unchanged.
        dismissWaitDialog();
        stopSmart();
        dismissWaitDialog();
    }

    /**
     * Uses its own business instance, so the shared business field keeps the topic request for
     * clearData() to cancel.
     */
    private void requesCollect(int type, final View view, String id) {
        Map collect = new HashMap();
        collect.put("sLoginTicket", ticket);
        collect.put("idCourseNo", id);
        // The favorite type is sent as a string; onItemClick passes 3 for items with a pkId and 1
        // for items with an idTst.
        collect.put("chFavorType", type + "");
        BaseBusinessImp collectBusiness = (BaseBusinessImp) BusinessFactory.getInstance()
                .getBusinessInstance(SaveFolderImp.class);
        collectBusiness.setParameters(collect, this);
        // Success needs no action because the view was already marked selected; failure clears the
        // mark so the user can tap again.
        collectBusiness.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {

            }

            @Override
            public void loginFailed(Object obj) {
                view.setSelected(false);
            }
        });

        collectBusiness.doBusiness();
    }

    @Override
    public void onItemClick(View view, TopicInfo data, int position) {
        // The local type shadows the field. It becomes 3 with pkId, 1 with only idTst, and stays 0
        // with id null when the item has neither.
        String id = null;
        int type = 0;
        if (StringUtil.isNotEmpty(data.getPkId())) {
            id = data.getPkId();
            type = 3;
        } else if (StringUtil.isNotEmpty(data.getIdTst())) {
            id = data.getIdTst();
            type = 1;
        }
        switch (view.getId()) {
            case R.id.collect:
                // The selected state is set before the request goes out, and a view that is
                // already selected ignores further taps.
                if (!view.isSelected()) {
                    view.setSelected(true);
                    requesCollect(type, view, id);
                }
                break;
            default:
                BasicTopicFragment topicFragment = (BasicTopicFragment) fragmentFactory
                        .getFragment(BasicTopicFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("pperId", id);
                // Falls back to pkName when the item has no title.
                if (StringUtil.isEmpty(data.getTitle())) {
                    bundle.putString("name", data.getPkName());
                } else {
                    bundle.putString("name", data.getTitle());
                }
                // this.type is the list's type from the arguments, not the favorite type computed
                // above.
                bundle.putInt("type", this.type);
                topicFragment.TAG = getClass();
                topicFragment.setArguments(bundle);
                fragmentFactory.startFragment(topicFragment);
                break;
        }
    }

    /**
     * AutoListener callbacks are left empty.
     */
    @Override
    public void autoSuccess(Object obj) {

    }

    @Override
    public void autoFail(Object obj) {

    }
}
