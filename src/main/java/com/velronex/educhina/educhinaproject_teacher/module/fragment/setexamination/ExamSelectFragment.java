/*
 * Lets the user pick one question from a paged, server-loaded list to replace a question already
 * in an exam being edited, then writes the swap to the local database and returns to
 * EditETopicFragment. frash reads the fragment arguments and the shared RetrievalCondition state,
 * takes the replaced question's small-question count off the exam total, and starts a request.
 * refrash sends either a filtered search or a plain listing, and replies come back through
 * loginSuccess or loginFailed. The title popup switches the listing source or opens other search
 * screens, and item clicks either toggle the single choice or open a detail screen chosen by
 * question type. RetrievalCondition carries the replaced question, the pending choice, the branch
 * and the question count between this screen and the others.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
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
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SelectBasicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SelectTopicsFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.MoniSearchFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ChangeHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ExamSelectFragment extends BaseFragment implements View.OnClickListener, OnRequestListener,
        OnRecyclerViewItemClickListener<TopicInfo> {

    /**
     * Backing list for the adapter. It is created once in the constructor, then cleared and
     * refilled in place, and passed to the adapter on every update.
     */
    private ArrayList<TopicInfo> topics;
    private BaseRecyclerAdapter adapter;
    private RecyclerView all_recycle;
    private XRefreshView swipeRefreshLayout;
    /**
     * Sent with plain listings. It is read from the arguments and set to null when the popup
     * switches to favourites or the hot listing.
     */
    private String workId;
    private LinearLayoutManager manager;
    private PopupWindow popWindow;
    /**
     * Label on the right title button, also sent as the listing source in requestTopic. A filtered
     * search overwrites it according to branch.
     */
    private String select;
    /**
     * Set by pull-to-refresh and load-more. stopSmart clears them after a successful reply, and
     * isUp also decides whether a reply replaces the list instead of appending to it.
     */
    private boolean isUp, isDown;
    /**
     * The candidate currently chosen to replace info. Null means nothing is chosen, and confirm
     * then shows a toast instead of proceeding.
     */
    private TopicInfo topicinfo;
    private PercentLinearLayout selected;
    /**
     * 0 when no branch is set, otherwise 1, 2 or 3 for the three branch options in the popup. It
     * picks the search label, hides popup options and is pushed to RetrievalCondition.
     */
    private int branch;
    /**
     * Small-question count of the exam without the question being replaced. It is used for the 50
     * limit, and after confirm it is raised by the new question's count and stored back.
     */
    private int topicCount;
    private TextView countView;
    private ArrayList<String> type;
    /**
     * Next page to request. initRefrash resets it to 1 and each successful reply advances it by
     * one, so load-more only needs to call refrash.
     */
    private int page;
    /**
     * Non-null means the arguments came from a filter screen, so refrash issues a search. The
     * popup sets it to null to fall back to plain listings.
     */
    private ArrayList<String> diff;
    private String level;
    private ArrayList<String> selectId;
    private String key;
    private LinearLayout rl_no_content;
    private TextView right_tv;
    private String[] unitId;
    private CurrPosUtil curr;
    private TopicDao topicDao;
    private TopicsDao topicsDao;
    private RequestTopic request;
    private boolean isLoadMore;
    /**
     * Adapter position of the chosen candidate, used to redraw that row when the choice is changed
     * from another screen.
     */
    private int changePosition;
    /**
     * The exam question being replaced, taken from RetrievalCondition. On confirm, its select and
     * exam types are copied onto the new question.
     */
    private TopicInfo info;

    /**
     * Starts on the "搜题" source with an empty list. Both back paths reset select to this same
     * value.
     */
    public ExamSelectFragment() {
        super();
        select = "搜题";
        topics = new ArrayList<>();
    }

    @Override
    protected void initTitle() {
        // Uses right_tv, so initView must already have run.
        util = new TitleManageUtil(mActivity, 8);
        right_tv.setText(select);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.select_homework);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        manager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(manager);
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        selected = (PercentLinearLayout) rootView.findViewById(R.id.selected);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // A footer is set and pull-up loading is enabled so that onLoadMore fires at the end of
        // the list.
        XRefreshViewFooter footer = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        swipeRefreshLayout.setCustomFooterView(footer);
        swipeRefreshLayout.setPullLoadEnable(true);
        right_tv = (TextView) rootView.findViewById(R.id.right_tv);
        ((TextView) rootView.findViewById(R.id.selected_title)).setText("确定");
        rootView.findViewById(R.id.select_count).setVisibility(View.GONE);
        rootView.findViewById(R.id.content_tv).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        // 获取用户刚刚选择的题目
        String subId = RetrievalCondition.getChangeTopic() == null ? "" : RetrievalCondition.getChangeTopic()
                .getSubId();
        int type = RetrievalCondition.getChangeTopic() == null ? 0 : RetrievalCondition.getChangeTopic().getType();
        // On each return to this screen, the remembered choice is checked against
        // RetrievalCondition, which another screen may have changed. Two choices match when both
        // subId and type match, with null counted as an empty id and type 0.
        boolean isEqual = StringUtil.isEqual(topicinfo == null ? "" : topicinfo.getSubId(), subId)
                && (topicinfo == null ? 0 : topicinfo.getType()) == type;
        // If they differ, the old row is unmarked and redrawn at changePosition, then the shared
        // choice is adopted. changePosition is not updated here, so it still holds the old row's
        // position.
        if (!isEqual) {
            if (topicinfo != null) {
                topicinfo.setSelect(false);
            }
            if (adapter != null) {
                adapter.notifyItemChanged(changePosition);
            }
            topicinfo = RetrievalCondition.getChangeTopic();
        }
        selected.setOnClickListener(this);
        rootView.findViewById(R.id.left_img).setOnClickListener(this);
        right_tv.setOnClickListener(this);
        right_tv.setSelected(false);
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
            }

            // Pull-down restarts at page 1, and isUp makes loginSuccess replace the list instead
            // of appending to it.
            @Override
            public void onRefresh() {
                isUp = true;
                initRefrash();
                refrash();
            }

            @Override
            public void onRelease(float direction) {
            }

            // Load-more reuses page, which loginSuccess already advanced after the previous reply.
            @Override
            public void onLoadMore(boolean isSilence) {
                isDown = true;
                refrash();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });

        // The back key takes the same path as the left title button: it resets info, branch and
        // the source label, returns to the exam editor and drops this fragment. Resetting branch
        // to 0 lets frash take the branch from the arguments on the next visit.
        mActivity.setCodeBack(new OnCodeBack() {

            @Override
            public void onCodeBack() {
                info=null;
                branch=0;
                select = "搜题";
                fragmentFactory.startFragment(EditETopicFragment.class);
                fragmentFactory.removeFragment(ExamSelectFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        // The daos, the scroll helper and the request must exist before frash sends the first
        // request, because refrash does nothing while request is null.
        topicsDao = new TopicsDao();
        // 初始化滑动事件
        curr = new CurrPosUtil(all_recycle, countView, manager);
        request = RequestTopic.getInstance(this);
        topicDao = new TopicDao();
        frash();
    }

    @Override
    public void clearData() {
        // Cancelling and nulling request turns any later refrash into a no-op, and removing the
        // listener stops refresh callbacks after teardown.
        if (request != null) {
            request.cancle();
            request = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }
    }

    /**
     * Without arguments the other fields keep their previous values; only workId is reset to null
     * first.
     */
    private void frash() {
        workId = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            workId = bundle.getString("workId");
            type = bundle.getStringArrayList("type");
            diff = bundle.getStringArrayList("diff");
            level = bundle.getString("level");
            key = bundle.getString("key", "");
            selectId = bundle.getStringArrayList("select");
            info = RetrievalCondition.getTopicInfo();
            // The branch from the arguments applies only when none is set yet, so a branch picked
            // in the popup is kept when this screen comes back.
            if (branch == 0) {
                branch = bundle.getInt("branch");
            }
            ((TextView) rootView.findViewById(R.id.selected_title)).setText("确定");
            // Unit ids are stored per user as one string joined by "-", so "a-b" gives two ids. An
            // empty value gives an empty array.
            String id = SPTool.getString("unitId" + idUserNo, "");
            if (StringUtil.isNotEmpty(id)) {
                unitId = id.split("[-]");
            } else {
                unitId = new String[] {};
            }

        }
        RetrievalCondition.setBranch(branch);
        topicCount = RetrievalCondition.getTopicCount();
        // The question being replaced no longer counts toward the exam. With 3 small questions and
        // a stored count of 20, topicCount becomes 17, and a question with no small questions
        // counts as 1.
        if (info != null) {
            RetrievalCondition.setTopicInfo(info);
            RetrievalCondition.setSelectType(info.getSelectType());
            RetrievalCondition.setExamType(info.getExamType());
            if (info.getSubjects() != null && info.getSubjects().size() > 0) {
                topicCount -= info.getSubjects().size();
            } else {
                topicCount -= 1;
            }
        }
        // The wait dialog is closed by loginSuccess or loginFailed.
        showWaitDialog();
        initRefrash();
        refrash();
    }

    private void initRefrash() {
        page = 1;
    }

    /**
     * Uses the current page, so callers that want page 1 call initRefrash first. With filters the
     * label follows branch, and branch 0 leaves the label unchanged.
     */
    private void refrash() {
        if (request != null) {
            if (diff != null) {
                request.requestSearch(page, diff, type, branch + "", level, selectId, key, 1);
                if (branch == 1) {
                    select = "作文";
                } else if (branch == 2) {
                    select = "阅读";
                } else if (branch == 3) {
                    select = "基础知识";
                }
            } else {
                // Without filters the listing is keyed by workId and the current source label.
                request.requestTopic(workId, page, select, branch + "", 1, null, null);
            }
        }

    }

    /**
     * The popup is built and wired only once, so the options that initPop hides reflect branch at
     * the first opening. Later openings only reapply the display settings and show the popup at
     * the bottom.
     */
    private void showPopupWindow(View parent) {
        if (popWindow == null) {
            View window = UIUtils.inflate(R.layout.select_topic_title);
            popWindow = new PopupWindow(window, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            initPop(window);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Every option sends its clicks to onClick. With a branch set, only that branch's option stays
     * among basic, read and write: 1 keeps write, 2 keeps read and 3 keeps basic. 0 or any other
     * value keeps all three.
     */
    private void initPop(View view) {
        view.findViewById(R.id.select_main).setOnClickListener(this);
        view.findViewById(R.id.hot).setOnClickListener(this);
        view.findViewById(R.id.history).setOnClickListener(this);
        view.findViewById(R.id.collect).setOnClickListener(this);
        view.findViewById(R.id.sync).setOnClickListener(this);
        view.findViewById(R.id.unit).setOnClickListener(this);
        view.findViewById(R.id.basic).setOnClickListener(this);
        view.findViewById(R.id.read).setOnClickListener(this);
        view.findViewById(R.id.write).setOnClickListener(this);
        view.findViewById(R.id.simulate).setOnClickListener(this);
        view.findViewById(R.id.cencle).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_history)).setText("历史试卷");
        switch (branch) {
            case 1:
                view.findViewById(R.id.read).setVisibility(View.GONE);
                view.findViewById(R.id.basic).setVisibility(View.GONE);
                break;
            case 2:
                view.findViewById(R.id.basic).setVisibility(View.GONE);
                view.findViewById(R.id.write).setVisibility(View.GONE);
                break;
            case 3:
                view.findViewById(R.id.read).setVisibility(View.GONE);
                view.findViewById(R.id.write).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same reset and return as the back key.
            case R.id.left_img:
                info=null;
                branch=0;
                select = "搜题";
                fragmentFactory.startFragment(EditETopicFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
            // 跳到最爱
            case R.id.collect:
                // Switches to the favourites listing: page 1, no workId and no filters, so refrash
                // takes the plain listing path. The list is emptied before the request while isUp
                // stays false, so the reply is appended to an empty list.
                initRefrash();
                workId = null;
                if (diff != null) {
                    diff.clear();
                    diff = null;
                }
                select = "收藏";
                right_tv.setText(select);
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                showWaitDialog();
                if (topics != null) {
                    topics.clear();
                }
                refrash();
                break;
            case R.id.right_tv:
                // The title button stays highlighted while the popup is open; select_main and
                // cencle clear it.
                showPopupWindow(rootView);
                v.setSelected(true);
                break;
            case R.id.unit:
                // The unit, history and sync options all open SelectTopicsFragment with a source
                // label, the level and the select ids.
                toTopics("单元练习");
                if (popWindow != null) {
                    popWindow.dismiss();
                }


                break;
            case R.id.selected:
                if (topicinfo == null) {
                    ToastUtil.showShort(UIUtils.getContext(), "请选中一个题目");
                } else {
                    String knpoint = "";
                    if (topicinfo.getKnpoints() != null) {
                        for (int i = 0; i < topicinfo.getKnpoints().size(); i++) {
                            // Each point is followed by "-", so ["a","b"] gives "a-b-". No points
                            // gives "". The result is saved under the key the editor rows read:
                            // idUserNo, subId, type, then "knpoint".
                            knpoint = knpoint + topicinfo.getKnpoints().get(i) + "-";
                        }
                    }
                    // Both values are keyed by idUserNo, so each user keeps separate values.
                    SPTool.saveBoolean(idUserNo + "changeTopic", true);
                    SPTool.saveString(idUserNo + topicinfo.getSubId() + topicinfo.getType() + "knpoint", knpoint);
                    // 把考试类型和题目类型赋值给大题
                    topicinfo.setSelectType(info.getSelectType());
                    topicinfo.setExamType(info.getExamType());
                    // 把选择类型两个值赋值给小题
                    if (topicinfo.getSubjects() != null && topicinfo.getSubjects().size() > 0) {
                        for (int i = 0; i < topicinfo.getSubjects().size(); i++) {
                            TopicInfo info = topicinfo.getSubjects().get(i);
                            info.setSelectType(this.info.getSelectType());
                            info.setExamType(this.info.getExamType());
                        }
                    }

                    // 清空原子题目
                    List<TopicInfo> subjects = info.getSubjects();
                    // The old small questions are deleted by the replaced question's subId plus
                    // each one's own types and subId, before updataInfo swaps the question itself.
                    if (subjects != null && subjects.size() > 0) {
                        for (int i = 0; i < subjects.size(); i++) {
                            TopicInfo subject = subjects.get(i);
                            topicDao.deleteTopic(info.getSubId(), subject.getExamType(), subject.getSelectType(),
                                    subject.getSubId());
                        }
                    }
                    // 用新题目替换原题目
                    topicDao.updataInfo(topicinfo, info, "0");
                    // The selection status is then updated in the other table with "0", the same
                    // value passed to updataInfo.
                    topicsDao.updataSelectStatus(topicinfo, topicinfo.getExamType(), topicinfo.getSelectType(), "0");

                    // 保存新题目的原子题
                    List<TopicInfo> infoList = topicinfo.getSubjects();
                    if (infoList != null && infoList.size() > 0) {
                        for (int i = 0; i < infoList.size(); i++) {
                            TopicInfo info = infoList.get(i);
                            // Each new small question is stored under the new question's subId
                            // with the types copied above, so this loop must come after the copy
                            // loop.
                            topicDao.addTopic(info, info.getExamType(), info.getSelectType(), topicinfo.getSubId());
                        }
                    } else {
                        // A question without small questions sets the per-user isAverPoint flag
                        // instead.
                        SPTool.saveBoolean(idUserNo + "isAverPoint", true);
                    }
                    // 刷新题目个数
                    int count = topicinfo.getSubjects() == null || topicinfo.getSubjects().size() <= 0 ? 1 : topicinfo
                            .getSubjects().size();
                    // For example, a topicCount of 17 after frash plus a new question with 2 small
                    // questions gives 19, which is stored back. The pending choice is then
                    // cleared, so the next visit starts with none.
                    topicCount += count;
                    RetrievalCondition.setTopicCount(topicCount);
                    RetrievalCondition.setChangeTopic(null);
                    // 跳到原来的编辑界面
                    fragmentFactory.startFragment(EditETopicFragment.class);
                    fragmentFactory.removeFragment(getClass());
                }

                break;
            // popwindow监听
            case R.id.select_main:
                // Tapping the popup background closes it in the same way as the cancel option.
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                right_tv.setSelected(false);
                break;
            case R.id.history:
                toTopics("历史试卷");
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.sync:
                toTopics("同步练习");
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            // 基础知识
            case R.id.basic:
                // basic, read and write set branch to 3, 2 and 1 and open the filter screen. The
                // branch stays set when this screen is shown again.
                branch = 3;
                toFiltrate();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.read:
                branch = 2;
                toFiltrate();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.write:
                branch = 1;
                toFiltrate();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.simulate:
                // toMoni passes the level and the select ids with skipType 1.
                toMoni();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.cencle:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                right_tv.setSelected(false);
                break;
            case R.id.hot:
                // Same as favourites but with the "搜题" source, which is also the starting value.
                initRefrash();
                workId = null;
                if (diff != null) {
                    diff.clear();
                    diff = null;
                }
                select = "搜题";
                right_tv.setText(select);
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                showWaitDialog();
                if (topics != null) {
                    topics.clear();
                }
                refrash();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike toFiltrate, this does not push branch to RetrievalCondition.
     */
    private void toMoni() {
        MoniSearchFragment searchFragment = (MoniSearchFragment) fragmentFactory
                .getFragment(MoniSearchFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("skipType", 1);
        bundle.putString("level", level);
        bundle.putStringArrayList("select", selectId);
        searchFragment.TAG = getClass();
        searchFragment.setArguments(bundle);
        fragmentFactory.startFragment(searchFragment);
    }

    /**
     * The branch is pushed to RetrievalCondition before the filter screen starts. The bundle
     * carries only the level, the select ids and type 1.
     */
    private void toFiltrate() {
        SelectBasicFragment basicFragment = (SelectBasicFragment) fragmentFactory.getFragment(SelectBasicFragment.class);
        Bundle bundle = new Bundle();
        RetrievalCondition.setBranch(branch);
        bundle.putString("level", level);
        bundle.putStringArrayList("select", selectId);
        bundle.putInt("type", 1);
        basicFragment.TAG = getClass();
        basicFragment.setArguments(bundle);
        fragmentFactory.startFragment(basicFragment);
    }

    /**
     * The ids go under "selectIds" here, but under "select" in toMoni and toFiltrate.
     */
    private void toTopics(String select) {
        BaseFragment topicsFragment = fragmentFactory.getFragment(SelectTopicsFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("select", select);
        bundle.putString("level", level);
        bundle.putStringArrayList("selectIds", selectId);
        bundle.putInt("skipType", 1);
        topicsFragment.setArguments(bundle);
        topicsFragment.TAG = getClass();
        fragmentFactory.startFragment(topicsFragment);
    }

    @Override
    public void loginSuccess(Object obj) {
        // A reply that is not an EtResponse skips straight to closing the dialog and stopping the
        // refresh animations.
        if (obj != null && obj instanceof EtResponse) {
            // page moves on before filtering, so when a fully filtered page is skipped below, the
            // following page is requested.
            page += 1;
            EtResponse response = (EtResponse) obj;
            // 获取题目集合
            String json = gson.toJson(response.getDatas());
            List<TopicInfo> topics = gson.fromJson(json, new TypeToken<ArrayList<TopicInfo>>() {
            }.getType());
            if (isUp) {
                this.topics.clear();
            }
            // 去掉数据库中已经下载的题目和原子题
            for (int i = 0; i < topics.size(); i++) {
                TopicInfo data = topics.get(i);
                // Questions the local table already holds are dropped. The one matching the
                // current choice by subId and type is shown as selected, so the mark survives
                // refresh and paging.
                if (!topicDao.hasTopic("0", data.getSubId(), 1, "")) {
                    if (topicinfo != null && StringUtil.isEqual(data.getSubId(), topicinfo.getSubId())
                            && topicinfo.getType() == data.getType()) {
                        data.setSelect(true);
                    }
                    this.topics.add(data);
                }
            }

            // Example: if the list is still empty and a page of 10 questions turns out to be
            // already stored, the next page is requested at once while the dialog and refresh
            // animation stay on. An empty page instead shows the empty view and ends loading.
            if (this.topics.size() > 0 || topics.size() == 0) {
                setAdapter();
                // isLoadMore records whether this page had any items.
                isLoadMore = topics.size() == 0 ? false : true;

                // The scroll helper gets the server total when that is positive, otherwise the
                // number of listed questions.
                if (response.getTotalCnt() > 0) {
                    int topicCount = response.getTotalCnt();
                    // 设置滑动监听
                    curr.updateOnScrollListener(topicCount);
                } else {
                    // 设置滑动监听
                    curr.updateOnScrollListener(this.topics.size());
                }
            } else  if(topics.size()>0){
                // 本页题目都已选过，继续请求下一页
                refrash();
                return;
            }
        }
        dismissWaitDialog();
        stopSmart();
    }

    /**
     * Clears each flag and stops the matching animation, so later replies neither clear the list
     * nor stop an animation that is not running.
     */
    private void stopSmart() {
        if (isUp) {
            isUp = false;
            swipeRefreshLayout.stopRefresh();
        }
        if (isDown) {
            isDown = false;
            swipeRefreshLayout.stopLoadMore();
            if (isLoadMore) {
            }
        }
    }

    /**
     * The adapter is created on the first non-empty list and reused after that, while an empty
     * list swaps the list for the empty view. Nothing happens if initView has not set all_recycle.
     */
    private void setAdapter() {
        if (all_recycle == null) {
            return;
        }
        if (topics != null && topics.size() > 0) {
            rl_no_content.setVisibility(View.GONE);
            all_recycle.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new BaseRecyclerAdapter<TopicInfo>(topics, R.layout.change_item, ChangeHolder.class, this);
                all_recycle.setAdapter(adapter);
            } else {
                adapter.setmDatas(topics);
            }
        } else {
            rl_no_content.setVisibility(View.VISIBLE);
            all_recycle.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike stopSmart, this clears only isDown. page is not advanced, so load-more retries the
     * same page.
     */
    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        // isUp 保留：刷新失败后 page 已回到 1，下一页的结果仍须替换列表
        if (isUp) {
            swipeRefreshLayout.stopRefresh();
        }
        if (isDown) {
            isDown = false;
            swipeRefreshLayout.stopLoadMore();
        }
    }

    @Override
    public void onItemClick(View targat, TopicInfo data, int position) {
        Bundle bundle = new Bundle();

        // count is the number of small questions the tapped question adds, at least 1.
        int count = data.getSubjects() == null || data.getSubjects().size() <= 0 ? 1 : data.getSubjects().size();
        switch (targat.getId()) {
            // 添加题目
            case R.id.add_topic:
                boolean isSelect = targat.isSelected();
                // 已选中则取消选择
                if (isSelect) {
                    targat.setSelected(false);
                    data.setSelect(false);
                    topicinfo = null;
                    RetrievalCondition.setChangeTopic(null);
                } else {
                    // 判断数据库中是否已经有这道题了
                    boolean hasTopic = topicDao.hasTopic("0", data.getSubId(), 1, "");
                    if (hasTopic) {
                        ToastUtil.showShort(getContext(), "此题目已经选择");
                    } else if (topicCount + count > 50) {
                        ToastUtil.showShort(UIUtils.getContext(), "试卷一次不能超过50道小题哦");
                    } else {
                        targat.setSelected(true);
                        // initAdd runs before topicinfo is replaced, so it finds the previous
                        // choice, clears its mark and returns that row for redraw. A result of -1
                        // means the previous choice was not in the list.
                        int index = initAdd();
                        data.setSelect(true);
                        topicinfo = data;
                        changePosition = position;
                        RetrievalCondition.setChangeTopic(topicinfo);
                        if (index >= 0 && adapter != null) {
                            adapter.notifyItemChanged(index);
                        }
                    }
                }
                break;
            default:
                // 根据type跳到具体布局界面
                BaseFragment fragment = getFragment(data.getType());
                if (fragment != null) {
                    bundle.putParcelable("topicInfo", data);
                    bundle.putInt("position", position);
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
     * Types 1 and 4 share TopicFragment, 5 and 6 each have their own screen, and 2, 3 and any
     * other value fall back to ChooseTopicFragment.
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

    /**
     * 计算需要刷新的item position
     */
    private int initAdd() {
        // Marks are cleared from the first item up to and including the match, and the loop stops
        // there. With no adapter nothing is cleared and -1 is returned.
        if (adapter != null) {
            for (int i = 0; i < topics.size(); i++) {
                TopicInfo info = topics.get(i);
                info.setSelect(false);
                if (topicinfo != null && StringUtil.isEqual(info.getSubId(), topicinfo.getSubId())) {
                    return i;
                }
            }
        }

        return -1;
    }
}
