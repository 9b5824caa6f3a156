/*
 * Shows a paged, pull-to-refresh list of topics fetched through RequestTopic and lets the teacher
 * pick topics into a homework (selectType 0) or an exam paper (selectType 1). Picks are stored
 * through TopicDao, and each loaded page is cached through TopicsDao. initData calls frash to read
 * the arguments and send the first request. loginSuccess keeps the EtResponse and starts run on a
 * worker thread, which parses and caches it, then posts back through handler to append to
 * topicInfos and call fillWithOriginSource. The shared fields page, select, branch, diff and
 * workId decide what refrash requests, and the popup menu rewrites them before it reloads or
 * navigates away.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.beans.HistoryExamInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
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
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.MoniSearchFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.EditExamFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.TopicHolder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SelectHomeWorkFragment extends BaseFragment implements
        View.OnClickListener, RealmChangeListener, OnRecyclerViewItemClickListener<TopicInfo>, OnRequestListener, Runnable {

    private PopupWindow popWindow;
    private RecyclerView all_recycle;

    private LinearLayoutManager manager;
    private BaseRecyclerAdapter adapter;
    private TextView tv_selected, tv_select;
    private TextView select_count, right_tv, countView;
    private LinearLayout rl_no_content;
    private RequestTopic request;
    /**
     * Next page to request. initRefrash resets it to 1, and loginSuccess advances it after each
     * successful response, so a load-more asks for the following page.
     */
    private int page = 1;
    public String workId;
    /**
     * Source label passed to requestTopic. The popup sets it to values such as "搜题" or "收藏", and
     * refrash replaces it with a branch label after a filtered search.
     */
    public String select = "搜题";
    private ArrayList<String> type;
    /**
     * Non-null only when the arguments came with a diff list; refrash then calls requestSearch
     * instead of requestTopic. The hot and collect menu items null it so later loads use
     * requestTopic.
     */
    private ArrayList<String> diff;
    public String key, examType = "";
    private XRefreshViewFooter viewFooter;
    public String level;
    private TopicInfo topicInfo;
    /**
     * 0 picks for a homework and 1 picks for an exam paper; it decides how counts are summed,
     * which popup items show and what the bottom button does.
     */
    public int selectType;
    /**
     * Total from the last response whose count was positive, or -1 until then; the tv_select tab
     * uses it to restore the position indicator.
     */
    private int totalCnt = -1;
    /**
     * Number of small topics picked here; initSelectCount recomputes it from TopicDao, and each
     * add or remove adjusts it.
     */
    public int count;
    public int branch;
    private ArrayList<String> selectId;
    private ExamItem editExam;
    /**
     * Set by the first successful response, so that initSelectCount rebinds the list only once
     * loaded data exists.
     */
    private boolean initRefresh = false;
    private Handler handler;
    private ExamDao examDao;
    private TopicsDao topicsDao;
    /**
     * List shown by the tv_selected tab, rebuilt from TopicDao by setSelectedAdapter.
     */
    private List<TopicInfo> selectedTopics;

    private TopicDao topicDao;
    private List<TopicInfo> topicInfos = new ArrayList<>();
    private XRefreshView swipeRefreshLayout;
    private PercentLinearLayout selected;
    /**
     * Mark a pull-down refresh (isUp) or a load-more (isDown) in flight, so that stopSmart stops
     * only the indicator that was started; run also reads isUp to decide whether to replace the
     * list.
     */
    private boolean isUp, isDown;
    private XRefreshNoMoreFooter noMoreFooter;
    /**
     * Cleared when a page comes back empty; onLoadMore then stops at once instead of sending
     * another request.
     */
    private boolean isLoadMore = true;

    /**
     * Writes to right_tv, so it relies on initView having already bound that view.
     */
    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 8);
        right_tv.setText("搜题");

    }

    /**
     * Inflates the layout and binds the views. It enables load-more and calls initRefrash, which
     * installs the normal footer and resets paging to page 1.
     */
    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.select_topics_layout);
        select_count = (TextView) rootView.findViewById(R.id.select_count);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        manager = new LinearLayoutManager(all_recycle.getContext());
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        all_recycle.setLayoutManager(manager);
        selected = (PercentLinearLayout) rootView.findViewById(R.id.selected);
        tv_select = (TextView) rootView.findViewById(R.id.tv_select);
        tv_selected = (TextView) rootView.findViewById(R.id.tv_selected);

        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        right_tv = (TextView) rootView.findViewById(R.id.right_tv);
        swipeRefreshLayout.setPullLoadEnable(true);
        initRefrash();
    }

    private CurrPosUtil curr;

    /**
     * Loads the running topic total from RetrievalCondition. If a topic was opened before, it
     * writes that topicInfo's like and collect values into the views tagged with its subId. It
     * then wires the click and refresh callbacks and registers a back handler that pops this
     * fragment and releases its resources.
     */
    @Override
    protected void initListener() {

        topicCount = RetrievalCondition.getTopicCount();
        if (topicInfo != null) {
            // Tag lookups return null when the row for this subId is not in the view tree, so each
            // view below is checked before use.
            TextView collect = (TextView) rootView.findViewWithTag(topicInfo.getSubId() + "collect");
            TextView liked = (TextView) rootView.findViewWithTag(topicInfo.getSubId() + "liked");
            ImageView iv_liked = (ImageView) rootView.findViewWithTag(topicInfo.getSubId() + "iv_liked");
            ImageView iv_collect = (ImageView) rootView.findViewWithTag(topicInfo.getSubId() + "iv_collect");
            if (liked != null) {
                liked.setText(String.valueOf(topicInfo.getLsum()));
            }
            if (iv_liked != null) {
                iv_liked.setSelected(topicInfo.getChUnsetStatus() == 1);
            }
            if (collect != null) {
                collect.setText(String.valueOf(topicInfo.getColsum()));
            }
            if (iv_collect != null) {
                iv_collect.setSelected(topicInfo.getChCollectStatus() == 1);
            }
        }
        selected.setOnClickListener(this);
        rootView.findViewById(R.id.left_img).setOnClickListener(this);
        right_tv.setOnClickListener(this);
        right_tv.setSelected(false);
        tv_selected.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        // A pull-down resets the footer and page, and sets isUp so that run clears topicInfos
        // before appending. A load-more only sends a request while isLoadMore holds.
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                isUp = true;
                initRefrash();
                refrash();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (isLoadMore) {
                    isDown = true;
                    refrash();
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
        // The hardware back path goes through the same back and clearData as left_img, but unlike
        // that path it leaves examType, selectType and branch as they are.
        mActivity.setCodeBack(new OnCodeBack() {

            @Override
            public void onCodeBack() {
                back(SelectHomeWorkFragment.this.getClass());
                clearData();
            }
        });
        initSelectCount();
    }

    /**
     * Recounts the picks stored under parent id "0" for this examType and selectType. For a
     * homework each stored topic counts once. For an exam, a topic with children counts its
     * children: one topic with 3 children plus one with none gives 3 + 1 = 4.
     */
    private void initSelectCount() {
        count = 0;
        List<TopicInfo> topicList = topicDao.queryTopics("0", examType, selectType);
        if (selectType == 0) {
            count = topicList.size();
        } else if (selectType == 1) {
            for (int i = 0; i < topicList.size(); i++) {
                TopicInfo info = topicList.get(i);
                ArrayList<TopicInfo> subjects = topicDao.queryTopics(info.getSubId(), examType, selectType);
                if (subjects != null && subjects.size() > 0) {
                    count += subjects.size();
                } else {
                    count++;
                }
                // Attaches the children to each stored topic; the list itself is only used for
                // counting here.
                info.setSubjects(subjects);
            }
        }
        // When an existing exam is being edited, the recount is also written to editExam and saved
        // through examDao.
        if (editExam != null) {
            editExam.setTopicCount(count);
            examDao.updataTopic(editExam);
        }
        select_count.setText(String.valueOf(count));
        // Before the first response there is nothing to show, so rebinding waits for initRefresh.
        // Homework always shows the loaded list; an exam shows whichever tab is selected.
        if (initRefresh) {
            if (tv_select.isSelected() || selectType == 0) {
                setAdapter(topicInfos);
            } else if (tv_selected.isSelected()) {
                if (selectedTopics == null || selectedTopics.size() == 0) {
                    selectedTopics = setSelectedAdapter();
                }
                setAdapter(selectedTopics);
            }
        }
    }

    /**
     * Needs the views from initView, because CurrPosUtil takes the recycler, count view and
     * manager. It empties the TopicsDao store before frash sends the first request, and sets up
     * handler, which run later posts back through.
     */
    @Override
    protected void initData() {
        handler = new Handler();
        curr = new CurrPosUtil(all_recycle, countView, manager);
        topicsDao = new TopicsDao();
        topicsDao.deleteAllTopic();
        topicDao = new TopicDao();
        examDao = new ExamDao();
        request = RequestTopic.getInstance(this);
        frash();
        // Homework shows content_tv. An exam shows the two-tab bar instead, starting on tv_select.
        if (selectType == 0) {
            rootView.findViewById(R.id.content_tv).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.exam_select_layout).setVisibility(View.VISIBLE);
            tv_select.setSelected(true);
            tv_selected.setSelected(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reinstalls the normal footer, replacing the no-more footer that stopSmart may have set,
     * re-enables load-more and restarts at page 1. Callers clear or replace the data themselves.
     */
    private void initRefrash() {
        if (viewFooter == null) {
            viewFooter = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        }
        swipeRefreshLayout.setCustomFooterView(viewFooter);
        isLoadMore = true;
        page = 1;
    }

    /**
     * Rebuilds the search state from the fragment arguments. workId is nulled first, so a missing
     * key leaves it null instead of keeping an older value. selectType, examType and branch are
     * copied into RetrievalCondition for the screens opened from here. The wait dialog shown here
     * is dismissed by fillWithOriginSource or loginFailed.
     */
    private void frash() {
        count = 0;
        workId = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            workId = bundle.getString("workId");
            type = bundle.getStringArrayList("type");
            diff = bundle.getStringArrayList("diff");
            level = bundle.getString("level");
            key = bundle.getString("key", "");
            selectId = bundle.getStringArrayList("select");
            branch = bundle.getInt("branch");
            editExam = bundle.getParcelable("editExam");
            if (editExam != null) {
                RetrievalCondition.setItem(editExam);
            }
            selectType = bundle.getInt("selectType");
            examType = bundle.getString("examType", "");
            if (selectType == 1) {
                ((TextView) rootView.findViewById(R.id.selected_title)).setText("确定");
            }
        }
        RetrievalCondition.setSelectType(selectType);
        RetrievalCondition.setExamType(examType);
        RetrievalCondition.setBranch(branch);
        showWaitDialog();
        refrash();
    }

    /**
     * Does nothing once clearData has nulled request. With diff present it sends a filtered
     * search, then sets select from branch: 1 gives "作文", 2 gives "阅读", 3 gives "基础知识", and any
     * other branch leaves select unchanged. Without diff it requests by workId and select.
     */
    private void refrash() {
        if (request != null) {
            if (diff != null) {
                request.requestSearch(page, diff, type, "" + branch, level, selectId, key, selectType);
                if (branch == 1) {
                    select = "作文";
                } else if (branch == 2) {
                    select = "阅读";
                } else if (branch == 3) {
                    select = "基础知识";
                }
            } else {
                request.requestTopic(workId, page, select, "" + branch, selectType, selectId, level);
            }
        }
    }

    /**
     * Opens SelectTopicsFragment with the chosen source label, level and selected ids, and sets
     * its TAG to this class.
     */
    private void toTopics(String select) {
        BaseFragment topicsFragment = fragmentFactory.getFragment(SelectTopicsFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("select", select);
        bundle.putString("level", level);
        bundle.putStringArrayList("selectIds", selectId);
        topicsFragment.setArguments(bundle);
        topicsFragment.TAG = SelectHomeWorkFragment.class;
        fragmentFactory.startFragment(topicsFragment);
    }

    /**
     * Stores branch in RetrievalCondition before opening SelectBasicFragment, since only level and
     * select travel in the bundle.
     */
    private void toFiltrate() {
        SelectBasicFragment basicFragment = (SelectBasicFragment) fragmentFactory.getFragment(SelectBasicFragment.class);
        Bundle bundle = new Bundle();
        RetrievalCondition.setBranch(branch);
        bundle.putString("level", level);
        bundle.putStringArrayList("select", selectId);
        basicFragment.TAG = SelectHomeWorkFragment.class;
        basicFragment.setArguments(bundle);
        fragmentFactory.startFragment(basicFragment);
    }

    /**
     * The adapter is created once and then reused through setmDatas. A null or empty list hides
     * the recycler and shows rl_no_content instead. Nothing happens after clearData has nulled
     * all_recycle.
     */
    private void setAdapter(List<TopicInfo> topicList) {
        if (all_recycle != null) {
            if (topicList != null && topicList.size() > 0) {
                rl_no_content.setVisibility(View.GONE);
                all_recycle.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new BaseRecyclerAdapter<TopicInfo>(topicList, R.layout.topic_item, TopicHolder.class, this);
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

    /**
     * The popup is inflated and wired only on first use, and the same instance is shown each time
     * after that.
     */
    private void showPopupWindow() {
        if (popWindow == null) {
            View view = UIUtils.inflate(R.layout.select_topic_title);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(view);
        }
        // 设置允许在外点击消失
        popWindow.setFocusable(true);
        // 设置外部可点击
        popWindow.setOutsideTouchable(true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Every menu item routes to onClick. For an exam, two of read, basic and write are hidden by
     * branch: 1 keeps write, 2 keeps read, 3 keeps basic, and any other branch keeps all three.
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
        if (selectType == 1) {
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
            }
        } else {
            ((TextView) view.findViewById(R.id.tv_history)).setText("历史作业");
        }

    }


    /**
     * 飞行动画
     *
     * @param v
     * @param start_location
     */
    private void setAnim(final View v, int[] start_location) {
        ViewGroup anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(v, start_location);
        int[] end_location = new int[2];
        selected.getLocationInWindow(end_location);

        int endX = 0 - start_location[0] - 30;
        int endY = end_location[1] - start_location[1];
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, end_location[0], 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);


        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(400);//动画的执行时间
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The layer matches the window size, so the margins set later equal window coordinates.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(UIUtils.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places the view by left and top margins equal to its window coordinates, for example (120,
     * 640) gives leftMargin 120 and topMargin 640.
     */
    private View addViewToAnimLayout(View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }


    /**
     * A topic that has children opens MaterialTopicFragment whatever its type. Otherwise type 1 or
     * 4 opens TopicFragment, type 6 opens WriteTopicFragment, and every other type opens
     * ChooseTopicFragment.
     */
    private BaseFragment getFragment(TopicInfo data) {
        BaseFragment fragment;
        List<TopicInfo> topics = data.getSubjects();
        if (topics != null && topics.size() > 0) {
            fragment = fragmentFactory.getFragment(MaterialTopicFragment.class);
        } else {
            switch (data.getType()) {
                case 1:
                    fragment = fragmentFactory.getFragment(TopicFragment.class);
                    break;
                case 4:
                    fragment = fragmentFactory.getFragment(TopicFragment.class);
                    break;
                case 6:
                    fragment = fragmentFactory.getFragment(WriteTopicFragment.class);
                    break;
                case 2:
                case 3:
                    fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                    break;
                default:
                    fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
            }
        }
        return fragment;
    }

    /**
     * The local count is how many small topics this item adds: the number of its children, or 1
     * when it has none. The add button toggles the item in or out of the selection; any other view
     * opens the item's detail screen.
     */
    @Override
    public void onItemClick(View view, TopicInfo data, int position) {
        if (data != null) {
            topicInfo = data;
            BaseFragment fragment;
            Bundle bundle = new Bundle();
            int count;
            if (data.getSubjects() != null && data.getSubjects().size() > 0) {
                count = data.getSubjects().size();
            } else {
                count = 1;
            }
            switch (view.getId()) {
                case R.id.add_topic://加入试卷
                    if (view.isSelected()) {
                        view.setSelected(false);
                        // Removing undoes an add: it drops the saved knpoint entry, lowers
                        // this.count by the same rule changeCount used, lowers topicCount by the
                        // local count, and deletes the stored row on a background thread.
                        SPTool.remove(idUserNo + data.getSubId());
                        if (selectType == 0) {
                            this.count--;
                        } else {
                            List<TopicInfo> infoList = data.getSubjects();
                            if (infoList != null && infoList.size() > 0) {
                                this.count -= infoList.size();
                            } else {
                                this.count--;
                            }
                        }
                        topicCount -= count;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                topicDao.deleteTopic("0", selectType, data.getSubId());
                                if (editExam != null) {
                                    editExam.setTopicCount(SelectHomeWorkFragment.this.count);
                                    examDao.updataTopic(editExam);
                                }
                            }
                        }.start();
                        // The label updates at once, while the database delete may still be
                        // running.
                        select_count.setText(String.valueOf(this.count));
                    } else {
                        // The 50-topic limit applies only to exams. With topicCount at 48 and an
                        // item of 3 children, 48 + 3 = 51, so a toast is shown and nothing
                        // changes. Homework picks are always added.
                        if (topicCount + count > 50 && selectType != 0) {
                            if (topicCount + count > 50) {
                                ToastUtil.showShort(UIUtils.getContext(), "试卷一次不能超过50道小题哦");
                            }
                        } else {
                            topicCount += count;
                            view.setSelected(true);
                            // changeCount reads topicInfo, which was set to data at the top of
                            // this method, so it counts the same item.
                            changeCount();
                            int[] start_location = new int[2];
                            view.getLocationInWindow(start_location);
                            ImageView buyImg = new ImageView(UIUtils.getContext());
                            buyImg.setImageResource(R.mipmap.add);
                            TopicUtils.setAnim(buyImg, start_location, selected, mActivity);
                            // Knowledge points are joined with a trailing "-", so ["a", "b"]
                            // becomes "a-b-".
                            String knpoint = "";
                            if (data.getKnpoints() != null && data.getKnpoints().size() > 0) {
                                for (int i = 0; i < data.getKnpoints().size(); i++) {
                                    knpoint += data.getKnpoints().get(i) + "-";
                                }
                            }
                            final String finalKnpoint = knpoint;
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    SPTool.saveString(idUserNo + data.getSubId(), finalKnpoint);
                                    // The topic is stored under parent id "0" and each child under
                                    // the topic's subId, which is the layout that initSelectCount
                                    // and setSelectedAdapter query.
                                    topicDao.addTopic(data, examType, selectType, "0");
                                    topicsDao.updataSelectStatus(data, examType, selectType, "0");
                                    List<TopicInfo> list = data.getSubjects();
                                    if (list != null) {
                                        for (int i = 0; i < list.size(); i++) {
                                            TopicInfo info = list.get(i);
                                            topicDao.addTopic(info, examType, selectType, data.getSubId());
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                    // Written back even when the limit rejected the add; topicCount is unchanged
                    // in that case.
                    RetrievalCondition.setTopicCount(topicCount);
                    break;
                default:
                    // The detail screen receives the item, its list position and the running
                    // topicCount.
                    fragment = getFragment(data);
                    if (fragment != null) {
                        bundle.putParcelable("topicInfo", data);
                        bundle.putInt("position", position);
                        bundle.putInt("topicCount", topicCount);
                        bundle.putBoolean("diff", true);
                        fragment.setArguments(bundle);
                        fragment.TAG = getClass();
                        fragmentFactory.startFragment(fragment);
                    }
                    break;
            }
        }
    }

    /**
     * Adds the clicked item to count: one for a homework, or its number of children (at least one)
     * for an exam. It depends on topicInfo having been set before the call.
     */
    private void changeCount() {
        if (selectType == 0) {
            count += 1;
        } else {
            List<TopicInfo> subjects = topicInfo.getSubjects();
            if (subjects != null && subjects.size() > 0) {
                count += subjects.size();
            } else {
                count += 1;
            }
        }
        // Posts the label update to the looper of the calling thread; onItemClick calls this from
        // the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                select_count.setText(String.valueOf(count));
            }
        });
        if (editExam != null) {
            editExam.setTopicCount(count);
            examDao.updataTopic(editExam);
        }

    }

    @Override
    public void onChange(Object element) {

    }


    /**
     * Returns early once clearData has nulled the refresh view. Only the indicators flagged by
     * isUp or isDown are stopped. After a load-more that found no more data, the no-more footer
     * replaces the normal one until initRefrash puts it back.
     */
    private void stopSmart() {
        if (swipeRefreshLayout == null) {
            return;
        }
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

    /**
     * Latest successful response; loginSuccess writes it, and the worker run and
     * fillWithOriginSource read it.
     */
    private EtResponse response = null;

    /**
     * 填充原始的数据（及服务器获取的真实数据）
     *
     * @param topics
     */
    private void fillWithOriginSource(List<TopicInfo> topics) {
        if (response != null) {
            if (topicInfos.size() <= 0 && topics.size() != 0) {
                if (topics.size() > 0) {
                    refrash();
                    return;
                }
            } else {
                setAdapter(topicInfos);
                if (topics.size() == 0) {
                    isLoadMore = false;
                }
                if (response.getTotalCnt() > 0) {
                    totalCnt = response.getTotalCnt();
                    curr.updateOnScrollListener(response.getTotalCnt());
                } else {
                    curr.updateOnScrollListener(topicInfos.size());
                }
            }
        }
        dismissWaitDialog();
        stopSmart();
    }

    /**
     * Any reply, even an empty one, lets initSelectCount rebind. page is advanced before parsing,
     * so the next refrash asks for the following page. Parsing runs on a new thread through run.
     */
    @Override
    public void loginSuccess(Object obj) {
        initRefresh = true;
        if (obj != null) {
            page++;
            response = (EtResponse) obj;
            new Thread(this).start();
        }
    }

    /**
     * Ends the waiting state first, then shows the server message, or "无内容" when the message is
     * empty.
     */
    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        stopSmart();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Every click on this screen and in its popup arrives here, and v.getId() picks the case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving resets selectType, examType, branch, select and editExam to their defaults
            // before back and clearData.
            case R.id.left_img:
                examType = null;
                selectType = 0;
                branch = 0;
                select = "搜题";
                editExam = null;
                back(getClass());
                clearData();
                break;
            // Hot and collect reload in place: paging is reset, diff is dropped so that refrash
            // uses requestTopic with the new select, and the old list is cleared before the
            // request.
            case R.id.hot:
                if (selectType == 0) {
                    branch = 0;
                }
                initRefrash();
                workId = null;
                if (diff != null) {
                    diff.clear();
                    diff = null;
                }
                select = "搜题";
                right_tv.setText("搜题");
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                showWaitDialog();
                if (topicInfos != null) {
                    topicInfos.clear();
                }
                refrash();
                break;
            // History, sync and unit open SelectTopicsFragment with a source label; history uses
            // the homework or exam label by selectType.
            case R.id.history:
                if (selectType == 0) {
                    branch = 0;
                }
                if (selectType == 0) {
                    toTopics("历史作业");
                } else {
                    toTopics("历史试卷");
                }
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.right_tv:
                showPopupWindow();
                v.setSelected(true);
                break;
            case R.id.collect:
                if (selectType == 0) {
                    branch = 0;
                }
                initRefrash();
                workId = null;
                if (diff != null) {
                    diff.clear();
                    diff = null;
                }
                select = "收藏";
                right_tv.setText("搜题");
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                showWaitDialog();
                if (topicInfos != null) {
                    topicInfos.clear();
                }
                refrash();
                break;
            case R.id.sync:
                if (selectType == 0) {
                    branch = 0;
                }
                toTopics("同步练习");
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.unit:
                if (selectType == 0) {
                    branch = 0;
                }
                toTopics("单元练习");
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.select_main:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                right_tv.setSelected(false);
                break;
            case R.id.cencle:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                right_tv.setSelected(false);
                break;
            case R.id.simulate:
                toMoni();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            // Basic, read and write set branch to 3, 2 and 1 before opening the filter screen.
            case R.id.basic:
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
            // A homework needs at least one pick before EditHomeWorkFragment opens. An exam resets
            // the selection state, opens EditExamFragment and removes this fragment.
            case R.id.selected:
                if (selectType == 0) {
                    if (count > 0) {
                        EditHomeWorkFragment homeWorkFragment = (EditHomeWorkFragment) fragmentFactory.getFragment(EditHomeWorkFragment.class);
                        homeWorkFragment.TAG = SelectHomeWorkFragment.class;
                        fragmentFactory.startFragment(homeWorkFragment);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "你还没有选择题呢");
                    }
                } else if (selectType == 1) {
                    examType = null;
                    selectType = 0;
                    branch = 0;
                    select = "搜题";
                    editExam = null;
                    EditExamFragment examFragment = (EditExamFragment) fragmentFactory.getFragment(EditExamFragment.class);
                    fragmentFactory.startFragment(examFragment);
                    fragmentFactory.removeFragment(getClass());
                }
                break;
            // Shows the loaded list again and restores its total, re-enabling refresh and the menu
            // button.
            case R.id.tv_select:
                if (topicInfos != null) {
                    setAdapter(topicInfos);
                    if (totalCnt > 0) {
                        curr.updateOnScrollListener(totalCnt);
                    }
                }
                setRefresh(true);
                clearTitleStatus();
                v.setSelected(true);
                break;
            // The picked list comes from TopicDao, so pulling and loading more are turned off
            // while it is shown.
            case R.id.tv_selected:
                selectedTopics = setSelectedAdapter();
                if (selectedTopics.size() > 0) {
                    curr.updateOnScrollListener(selectedTopics.size());
                }
                setAdapter(selectedTopics);
                setRefresh(false);
                clearTitleStatus();
                v.setSelected(true);
                break;
        }

    }

    /**
     * Drops the views, adapter, list and request, and detaches the refresh listener. After this
     * the null checks in refrash, setAdapter and stopSmart turn later callbacks into no-ops.
     */
    @Override
    public void clearData() {
        if (all_recycle != null) {
            all_recycle.removeAllViews();
            all_recycle = null;
        }
        if (adapter != null) {
            adapter.removeAllData();
            adapter = null;
        }
        if (topicInfos != null) {
            for (TopicInfo info : topicInfos) {
            }
            topicInfos.clear();
        }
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
     * Builds the picked list from the topics stored under parent "0". It attaches each topic's
     * stored children and rebuilds its knowledge points from the "-"-joined string saved by run
     * under idUserNo + subId + type + "knpoint". For example, "a-b-" splits into ["a", "b"],
     * because split drops trailing empty strings.
     */
    private List<TopicInfo> setSelectedAdapter() {
        List<TopicInfo> infos = topicDao.queryTopics("0", examType, selectType);
        if (infos != null && infos.size() > 0) {
            for (TopicInfo subject : infos) {
                List<String> knpointList = new ArrayList<>();
                String[] knpoints = SPTool.getString(idUserNo + subject.getSubId() + subject.getType() + "knpoint", "").split("-");
                for (String knpoint : knpoints) {
                    knpointList.add(knpoint);
                }
                List<TopicInfo> subjects = topicDao.queryTopics(subject.getSubId(), examType, selectType);
                subject.setSubjects(subjects);
                subject.setKnpoints(knpointList);
            }
        }
        return infos;
    }

    /**
     * Opens MoniSearchFragment with skipType 2 and the current level and selected ids.
     */
    private void toMoni() {
        MoniSearchFragment searchFragment = (MoniSearchFragment) fragmentFactory.getFragment(MoniSearchFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("skipType", 2);
        bundle.putString("level", level);
        bundle.putStringArrayList("select", selectId);
        searchFragment.TAG = SelectHomeWorkFragment.class;
        searchFragment.setArguments(bundle);
        fragmentFactory.startFragment(searchFragment);

    }

    private void clearTitleStatus() {
        tv_select.setSelected(false);
        tv_selected.setSelected(false);
    }

    /**
     * Turns pull-down and load-more on or off together, and shows the menu button only while they
     * are on.
     */
    private void setRefresh(boolean isEnable) {
        swipeRefreshLayout.setPullRefreshEnable(isEnable);
        swipeRefreshLayout.setPullLoadEnable(isEnable);
        if (isEnable) {
            right_tv.setVisibility(View.VISIBLE);
        } else {
            right_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Running total of picked small topics shared across screens. initListener loads it from
     * RetrievalCondition, and onItemClick writes it back after each add or remove.
     */
    private int topicCount;

    /**
     * Runs on the worker thread started by loginSuccess. It parses the stored response and caches
     * it, then, through the handler made in initData, appends the page to topicInfos and hands it
     * to fillWithOriginSource.
     */
    @Override
    public void run() {
        if (response != null) {
            List<TopicInfo> topics = new ArrayList<>();
            // For "历史试卷" the data is a list of past papers, and the topics of every paper are
            // flattened into one list; any other source is parsed as topics directly.
            if (!StringUtil.isEqual("历史试卷", select)) {
                topics = gson.fromJson(gson.toJson(response.getDatas()), new TypeToken<ArrayList<TopicInfo>>() {
                }.getType());
            } else {
                List<HistoryExamInfo> historys = gson.fromJson(gson.toJson(response.getDatas()), new TypeToken<ArrayList<HistoryExamInfo>>() {
                }.getType());
                if (historys != null) {
                    for (int i = 0; i < historys.size(); i++) {
                        HistoryExamInfo info = historys.get(i);
                        if (info != null) {
                            List<TopicInfo> list = info.getSubjects();
                            if (list != null) {
                                topics.addAll(list);
                            }
                        }
                    }
                }
            }

            // Each topic is stamped with the current selectType and examType, and so are the
            // children of type-5 topics, so stored rows match the keys later queries use.
            for (int i = 0; i < topics.size(); i++) {
                TopicInfo data = topics.get(i);
                data.setSelectType(selectType);
                data.setExamType(examType);
                List<TopicInfo> subjects = data.getSubjects();
                if (data.getType() == 5 && subjects != null && subjects.size() > 0) {
                    for (int j = 0; j < subjects.size(); j++) {
                        TopicInfo subject = subjects.get(j);
                        subject.setSelectType(selectType);
                        subject.setExamType(examType);
                    }
                }
                String knpoint = "";
                List<String> knpoints = data.getKnpoints();
                if (knpoints != null && knpoints.size() > 0) {
                    for (int j = 0; j < knpoints.size(); j++) {
                        knpoint += data.getKnpoints().get(j) + "-";
                    }
                }
                // Saves the "-"-joined knowledge points under a key that includes the type, the
                // key setSelectedAdapter reads.
                SPTool.saveString(idUserNo + data.getSubId() + data.getType() + "knpoint", knpoint);
            }
            // The page is cached on the worker thread; only the list change and binding are posted
            // to the main thread.
            topicsDao.addTopic(topics, "0");
            final List<TopicInfo> finalTopics = topics;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A pull-down replaces the list, while a first load or a load-more appends to
                    // it.
                    if (isUp) {
                        topicInfos.clear();
                    }
                    topicInfos.addAll(finalTopics);
                    fillWithOriginSource(finalTopics);
                }
            });
        }
    }
}
