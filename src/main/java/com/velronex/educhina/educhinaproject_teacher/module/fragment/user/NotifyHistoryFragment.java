/*
 * Shows the notices saved locally for the current user and one class, read from Realm through
 * RealmUtils when initData runs. The classId arrives in the argument bundle, put there by
 * NoticeFragment after a send or from its title-bar button. Results are copied into a plain list,
 * and either the RecyclerView or the empty-state text is made visible depending on whether
 * anything was found.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.NotifyInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.holder.NotifyHistoryHolder;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:通知发送历史
 */
public class NotifyHistoryFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener {
    private List<NotifyInfo> notifyList;
    private RecyclerView all_recycle;
    private TextView none_notice;
    /**
     * Null when no bundle was given; it is still passed to the query unchanged.
     */
    private String classId;
    private RealmUtils utils;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("历史通知");
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.notify_history);
        none_notice = (TextView) rootView.findViewById(R.id.none_notice);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
    }

    @Override
    protected void initListener() {
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(NotifyHistoryFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        utils = RealmUtils.getInstance();
        notifyList = new ArrayList<NotifyInfo>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            classId = bundle.getString("classId");
        }
        // The query also filters by the inherited idUserNo, so notices saved under another user
        // are not listed.
        RealmResults<NotifyInfo> notifys = utils.queryNotifyInfo(idUserNo, classId);
        if (notifys != null) {
            // Copies the Realm results into the ArrayList that the adapter holds.
            for (int i = 0; i < notifys.size(); i++) {
                notifyList.add(notifys.get(i));
            }
            // With no rows, the list is hidden and none_notice is shown instead; when the query
            // returns null, neither view's visibility is changed.
            if (notifyList != null && notifyList.size() > 0) {
                all_recycle.setVisibility(View.VISIBLE);
                none_notice.setVisibility(View.GONE);
                setAdapter();
            } else {
                all_recycle.setVisibility(View.GONE);
                none_notice.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void clearData() {

    }

    private void setAdapter() {
        // Each row inflates notify_item into a NotifyHistoryHolder, and this fragment is passed in
        // as the item click listener.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<NotifyInfo>(notifyList, R.layout.notify_item, NotifyHistoryHolder.class, this);
        all_recycle.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
        }
    }

    @Override
    public void onItemClick(View v, Object data, int position) {

    }
}
