/*
 * Lists question topics fetched page by page through RequestTopic and lets the teacher pick them
 * into a locally stored selection, either for homework (selectType 0) or for an exam paper
 * (selectType 1), before moving on to the matching edit screen. initData reads the bundle
 * arguments and the static RetrievalCondition values and issues the first request. Responses come
 * back through loginSuccess or loginFailed, which append TopicInfo items to topicInfos, rebind the
 * adapter and settle the refresh footer. Item clicks either toggle a topic in the selection,
 * keeping count, topicCount, the label and TopicDao in step, or open a detail screen chosen by
 * getFragment. A share popup is opened from the title's right image.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.HistoryExamInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestTopic;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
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
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the title, share popup and submit button, the item listener for
 * the adapter, and the listener that RequestTopic reports results to; the share callbacks at the
 * end are empty.
 */
public class SelectTopicFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<TopicInfo>
        , OnRequestListener, UMShareListener {
    /**
     * 试题选择
     */
    private RecyclerView all_recycle;
    /**
     * Every topic loaded so far across pages, used as the adapter's data; it is cleared only when
     * a pull-down refresh's response arrives.
     */
    private List<TopicInfo> topicInfos = new ArrayList();
    private XRefreshViewFooter viewFooter;
    private BaseRecyclerAdapter adapter;
    /**
     * Next page to request; reset to 1 on refresh and advanced on every EtResponse, even one whose
     * data is null.
     */
    private int page;
    private RequestTopic request;
    /**
     * select is both the title text and the list category compared against "模拟&试卷", "历史试卷" and
     * "历史作业"; in search mode request() overwrites it from branch. name is used as the share title.
     */
    private String select, key, level, workId, name;
    private TextView countView;
    private XRefreshView swipeRefreshLayout;
    private XRefreshNoMoreFooter noMoreFooter;
    /**
     * isLoadMore records whether the last page returned topics; isUp and isDown mark a refresh or
     * load-more in progress and are cleared in stopSmart.
     */
    private boolean isLoadMore, isUp, isDown;
    private LinearLayout rl_no_content;
    private LinearLayoutManager manager;
    private PercentLinearLayout selected;
    private TextView select_count;
    private ExamDao examDao;
    private TopicDao topicDao;
    private TopicsDao topicsDao;
    private ArrayList<String> selectId;
    private PopupWindow share_board;//分享列表对话框
    private String url;//分享的URL
    private int share_type = 2;//分享资源的类型
    private ArrayList<String> diff;
    /**
     * When diff is non-null the search endpoint is used with diff and type as filters; otherwise
     * the category endpoint is used.
     */
    private ArrayList<String> type;
    private CurrPosUtil curr;
    private TopicInfo topicInfo;
    private int totalCnt;
    private int selectType;//创建的类型（作业0|试卷1）
    private String examType;//考试类型
    private ExamItem editExam;
    private int branch;//题型
    /**
     * Shared through RetrievalCondition: read in initListener and written back after every add or
     * remove tap.
     */
    private int topicCount;//当前试卷小题总数量
    /**
     * Counts small questions in this selection: in exam mode a topic with sub-topics counts once
     * per sub-topic. Mirrored in select_count and in editExam.
     */
    private int count;//选中试题的数量

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText(select);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        // The share icon is shown only for "模拟&试卷" in homework mode; loginSuccess hides it again
        // if no usable share URL arrives.
        if (StringUtil.isEqual(select, "模拟&试卷")) {//模拟试卷才有分享
            if (selectType == 0) {
                util.isShowRightImage(View.VISIBLE);
                util.setRightImage(R.mipmap.topic_share);
            }
        }
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.select_topics_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        manager = new LinearLayoutManager(all_recycle.getContext());//准备好一个LinearLayout的管理器
        all_recycle.setLayoutManager(manager);//把管理器导入到视图中去显示
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // Enables pull-up loading, which onLoadMore turns into a request for the next page.
        swipeRefreshLayout.setPullLoadEnable(true);
        initXRefreshFootView();
        select_count = (TextView) rootView.findViewById(R.id.select_count);
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        // Hides the layout's own title bar; initTitle sets up the title through TitleManageUtil
        // instead.
        rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
        selected = (PercentLinearLayout) rootView.findViewById(R.id.selected);
    }

    @Override
    protected void initListener() {
        topicCount = RetrievalCondition.getTopicCount();
        selected.setOnClickListener(this);
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Requests only while the previous page returned topics; otherwise stops the
                // load-more spinner at once so it does not hang.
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

            // Restores the normal footer, which stopSmart may have swapped for the no-more footer,
            // and flags isUp so loginSuccess clears the old list before adding page 1.
            @Override
            public void onRefresh() {
                initXRefreshFootView();
                isUp = true;
                page = 1;
                request();
            }
        });
        // Needs topicDao, which initData creates, and re-reads the stored selection so the label
        // matches what earlier visits saved.
        initSelectCount();
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(SelectTopicFragment.this.getClass());
            }
        });
    }

    /**
     * Recomputes count from stored top-level rows (parent id "0"). Homework counts one per row.
     * Exam counts each row's stored children, or 1 when it has none, so a row with 3 children plus
     * a row with none gives 4. Each row also gets its children attached.
     */
    private void initSelectCount() {
        count = 0;//选中试题数量
        List<TopicInfo> topicList = topicDao.queryTopics("0", examType, selectType);
        if (selectType == 0) {
            count = topicList.size();
        } else if (selectType == 1) {
            for (int i = 0; i < topicList.size(); i++) {
                TopicInfo info = topicList.get(i);
                ArrayList<TopicInfo> subjects = topicDao.queryTopics(info.getSubId(), examType, selectType);
                if (subjects != null && subjects.size() > 0) {
                    count = count + subjects.size();
                } else {
                    count++;
                }
                info.setSubjects(subjects);
            }
        }
        // Keeps the edited paper's stored question total equal to the new count.
        if (editExam != null) {
            editExam.setTopicCount(count);//设置当前的试卷小题数量
            examDao.updataTopic(editExam);
        }
        select_count.setText(String.valueOf(count));
        // Rebinds the list so item holders can reflect the current selection state.
        if (topicInfos != null && topicInfos.size() > 0) {
            setAdapter(topicInfos);
        }
    }

    private void initXRefreshFootView() {
        // The footer is created once and reused on each refresh.
        if (viewFooter == null) {
            viewFooter = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        }
        swipeRefreshLayout.setCustomFooterView(viewFooter);
    }

    @Override
    protected void initData() {
        // Ties the scroll position helper to the list, its manager and the position label;
        // loginSuccess later feeds it the total.
        curr = new CurrPosUtil(all_recycle, countView, manager);
        examDao = new ExamDao();
        topicDao = new TopicDao();
        topicsDao = new TopicsDao();
        // Empties the loaded-topics table on every entry, so it holds only pages loaded by this
        // screen.
        topicsDao.deleteAllTopic();
        page = 1;
        request = RequestTopic.getInstance(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectId = bundle.getStringArrayList("select");
            key = bundle.getString("key");
            level = bundle.getString("level");
            select = bundle.getString("selectItem");
            workId = bundle.getString("workId");
            name = bundle.getString("name");
            diff = bundle.getStringArrayList("diff");
            type = bundle.getStringArrayList("type");
        }
        // Paper being edited, creation mode, exam type and branch come from static
        // RetrievalCondition state, not from the bundle.
        editExam = RetrievalCondition.getItem();//传递进来的试卷
        selectType = RetrievalCondition.getSelectType();
        examType = RetrievalCondition.getExamType();
        branch = RetrievalCondition.getBranch();
        // The wait dialog is dismissed in loginSuccess or loginFailed.
        showWaitDialog();
        request();
    }

    @Override
    public void clearData() {
        // After this, request is null, so request() does nothing, and the refresh listener is
        // detached.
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
     * 请求数据
     */
    private void request() {
        if (request != null) {
            // Search mode issues the request first and then renames select by branch: 1, 2 and 3
            // map to the titles below, and any other branch leaves select unchanged.
            if (diff != null) {
                request.requestSearch(page, diff, type, branch + "", level, selectId, key, selectType);
                if (branch == 1) {//作文
                    select = "作文";
                } else if (branch == 2) {//阅读
                    select = "阅读";
                } else if (branch == 3) {//基础知识
                    select = "基础知识";
                }
            } else {
                // Category mode passes select itself as the category along with workId and the
                // current page.
                request.requestTopic(workId, page, select, branch + "", selectType, selectId, level);
            }
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter(List<TopicInfo> topicList) {
        // The adapter is built once on the first non-empty list and afterwards only given new
        // data; an empty or null list shows the empty-state layout instead.
        if (all_recycle != null) {
            if (topicList != null && topicList.size() > 0) {
                rl_no_content.setVisibility(View.GONE);
                all_recycle.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new BaseRecyclerAdapter<>(topicList, R.layout.topic_item, TopicHolder.class, this);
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
     * Handles the title buttons, each share target, the popup background and the submit button.
     * The FreeFile for sharing is built on every click, even when no share follows.
     */
    @Override
    public void onClick(View v) {
        FreeFile file = new FreeFile();
        file.setFreeFileUrl(url);
        file.setFreeFileTitle(name);
        file.setFreeFileDesc("");
        file.setIcon(R.mipmap.share_thumb);
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.share_qq:
                Log.i("TAG", "点击share---qq");
                // Each share target needs a non-empty URL other than "."; otherwise a toast says
                // there is nothing to share. loginSuccess applies the same test when hiding the
                // share icon.
                if (StringUtil.isNotEmpty(url) && !StringUtil.isEqual(url, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, this, file, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            case R.id.share_wx:
                Log.i("TAG", "点击share---微信");
                if (StringUtil.isNotEmpty(url) && !StringUtil.isEqual(url, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, this, file, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            case R.id.share_wx_zone:
                Log.i("TAG", "点击share---微信zone");
                if (StringUtil.isNotEmpty(url) && !StringUtil.isEqual(url, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, this, file, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            case R.id.share_qq_zone:
                Log.i("TAG", "点击share--qqzone");
                if (StringUtil.isNotEmpty(url) && !StringUtil.isEqual(url, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE, this, file, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            case R.id.share_sina:
                Log.i("TAG", "点击share---新浪");
                if (StringUtil.isNotEmpty(url) && !StringUtil.isEqual(url, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, this, file, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            // Cancel and the popup background both dismiss the popup and drop the reference so the
            // next open builds a fresh one.
            case R.id.cancel:
            case R.id.main_ll:
                if (share_board != null) {
                    share_board.dismiss();
                }
                share_board = null;
                break;
            case R.id.right_img:
                share_board();
                break;
            case R.id.selected://选完提交
                // Homework mode submits only when at least one question is selected; it opens the
                // homework editor and removes this screen, the search screen and the screen
                // recorded in TAG from the factory.
                if (selectType == 0) {
                    if (count > 0) {
                        EditHomeWorkFragment homeWorkFragment = (EditHomeWorkFragment) fragmentFactory.getFragment(EditHomeWorkFragment.class);
                        homeWorkFragment.TAG = SelectHomeWorkFragment.class;
                        fragmentFactory.startFragment(homeWorkFragment);
                        fragmentFactory.removeFragment(MoniSearchFragment.class);
                        fragmentFactory.removeFragment(getClass());
                        fragmentFactory.removeFragment(TAG);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "你还没有选择题呢");
                    }
                } else if (selectType == 1) {//试卷
                    Bundle bundle = new Bundle();
                    EditExamFragment examFragment = (EditExamFragment) fragmentFactory.getFragment(EditExamFragment.class);
                    examFragment.setArguments(bundle);
                    fragmentFactory.startFragment(examFragment);
                    fragmentFactory.removeFragment(SelectHomeWorkFragment.class);
                    fragmentFactory.removeFragment(MoniSearchFragment.class);
                    fragmentFactory.removeFragment(getClass());
                    fragmentFactory.removeFragment(TAG);
                }
                break;
        }
    }

    private void share_board() {
        // Any popup still showing is dismissed before a new one replaces it.
        if (share_board != null) {
            share_board.dismiss();
        }
        View view = UIUtils.inflate(R.layout.share_board);
        // A full-screen, focusable popup anchored at the bottom of rootView; every clickable part
        // routes back to onClick.
        share_board = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        initShareListener(view);
        share_board.setFocusable(true);
        share_board.setOutsideTouchable(true);
        share_board.setBackgroundDrawable(new BitmapDrawable());
        share_board.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initShareListener(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_wx_zone).setOnClickListener(this);
        view.findViewById(R.id.share_qq_zone).setOnClickListener(this);
        view.findViewById(R.id.share_sina).setOnClickListener(this);
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        view.findViewById(R.id.main_ll).setOnClickListener(this);
        // The popup's root view is also registered, so a tap on it reaches onClick with its own
        // id.
        view.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, final TopicInfo data, int position) {
        if (data != null) {
            // Stored so changeCount can read the tapped topic's sub-topics.
            topicInfo = data;
            // Local count is how many small questions this topic adds to the paper total: its
            // sub-topic count, or 1. It shadows the field, which is reached as this.count.
            int count = 1;
            if (data.getSubjects() != null && data.getSubjects().size() > 0) {
                count = data.getSubjects().size();
            }
            switch (view.getId()) {
                case R.id.add_topic://选题
                    // An already-selected button means removal: the saved knowledge-point string
                    // is dropped, count falls by 1 in homework mode or by the sub-topic count in
                    // exam mode, and topicCount falls by the local count.
                    if (view.isSelected()) {
                        SPTool.remove(idUserNo + data.getSubId());
                        if (selectType == 0) {
                            this.count--;
                        } else {//大题
                            List<TopicInfo> infoList = data.getSubjects();
                            if (infoList != null && infoList.size() > 0) {
                                this.count = this.count - infoList.size();
                            } else {
                                this.count--;
                            }
                        }
                        topicCount = topicCount - count;
                        Log.i("--", "" + this.count);
                        select_count.setText(String.valueOf(this.count));
                        view.setSelected(false);
                        // Deletes the stored row off the main thread; editExam gets whatever count
                        // holds when the thread runs.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                topicDao.deleteTopic("0", examType, selectType, data.getSubId());
                                if (editExam != null) {
                                    editExam.setTopicCount(SelectTopicFragment.this.count);
                                    examDao.updataTopic(editExam);
                                }
                            }
                        }.start();
                    } else if (topicCount + count > 50 && selectType != 0) {
                        if (topicCount + count > 50) {
                            ToastUtil.showShort(UIUtils.getContext(), "试卷一次不能超过50道小题哦");
                        }
                    } else {
                        // Adding raises topicCount by the local count; changeCount then raises
                        // count from the topicInfo set above.
                        topicCount = topicCount + count;
                        changeCount();
                        view.setSelected(true);
                        Log.i("++", "" + this.count);
                        //小球掉落到购物车动画------------start
                        int[] start_location = new int[2];
                        view.getLocationInWindow(start_location);
                        ImageView buyImg = new ImageView(UIUtils.getContext());
                        buyImg.setImageResource(R.mipmap.add);// 设置buyImg的图片
                        TopicUtils.setAnim(buyImg, start_location, selected, mActivity);// 开始执行动画
                        //小球掉落到购物车动画------------end
                        String knpoint = "";
                        if (data.getKnpoints() != null && data.getKnpoints().size() > 0) {
                            for (int i = 0; i < data.getKnpoints().size(); i++) {
                                knpoint = knpoint + data.getKnpoints().get(i) + "-";
                            }
                        }
                        final String finalKnpoint = knpoint;
                        // Stores the topic under parent "0", marks it selected among loaded
                        // topics, then stores each sub-topic with the topic's subId as parent.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                SPTool.saveString(idUserNo + data.getSubId(), finalKnpoint);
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
                    // Written back after add, remove or a refused add, so the detail screens and
                    // later visits see the current total.
                    RetrievalCondition.setTopicCount(topicCount);
                    break;
                default:
                    // Any other view in the item opens a detail screen for the topic with the
                    // running total, position and a diff flag, and records this class in its TAG.
                    BaseFragment fragment = getFragment(data);//根据题型获取对应的Fragment
                    if (fragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("topicCount", topicCount);
                        bundle.putParcelable("topicInfo", data);//试题数据
                        bundle.putInt("position", position);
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
     * 获取对应的Fragment
     */
    private BaseFragment getFragment(TopicInfo data) {
        BaseFragment fragment;
        List<TopicInfo> topics = data.getSubjects();
        if (topics != null && topics.size() > 0) {
            fragment = (BaseFragment) fragmentFactory.getFragment(MaterialTopicFragment.class);
        } else {
            switch (data.getType()) {
                case 1:
                    fragment = (BaseFragment) fragmentFactory.getFragment(TopicFragment.class);
                    break;
                case 2:
                case 3:
                    fragment = (BaseFragment) fragmentFactory.getFragment(ChooseTopicFragment.class);
                    break;
                case 4:
                    fragment = (BaseFragment) fragmentFactory.getFragment(TopicFragment.class);
                    break;
                case 6:
                    fragment = (BaseFragment) fragmentFactory.getFragment(WriteTopicFragment.class);
                    break;
                default:
                    fragment = (BaseFragment) fragmentFactory.getFragment(ChooseTopicFragment.class);
                    break;
            }
        }
        return fragment;
    }

    /**
     * Mirrors the removal arithmetic: homework adds 1; exam adds the sub-topic count of topicInfo,
     * or 1, so topicInfo must be set before this is called.
     */
    private void changeCount() {
        if (selectType == 0) {
            count++;
        } else {
            List<TopicInfo> subjects = topicInfo.getSubjects();
            if (subjects != null && subjects.size() > 0) {
                count += subjects.size();
            } else {
                count++;
            }
        }
        // The label update is posted on a Handler created on the calling thread, which is the UI
        // thread when called from an item tap.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                select_count.setText(String.valueOf(count));
            }
        });
        if (editExam != null) {
            editExam.setTopicCount(count);//设置当前的试卷小题数量
            examDao.updataTopic(editExam);
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        // Results that are not an EtResponse skip straight to closing the dialog and spinners.
        if (obj != null && obj instanceof EtResponse) {
            page++;
            EtResponse response = (EtResponse) obj;
            // Null data ends the request without touching the list or isLoadMore, though page has
            // already advanced.
            if (response.getDatas() == null) {
                dismissWaitDialog();
                stopSmart();
                return;
            }
            List<TopicInfo> topics = new ArrayList<>();
            // "历史试卷" data arrives as exam records; their sub-topic lists are flattened into one
            // topic list, skipping null records and null lists.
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
            // The share URL is taken from the first response that carries one; later pages do not
            // replace it.
            if (StringUtil.isEmpty(url)) {
                url = response.getShareUrl();
            }
            if (StringUtil.isEmpty(url) || StringUtil.isEqual(url, ".")) {//如果当前url为空或者为"."
                util.isShowRightImage(View.GONE);
            }
            // A pull-down refresh replaces the list instead of extending it.
            if (isUp) {
                topicInfos.clear();
            }
            // Stamps mode and exam type on each topic, and on its sub-topics only for type 5, then
            // saves its knowledge-point string under the user id, subId, type and "knpoint".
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
                        knpoint = knpoint + data.getKnpoints().get(j) + "-";
                    }
                }
                SPTool.saveString(idUserNo + data.getSubId() + data.getType() + "knpoint", knpoint);
            }
            topicInfos.addAll(topics);
            // For history homework, the stored homework selection is wiped and reseeded from the
            // first page's topics, skipping ones already stored. Later load-more pages that return
            // topics are added to it, and count grows with them.
            if (StringUtil.isEqual("历史作业", select) && topics.size() > 0) {
                // isDown is false for the first load and for refreshes, so only those reset count
                // and wipe the stored homework rows and changed-topic records.
                if (!isDown) {
                    count = 0;
                    topicDao.deleteExamOrHWK(0);
                    topicsDao.deleteChangeTopic();
                }
                for (TopicInfo topic : topics) {
                    // Skips topics already stored, so a topic repeated across pages is added and
                    // counted once; each added top-level topic adds 1 to count, whatever its
                    // sub-topics.
                    if (!topicDao.hasTopic("0", topic.getSubId(), selectType, examType)) {
                        topicDao.addTopic(topic, examType, selectType, "0");
                        if (topic.getSubjects() != null && topic.getSubjects().size() > 0) {
                            for (TopicInfo subject : topic.getSubjects()) {
                                topicDao.addTopic(subject, examType, selectType, topic.getSubId());
                            }
                        }
                        count++;
                        select_count.setText(String.valueOf(count));
                    }
                }
            }
            // Records the page in the loaded-topics table and rebinds the list; an empty page
            // turns off further loading.
            if (topicInfos.size() > 0 || topics.size() == 0) {
                topicsDao.addTopic(topics, "0");
                setAdapter(topicInfos);
                if (topics.size() == 0) {
                    isLoadMore = false;
                } else {
                    isLoadMore = true;
                }
                // The scroll helper gets the server's total when positive, otherwise the number of
                // topics loaded so far.
                if (response.getTotalCnt() > 0) {
                    totalCnt = response.getTotalCnt();
                    curr.updateOnScrollListener(totalCnt);
                } else {
                    curr.updateOnScrollListener(topicInfos.size());
                }
            } else if (topics.size() > 0) {
                request();
                return;
            }
        }
        // Reached after every handled response except the null-data return.
        dismissWaitDialog();
        stopSmart();
    }


    /**
     * Ends whichever gesture is in progress; after a load-more that found no more data, the footer
     * becomes the no-more footer until the next refresh restores it.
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

    /**
     * Failure leaves page unchanged, so the next load-more asks for the same page again.
     */
    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        stopSmart();
    }

    /**
     * Share progress and results are received here but not acted on.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
