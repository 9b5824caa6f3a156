/*
 * Shows a reading passage with its sub-questions and lets the teacher swap the sub-question
 * already chosen for the paper (the "subject" argument) for another one from the same passage.
 * initData looks the passage up in the local store, keeps only sub-question ids not already
 * chosen, and fetches those from the server with QrySub. If no ids remain, it shows only the
 * passage text and an empty-state view. The fragment is its own request listener: loginSuccess
 * renders the passage HTML, feeds the sub-questions to the ViewPager and selects page 0, and
 * either outcome then requests the like, collect and comment status. Paging calls setSelect to
 * track the current sub-question, and tapping isSelect writes the swap through TopicDao at once.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicStatus;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.MaterialAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QrySub;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.TopicStatusImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.spnner.SlidingUpPanelLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替换题的阅读区
 */
public class ReadTopicChangeFrag extends BaseFragment implements View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener, OnRequestListener, OnRecyclerViewItemClickListener {


    private SlidingUpPanelLayout slidingUpPanelLayout;

    private ViewPager material_view;


    /**
     * -1 means no page has been swapped in during this visit. Otherwise it holds the index of the
     * page whose sub-question now replaces the old one, so setSelect highlights isSelect only on
     * that page.
     */
    private int itemPosition = -1;// 标识ViewPage的位置

    private WebView tv_content;
    private TextView tv_none_content;
    /**
     * subId of the passage. It is sent as attachId to QrySub and as subId to the status request,
     * and it is the passage key in every hasTopic and updataInfo call.
     */
    private String atachId;

    /**
     * Copied from the passage argument and applied to the fetched passage in loginSuccess.
     */
    private int selectType;
    private String examType; // 选择题类型

    /**
     * 下方功能
     */
    private TextView liked, collect, comment;

    private PercentRelativeLayout slide_title;

    private View isSelect;
    private PercentRelativeLayout more_layout;

    private int likedCount;
    private int commentCount;

    /**
     * Current page's sub-question. Together with id and position, it is set by setSelect and read
     * when isSelect is tapped.
     */
    private TopicInfo info;

    private String id;
    private int position;

    private TopicsDao topicsDao;

    private TopicDao topicDao;
    /**
     * Sub-question ids of the passage that are not yet in the paper; these are fetched from the
     * server.
     */
    private List<String> subIds;

    /**
     * Reassigned after each swap, so a second swap replaces the newly chosen question, not the
     * original one.
     */
    private TopicInfo subject; // 存储之前选择的题目

