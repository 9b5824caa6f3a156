/*
 * Loads the topics stored under parent "0" from the local topic tables on a worker thread. It
 * attaches each topic's child questions, groups the topics by branch number in descending order
 * with a header entry before each group, and shows the flattened list in a RecyclerView. Item
 * clicks move a topic up or down within its group, delete it, or open an editor fragment chosen
 * from its children and type. Each move snapshots the list and rewrites the stored order in the
 * background. The count field tracks how many small questions the list holds, and the title's
 * right button hands the list to AssignFragment only while that count is under 50.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestLiked;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.SelectChildHolder;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the click listener for the title bar, as a Realm change listener with an empty handler,
 * and as the item listener for the adapter, which receives this fragment in initData.
 */
public class EditHomeWorkFragment extends BaseFragment implements View.OnClickListener, RealmChangeListener, OnRecyclerViewItemClickListener {

    private Handler handler;
    private RequestLiked liked;
    private TopicDao topicDao;
    private TopicsDao topicsDao;
    /**
     * The item most recently clicked in onItemClick; the like callback and the comment and like
     * labels in initListener read it, so they act on whichever item that was.
     */
    private TopicInfo topicInfo;
    private String gType;
    /**
     * Number of small questions in the list: a topic with children counts as its child count, any
     * other topic as one. initData raises it, deleting lowers it, and the 50 limit in onClick is
     * checked against it.
     */
    private int count = 0;
    private RecyclerView all_recycle;
    /**
     * Flattened display list: for each branch number, a header TopicInfo carrying only the branch
     * number, followed by that branch's topics. Header entries are told apart from topics by an
     * empty subId.
     */
    private ArrayList<TopicInfo> topicList;
    private BaseRecyclerAdapter adapter;
    /**
     * Held by each background reorder save, so only one rewrite of the stored order runs at a
     * time.
     */
    private final Object saveLock = new Object();
    /**
     * Incremented on the UI thread for every move. A save thread that acquires the lock and finds
     * a newer value returns, leaving the write to the latest snapshot. For example, two quick
     * moves give saves 1 and 2; if save 1 reaches the lock after the second move, it skips and
     * save 2 writes the final order.
     */
    private volatile int saveSeq;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("作业编辑");
        util.isShowRightText(0);
        util.setRightText("布置作业");
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.edit_homework_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));

    }

    @Override
    protected void initListener() {
        // On a successful like request, the selected item's like total and unset status are
        // written to both the single-topic table and the topics table, the latter also keyed by
        // type.
        liked = RequestLiked.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object object) {
                topicDao.upDataLiked(topicInfo.getLsum(), topicInfo.getChUnsetStatus(), topicInfo.getSubId());
                topicsDao.upDataLiked(topicInfo.getLsum(), topicInfo.getChUnsetStatus(), topicInfo.getSubId(), topicInfo.getType());
            }

            @Override
            public void loginFailed(Object object) {

            }
        });
        // The device back key behaves like the left title image: it clears the edit list stored in
        // RetrievalCondition before returning.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                RetrievalCondition.setEditTopics(null);
                back(EditHomeWorkFragment.this.getClass());
            }
        });
        // Refreshes the comment and like labels of the selected item, found by view tags built
        // from its subId; nothing happens when no item has been selected or the views are not
        // present.
        if (topicInfo != null) {
            TextView comment = (TextView) rootView.findViewWithTag(topicInfo.getSubId() + "comment");
            if (comment != null) {
                comment.setText(String.valueOf(topicInfo.getCsum()));
            }
            TextView liked = (TextView) rootView.findViewWithTag(topicInfo.getSubId() + "liked");
            if (liked != null) {
                liked.setText(String.valueOf(topicInfo.getLsum()));
            }
        }
    }

    @Override
    protected void initData() {
        // The Handler is bound to the thread that runs initData, so the post at the end of the
        // worker hands the adapter setup back to that thread.
        handler = new Handler();
        topicDao = new TopicDao();
        topicsDao = new TopicsDao();
        topicList = new ArrayList<>();
        showWaitDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Top-level topics live under parent id "0"; each one's children are queried with
                // its own subId as parent, and an empty result marks a plain topic.
                List<TopicInfo> infos = topicDao.queryTopics("0", null, 0);
                for (TopicInfo info : infos) {
                    ArrayList<TopicInfo> subjects = topicDao.queryTopics(info.getSubId(), null, 0);
                    info.setSubjects(subjects);
                }
                //TreeMap会自动按键排序，默认是升序
                //降序的话需要实现 Comparator
                Map<Integer, ArrayList<TopicInfo>> topicMap = new TreeMap<Integer, ArrayList<TopicInfo>>(new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o2 - o1;//按题型编号降序
                    }
                });
                //记录已加入的题目及其题型，用于去重
                Map<String, Integer> infoMap = new HashMap<>();
                for (TopicInfo info : infos) {
                    List<TopicInfo> subjects = info.getSubjects();
                    if (!infoMap.containsKey(info.getSubId())) {
                        // A material topic with 4 children adds 4 to count; a topic with no
                        // children adds 1.
                        if (subjects != null && subjects.size() > 0) {
                            count += subjects.size();
                        } else {
                            count++;
                        }
                        int branchNo = info.getBranchNo();
                        ArrayList<TopicInfo> topics;
                        if (topicMap.containsKey(branchNo)) {
                            topics = topicMap.get(branchNo);
                        } else {
                            topics = new ArrayList<>();
                        }
                        topics.add(info);
                        topicMap.put(branchNo, topics);
                        infoMap.put(info.getSubId(), info.getType());
                    } else {
                        int topicType =infoMap.get(info.getSubId());
                        if (topicType != info.getType()) {
                            if (subjects != null && subjects.size() > 0) {
                                count += subjects.size();
                            } else {
                                count++;
                            }
                            int branchNo = info.getBranchNo();
                            ArrayList<TopicInfo> topics;
                            if (topicMap.containsKey(branchNo)) {
                                topics = topicMap.get(branchNo);
                            } else {
                                topics = new ArrayList<>();
                            }
                            topics.add(info);
                            topicMap.put(branchNo, topics);
                            infoMap.put(info.getSubId(), info.getType());
                        }
                    }

                }
                // Iterates the TreeMap in descending key order, so branches 1, 3 and 2 produce
                // [header 3, its topics, header 2, its topics, header 1, its topics].
                for (Integer integer : topicMap.keySet()) {
                    int branchNo = integer;
                    TopicInfo topicInfo = new TopicInfo();
                    topicInfo.setBranchNo(branchNo);
                    topicList.add(topicInfo);
                    topicList.addAll(topicMap.get(branchNo));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitDialog();
                        // The adapter gets this fragment as its item listener, so the up, down,
                        // delete and item clicks from each row reach onItemClick.
                        adapter = new BaseRecyclerAdapter(topicList, R.layout.selected_topic_list, SelectChildHolder.class, EditHomeWorkFragment.this);
                        all_recycle.setAdapter(adapter);
                    }
                });
            }
        }.start();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                RetrievalCondition.setEditTopics(null);
                back(getClass());
                break;
            case R.id.right_tv:
                // The right title text assigns the homework. With fewer than 50 small questions
                // and a non-empty list, the list is stored in RetrievalCondition for
                // AssignFragment to read; otherwise a toast is shown.
                if (count < 50) {
                    if (topicList != null && topicList.size() > 0) {
                        RetrievalCondition.setEditTopics(topicList);
                        AssignFragment assignFragment = (AssignFragment) fragmentFactory.getFragment(AssignFragment.class);
                        assignFragment.TAG = getClass();
                        fragmentFactory.startFragment(assignFragment);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "请选择题目");
                    }
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "作业一次不能超过50道小题哦");
                }
                break;
        }
    }

    @Override
    public void onChange(Object element) {
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        Bundle bundle = new Bundle();
        topicInfo = (TopicInfo) data;
        switch (view.getId()) {
            case R.id.up:
                // A topic can move up only when the entry above it is also a topic. At position 2
                // in [header, a, b], a is above, so the swap gives [header, b, a]; at position 1
                // the header blocks the move.
                TopicInfo lastInfo = topicList.get(position - 1);
                if (StringUtil.isNotEmpty(lastInfo.getSubId()) && position > 0) {
                    //此时上一个是题目
                    Collections.swap(topicList, position, position - 1);
                    adapter.notifyItemMoved(position, position - 1);
                    // Every topic entry is deleted and re-added under "0" in the current list order,
                    // so the stored order follows what is on screen.
                    final ArrayList<TopicInfo> upList = new ArrayList<>(topicList);
                    final int upSeq = ++saveSeq;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            synchronized (saveLock) {
                                if (upSeq != saveSeq) {
                                    return;
                                }
                                for (int i = 0; i < upList.size(); i++) {
                                    TopicInfo info = upList.get(i);
                                    // Header entries carry no subId and are skipped, so only real
                                    // topics are rewritten.
                                    if (!StringUtil.isNotEmpty(info.getSubId())) {
                                        continue;
                                    }
                                    topicDao.deleteTopicNoSubject("0", info.getExamType(), info.getSelectType(), info.getSubId());
                                    topicDao.addTopicNoSubject(info, info.getExamType(), info.getSelectType(), "0");
                                }
                            }
                        }
                    }.start();
                } else {
                    ToastUtil.showShort(getContext(), "已位于该题型顶端");
                }

                break;
            case R.id.down:
                TopicInfo nextInfo = null;
                // The last entry has no successor, so nextInfo stays null and the move falls to
                // the toast branch, just as it does when the next entry is a header.
                if (position < topicList.size() - 1) {
                    nextInfo = (TopicInfo) topicList.get(position + 1);
                }
                if (nextInfo != null && StringUtil.isNotEmpty(nextInfo.getSubId()) && position > 0) {
                    Collections.swap(topicList, position, position + 1);
                    adapter.notifyItemMoved(position, position + 1);
                    // The pair of updataInfo calls is applied to both swapped items straight away
                    // on this thread, before the background save rewrites the whole list.
                    topicDao.updataInfo(nextInfo, topicInfo, "0");
                    topicDao.updataInfo(topicInfo, nextInfo, "0");
                    final ArrayList<TopicInfo> downList = new ArrayList<>(topicList);
                    final int downSeq = ++saveSeq;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            synchronized (saveLock) {
                                if (downSeq != saveSeq) {
                                    return;
                                }
                                for (int i = 0; i < downList.size(); i++) {
                                    TopicInfo info = (TopicInfo) downList.get(i);
                                    if (!StringUtil.isNotEmpty(info.getSubId())) {
                                        continue;
                                    }
                                    topicDao.deleteTopicNoSubject("0", info.getExamType(), info.getSelectType(), info.getSubId());
                                    topicDao.addTopicNoSubject(info, info.getExamType(), info.getSelectType(), "0");
                                }
                            }
                        }
                    }.start();

                } else {
                    ToastUtil.showShort(getContext(), "已位于该题型底端");
                }
                break;
            case R.id.del_topic:
                // count drops by the same amount initData added for this topic: its child count,
                // or one.
                if (topicInfo.getSubjects() != null && topicInfo.getSubjects().size() > 0) {
                    count -= topicInfo.getSubjects().size();
                } else {
                    count--;
                }
                topicDao.deleteTopic("0", topicInfo.getExamType(), topicInfo.getSelectType(), topicInfo.getSubId());
                topicList.remove(topicInfo);
                // When the deleted topic was the last of its branch, the entry at position - 1 is
                // removed; since position is the topic's old index, that entry is the header
                // directly above it. For example, in [h3, a, h1, c], deleting c at 3 leaves [h3,
                // a, h1] and then removes h1.
                if (!hasTopicForBranch(topicInfo.getBranchNo())) {
                    //该题型已无题目时移除其标题条目
                    if (position - 1 >= 0) {
                        topicList.remove(position - 1);
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            default:
                // Other clicks open an editor for the item, passing it as the "topicInfo"
                // parcelable with "hide" set to true and setting TAG to this class.
                BaseFragment fragment = getFragment(topicInfo);
                if (fragment != null) {
                    bundle.putBoolean("hide", true);
                    bundle.putParcelable("topicInfo", topicInfo);
                    fragment.setArguments(bundle);
                    fragment.TAG = getClass();
                    fragmentFactory.startFragment(fragment);
                }
                break;
        }

    }

    /**
     * True while any topic (an entry with a non-empty subId) in topicList still has the given
     * branch number; header entries never count.
     */
    private boolean hasTopicForBranch(int id) {
        for (TopicInfo info : topicList) {
            if (info.getBranchNo() == id && StringUtil.isNotEmpty(info.getSubId())) {
                return true;
            }
        }
        return false;
    }

    //根据子题目和题型获取fragment
    private BaseFragment getFragment(TopicInfo topic) {
        // Any topic with children opens MaterialTopicFragment regardless of type. Otherwise types
        // 1 and 4 open TopicFragment, 6 opens WriteTopicFragment, and 2, 3 and every other type
        // open ChooseTopicFragment.
        BaseFragment baseFragment;
        List<TopicInfo> subTopic = topic.getSubjects();
        if (subTopic != null && subTopic.size() > 0) {
            baseFragment = fragmentFactory.getFragment(MaterialTopicFragment.class);
        } else {
            switch (topic.getType()) {
                case 1:
                    baseFragment = fragmentFactory.getFragment(TopicFragment.class);
                    break;
                case 2:
                case 3:
                    baseFragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                    break;
                case 4:
                    baseFragment = fragmentFactory.getFragment(TopicFragment.class);
                    break;
                case 6:
                    baseFragment = fragmentFactory.getFragment(WriteTopicFragment.class);
                    break;
                default:
                    baseFragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                    break;
            }
        }

        return baseFragment;
    }

}
