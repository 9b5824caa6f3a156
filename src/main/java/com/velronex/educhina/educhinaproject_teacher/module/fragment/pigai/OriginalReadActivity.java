/*
 * Shows an original question in the grading flow: the question stem is rendered as HTML in a
 * WebView, its sub-questions are paged in a ViewPager, and a sliding panel resizes a spacer view
 * between them. Loading runs as a chain: initData reads subId and attachId from the arguments and
 * calls request, whose success callback renders the topic and then calls requestStatus to fill in
 * the like, comment and collect state. The title bar's right image toggles a menu with like,
 * collect and comment actions, and like and collect results are written to both TopicDao and
 * TopicsDao. The topic field stays null until the first request succeeds, and the menu and collect
 * action do nothing until then.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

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
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestLiked;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QrySub;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.TopicStatusImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.spnner.SlidingUpPanelLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.CommentListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OriginalReadActivity extends BaseFragment implements OnRequestListener, View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener {
    private WebView tv_content;
    private PercentRelativeLayout more_layout;
    private TextView liked, comment, collect, layout;
    /**
     * height is the pixel height given to the spacer TextView, and likedCount and commentCount
     * hold the counts shown on the menu buttons.
     */
    private int height, likedCount, commentCount;
    private ViewPager material_view;
    /**
     * gtype records the direction of the last like tap, "1" for like and "0" for unlike, and is
     * read again when the like response arrives.
     */
    private String subId, attachId, gtype;
    /**
     * Holds the single subId from the arguments, sent as the subIds list in the question request.
     */
    private List<String> subIds;
    private TopicInfo topic;
    private RequestCollect requestCollect;
    private RequestLiked requestLiked;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private TopicDao topicDao;
    private TopicsDao topicsDao;

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Scales the spacer height with the panel offset; on a 1920 px display an offset of 0.25
        // gives 480 px.
        height = (int) ((float) UIUtils.getDisplayHeight() * slideOffset);
        setTextLayout();
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.material_layout);
        rootView.findViewById(R.id.isSelect).setVisibility(View.GONE);
        slidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingUpPanelLayout);
        tv_content = (WebView) rootView.findViewById(R.id.tv_content);
        tv_content.setBackgroundColor(UIUtils.getColor(R.color.theme_bg_3));
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);
        // setMixedContentMode only exists from API 21, so older devices keep their default
        // handling of mixed content.
        if (Build.VERSION.SDK_INT >= 21) {
            tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        tv_content.getSettings().setBuiltInZoomControls(false);
        // Renders page text at 85 percent of its normal size.
        tv_content.getSettings().setTextZoom(85);
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
         /* 设置网络相关内容*/
        tv_content.getSettings().setBlockNetworkImage(false);
        // Uses cached resources whenever they exist, even if expired, and only goes to the network
        // otherwise.
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tv_content.getSettings().setAllowFileAccess(true);
        tv_content.getSettings().setAppCacheEnabled(true);
        tv_content.getSettings().setSaveFormData(false);
        tv_content.getSettings().setLoadsImagesAutomatically(true);
        tv_content.setWebChromeClient(new WebChromeClient());

        layout = (TextView) rootView.findViewById(R.id.layout);
        // Starts the spacer at half the screen height, for example 960 px on a 1920 px display,
        // before any panel slide is reported.
        height = UIUtils.getDisplayHeight() / 2;
        setTextLayout();
        material_view = (ViewPager) rootView.findViewById(R.id.material_view);
        more_layout = (PercentRelativeLayout) rootView.findViewById(R.id.more_layout);
        liked = (TextView) rootView.findViewById(R.id.liked);
        comment = (TextView) rootView.findViewById(R.id.comment);
        collect = (TextView) rootView.findViewById(R.id.collect);
        subIds = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        liked.setOnClickListener(this);
        collect.setOnClickListener(this);
        comment.setOnClickListener(this);
        more_layout.setOnClickListener(this);
        slidingUpPanelLayout.addPanelSlideListener(this);
        requestCollect = new RequestCollect(new OnRequestListener() {
            @Override
            public void loginSuccess(Object data) {
                // Writes the topic's collect count and status, already raised in onClick, to both
                // tables; it runs once for each collect request sent.
                topicDao.upDataCollect(topic.getColsum(), topic.getChCollectStatus(), topic.getSubId());
                topicsDao.upDataCollect(topic.getColsum(), topic.getChCollectStatus(), topic.getSubId(), topic.getType());
            }

            @Override
            public void loginFailed(Object data) {

            }
        });

        requestLiked = new RequestLiked(new OnRequestListener() {
            @Override
            public void loginSuccess(Object data) {
                // A like response can arrive before the question has loaded, and then there is no
                // topic to update.
                if (topic == null) {
                    return;
                }
                // Reads gtype when the response arrives, so the count moves in the direction of
                // the latest tap: "1" adds one to lsum and "0" subtracts one.
                if (StringUtil.isEqual(gtype, "1")) {
                    topic.setChUnsetStatus(1);
                    topic.setLsum(topic.getLsum() + 1);
                } else {
                    topic.setChUnsetStatus(0);
                    topic.setLsum(topic.getLsum() - 1);
                }

                topicDao.upDataLiked(topic.getLsum(), topic.getChUnsetStatus(), topic.getSubId());
                topicsDao.upDataLiked(topic.getLsum(), topic.getChUnsetStatus(), topic.getSubId(), topic.getType());
            }

            @Override
            public void loginFailed(Object data) {

            }
        });

        // Makes the host activity's back callback do the same as the left title image: drop this
        // fragment and finish TopicActivity.
        TopicActivity.activity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.removeFragment(OriginalReadActivity.this.getClass());
                TopicActivity.activity.finish();
            }
        });

    }

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(TopicActivity.activity, 0);
        util.setMainTitleText("原题");
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightImage(0);
        util.setRightImage(R.mipmap.nav_iocn_more);
        util.initTitleClickListener(this);

    }

    @Override
    protected void initData() {
        topicDao = new TopicDao();
        topicsDao = new TopicsDao();

        Bundle bundle = getArguments();
        if (bundle != null) {
            subId = bundle.getString("subId");
            // The question request takes a list of ids even though only this one is sent.
            subIds.add(subId);
            attachId = bundle.getString("attachId");
            request();
        }
    }

    @Override
    public void clearData() {

    }

    /**
     * 请求原题
     */
    private void request() {

        showWaitDialog();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sLoginTicket", ticket);
        parameters.put("userId", idUserNo);
        parameters.put("attachId", attachId);
        parameters.put("subIds", subIds);
        // Stores the QrySub instance in the shared business field; requestStatus later replaces it
        // with its own instance.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QrySub.class);
        if (business != null) {
            business.setParameters(parameters);
            business.setRequestListener(this);
            business.doBusiness();
        }
    }

    /**
     * 请求题目状态
     */
    private void requestStatus() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sLoginTicket", ticket);
        parameters.put("subId", subId);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(TopicStatusImp.class);
        business.setParameters(parameters, this);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object data) {
                // Round-trips the response through JSON to turn the generic data object into a
                // TopicStatus.
                TopicStatus topicStatus = gson.fromJson(gson.toJson(data), TopicStatus.class);
                commentCount = topicStatus.getComentCnt();
                likedCount = topicStatus.getLikeCnt();
                // Selection is only switched on here; a button that is not selected stays as it
                // was.
                if (topicStatus.getChCollectStatus() == 1) {
                    collect.setSelected(true);
                }

                if (topicStatus.getChUnsetStatus() == 1) {
                    liked.setSelected(true);
                }
                liked.setText(String.valueOf(likedCount));
                comment.setText(String.valueOf(commentCount));
                // Cancels the status business once its result is shown.
                business.cancel();
            }

            @Override
            public void loginFailed(Object data) {

            }
        });
        business.doBusiness();
    }

    private void setTextLayout() {
        // The cast requires the spacer's parent to be a PercentLinearLayout, otherwise it throws
        // ClassCastException.
        PercentLinearLayout.LayoutParams layoutParams = (PercentLinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void loginSuccess(Object data) {
        dismissWaitDialog();
        // Sets the topic field that the menu, collect, comment and like callbacks depend on.
        topic = gson.fromJson(gson.toJson(data), TopicInfo.class);

        // Strips background styling from the stem HTML before display.
        String trunk = StringUtil.removeBackground(topic.getTrunk());
        // With a null base URL the page has no origin, so relative links in the stem HTML have
        // nothing to resolve against.
        tv_content.loadDataWithBaseURL(null, trunk, "text/html", "utf-8", null);

        List<TopicInfo> topics = topic.getSubjects();

        MaterialAdapter materialAdapter = new MaterialAdapter(topics, false);
        material_view.setAdapter(materialAdapter);
        // Status is requested only after the question has loaded, so both calls run in sequence.
        requestStatus();
    }

    @Override
    public void loginFailed(Object data) {
        dismissWaitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.removeFragment(getClass());
                TopicActivity.activity.finish();
                break;
            case R.id.right_img:
                // The menu can only be opened once the question has loaded.
                if (topic != null) {
                    if (more_layout.getVisibility() == View.VISIBLE) {
                        more_layout.setVisibility(View.GONE);
                    } else {
                        more_layout.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.more_layout:
                // Tapping the menu's own area closes it.
                v.setVisibility(View.GONE);
                break;

            case R.id.collect:
                // Only an unselected button sends requests, so each tap counts at most once and
                // there is no path here that removes a collect.
                if (!v.isSelected()) {
                    if (topic != null) {
                        v.setSelected(true);
                        topic.setColsum(topic.getColsum() + 1);
                        topic.setChCollectStatus(1);
                        // A question with sub-questions sends one collect request for each
                        // sub-question's id; otherwise it sends one for its own subId, always with
                        // type "4".
                        if (topic.getSubjects() != null && topic.getSubjects().size() > 0) {
                            List<TopicInfo> topics = topic.getSubjects();
                            // The loop variable hides the topic field, so inside the loop topic
                            // means the sub-question.
                            for (TopicInfo topic : topics) {
                                requestCollect.requestCollect(topic.getSubId(), "4");
                            }
                        } else {
                            requestCollect.requestCollect(subId, "4");
                        }

                    }
                }

                break;
            case R.id.comment:
                CommentListFragment commentListFragment = (CommentListFragment) fragmentFactory.getFragment(CommentListFragment.class);
                Bundle bundle = new Bundle();
                // attachId is passed as nClassId, and the current topic, which may still be null,
                // goes along as a Parcelable.
                bundle.putString("nClassId", attachId);
                bundle.putString("gtype", "4");
                bundle.putParcelable("topicInfo", topic);
                bundle.putBoolean("isTopic", true);
                commentListFragment.setArguments(bundle);
                // Records this fragment's class as the comment list's TAG.
                commentListFragment.TAG = getClass();
                fragmentFactory.startFragment(commentListFragment);
                more_layout.setVisibility(View.GONE);
                break;
            case R.id.liked:
                // The button's selected state is the local like state; the count and button change
                // at once, before the server answers.
                if (v.isSelected()) {
                    likedCount--;
                    v.setSelected(false);
                    gtype = "0";
                    requestLiked.requestLike(subId, gtype, "4", null);
                } else {
                    likedCount++;
                    v.setSelected(true);
                    gtype = "1";
                    requestLiked.requestLike(subId, gtype, "4", null);
                }

                // Shows the locally adjusted count whichever branch ran.
                liked.setText(String.valueOf(likedCount));
                break;
        }
    }
}
