/*
 * Shows a stored exam read-only. It requests the exam's parts from the server by freeFileNo,
 * flattens them into one list, and lets the teacher like or collect topics or open a topic in the
 * viewer for its type. initData reads the number and title and starts the request; loginSuccess
 * builds the adapter from the response, and loginFailed only closes the wait dialog. initTitle
 * writes the title into a view found in initView, using a value from initData, so it depends on
 * both having run. clearData cancels the exam, like and collect requests and drops them.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HistoryExamInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestLiked;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruHisExamImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ExamInfoHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看试卷详情
 */
public class ExamInfoFragment extends BaseFragment implements OnRequestListener, OnRecyclerViewItemClickListener<TopicInfo>, View.OnClickListener {

    private RecyclerView info_recycle;
    private LinearLayoutManager manager;
    /**
     * Sends like and unlike requests. Its result listener ignores both outcomes.
     */
    private RequestLiked liked;
    /**
     * "1" after a like is set and "0" after it is cleared; sent with each like request.
     */
    private String likedType;
    private TextView countView;
    /**
     * Sends collect requests; as with liked, the results are ignored.
     */
    private RequestCollect collect;
    private String freeFileNo;
    private String freeFileTitle;
    private TextView content_tv;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 8);
        content_tv.setText(freeFileTitle);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.exam_info);
        info_recycle = (RecyclerView) rootView.findViewById(R.id.info_recycle);
        manager = new LinearLayoutManager(info_recycle.getContext());
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        info_recycle.setLayoutManager(manager);
        content_tv = (TextView) rootView.findViewById(R.id.content_tv);
    }

    @Override
    protected void initListener() {
        rootView.findViewById(R.id.left_img).setOnClickListener(this);
        liked = RequestLiked.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {

            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        collect = RequestCollect.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {

            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ExamInfoFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            freeFileNo = bundle.getString("freeFileNo");
            freeFileTitle = bundle.getString("freeFileTitle");
        }
        request();
    }

    @Override
    public void clearData() {
        // Each request is cancelled and nulled, so a second call finds nothing left to cancel.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (collect != null) {
            collect.cancel();
            collect = null;
        }
        if (liked != null) {
            liked.cancel();
            liked = null;
        }
    }

    /**
     * Uses the login ticket and user number inherited from BaseFragment. The business object is
     * kept in the inherited field so clearData can cancel it, and its result comes back to
     * loginSuccess or loginFailed on this fragment.
     */
    private void request() {
        Map map = new HashMap();
        map.put("sLoginTicket", ticket);
        map.put("freeFileNo", freeFileNo);
        map.put("branch", "0");
        map.put("userId", idUserNo);
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QruHisExamImp.class);
        business.setParameters(map);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            EtResponse response = (EtResponse) obj;
            // The untyped datas are serialized back to JSON and parsed with the TypeToken's list
            // type, to get typed HistoryExamInfo objects.
            List<HistoryExamInfo> infos = gson.fromJson(gson.toJson(response.getDatas()),
                    new TypeToken<List<HistoryExamInfo>>() {
                    }.getType());
            ArrayList<TopicInfo> topics = new ArrayList<>();
            // Each part becomes a header row holding only its name, followed by all its subjects.
            // For example, parts with 3 and 2 subjects give 7 rows; a null list shows an empty
            // screen.
            if (infos != null)
                for (HistoryExamInfo examInfo : infos) {
                    TopicInfo topicInfo = new TopicInfo();
                    topicInfo.setTitle(examInfo.getPartName());
                    topics.add(topicInfo);
                    topics.addAll(examInfo.getSubjects());
                }
            setAdapter(topics);
        }
    }

    /**
     * A fresh adapter is built for every response rather than updating an existing one.
     */
    private void setAdapter(ArrayList<TopicInfo> infos) {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(infos
                , R.layout.select_homework_item, ExamInfoHolder.class, this);
        info_recycle.setAdapter(adapter);
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
    }

    @Override
    public void onItemClick(View view, TopicInfo data, int position) {
        BaseFragment fragment;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.collect_ll:
                // The clicked view's selected state marks a collected topic, so a second tap only
                // shows a toast; there is no way to un-collect here.
                if (!view.isSelected()) {
                    view.setSelected(true);
                    collect.requestCollect(data.getSubId(), "4");
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "不能重复收藏");
                }
                break;
            case R.id.liked_ll:
                // Toggles the selected state and sends the new state as likedType.
                if (!view.isSelected()) {
                    likedType = "1";
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                    likedType = "0";
                }
                List<TopicInfo> subjects = data.getSubjects();
                // For type 5 with a sub-list, the like is sent once for each contained subject
                // rather than for the group; otherwise it is sent for data alone.
                if (subjects != null && data.getType() == 5) {
                    for (int i = 0; i < subjects.size(); i++) {
                        TopicInfo subject = subjects.get(i);
                        liked.requestLike(subject.getSubId(), likedType, "4", null);
                    }
                } else {
                    liked.requestLike(data.getSubId(), likedType, "4", null);
                }
                break;
            case R.id.comment_ll:
                break;
            default:
                // Any other click, header rows included, opens the viewer for the topic's type,
                // with "hide" set and the topic as argument; TAG records this class as the caller.
                fragment = getFragment(data.getType());
                if (fragment != null) {
                    bundle.putBoolean("hide", true);
                    bundle.putParcelable("topicInfo", data);
                    fragment.setArguments(bundle);
                    fragment.TAG = getClass();
                    fragmentFactory.startFragment(fragment);
                }
                break;
        }
    }

    /**
     * Maps a topic type to its viewer: 1 and 4 to TopicFragment, 5 to MaterialTopicFragment, 6 to
     * WriteTopicFragment, and 2, 3 and every other value to ChooseTopicFragment. The result is
     * null only if fragmentFactory returns null.
     */
    private BaseFragment getFragment(int type) {
        BaseFragment fragment = null;
        switch (type) {
            case 1:
                fragment = fragmentFactory.getFragment(TopicFragment.class);
                break;
            case 2:
            case 3:
                fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                break;
            case 4:
                fragment = fragmentFactory.getFragment(TopicFragment.class);
                break;
            case 5:
                fragment = fragmentFactory.getFragment(MaterialTopicFragment.class);
                break;
            case 6:
                fragment = fragmentFactory.getFragment(WriteTopicFragment.class);
                break;
            default:
                fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                break;
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
        }
    }
}
