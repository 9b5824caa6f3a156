/*
 * Shows one question to a teacher and lets them collect it, like it, open its comments or add it
 * to a local selection. initData reads a "topicInfo" Parcelable from the arguments, copies its
 * keys into fields, shows any status it carries and calls request(). The QrySub reply arrives in
 * loginSuccess, which fills `info` and renders the question into the WebView and three answer
 * TextViews. The collect and like callbacks update the shared `status` object and mirror it into
 * TopicDao and TopicsDao. initTitle reads `topicInfo` and `comment`, so it needs initData and
 * initView to have run first.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.topic;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswer;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicStatus;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestLiked;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QrySub;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.CommentListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicFragment extends BaseFragment implements View.OnClickListener, OnRequestListener {

    /**
     * Toggle for the local selection; its selected state means a TopicDao row exists under marker
     * "0" for this subId, selectType and examType.
     */
    private View isSelect;
    private WebView tv_content;
    private TextView standardAnswers_title;
    private TextView referAnswers;
    private TextView standardAnswers;
    private TextView analysis;
    private TextView collect;
    private TextView liked;
    private TextView comment;
    /**
     * Shown counts; onClick changes likedCount at once, before the server replies.
     */
    private int commentCount;
    private int likedCount;
    private int selectType;
    private String examType;
    /**
     * Both come from the arguments; topicCount goes up or down with each selection change and is
     * handed to RetrievalCondition in onDestroy.
     */
    private int position;
    private int topicCount;

    private PercentRelativeLayout more_layout;
    /**
     * `topicInfo` is the copy passed in the arguments and is forwarded to CommentListFragment,
     * while `info` is the detail parsed from the QrySub reply and stays null until that reply
     * arrives.
     */
    private TopicInfo topicInfo;
    private RequestCollect requestCollect;
    private RequestLiked requestLiked;
    /**
     * "1" for a like and "0" for an unlike, set in onClick and read later by the like callback to
     * pick the direction.
     */
    private String gtype;
    /**
     * Shared by both request callbacks and showStatus; its counters are changed in place and then
     * copied into the DAOs.
     */
    private TopicStatus status;
    private TopicDao topicDao;
    private TopicInfo info;
    private String subId;
    private int type;
    private boolean isHide;
    private TopicsDao topicsDao;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("原题");
        util.isShowRightImage(View.VISIBLE);
        util.setRightImage(R.mipmap.nav_iocn_more);
        util.initTitleClickListener(this);
        // The comment count shown here comes from the argument copy, before the server reply.
        status = topicInfo.getSubInfo();
        if (status != null) {
            commentCount = status.getComentCnt();
            comment.setText(String.valueOf(commentCount));
        }
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.topic_layout);
        isSelect = rootView.findViewById(R.id.isSelect);

        tv_content = (WebView) rootView.findViewById(R.id.tv_content);
        setWebView();

        standardAnswers_title = (TextView) rootView.findViewById(R.id.standardAnswers_title);
        referAnswers = (TextView) rootView.findViewById(R.id.referAnswers);
        standardAnswers = (TextView) rootView.findViewById(R.id.standardAnswers);
        analysis = (TextView) rootView.findViewById(R.id.analysis);
        liked = (TextView) rootView.findViewById(R.id.liked);
        comment = (TextView) rootView.findViewById(R.id.comment);
        collect = (TextView) rootView.findViewById(R.id.collect);
        more_layout = (PercentRelativeLayout) rootView.findViewById(R.id.more_layout);
    }

    /**
     * Hides the scrollbars, turns off zoom controls and renders text at 85 percent, so the
     * question body shows as plain embedded content.
     */
    private void setWebView() {
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= 21) {
            tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        tv_content.getSettings().setBuiltInZoomControls(false);
        tv_content.getSettings().setTextZoom(85);
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tv_content.getSettings().setBlockNetworkImage(false);
        // Cached resources are used whenever present, even if expired, and the network only when
        // none is cached.
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tv_content.getSettings().setAllowFileAccess(true);
        tv_content.getSettings().setAppCacheEnabled(true);
        tv_content.getSettings().setSaveFormData(false);
        tv_content.getSettings().setLoadsImagesAutomatically(true);
        tv_content.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initListener() {
        liked.setOnClickListener(this);
        comment.setOnClickListener(this);
        collect.setOnClickListener(this);
        isSelect.setOnClickListener(this);

        // Collecting only ever goes one way here. On success the collect count is raised by one
        // and the collect flag is set to 1.
        requestCollect = new RequestCollect(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (status != null) {
                    status.setChCollectStatus(1);
                    status.setCollectCnt(status.getCollectCnt() + 1);
                    // The TopicDao row exists only while the question is in the local selection,
                    // so it is updated only then. TopicsDao is updated every time, keyed by subId
                    // and type.
                    if (topicDao.hasTopic("0", subId, selectType, examType)) {
                        topicDao.upDataCollect(status.getCollectCnt(), status.getChCollectStatus(), subId);
                    }
                    topicsDao.upDataCollect(status.getCollectCnt(), status.getChCollectStatus(), subId, type);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                // onClick sets the view selected before sending, so a failure clears it to allow
                // another try.
                collect.setSelected(false);
            }
        });

        requestLiked = new RequestLiked(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (status != null) {
                    // The direction follows gtype as last set by onClick. An unlike clears the
                    // flag to 0 and lowers the stored count by one.
                    if (StringUtil.isEqual(gtype, "1")) {
                        status.setChUnsetStatus(1);
                        status.setLikeCnt(status.getLikeCnt() + 1);
                    } else {
                        status.setChUnsetStatus(0);
                        status.setLikeCnt(status.getLikeCnt() - 1);
                    }
                    if (topicDao.hasTopic("0", subId, selectType, examType)) {
                        topicDao.upDataLiked(status.getLikeCnt(), status.getChUnsetStatus(), subId);
                    }
                    topicsDao.upDataLiked(status.getLikeCnt(), status.getChUnsetStatus(), subId, type);
                }
            }

            // A failed like leaves the view's selection and likedCount as onClick changed them.
            @Override
            public void loginFailed(Object obj) {
            }
        });

        // The activity's back callback leaves this screen the same way the title's back image
        // does.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(TopicFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        // The DAOs are created before the arguments are read because hasTopic is needed right away
        // to preselect the toggle.
        topicDao = new TopicDao();
        topicsDao = new TopicsDao();
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicInfo = bundle.getParcelable("topicInfo");
            if (topicInfo != null) {
                subId = topicInfo.getSubId();
                type = topicInfo.getType();
                selectType = topicInfo.getSelectType();
                examType = topicInfo.getExamType();
                showStatus(topicInfo.getSubInfo());
            }

            if (topicDao.hasTopic("0", subId, selectType, examType)) {
                isSelect.setSelected(true);
            }

            // With "hide" set the selection toggle is removed, so only collect, like and comment
            // stay usable.
            isHide = bundle.getBoolean("hide");
            position = bundle.getInt("position", 0);
            topicCount = bundle.getInt("topicCount", 0);
            if (isHide) {
                isSelect.setVisibility(View.GONE);
            }
            request();
        }
    }

    /**
     * Cancels any pending detail, collect and like requests and drops them, so their callbacks no
     * longer reach this fragment.
     */
    @Override
    public void clearData() {
        if (business != null) {
            business.cancel();
            business = null;
        }

        if (requestCollect != null) {
            requestCollect.cancel();
            requestCollect = null;
        }
        if (requestLiked != null) {
            requestLiked.cancel();
            requestLiked = null;
        }
    }

    /**
     * The wait dialog opened here is closed in both loginSuccess and loginFailed, because this
     * fragment is the business listener.
     */
    private void request() {
        showWaitDialog();
        Map<String, Object> topic = new HashMap<>();
        topic.put("sLoginTicket", ticket);
        topic.put("userId", idUserNo);
        topic.put("subId", subId);

        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QrySub.class);
        business.setParameters(topic);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void onClick(View v) {
        // Until the detail has arrived only the back button reacts. The selection branch needs
        // `info` to build its stored row.
        if (info != null || v.getId() == R.id.left_img) {
            switch (v.getId()) {
                case R.id.left_img:
                    back(this.getClass());
                    break;
                case R.id.collect:
                    // Selecting first means repeated taps send only one request. The "4" type code
                    // is the same one given to the like request and to the comment list.
                    if (!v.isSelected()) {
                        v.setSelected(true);
                        requestCollect.requestCollect(subId, "4");
                    }
                    break;
                case R.id.liked:
                    // Example: a selected like with likedCount 5 becomes 4, is deselected and
                    // sends gtype "0". The label is updated before the server replies.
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
                    liked.setText(String.valueOf(likedCount));
                    break;
                case R.id.comment:
                    // Opens the comment list keyed by subId as nClassId, passing the list position
                    // and the argument topicInfo, and closes the more menu.
                    CommentListFragment listFragment = new CommentListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("nClassId", subId);
                    bundle.putString("gtype", "4");
                    bundle.putInt("position", position);
                    bundle.putParcelable("topicInfo", topicInfo);
                    listFragment.setArguments(bundle);
                    listFragment.TAG = this.getClass();
                    fragmentFactory.startFragment(listFragment);
                    more_layout.setVisibility(View.GONE);
                    break;
                case R.id.more_layout:
                    v.setVisibility(View.GONE);
                    break;
                case R.id.isSelect:
                    // Removing deletes the TopicDao row and lowers topicCount. Adding first saves
                    // the knowledge points joined with a trailing "-", then stores the row and
                    // marks TopicsDao.
                    if (v.isSelected()) {
                        topicDao.deleteTopic("0", examType, selectType, subId);
                        topicCount--;
                        v.setSelected(false);
                    } else {
                        String knpoint = "";
                        if (info.getKnpoints() != null) {
                            for (int i = 0; i < info.getKnpoints().size(); i++) {
                                // Example: knpoints ["a","b"] gives "a-b-", stored under idUserNo
                                // + subId + type + "knpoint". A null list stores "".
                                knpoint = knpoint + info.getKnpoints().get(i) + "-";
                            }
                        }
                        SPTool.saveString(idUserNo + subId + type + "knpoint", knpoint);
                        topicCount++;
                        topicDao.addTopic(info, examType, selectType, "0");
                        topicsDao.updataSelectStatus(info, examType, selectType, "0");
                        v.setSelected(true);
                    }
                    break;
                case R.id.right_img:
                    if (more_layout.getVisibility() == View.VISIBLE) {
                        more_layout.setVisibility(View.GONE);
                    } else {
                        more_layout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        // The listener delivers an untyped object, so it is written back to JSON and parsed as
        // TopicInfo.
        info = gson.fromJson(gson.toJson(obj), TopicInfo.class);
        if (info != null) {
            // These fields are copied from the arguments so the row later stored by addTopic uses
            // the same keys as hasTopic and deleteTopic.
            info.setExamType(examType);
            info.setSelectType(selectType);

            String trunk = info.getTrunk();
            trunk = StringUtil.addData(trunk);
            // Replace each blank tag with an underlined gap sized by its underscores
            List<String> tags = Utils.getTagLst(trunk);
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                // indexOf finds the first occurrence of the tag. Since that match is replaced
                // before the next pass, repeated identical tags are filled one after another.
                int index = trunk.indexOf(tag);
                String topicAnswer = "";
                int count = Utils.countStr(tag, "_");
                // Each tag gets two more spaces than it has underscores. Example: a tag with 3
                // underscores becomes "<u> " plus five "&nbsp;" plus "</u>&nbsp;".
                for (int j = 0; j < count + 2; j++) {
                    topicAnswer = topicAnswer + "&nbsp;";
                }
                trunk = trunk.substring(0, index) + "<u> " + topicAnswer + "</u>&nbsp;" + trunk.substring(tag.length() + index, trunk.length());
            }

            // A null base URL and null history URL load the HTML string directly, decoded as
            // UTF-8.
            tv_content.loadDataWithBaseURL(null, trunk,
                    "text/html", "utf-8", null);

            String analysis = "";
            List<String> analysises = info.getAnalysis();
            if (analysises != null && analysises.size() > 0) {
                // Each analysis line is followed by a newline. An empty or missing list falls back
                // to the placeholder text.
                for (int i = 0; i < info.getAnalysis().size(); i++) {
                    analysis = analysis + info.getAnalysis().get(i) + "\n";
                }
            }
            if (StringUtil.isEmpty(analysis)) {
                analysis = "暂无解析";
            }
            // The HTML is converted off the calling thread, and the Spannable result comes back as
            // the callback's data argument.
            new HtmlThread(getContext(), analysis, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable) data;
                    TopicFragment.this.analysis.setText(spannable);
                }
            }).start();


            String standardAnswer = "";
            // Type 1 lists each non-empty answer as "seq. answer", and type 4 retitles the section
            // and joins its points. Any other type leaves standardAnswer as "", with no
            // placeholder.
            if (info.getType() == 1) {
                List<Answers> answerses = info.getAnswers();
                if (answerses != null && answerses.size() > 0) {
                    for (int i = 0; i < answerses.size(); i++) {
                        if (StringUtil.isNotEmpty(answerses.get(i).getAnswer())) {
                            standardAnswer = standardAnswer + answerses.get(i).getSeq() + ". " + answerses.get(i).getAnswer() + "&nbsp;";
                        }
                    }
                }
                if (StringUtil.isEmpty(standardAnswer)) {
                    standardAnswer = "暂无标准答案";
                }
            } else if (info.getType() == 4) {
                standardAnswers_title.setText("【答案要点】");
                List<String> standardAnswers = info.getStandardAnswers();
                if (standardAnswers != null && standardAnswers.size() > 0) {
                    for (int i = 0; i < standardAnswers.size(); i++) {
                        if (StringUtil.isNotEmpty(standardAnswers.get(i))) {
                            standardAnswer = standardAnswer + standardAnswers.get(i) + "&nbsp;";
                        }
                    }
                }
                if (StringUtil.isEmpty(standardAnswer)) {
                    standardAnswer = "暂无答案要点";
                }
            }

            new HtmlThread(getContext(), standardAnswer, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable) data;
                    TopicFragment.this.standardAnswers.setText(spannable);
                }
            }).start();


            String referAnswer = "";
            // Entries may be plain strings or structured objects. A string is numbered by its list
            // position, while an object is converted to HomeworkAnswer and numbered by its own
            // seq.
            List<Object> referAnswers = info.getReferAnswers();
            if (referAnswers != null && referAnswers.size() > 0) {
                for (int i = 0; i < referAnswers.size(); i++) {
                    Object object = referAnswers.get(i);
                    String referAns = "";
                    if (object != null) {
                        if (object instanceof String) {
                            String tag = (String) object;
                            if (StringUtil.isNotEmpty(tag)) {
                                // Example: ["x", null, "y"] gives "1.x&nbsp;3.y&nbsp;", because a
                                // null entry is skipped but still counts toward the numbering.
                                referAns = referAns + (i + 1) + "." + tag + "&nbsp;";
                            }
                        } else {
                            HomeworkAnswer homeworkAnswer = gson.fromJson(gson.toJson(object), HomeworkAnswer.class);
                            // A HomeworkAnswer with no answers adds nothing, not even its seq.
                            // Empty strings inside the list are skipped.
                            if (homeworkAnswer != null && homeworkAnswer.getAnswers() != null && homeworkAnswer.getAnswers().size() > 0) {
                                referAns = referAns + homeworkAnswer.getSeq() + ".";
                                for (String refer : homeworkAnswer.getAnswers()) {
                                    if (StringUtil.isNotEmpty(refer)) {
                                        referAns = referAns + refer + "&nbsp;";
                                    }
                                }
                            }
                        }
                    }
                    if (StringUtil.isNotEmpty(referAns)) {
                        referAnswer = referAnswer + referAns;
                    }
                }
            }
            if (StringUtil.isEmpty(referAnswer)) {
                referAnswer = "暂无参考答案";
            }

            new HtmlThread(getContext(), referAnswer, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable) data;
                    TopicFragment.this.referAnswers.setText(spannable);
                }
            }).start();


            // The server status is used only when the arguments carried none, so argument counts
            // take precedence.
            if (status == null) {
                showStatus(info.getSubInfo());
            }
        }
    }

    /**
     * Also stores the status for the request callbacks. Collect and like views are only ever set
     * selected here, never cleared, and a null status changes nothing.
     */
    private void showStatus(TopicStatus status) {
        if (status != null) {
            this.status = status;
            commentCount = status.getComentCnt();
            likedCount = status.getLikeCnt();
            if (status.getChCollectStatus() == 1) {
                collect.setSelected(true);
            }
            if (status.getChUnsetStatus() == 1) {
                liked.setSelected(true);
            }
            liked.setText(String.valueOf(likedCount));
            comment.setText(String.valueOf(commentCount));
        }
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Publishes the count as adjusted by this screen's adds and removes, starting from the
        // "topicCount" argument.
        RetrievalCondition.setTopicCount(topicCount);
    }
}
