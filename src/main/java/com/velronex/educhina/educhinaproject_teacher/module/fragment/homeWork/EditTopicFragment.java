/*
 * Shows a paged list of candidate topics from which the teacher picks one to replace an existing
 * topic in the exam being edited, then writes that swap into the local topic database. initData
 * reads the replaced topic, any earlier pick, the running question count and the filters from
 * RetrievalCondition's shared state, and request() fetches pages through RequestTopic, whose
 * callbacks loginSuccess and loginFailed fill the list and stop the refresh view. Tapping a row's
 * add button records a single pick in topicinfo and in RetrievalCondition, under a 50-question
 * cap. The confirm click then deletes the old topic's sub-questions, rewrites the stored rows and
 * opens EditETopicFragment. Pull-down refresh restarts at page 1, while load-more continues from
 * the page counter.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HistoryExamInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestTopic;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.EditETopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.ExamSelectFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ChangeHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, its own RequestTopic callback and the item listener of every
 * list row.
 */
public class EditTopicFragment extends BaseFragment implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener<TopicInfo> {
    /**
     * Confirm button; its click in onClick commits the chosen replacement.
     */
    private PercentLinearLayout selected;
    private int selectType;
    private String examType;
    /**
     * Read from RetrievalCondition and sent as a string with every request; in search mode the
     * values 1, 2 and 3 also pick the title text.
     */
    private int branch;