    private List<TopicInfo> infos;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("原题");
        util.isShowRightText(View.VISIBLE);
        util.setRightText("确定");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.material_layout);
        slidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingUpPanelLayout);
        material_view = (ViewPager) rootView.findViewById(R.id.material_view);
        tv_none_content = (TextView) rootView.findViewById(R.id.tv_none_content);
        liked = (TextView) rootView.findViewById(R.id.liked);
        comment = (TextView) rootView.findViewById(R.id.comment);
        collect = (TextView) rootView.findViewById(R.id.collect);
        slide_title = (PercentRelativeLayout) rootView.findViewById(R.id.slide_title);
        more_layout = (PercentRelativeLayout) rootView.findViewById(R.id.more_layout);

        isSelect = rootView.findViewById(R.id.isSelect);

        setWebView();
    }

    /**
     * 设置网页
     */
    private void setWebView() {
        tv_content = (WebView) rootView.findViewById(R.id.tv_content);

        tv_content.setBackgroundColor(UIUtils.getColor(R.color.theme_bg_3));
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);

        // Mixed-content mode exists only from API 21 (Lollipop), hence the version check. It lets
        // the passage HTML load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        tv_content.getSettings().setBuiltInZoomControls(false);
        // Passage text is shown at 85% of normal size.
        tv_content.getSettings().setTextZoom(85);// 设置文字大小为百分比

        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tv_content.getSettings().setBlockNetworkImage(false);
        // Cached copies are used when present; the network is used only otherwise.
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tv_content.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        tv_content.getSettings().setAppCacheEnabled(true);
        tv_content.getSettings().setSaveFormData(false);
        tv_content.getSettings().setLoadsImagesAutomatically(true);
        tv_content.setWebChromeClient(new WebChromeClient());

    }

    /**
     * 设置选择
     */
    private void setSelect(int position) {
        // Called on every page change and once with 0 after loading. It does nothing until infos
        // has content.
        if (infos != null && infos.size() > 0) {
            this.position = position;
            info = infos.get(position);
            // Gives the candidate the chosen question's select and exam type, so updataInfo stores
            // a replacement of the same kind. This relies on subject having come from the
            // arguments.
            info.setSelectType(subject.getSelectType());
            info.setExamType(subject.getExamType());
            id = info.getSubId();
            // For example, after a swap on page 2, itemPosition is 2: paging to 3 unhighlights
            // isSelect, and paging back to 2 highlights it again.
            isSelect.setSelected(itemPosition == position);
        }
    }


    @Override
    protected void initListener() {
        rootView.findViewById(R.id.next_page).setOnClickListener(this);
        isSelect.setOnClickListener(this);
        liked.setOnClickListener(this);
        comment.setOnClickListener(this);
        collect.setOnClickListener(this);
        more_layout.setOnClickListener(this);


        slidingUpPanelLayout.addPanelSlideListener(this);

        // Page selection is the only path that moves info, id and position past page 0.
        material_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ReadTopicChangeFrag.this.getClass());
            }
        });

    }

    @Override
    protected void initData() {
        topicsDao = new TopicsDao();
        topicDao = new TopicDao();
        subIds = new ArrayList<>();
        Bundle bundle = getArguments();
        List<TopicInfo> topicInfos = null;
        if (bundle != null) {
            TopicInfo topicInfo = bundle.getParcelable("topicInfo");
            subject = bundle.getParcelable("subject");
            if (topicInfo != null) {
                selectType = topicInfo.getSelectType();
                examType = topicInfo.getExamType();
                atachId = topicInfo.getSubId();
                // Reads the stored passage that matches the original's exam type, select type,
                // subId and type. Only the first result is used.
                topicInfos = topicsDao.queryChangeTopic("0", topicInfo.getExamType(),
                        topicInfo.getSelectType(), topicInfo.getSubId(), topicInfo.getType());
            }
            if (topicInfos != null && topicInfos.size() > 0) {
                TopicInfo info = topicInfos.get(0);
                List<TopicInfo> subjects = info.getSubjects();
                // The local subject here shadows the field; the loop only collects ids.
                for (int i = 0; i < subjects.size(); i++) {
                    TopicInfo subject = subjects.get(i);
                    String subId = subject.getSubId();
                    // Skips sub-questions already in the paper. For example, a passage with 4
                    // sub-questions, 2 of them already chosen, leaves 2 ids to fetch.
                    boolean isExist = topicDao.hasTopic(topicInfo.getSubId()
                            , subId, 1, this.examType);
                    if (!isExist)
                        subIds.add(subId);
                }
            }
            // The server is queried only when candidates exist. Otherwise the passage text alone
            // is shown, and the selection and pager views are hidden.
            if (subIds.size() > 0) {
                request();
            } else {
                if (topicInfo != null) {
                    isSelect.setVisibility(View.GONE);
                    // The HTML is loaded with a null base URL, so any relative links in it have no
                    // base to resolve against.
                    tv_content.loadDataWithBaseURL(null, topicInfo.getTrunk(), "text/html", "utf-8", null);
                    material_view.setVisibility(View.GONE);
                    slide_title.setVisibility(View.GONE);
                    tv_none_content.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void clearData() {

    }

    /**
     * 请求选题数据
     */
    private void request() {
        // The dialog is dismissed in loginSuccess or loginFailed.
        showWaitDialog();
        Map topic = new HashMap();
        topic.put("sLoginTicket", ticket);
        topic.put("userId", idUserNo);
        topic.put("attachId", atachId);
        topic.put("subIds", subIds);

        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QrySub.class);
        business.setParameters(topic);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right "确定" button only goes back, because each swap is already saved when
            // isSelect is tapped.
            case R.id.right_tv:
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.more_layout:
                more_layout.setVisibility(View.GONE);
                break;
            case R.id.isSelect:
                // info stays null until the sub-questions have loaded and setSelect has run.
                if (info == null)
                    break;
                // Checked at tap time against the store, which updataInfo changes, rather than
                // relying on the filtering done in initData.
                boolean isExist = topicDao.hasTopic(atachId, id, 1, examType);
                if (isExist)
                    ToastUtil.showShort(UIUtils.getContext(), "不能替换已经选过的题目");
                else {
                    // Replaces subject with info under the passage. The field updates that follow
                    // make later swaps start from the new question and keep this page highlighted.
                    topicDao.updataInfo(info, subject, atachId);
                    subject = info;
                    itemPosition = position;
                    v.setSelected(true);
                }
                break;
        }
    }


    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    /**
     * 请求话题的赞 收藏 评论的状态
     */
    private void requestStatus() {
        // Replaces the shared business field with a status request keyed by the passage's subId.
        Map status = new HashMap();
        status.put("sLoginTicket", ticket);
        status.put("subId", atachId);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(TopicStatusImp.class);
        business.setParameters(status, this);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // Converts the generic response into a TopicStatus by re-serializing it to JSON
                // and parsing that.
                TopicStatus status = gson.fromJson(gson.toJson(obj), TopicStatus.class);
                commentCount = status.getComentCnt();
                likedCount = status.getLikeCnt();

                // The collect and liked states are only ever set to selected here, never cleared.
                if (status.getChCollectStatus() == 1)
                    collect.setSelected(true);
                if (status.getChUnsetStatus() == 1)
                    liked.setSelected(true);

                liked.setText(String.valueOf(likedCount));
                comment.setText(String.valueOf(commentCount));
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        business.doBusiness();
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            TopicInfo topic = gson.fromJson(gson.toJson(obj), TopicInfo.class);
            // Carries the original's select and exam type over to the fetched passage.
            topic.setSelectType(selectType);
            topic.setExamType(examType);
            tv_content.loadDataWithBaseURL(null, topic.getTrunk(), "text/html", "utf-8", null);
            infos = topic.getSubjects();
            if (infos != null && infos.size() > 0) {
                MaterialAdapter adapter = new MaterialAdapter(infos, false);
                material_view.setAdapter(adapter);
                // Page 0 is shown without a page-change event, so its selection state is set
                // directly.
                setSelect(0);
            } else {
                material_view.setVisibility(View.GONE);
                slide_title.setVisibility(View.GONE);
                tv_none_content.setVisibility(View.VISIBLE);
            }
        }
        // Status is requested after both success and failure, so the counts load even when the
        // sub-question fetch fails.
        requestStatus();
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        requestStatus();
    }

    @Override
    public void onItemClick(View view, Object data, int position) {


    }


}
