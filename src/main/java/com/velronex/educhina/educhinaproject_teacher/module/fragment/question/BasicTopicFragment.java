/*
 * Shows a paged, pull-to-refresh list of questions and opens the matching detail screen when a row
 * is tapped. initData reads the arguments, sets page to 1 and calls frash. frash asks RequestTopic
 * for either a plain listing or a filtered search, and RequestTopic answers through loginSuccess
 * or loginFailed. On success, fillDataWithOriginSource parses the items, replaces or extends the
 * adapter, advances page and marks the end of data when a page comes back empty. stopSmart then
 * ends whichever animation isUp or isDown recorded. The title's right button opens either a filter
 * screen or a share popup, whose buttons route back into onClick.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.question;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestTopic;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SelectBasicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.QuestionBscHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * des:基本知识界面
 */
public class BasicTopicFragment extends BaseFragment implements
        OnRequestListener, OnRecyclerViewItemClickListener<TopicInfo>, View.OnClickListener, UMShareListener {
    /**
     * Built by setAdapter from the first non-empty page and set to null on back navigation, so the
     * next entry builds a new adapter.
     */
    private BaseRecyclerAdapter adapter;
    private RecyclerView all_recycle;//列表
    private LinearLayoutManager manager;
    private XRefreshView swipeRefreshLayout;
    private LinearLayout rl_no_content;//无内容
    private String name;//标题
    /**
     * Chooses the title layout and the category sent with each request; 0 may be remapped from
     * name in initData.
     */
    private int branch;//哪个界面
    private PopupWindow share_board;
    /**
     * Taken from the first response that carries one; an empty value or "." counts as no link,
     * hiding the share icon and blocking sharing.
     */
    private String shareUrl;//分享的链接url

    /**
     * Sent only by the plain listing request; level and key are sent only by the search request.
     */
    private String pperId;
    private String level;
    private String key;
    private List<TopicInfo> topics;//数据
    private RequestTopic requestTopic;
    /**
     * Set by load-more (isDown) or pull-down (isUp) before a request; stopSmart reads and clears
     * each flag to stop the matching animation.
     */
    private boolean isDown;
    private boolean isUp;//下上拉刷新
    /**
     * Becomes true once a page returns no items; load-more is refused until a pull-down refresh
     * clears it.
     */
    private boolean isEmpty;
    /**
     * The next page to request: reset to 1 on entry and on pull-down, and incremented on every
     * successful response.
     */
    private int page;
    private XRefreshNoMoreFooter noMoreFooter;//无更多没有了
    private XRefreshViewFooter footer;//加载更多
    private ArrayList<String> diff;//难度
    private ArrayList<String> type;//搜索的类型
    private TextView countView;
    private CurrPosUtil curr;
    private int position = -1;//点击的位置
    /**
     * Last tapped item; initListener uses its subId to find that row's views and refresh its
     * counters.
     */
    private TopicInfo topicInfo;
    /**
     * Passed unchanged to every UMShareManager share call.
     */
    private int share_type = 2;

    /**
     * Sent only with the search request.
     */
    private ArrayList<String> selectId;//选中的id

    @Override
    protected void initTitle() {
        rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightImage(0);
        // Branches 1 to 3 get a magnifier icon, which onClick turns into opening the filter
        // screen. Branches 0 and 6 get a share icon, shown only when shareUrl is usable. The
        // values 0 and 8 passed to isShowRightImage match View.VISIBLE and View.GONE.
        switch (branch) {//设置标题
            case 0:
            case 6:
                util.setMainTitleText(name);
                util.setRightImage(R.mipmap.topic_share);
                // For example, shareUrl "." or "" hides the share icon here;
                // fillDataWithOriginSource re-evaluates it once a response supplies a URL.
                if (!StringUtil.isEmpty(shareUrl) && !StringUtil.isEqual(shareUrl, ".")) {
                    util.isShowRightImage(0);
                } else {
                    util.isShowRightImage(8);
                }
                break;
            case 1: //写作
                util.setMainTitleText("写作");
                util.setRightImage(R.mipmap.icon_magnifier);
                break;
            case 2://阅读
                util.setMainTitleText("阅读");
                util.setRightImage(R.mipmap.icon_magnifier);
                break;
            case 3: //基础知识
                util.setMainTitleText("基础知识");
                util.setRightImage(R.mipmap.icon_magnifier);
                break;
            default:
                util.setMainTitleText(name);
                util.isShowRightImage(8);
                break;
        }
        util.initTitleClickListener(this);

    }

    @Override
    protected void initView() {
        // rootView is replaced by this freshly inflated layout, and every later lookup uses it.
        rootView = UIUtils.inflate(R.layout.select_topics_layout);
        rootView.findViewById(R.id.selected).setVisibility(View.GONE);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        manager = new LinearLayoutManager(all_recycle.getContext());
        rootView.findViewById(R.id.selected).setVisibility(View.GONE);
        all_recycle.setLayoutManager(manager);
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // The loading footer is the default; stopSmart may swap in a no-more footer, and pull-down
        // refresh puts this one back.
        footer = new XRefreshViewFooter(all_recycle.getContext());
        swipeRefreshLayout.setCustomFooterView(footer);
        swipeRefreshLayout.setPullLoadEnable(true);


    }

    @Override
    protected void initListener() {
        // Row views are found by tag, subId plus a suffix. A row that is not attached gives null,
        // so each view is checked before it is updated.
        if (topicInfo != null) {
            TextView collect = (TextView) rootView.findViewWithTag(topicInfo.getSubId() + "collect");
            TextView liked = (TextView) rootView.findViewWithTag(topicInfo.getSubId() + "liked");
            TextView comment = (TextView) rootView.findViewWithTag(topicInfo.getSubId() + "comment");
            ImageView iv_liked = (ImageView) rootView.findViewWithTag(topicInfo.getSubId() + "iv_liked");
            ImageView iv_collect = (ImageView) rootView.findViewWithTag(topicInfo.getSubId() + "iv_collect");
            if (liked != null) {
                liked.setText(String.valueOf(topicInfo.getLsum()));
            }
            if (iv_liked != null) {
                // The like icon is selected only when getChUnsetStatus equals 1, and the collect
                // icon only when getChCollectStatus equals 1.
                iv_liked.setSelected(topicInfo.getChUnsetStatus() == 1);
            }
            if (collect != null) {
                collect.setText(String.valueOf(topicInfo.getColsum()));
            }
            if (iv_collect != null) {
                iv_collect.setSelected(topicInfo.getChCollectStatus() == 1);
            }
            if (comment != null && topicInfo.getSubInfo() != null) {
                comment.setText(topicInfo.getSubInfo().getComentCnt() + "");
            }
        }
        ///////////////上拉加载   下拉刷新//////////////////////////////////////
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Loads more only while the last page had items; otherwise the load-more state is
                // stopped at once so the footer does not keep spinning.
                if (!isEmpty) {
                    isDown = true;
                    frash();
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

            @Override
            public void onRefresh() {
                // Restores the loading footer that stopSmart may have replaced. Resetting isEmpty
                // and page to 1 with isUp set makes the response replace the list instead of
                // appending to it.
                if (footer == null) {
                    footer = new XRefreshViewFooter(all_recycle.getContext());
                }
                swipeRefreshLayout.setCustomFooterView(footer);
                isUp = true;
                isEmpty = false;
                page = 1;
                frash();
            }

        });
        /////////////回退事件捕获///////////////////
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                // Falls back to QuestionBankFragment when no caller was recorded. The target is
                // started before this fragment is removed, and the adapter is dropped so a later
                // entry rebuilds the list.
                if (TAG == null) {
                    TAG = QuestionBankFragment.class;
                }
                fragmentFactory.startFragment(TAG);
                fragmentFactory.removeFragment(BasicTopicFragment.class);
                if (adapter != null) {
                    adapter.removeAllData();
                    adapter = null;
                }
            }
        });
    }


    @Override
    protected void initData() {
        // curr links the list, the count label and the layout manager; fillDataWithOriginSource
        // feeds it the total count.
        curr = new CurrPosUtil(all_recycle, countView, manager);
        requestTopic = RequestTopic.getInstance(this);
        // Clearing leftover items makes the first response take the replace path in
        // fillDataWithOriginSource.
        if (topics != null) {
            topics.clear();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            pperId = bundle.getString("pperId");
            name = bundle.getString("name");
            type = bundle.getStringArrayList("type");
            diff = bundle.getStringArrayList("diff");
            level = bundle.getString("level");
            key = bundle.getString("key", "");
            selectId = bundle.getStringArrayList("select");
            // When no branch is passed, the title name decides it. For example, name "阅读" with
            // branch 0 becomes 2, while an unmatched name stays 0.
            branch = bundle.getInt("branch", 0);
            if (branch == 0) {
                if (StringUtil.isEqual("基础知识", name)) {
                    branch = 3;
                } else if (StringUtil.isEqual("阅读", name)) {
                    branch = 2;
                } else if (StringUtil.isEqual("写作", name)) {
                    branch = 1;
                }
            }
            // A request is made only when arguments exist; without them the list stays empty and
            // no wait dialog appears.
            page = 1;
            showWaitDialog();
            frash();
        }

    }

    /**
     * 请求数据
     */
    private void frash() {
        // A non-null diff list selects the search call, with branch sent as a string; otherwise
        // the plain call uses page, branch and pperId. After clearData, requestTopic is null and
        // nothing is sent.
        if (requestTopic != null) {
            if (diff != null) {
                requestTopic.requestSearch(page, diff, type, branch + "", level, selectId, key, 2);
            } else {
                requestTopic.requestTopic(page, branch, pperId);
            }
        }
    }

    //设置列表
    public void setAdapter(List<TopicInfo> datas) {
        // The first call creates the adapter with QuestionBscHolder rows and this fragment as
        // click listener; later calls only swap its data.
        if (all_recycle != null) {
            if (adapter == null) {
                adapter = new BaseRecyclerAdapter(datas, R.layout.topic_item, QuestionBscHolder.class, this);
                all_recycle.setAdapter(adapter);
            } else {
                adapter.setmDatas(datas);
            }
        }
    }

    //返回点击加载的fragment
    private BaseFragment getFragment(TopicInfo data) {
        BaseFragment baseFragment;
        // A question with sub-questions opens the material screen. Otherwise its type decides: 1
        // and 4 open TopicFragment, 6 opens WriteTopicFragment, and 2, 3 and any other value open
        // ChooseTopicFragment.
        List<TopicInfo> topicInfos = data.getSubjects();
        //如果是材料题
        if (topicInfos != null && topicInfos.size() > 0) {
            baseFragment = fragmentFactory.getFragment(MaterialTopicFragment.class);
        } else {
            int topicType = data.getType();
            switch (topicType) {
                case 1:
                    baseFragment = fragmentFactory.getFragment(TopicFragment.class);
                    break;
                case 6:
                    baseFragment = fragmentFactory.getFragment(WriteTopicFragment.class);
                    break;
                case 2:
                case 3:
                    baseFragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                    break;
                case 4:
                    baseFragment = fragmentFactory.getFragment(TopicFragment.class);
                    break;
                default:
                    baseFragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                    break;
            }
        }
        return baseFragment;
    }

    private void stopSmart() {//结束动画
        // Only the animation recorded by a flag is stopped, so a refresh and a load-more finishing
        // in any order each end their own state.
        if (isUp) {
            isUp = false;
            swipeRefreshLayout.stopRefresh();
        }
        if (isDown) {
            isDown = false;
            swipeRefreshLayout.stopLoadMore();
            // A load-more that reached the end swaps in the no-more footer; only pull-down refresh
            // switches back.
            if (isEmpty) {
                if (noMoreFooter == null) {
                    noMoreFooter = new XRefreshNoMoreFooter(UIUtils.getContext());
                }
                swipeRefreshLayout.setCustomFooterView(noMoreFooter);
            }
        }
    }

    // 将列表请求到的文档添加到控件
    private void fillDataWithOriginSource(EtResponse datas) {
        // Incremented before the null check, so even a response with no body moves to the next
        // page; a page-1 response makes the next load-more ask for page 2.
        page++;
        if (datas != null) {
            ////设置显示数量/////
            int num = datas.getTotalCnt();
            // A total of 0 leaves the position counter as it was.
            if (num > 0) {
                curr.updateOnScrollListener(datas.getTotalCnt());
            }
            // The first non-empty share URL is kept; later responses cannot replace it.
            if (StringUtil.isEmpty(shareUrl)) {
                shareUrl = datas.getShareUrl();
            }
            if (!StringUtil.isEmpty(shareUrl) && !StringUtil.isEqual(shareUrl, ".")) {
                util.isShowRightImage(0);
            } else {
                util.isShowRightImage(8);
            }
            // Branches 1 to 3 always show the right image, because there it is the filter button,
            // whatever the share URL.
            if (branch == 1 || branch == 2 || branch == 3) {
                util.isShowRightImage(0);
            }
            //////装载显示内容//////////
            List<TopicInfo> infos = gson.fromJson(gson.toJson(datas.getDatas()), new TypeToken<ArrayList<TopicInfo>>() {
            }.getType());
            // Replaces the list when nothing is loaded yet or on pull-down, and appends otherwise.
            // For example, page 1 with 10 items builds the adapter, page 2 with 10 appends, and
            // page 3 with 0 sets isEmpty so stopSmart shows the no-more footer.
            if (topics == null || topics.size() == 0 || isUp) {
                topics = infos;
                if (infos != null && infos.size() > 0) {
                    rl_no_content.setVisibility(View.GONE);
                    setAdapter(infos);
                } else {
                    // An empty first page shows the no-content view and leaves any existing
                    // adapter unchanged.
                    rl_no_content.setVisibility(View.VISIBLE);
                }
            } else {
                if (infos != null) {
                    adapter.addAll(infos);
                }
            }
            if (infos == null || infos.size() == 0) {
                isEmpty = true;
            }
        }
    }

    @Override
    public void loginSuccess(Object object) {//成功
        // A null result skips parsing, but the dialog and animations are still stopped.
        if (object != null) {
            fillDataWithOriginSource((EtResponse) object);
        }
        dismissWaitDialog();
        stopSmart();
    }

    @Override
    public void loginFailed(Object object) {
        // Animations and the dialog are ended before the message, so a failed load-more or refresh
        // does not keep spinning.
        stopSmart();
        dismissWaitDialog();
        if (object != null) {
            EtResponse etResponse = (EtResponse) object;
            String msg = etResponse.getMsg();
            // The server message is shown when present; otherwise the fallback text "无内容" is
            // shown.
            if (StringUtil.isNotEmpty(msg)) {
                ToastUtil.showShort(UIUtils.getContext(), msg);
            } else {
                ToastUtil.showShort(UIUtils.getContext(), "无内容");
            }
        }
    }


    @Override
    public void onItemClick(View v, TopicInfo data, int index) {
        // Records the item and its index before navigating, so initListener can later refresh that
        // row.
        topicInfo = data;
        Bundle bundle = new Bundle();
        int key = v.getId();
        this.position = index;
        switch (key) {
            // Every view id reaches this branch. The detail screen gets hide=true and the item as
            // a parcel, and its TAG is set to this class so its back action returns here.
            default://整个题目
                BaseFragment baseFragment = getFragment(data);
                if (baseFragment != null) {
                    bundle.putBoolean("hide", true);
                    bundle.putParcelable("topicInfo", topicInfo);
                    baseFragment.setArguments(bundle);
                    baseFragment.TAG = this.getClass();
                    fragmentFactory.startFragment(baseFragment);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The share payload is built on every click, but only the share cases use it; its title is
        // the screen name and its description is empty.
        FreeFile freeFile = new FreeFile();
        freeFile.setFreeFileUrl(shareUrl);
        freeFile.setFreeFileTitle(name);
        freeFile.setFreeFileDesc("");
        freeFile.setIcon(R.mipmap.share_thumb);
        switch (v.getId()) {
            case R.id.right_img:
                // For branches 1 to 3, RetrievalCondition is given the branch before the filter
                // screen opens; other branches open the share popup instead.
                if (branch == 1 || branch == 2 || branch == 3) {
                    SelectBasicFragment selectBasicFragment = (SelectBasicFragment) fragmentFactory.getFragment(SelectBasicFragment.class);
                    RetrievalCondition.setBranch(branch);
                    selectBasicFragment.TAG = getClass();
                    fragmentFactory.startFragment(selectBasicFragment);
                }else {
                    share_board();
                }
                break;
            case R.id.share_wx_zone://分享朋友圈
                Log.i("TAG", "点击share---微信zone");
                // Every share button repeats the same check: a URL that is empty or "." shows
                // "暂无分享" instead of sharing.
                if (StringUtil.isNotEmpty(shareUrl) && !StringUtil.isEqual(shareUrl, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, this, freeFile, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            case R.id.share_wx://分享微信
                Log.i("TAG", "点击share---微信");
                if (StringUtil.isNotEmpty(shareUrl) && !StringUtil.isEqual(shareUrl, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, this, freeFile, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            case R.id.share_qq_zone://分享QQ空间
                Log.i("TAG", "点击share--qqzone");
                if (StringUtil.isNotEmpty(shareUrl) && !StringUtil.isEqual(shareUrl, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE, this, freeFile, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            case R.id.share_qq:
                Log.i("TAG", "点击share---qq");
                if (StringUtil.isNotEmpty(shareUrl) && !StringUtil.isEqual(shareUrl, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, this, freeFile, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            case R.id.share_sina: //新浪
                Log.i("TAG", "点击share---新浪");
                if (StringUtil.isNotEmpty(shareUrl) && !StringUtil.isEqual(shareUrl, ".")) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, this, freeFile, share_type, mActivity);
                } else {
                    ToastUtil.showShort(mActivity, "暂无分享");
                }
                break;
            // Cancel and the popup's main_ll background both close the popup and drop its
            // reference, so the next share_board call builds a new one.
            case R.id.cancel://取消
            case R.id.main_ll:
                if (share_board != null) {
                    share_board.dismiss();
                    share_board = null;
                }
                break;

            case R.id.left_img://返回
                // Same steps as the hardware back handler in initListener.
                if (TAG == null) {
                    TAG = QuestionBankFragment.class;
                }
                fragmentFactory.startFragment(TAG);
                fragmentFactory.removeFragment(BasicTopicFragment.class);
                if (adapter != null) {
                    adapter.removeAllData();
                    adapter = null;
                }
                break;
        }


    }


    //设置分享面板
    private void share_board() {
        // Any open popup is dismissed first so two boards never stack.
        if (share_board != null) {
            share_board.dismiss();
        }
        View view = UIUtils.inflate(R.layout.share_board);
        // -1 for width and height is MATCH_PARENT, so the board covers the screen.
        share_board = new PopupWindow(view, -1, -1, true);//带上全屏
        initShareListener(view);
        share_board.setFocusable(true);
        share_board.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can close the popup on older
        // Android versions.
        share_board.setBackgroundDrawable(new BitmapDrawable());
        share_board.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //////////////////////////////////////////分享///////////////////////////////////////////////////
    private void initShareListener(View view) {
        // Every share button and the cancel area are routed to this fragment's onClick, which
        // branches on view id.
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_wx_zone).setOnClickListener(this);
        view.findViewById(R.id.share_qq_zone).setOnClickListener(this);
        view.findViewById(R.id.share_sina).setOnClickListener(this);
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        view.findViewById(R.id.main_ll).setOnClickListener(this);
        view.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 释放内存
     */
    @Override
    public void clearData() {
        // Pending requests are cancelled and the refresh listener unhooked; after this, frash
        // sends nothing because requestTopic is null.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (requestTopic != null) {
            requestTopic.cancle();
            requestTopic = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }
    }

    /**
     * Share results are not acted on; the callbacks only satisfy UMShareListener.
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
