/*
 * Lists the sub-topics stored under one selected topic group and lets the teacher replace, reorder
 * or remove them. Every change is written straight back to the local database. initData reads the
 * exam item and the group from the arguments and creates the DAOs, and initListener then loads the
 * group's sub-topics through TopicDao and binds them, so initData has to run first. Item clicks
 * come back through onItemClick; a reorder rewrites all stored rows, and a removal also lowers the
 * topic counts kept in RetrievalCondition and in the exam item. When the fragment is destroyed
 * with no sub-topics left, the group record itself is deleted.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.EditTopicHolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 编辑已选小题列表的Fragment
 */
public class EditSTopicFragment extends BaseFragment implements OnRecyclerViewItemClickListener<TopicInfo>, View.OnClickListener {

    private BaseRecyclerAdapter adapter;
    private RecyclerView edit_recycle;
    /**
     * Sub-topics of info as loaded from TopicDao. The same list is handed to the adapter, so swaps
     * and removals made here appear after notifyDataSetChanged.
     */
    private ArrayList<TopicInfo> infos;
    private String subId;
    private String examType;
    private int selectType;
    private float examPoint;
    /**
     * Parent topic group from the "topicInfo" argument. Its sub id is the key under which every
     * sub-topic row is stored and deleted.
     */
    private TopicInfo info;
    /**
     * Working copy of the shared count in RetrievalCondition, decremented and written back on each
     * removal.
     */
    private int topicCount;
    private ExamDao examDao;
    private TopicDao topicDao;
    private ExamItem item;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("小题编辑");
        util.isShowRightText(View.VISIBLE);
        util.setRightText("确定");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.edit_exam_layout);
        edit_recycle = (RecyclerView) rootView.findViewById(R.id.edit_recycle);
        edit_recycle.setLayoutManager(new LinearLayoutManager(edit_recycle.getContext()));
        rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        topicCount = RetrievalCondition.getTopicCount();
        if (info != null) {
            examPoint = info.getTopicPoint();
            // The loaded sub-topics are also attached to info, so the group passed on to
            // ReadTopicChangeFrag carries them.
            infos = topicDao.queryTopics(info.getSubId(), info.getExamType(), info.getSelectType());
            info.setSubjects(infos);
            if (infos != null) {
                setAdapter();
            }
        }

        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(EditSTopicFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        examDao = new ExamDao();
        topicDao = new TopicDao();
        Bundle bundle = getArguments();
        if (bundle != null) {
            item = bundle.getParcelable("examItem");
            info = bundle.getParcelable("topicInfo");
            if (info != null) {
                subId = info.getSubId();
                examType = info.getExamType();
                selectType = info.getSelectType();
            }
        }
    }

    @Override
    public void clearData() {

    }


    private void setAdapter() {
        // Creates the adapter once; later calls only replace its data list, so the RecyclerView
        // keeps the same adapter.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter(infos
                    , R.layout.edit_exam_item2, EditTopicHolder.class, this);
            edit_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(infos);
        }
    }


    @Override
    public void onItemClick(View view, TopicInfo data, int position) {
        switch (view.getId()) {
            case R.id.change://更换小题
                ReadTopicChangeFrag topicChange = (ReadTopicChangeFrag) fragmentFactory.getFragment(ReadTopicChangeFrag.class);
                Bundle bundle = new Bundle();
                // Passes both the whole group and the tapped sub-topic, so the change screen knows
                // which entry of which group to replace.
                bundle.putParcelable("topicInfo", info);
                bundle.putParcelable("subject", data);
                topicChange.setArguments(bundle);
                // Records this class as the caller on the started fragment.
                topicChange.TAG = getClass();
                fragmentFactory.startFragment(topicChange);
                break;
            case R.id.move://上移小题
                if (position > 0) {
                    // Exchanges the tapped entry with the one above it, e.g. position 2 moves to 1
                    // and the entry at 1 moves to 2.
                    Collections.swap(infos, position, position - 1);
                    adapter.notifyDataSetChanged();
                    // Every row of the group is deleted and re-added in list order, so the stored
                    // order follows the new list order. The loop variable shadows the field, hence
                    // this.info for the group id.
                    for (int i = 0; i < infos.size(); i++) {
                        TopicInfo info = infos.get(i);
                        topicDao.deleteTopic(this.info.getSubId(), info.getExamType(), info.getSelectType(), info.getSubId());
                        topicDao.addTopic(info, info.getExamType(), info.getSelectType(), this.info.getSubId());
                    }
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "该题已位于最顶端");
                }
                // The flag is stored under a key made of the saved user number plus "isAverPoint",
                // and it is cleared even when the move was refused at the top.
                SPTool.saveBoolean(SPTool.getString("idUserNo", "") + "isAverPoint", false);
                break;
            case R.id.down://下移小题
                // The last index is getItemCount() - 1, e.g. with 4 items a move down is allowed
                // only from positions 0 to 2.
                if (position < adapter.getItemCount() - 1) {
                    Collections.swap(infos, position, position + 1);
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < infos.size(); i++) {
                        TopicInfo info = infos.get(i);
                        topicDao.deleteTopic(this.info.getSubId(), info.getExamType(), info.getSelectType(), info.getSubId());
                        topicDao.addTopic(info, info.getExamType(), info.getSelectType(), this.info.getSubId());
                    }
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "该题已位于最底端");
                }
                SPTool.saveBoolean(SPTool.getString("idUserNo", "") + "isAverPoint", false);
                break;
            case R.id.delete://移除已选小题
                // Both counts are lowered before the row goes: the shared one in
                // RetrievalCondition and the exam item's own count, which examDao persists.
                topicCount--;
                RetrievalCondition.setTopicCount(topicCount);
                item.setTopicCount(item.getTopicCount() - 1);
                examDao.updataTopic(item);
                topicDao.deleteTopic(this.info.getSubId(), data.getExamType(), data.getSelectType(), data.getSubId());
                // Removes the first list element equal to data under TopicInfo's equals, then
                // refreshes the whole list.
                infos.remove(data);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A list that is empty or was never loaded means the group has no sub-topics left. The
        // group's own record is then deleted with "0" as the first key, and RetrievalCondition is
        // flagged so subject and exam data are marked as changed.
        if (infos == null || infos.size() == 0) {
            topicDao.deleteTopic("0", this.info.getExamType(), this.info.getSelectType(), this.info.getSubId());
            RetrievalCondition.setSubjectChange(true);
            RetrievalCondition.setExamNeedChange(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back and confirm only leave, since every edit was already saved when it was
            // made.
            case R.id.left_img:
            case R.id.right_tv:
                back(getClass());
                break;
        }
    }
}