    @Override
    protected void initTitle() {
        // The title shows select, and its left image acts as a back button handled by the left_img
        // case in onClick.
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText(select);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    private RecyclerView all_recycle;
    private RequestTopic request;
    private BaseRecyclerAdapter adapter;
    private CurrPosUtil curr;
    private String select;
    /**
     * Next page to request: set to 1 at start and on pull-down, and advanced on every successful
     * response.
     */
    private int page;
    private LinearLayout rl_no_content;
    /**
     * Marks a pull-down refresh in progress, so the next response replaces the list instead of
     * appending to it.
     */
    private boolean isUp;
    /**
     * Marks a load-more in progress; stopSmart clears it when the response or failure arrives.
     */
    private boolean isDown;
    /**
     * True only when the last response returned at least one row; load-more requests are sent only
     * while it is set.
     */
    private boolean isLoadMore;
    private TextView countView;
    /**
     * Topic being replaced, taken from RetrievalCondition; its sub-questions are deleted and its
     * row rewritten on confirm.
     */
    private TopicInfo info;
    /**
     * Replacement currently picked, or null; mirrored in RetrievalCondition so the pick is still
     * there after visiting a detail screen.
     */
    private TopicInfo topicinfo;
    private LinearLayoutManager manager;
    /**
     * Rows shown in the list, holding only topics not already stored in the local exam.
     */
    private List<TopicInfo> topics = new ArrayList<>();
    private TopicDao topicDao;
    private XRefreshViewFooter viewFooter;
    private XRefreshView swipeRefreshLayout;
    private XRefreshNoMoreFooter noMoreFooter;
    private String key;
    private ArrayList<String> selectId;
    private String level;
    private String workId;
    private ArrayList<String> diff;
    /**
     * When diff is non-null, request() uses the search call with these filters instead of the
     * plain list call.
     */
    private ArrayList<String> type;
    private TextView select_count;

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.select_homework);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        manager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(manager);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // Load-more stays enabled; stopSmart swaps in a no-more footer once a page comes back
        // empty.
        swipeRefreshLayout.setPullLoadEnable(true);
        initXRefreshFootView();
        ((TextView) rootView.findViewById(R.id.selected_title)).setText("确定");
        // The selected-count label is hidden on this screen.
        rootView.findViewById(R.id.select_count).setVisibility(View.GONE);
        select_count = (TextView) rootView.findViewById(R.id.select_count);
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
        selected = (PercentLinearLayout) rootView.findViewById(R.id.selected);
    }

    @Override
    protected void initListener() {
        selected.setOnClickListener(this);
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Puts the regular footer back, since an earlier empty page may have left the
                // no-more footer in place.
                initXRefreshFootView();
                isUp = true;
                page = 1;
                request();
            }

            @Override
            public void onRefresh(boolean isPullDownToRefresh) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Without more data the spinner is stopped at once instead of waiting for a
                // response that is never requested.
                if (isLoadMore) {
                    isDown = true;
                    request();
                } else {
                    swipeRefreshLayout.stopLoadMore();
                }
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
                // The hardware back key leaves the same way as the title's back arrow.
                back(EditTopicFragment.this.getClass());
            }
        });
    }

    private void initXRefreshFootView() {
        // The footer is created once and reused across refreshes.
        if (viewFooter == null) {
            viewFooter = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        }
        swipeRefreshLayout.setCustomFooterView(viewFooter);
    }

    @Override
    protected void initData() {
        // Links the list's scroll position to the counter text view.
        curr = new CurrPosUtil(all_recycle, countView, manager);
        topicDao = new TopicDao();
        page = 1;
        request = RequestTopic.getInstance(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectId = bundle.getStringArrayList("select");
            key = bundle.getString("key");
            level = bundle.getString("level");
            select = bundle.getString("selectItem");
            workId = bundle.getString("workId");
            diff = bundle.getStringArrayList("diff");
            type = bundle.getStringArrayList("type");
        }
        // count starts as the exam's current topic total, less the replaced topic below.
        count = RetrievalCondition.getTopicCount();
        info = RetrievalCondition.getTopicInfo();
        // Example: with 20 questions in the exam, replacing a material topic with 4 sub-questions
        // leaves count at 16, while replacing a plain topic leaves 19.
        if (info != null) {
            if (info.getSubjects() != null && info.getSubjects().size() > 0) {
                count -= info.getSubjects().size();
            } else {
                count--;
            }
        }
        // Restores an earlier pick, so loginSuccess can re-mark its row after returning from a
        // detail screen.
        topicinfo = RetrievalCondition.getChangeTopic();
        selectType = RetrievalCondition.getSelectType();
        examType = RetrievalCondition.getExamType();
        branch = RetrievalCondition.getBranch();
        // The wait dialog stays open until loginSuccess or loginFailed dismisses it.
        showWaitDialog();
        request();
    }

    @Override
    public void clearData() {
        if (request != null) {
            // Cancels pending work, and nulling the field turns any later request() call into a
            // no-op.
            request.cancle();
            request = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }
    }

    private void request() {
        if (request != null) {
            if (diff != null) {
                // Search mode; the title is set from branch after the call is sent, and branch
                // values other than 1 to 3 leave select unchanged.
                request.requestSearch(page, diff, type, "" + branch, level, selectId, key,selectType);
                if (branch == 1) {
                    select = "作文";
                } else if (branch == 2) {
                    select = "阅读";
                } else if (branch == 3) {
                    select = "基础知识";
                }
            } else {
                // List mode sends the exam id together with select as the category.
                request.requestTopic(workId, page, select, "" + branch, selectType, selectId,
                        level);
            }
        }
    }

    private void setAdapter(List<TopicInfo> topicList) {
        if (all_recycle != null) {
            // A non-empty list shows the RecyclerView; an empty or null one shows the no-content
            // placeholder instead.
            if (topicList != null && topicList.size() > 0) {
                rl_no_content.setVisibility(View.GONE);
                all_recycle.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    // The adapter is built once with ChangeHolder rows and this fragment as item
                    // listener; later pages only swap its data.
                    adapter = new BaseRecyclerAdapter<>(topicList, R.layout.change_item, ChangeHolder.class, this);
                    all_recycle.setAdapter(adapter);
                } else {
                    adapter.setmDatas(topicList);
                }
            } else {
                rl_no_content.setVisibility(View.VISIBLE);
                all_recycle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.selected:
                // Confirm does nothing beyond a toast until a replacement has been picked.
                if (topicinfo == null) {
                    ToastUtil.showShort(UIUtils.getContext(), "请选中一个题目");
                    return;
                }
                String knpoint = "";
                if (topicinfo.getKnpoints() != null) {
                    for (int i = 0; i < topicinfo.getKnpoints().size(); i++) {
                        // Each knowledge point is followed by "-", so ["a","b"] is saved as
                        // "a-b-". The value is stored under the key the editor rows read.
                        knpoint += topicinfo.getKnpoints().get(i) + "-";
                    }
                }
                // Sets a per-user changeTopic flag in shared preferences.
                SPTool.saveBoolean(idUserNo + "changeTopic",true);
                SPTool.saveString(idUserNo + topicinfo.getSubId() + topicinfo.getType() + "knpoint", knpoint);
                // The new topic and its sub-questions take the old topic's selectType and
                // examType, so the database calls below match the old topic's keys.
                topicinfo.setSelectType(info.getSelectType());
                topicinfo.setExamType(info.getExamType());
                if (topicinfo.getSubjects() != null && topicinfo.getSubjects().size() > 0) {
                    for (int i = 0; i < topicinfo.getSubjects().size(); i++) {
                        TopicInfo topicInfo = topicinfo.getSubjects().get(i);
                        topicInfo.setSelectType(info.getSelectType());
                        topicInfo.setExamType(info.getExamType());
                    }
                }
                List<TopicInfo> subjects1 = info.getSubjects();
                if (subjects1 != null && subjects1.size() > 0) {
                    // The old topic's sub-questions are removed under the old topic's subId before
                    // its main row is rewritten.
                    for (int i = 0; i < subjects1.size(); i++) {
                        TopicInfo inf = subjects1.get(i);
                        topicDao.deleteTopic(info.getSubId(), inf.getExamType(), inf.getSelectType(), inf.getSubId());
                    }
                }
                // Rewrites the stored row of the replaced topic with the new topic's data.
                topicDao.updataInfo(topicinfo, info, "0");
                TopicsDao topicsDao = new TopicsDao();
                topicsDao.updataSelectStatus(topicinfo,topicinfo.getExamType(),topicinfo.getSelectType(),"0");
                List<TopicInfo> infoList = topicinfo.getSubjects();
                if (infoList != null && infoList.size() > 0) {
                    for (int i = 0; i < infoList.size(); i++) {
                        // This local info shadows the field: here it is one sub-question, stored
                        // under the new topic's subId.
                        TopicInfo info = infoList.get(i);
                        topicDao.addTopic(info, info.getExamType(), info.getSelectType(), topicinfo.getSubId());
                    }
                } else {
                    // A topic without sub-questions instead sets the per-user isAverPoint flag.
                    SPTool.saveBoolean(idUserNo + "isAverPoint", true);
                }
                info = null;
                branch = 0;
                select = "搜题";
                // Adds the new topic's questions back: from 16, a plain topic gives 17 and a
                // three-question material gives 19; the total is saved for the editor.
                count += topicinfo.getSubjects() != null && topicinfo.getSubjects().size() > 0 ? topicinfo.getSubjects().size() : 1;
                RetrievalCondition.setTopicCount(count);
                RetrievalCondition.setChangeTopic(null);
                // Removes the selection screens, including the one recorded in TAG and this one,
                // before opening the exam editor.
                fragmentFactory.removeFragment(ExamSelectFragment.class);
                fragmentFactory.removeFragment(TAG);
                fragmentFactory.removeFragment(this.getClass());
                fragmentFactory.startFragment(EditETopicFragment.class);
                break;
            default:
                break;
        }
    }

    private int count;

    @Override
    public void onItemClick(View view, final TopicInfo data, final int position) {
        // Questions this row would add: the size of its sub-question list, or 1 when it has none.
        int count2 = data.getSubjects() != null && data.getSubjects().size() > 0 ? data.getSubjects().size() : 1;
        switch (view.getId()) {
            case R.id.add_topic:
                // A second tap on a selected button clears the pick both here and in
                // RetrievalCondition.
                if (view.isSelected()) {
                    view.setSelected(false);
                    data.setSelect(false);
                    topicinfo = null;
                    RetrievalCondition.setChangeTopic(null);
                    return;
                }
                // Rejects topics already stored in the exam, using the same check that filters
                // rows in loginSuccess.
                if (topicDao.hasTopic("0", data.getSubId(), 1, "")) {
                    ToastUtil.showShort(getContext(), "此题目已经选择");
                    return;
                } else {
                    // Cap check: with count 48, a three-question material gives 51 and is refused,
                    // while a plain topic gives 49 and is accepted.
                    if (count + count2 <= 50) {
                        view.setSelected(true);
                        // initAdd runs before topicinfo is reassigned, so it returns the position
                        // of the previous pick, and that row is redrawn to drop its highlight.
                        int i = initAdd();
                        data.setSelect(true);
                        topicinfo = data;
                        RetrievalCondition.setChangeTopic(topicinfo);
                        if (i >= 0) {
                            if (adapter != null) {
                                adapter.notifyItemChanged(i);
                            }
                        }
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "试卷一次不能超过50道小题哦");
                        return;
                    }
                }
                break;
            default:
                // Any other click on a row opens a detail screen chosen by getFragment, passing
                // the topic, its position and the current count.
                BaseFragment fragment = getFragment(data);
                if (fragment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("topicInfo", data);
                    bundle.putInt("position", position);
                    bundle.putInt("topicCount", count);
                    bundle.putBoolean("diff", true);
                    bundle.putBoolean("hide", true);
                    fragment.setArguments(bundle);
                    fragment.TAG = getClass();
                    fragmentFactory.startFragment(fragment);
                }
                break;
        }
    }

    /**
     * Walks topics from the start, clearing each select flag, until a subId matches topicinfo, and
     * returns that index. It returns -1 when there is no adapter, no pick or no match, and after
     * no match every flag has been cleared.
     */
    private int initAdd() {
        int i = -1;
        if (adapter != null) {
            for (int j = 0; j < topics.size(); j++) {
                TopicInfo addTopic = topics.get(j);
                addTopic.setSelect(false);
                if (topicinfo != null && StringUtil.isEqual(addTopic.getSubId(), topicinfo.getSubId())) {
                    return j;
                }
            }
        }
        return i;
    }

    /**
     * A topic with sub-questions always opens MaterialTopicFragment. Otherwise types 1 and 4 open
     * TopicFragment, type 6 opens WriteTopicFragment, and 2, 3 and any other type open
     * ChooseTopicFragment.
     */
    private BaseFragment getFragment(TopicInfo data) {
        List<TopicInfo> topics = data.getSubjects();
        if (topics != null && topics.size() > 0) {
            return fragmentFactory.getFragment(MaterialTopicFragment.class);
        }
        switch (data.getType()) {
            case 1:
                return fragmentFactory.getFragment(TopicFragment.class);
            case 2:
            case 3:
                return fragmentFactory.getFragment(ChooseTopicFragment.class);
            case 4:
                return fragmentFactory.getFragment(TopicFragment.class);
            case 6:
                return fragmentFactory.getFragment(WriteTopicFragment.class);
            default:
                return fragmentFactory.getFragment(ChooseTopicFragment.class);
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        if (obj != null && obj instanceof EtResponse) {
            // The page advances before parsing, so the next request, including the automatic skip
            // below, asks for the following page.
            page++;
            EtResponse response = (EtResponse) obj;
            List<TopicInfo> t = null;
            // For history exams the data are exams, and each exam's sub-question list is flattened
            // into t; null exams and null lists are skipped.
            if (!StringUtil.isEqual(select, "历史试卷")) {
                t = gson.fromJson(gson.toJson(response.getDatas()), new TypeToken<ArrayList<TopicInfo>>() {
                }.getType());
            } else {
                List<HistoryExamInfo> infos = gson.fromJson(gson.toJson(response.getDatas()), new
                        TypeToken<ArrayList<HistoryExamInfo>>() {
                        }.getType());
                if (infos != null) {
                    for (int i = 0; i < infos.size(); i++) {
                        HistoryExamInfo examInfo = infos.get(i);
                        if (examInfo != null) {
                            List<TopicInfo> examInfos = examInfo.getSubjects();
                            if (t == null) {
                                t = new ArrayList<>();
                            }
                            if (examInfos != null) {
                                t.addAll(examInfos);
                            }
                        }
                    }
                }
            }
            // A refresh replaces the accumulated rows instead of appending to them.
            if (isUp) {
                topics.clear();
            }
            if (t != null) {
                for (int i = 0; i < t.size(); i++) {
                    TopicInfo data = t.get(i);
                    // Rows already in the exam are dropped, and the earlier pick is marked again
                    // when both its subId and type match.
                    if (!topicDao.hasTopic("0", data.getSubId(), 1, "")) {
                        topics.add(data);
                        if (topicinfo != null && StringUtil.isEqual(topicinfo.getSubId(), data.getSubId()) && topicinfo.getType() == data.getType()) {
                            data.setSelect(true);
                        }
                    }
                }
            }
            if (t == null) {
                t = new ArrayList<>();
            }
            // The list is shown when it has rows or when the server returned nothing. An empty
            // page clears isLoadMore and ends further loads, and the server's totalCnt feeds the
            // counter when it is positive, otherwise the local size does.
            if (topics.size() > 0 || t.size() == 0) {
                setAdapter(topics);
                isLoadMore = t.size() == 0 ? false : true;
                if (response.getTotalCnt() > 0) {
                    totalCnt = response.getTotalCnt();
                    curr.updateOnScrollListener(totalCnt);
                } else {
                    curr.updateOnScrollListener(topics.size());
                }
            } else if (t.size() > 0) {
                // every returned topic is already chosen: fetch the next page, keep the dialog open
                request();
                return;
            }
        }
        // Reached on every path except the automatic follow-up request, which keeps the dialog
        // open.
        dismissWaitDialog();
        stopSmart();
    }

    private int totalCnt;

    /**
     * Ends whichever gesture is running; after a load-more that returned nothing, the no-more
     * footer replaces the regular one until the next refresh.
     */
    private void stopSmart() {
        if (isUp) {
            isUp = false;
            swipeRefreshLayout.stopRefresh();
        }
        if (isDown) {
            isDown = false;
            swipeRefreshLayout.stopLoadMore();
            if (!isLoadMore) {
                if (noMoreFooter == null) {
                    noMoreFooter = new XRefreshNoMoreFooter(UIUtils.getContext());
                }
                swipeRefreshLayout.setCustomFooterView(noMoreFooter);
            }
        }
    }

    @Override
    public void loginFailed(Object obj) {
        // Failure leaves the list and the page counter unchanged and only stops the indicators, so
        // the same page can be requested again.
        dismissWaitDialog();
        stopSmart();
    }
}
