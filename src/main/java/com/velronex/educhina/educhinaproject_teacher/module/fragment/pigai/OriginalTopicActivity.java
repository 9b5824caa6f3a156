/*
 * Shows one question (a "topic") for marking and lets the teacher like it, collect it, or open its
 * comments. initData reads the arguments and calls request(), which fetches the topic through
 * QrySub. The answer arrives in loginSuccess, which fills the question WebView and the analysis,
 * reference-answer and standard-answer views. Only after that does it call requestStatus() for the
 * current like, comment and collect state. The info field is shared between the status callback
 * and the collect and like callbacks, which also write the updated counts to both DAOs.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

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
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.TopicStatusImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.CommentListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared business field is reassigned by request() and requestStatus(), so any cancel() acts
 * on whichever request was started last.
 */
public class OriginalTopicActivity extends BaseFragment implements View.OnClickListener,OnRequestListener{
    /**
     * Renders the question trunk as HTML, because the trunk may contain markup such as the
     * underlined blanks built in loginSuccess.
     */
    private WebView tv_content;
    /**
     * likedCount is changed on every like tap and shown at once, before the server replies. type
     * picks both the blank rewriting and which answer block is shown (1, 4 or 6).
     */
    private int commentCount,likedCount,type;
    private TextView analysis,standardAnswers_title,referAnswers, standardAnswers, liked, comment, collect;
    private PercentRelativeLayout more_layout;
    /**
     * Hidden in initView and again in initData, so it is never shown on this screen, though it
     * still has a click listener.
     */
    private View isSelect;
    /**
     * gtype holds the last like direction sent: "1" to like and "0" to unlike. The like callback
     * reads it to decide whether to add or subtract.
     */
    private String subId,gtype;

    /**
     * Null until the QrySub response is parsed. The callbacks and the more-menu toggle check for
     * this before using it.
     */
    private TopicInfo info;

    private RequestCollect requestCollect;
    private RequestLiked requestLiked;
    private TopicDao topicDao;
    private TopicsDao topicsDao;

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.topic_layout);
        isSelect = rootView.findViewById(R.id.isSelect);
        tv_content = (WebView)rootView.findViewById(R.id.tv_content);
        setWebView();
        standardAnswers_title = (TextView)rootView.findViewById(R.id.standardAnswers_title);
        referAnswers = (TextView)rootView.findViewById(R.id.referAnswers);
        standardAnswers = (TextView)rootView.findViewById(R.id.standardAnswers);
        analysis = (TextView)rootView.findViewById(R.id.analysis);
        liked = (TextView)rootView.findViewById(R.id.liked);
        comment = (TextView)rootView.findViewById(R.id.comment);
        collect = (TextView)rootView.findViewById(R.id.collect);
        more_layout = (PercentRelativeLayout)rootView.findViewById(R.id.more_layout);
        rootView.findViewById(R.id.isSelect).setVisibility(View.GONE);
    }

    /**
     * Turns on JavaScript, file access and mixed content so question HTML with scripts and http
     * images can render. Text zoom is set to 85 percent. Cached copies are used before the network
     * is tried.
     */
    private void setWebView(){
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);
        // setMixedContentMode only exists from Lollipop on, so older devices keep their default
        // behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        tv_content.getSettings().setBuiltInZoomControls(false);
        tv_content.getSettings().setTextZoom(85);
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tv_content.getSettings().setBlockNetworkImage(false);
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  // 设置js可以直接打开窗口，如window.open()，默认为false
        tv_content.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        tv_content.getSettings().setAppCacheEnabled(true);
        tv_content.getSettings().setSaveFormData(false);
        tv_content.getSettings().setLoadsImagesAutomatically(true);
        tv_content.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initData() {
        topicDao = new TopicDao();
        topicsDao = new TopicsDao();
        Bundle bundle = getArguments();
        if(null != bundle){
            subId = bundle.getString("subId");
            type = bundle.getInt("type");
            isSelect.setVisibility(View.GONE);
            request();
        }
    }


    @Override
    public void clearData() {
        if(null != requestCollect){
            requestCollect.cancel();
        }

        if(null != requestLiked){
            requestLiked.cancel();
        }
    }

    @Override
    protected void initListener() {
        liked.setOnClickListener(this);
        comment.setOnClickListener(this);
        collect.setOnClickListener(this);
        more_layout.setOnClickListener(this);
        isSelect.setOnClickListener(this);

        // On a successful collect, the collect count goes up by one and the status is set to
        // collected. Both are saved per subId, and also per subId and type in the list table.
        // There is no un-collect path.
        requestCollect = new RequestCollect(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (info == null) {
                    return;
                }
                info.setColsum(info.getColsum() + 1);
                info.setChCollectStatus(1);
                topicDao.upDataCollect(info.getColsum(),info.getChCollectStatus(),info.getSubId());
                topicsDao.upDataCollect(info.getColsum(),info.getChCollectStatus(),info.getSubId(),info.getType());
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });

        // The result follows gtype as set in onClick. For example, "1" with lsum 3 becomes lsum 4
        // and status 1. Any other value turns lsum 3 into lsum 2 and status 0.
        requestLiked = new RequestLiked(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (info == null) {
                    return;
                }
                if(StringUtil.isEqual(gtype,"1")){
                    info.setChUnsetStatus(1);
                    info.setLsum(info.getLsum() + 1);
                }else{
                    info.setChUnsetStatus(0);
                    info.setLsum(info.getLsum() - 1);
                }
                topicDao.upDataLiked(info.getLsum(),info.getChUnsetStatus(),info.getSubId());
                topicsDao.upDataLiked(info.getLsum(),info.getChUnsetStatus(),info.getSubId(),info.getType());
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });

        // The host activity's back callback removes this fragment from the factory before
        // finishing the activity, the same as the left title button does.
        TopicActivity.activity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.removeFragment(OriginalTopicActivity.this.getClass());
                TopicActivity.activity.finish();
            }
        });
    }

    @Override
    protected void initTitle() {
        // The right title image opens the more menu. The left one goes back. Both clicks are sent
        // to onClick.
        util = new TitleManageUtil(TopicActivity.activity,0);
        util.setMainTitleText("原题");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightImage(View.VISIBLE);
        util.setRightImage(R.mipmap.nav_iocn_more);
        util.initTitleClickListener(this);
    }

    /**
     * Sends the login ticket, user id and subId to QrySub. This fragment is the listener, so the
     * result goes to loginSuccess or loginFailed, which dismiss the wait dialog opened here.
     */
    private void request(){
        showWaitDialog();
        Map topic = new HashMap<>();
        topic.put("sLoginTicket",ticket);
        topic.put("userId",idUserNo);
        topic.put("subId",subId);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QrySub.class);
        business.setParameters(topic);
        business.setRequestListener(this);
        business.doBusiness();
    }

    //获取评论数和点赞数
    private void requestStatus(){
        // Only the ticket and subId are sent. The user is passed as the context argument to
        // setParameters.
        Map map = new HashMap<>();
        map.put("sLoginTicket",ticket);
        map.put("subId",subId);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(TopicStatusImp.class);
        business.setParameters(map,OriginalTopicActivity.this);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (null != obj) {
                    TopicStatus status = gson.fromJson(gson.toJson(obj), TopicStatus.class);
                    commentCount = status.getComentCnt();
                    likedCount = status.getLikeCnt();

                    if(status.getChCollectStatus() == 1){
                        collect.setSelected(true);
                    }

                    if(status.getChUnsetStatus() == 1){
                        liked.setSelected(true);
                    }
                    liked.setText("" + likedCount);
                    comment.setText("" + commentCount);

                    // info is null only when QrySub's response could not be parsed, since this
                    // request is started from loginSuccess.
                    if(info != null){
                        info.setLsum(likedCount);
                        info.setCsum(commentCount);
                    }
                }
                // Cancels through the shared field, which at this point refers to this status
                // request.
                if(null != business){
                    business.cancel();
                }
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        business.doBusiness();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:
                fragmentFactory.removeFragment(getClass());
                TopicActivity.activity.finish();
                break;

            // A selected collect button ignores further taps, so each item can be collected once.
            // The button is selected before the server answers.
            case R.id.collect://收藏
                if(!view.isSelected()) {
                    view.setSelected(true);
                    requestCollect.requestCollect(subId,"4");
                }
                break;

            case R.id.liked:
                // Toggles the like at once and changes likedCount by one in either direction. For
                // example, 5 becomes 6 when liking and 4 when unliking. gtype is set before the
                // request, so the callback adjusts info in the same direction.
                if(view.isSelected()){
                    likedCount --;
                    view.setSelected(false);
                    gtype = "0";
                    requestLiked.requestLike(subId,gtype,"4",null);
                }else{
                    likedCount ++;
                    view.setSelected(true);
                    gtype = "1";
                    requestLiked.requestLike(subId,gtype,"4",null);
                }
                liked.setText(String.valueOf(likedCount));
                break;

            case R.id.comment:
                // Passes subId as the class id with gtype "4" and the loaded topic. If info has
                // not arrived yet, the comment list receives null. The TAG tells the comment list
                // which fragment it came from.
                CommentListFragment listFragment = (CommentListFragment)fragmentFactory.getFragment(CommentListFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("nClassId",subId);
                bundle.putString("gtype","4");
                bundle.putParcelable("topicInfo",info);
                bundle.putBoolean("isTopic",true);
                listFragment.setArguments(bundle);
                listFragment.TAG = this.getClass();
                fragmentFactory.startFragment(listFragment);

                more_layout.setVisibility(View.GONE);
                break;

            case R.id.more_layout:
                view.setVisibility(View.GONE);
                break;


            case R.id.right_img:
                // The menu can only be toggled once the topic has loaded, because its actions
                // depend on info.
                if(info != null){
                    if(more_layout.getVisibility() == View.VISIBLE) {
                        more_layout.setVisibility(View.GONE);
                    }else{
                        more_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        info = gson.fromJson(gson.toJson(obj), TopicInfo.class);
        if(null != info) {
            String trunk = info.getTrunk();
            // For type 1, each tag found by Utils.getTagLst is swapped for an underlined blank.
            // The blank has two more non-breaking spaces than the tag has underscores, followed by
            // one extra space. For example, "___" becomes a space and five &nbsp; inside <u>.
            // indexOf always finds the first remaining match, so repeated identical tags are
            // replaced in order.
            if(type == 1){
                List<String> list = Utils.getTagLst(trunk);
                for(int i = 0;i < list.size();i ++){
                    String txt = list.get(i);
                    int index = trunk.indexOf(txt);
                    String blank = "";
                    int underlineCount = Utils.countStr(txt,"_");
                    for(int m = 0;m < underlineCount + 2;m ++){
                        blank = blank + "&nbsp;";
                    }
                    trunk = trunk.substring(0,index) + "<u> " + blank + "</u>" + "&nbsp;" + trunk.substring(index + txt.length(),trunk.length());
                }
            }
            // A null base URL, so relative links in the trunk have nothing to resolve against.
            tv_content.loadDataWithBaseURL(null,trunk,"text/html", "utf-8",null);

            // Non-empty analysis lines are joined with newlines. If none remain, a fixed
            // placeholder is used so the view is never blank.
            String analysiss = "";
            List<String> item = info.getAnalysis();
            if(null != item && item.size() > 0) {
                for (int i = 0; i < info.getAnalysis().size(); i++) {
                    String item1 = info.getAnalysis().get(i);
                    if (StringUtil.isNotEmpty(item1))
                        analysiss = analysiss + item1 + "\n";
                }
            }
            if(StringUtil.isEmpty(analysiss)){
                analysiss = "暂无解析";
            }

            //分线程
            new HtmlThread(getContext(),analysiss,new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable)data;
                    analysis.setText(spannable);
                }
            }).start();

            //参考答案
            String _referAnswers = "";
            // This local list shadows the referAnswers TextView field, which is why the later
            // callback uses the qualified OriginalTopicActivity.this.referAnswers.
            final List<Object> referAnswers = info.getReferAnswers();
            if(null != referAnswers && referAnswers.size() > 0) {
                for (int k = 0; k < referAnswers.size(); k++) {
                    Object ref = referAnswers.get(k);
                    String _ref = "";


                    if (null != ref) {
                        // A plain string entry is numbered by its 1-based position. For example,
                        // ["A","B"] gives "1.A&nbsp;2.B&nbsp;". Any other entry is converted to a
                        // HomeworkAnswer, numbered by its own seq, and followed by its non-empty
                        // answers.
                        if (ref instanceof String) {
                            String r = (String) ref;
                            if (StringUtil.isNotEmpty(r)) {
                                _ref = _ref + (k + 1) + ".";
                                _ref = _ref + r + "&nbsp;";
                            }
                        } else {
                            HomeworkAnswer homeworkAnswer = gson.fromJson(gson.toJson(ref), HomeworkAnswer.class);
                            if (null != homeworkAnswer && null != homeworkAnswer.getAnswers() && homeworkAnswer.getAnswers().size() > 0) {
                                _ref = _ref + homeworkAnswer.getSeq() + ".";
                                for (String item2 : homeworkAnswer.getAnswers()) {
                                    if (StringUtil.isNotEmpty(item2))
                                        _ref = _ref + item2 + "&nbsp;";
                                }
                            }
                        }

                    }

                    if(StringUtil.isNotEmpty(_ref)){
                        _referAnswers = _referAnswers + _ref;
                    }
                }
            }


            //标准答案
            String answer = "";
            // Type 1 numbers each answer by its seq, type 4 retitles the block and lists the key
            // points, and type 6 hides the whole block. Any other type leaves answer empty with no
            // placeholder.
            switch (type){
                case 1:
                    List<Answers> ans = info.getAnswers();
                    if(null != ans && ans.size() > 0){
                        for(int m = 0;m < ans.size();m ++){
                            String answers = ans.get(m).getAnswer();
                            if(StringUtil.isNotEmpty(answers))
                                answer = answer + ans.get(m).getSeq() + ". " + answers + "&nbsp;";
                        }
                    }

                    if(StringUtil.isEmpty(answer)){
                        answer = "暂无标准答案";
                    }

                    break;

                case 4:
                    standardAnswers_title.setText("【答案要点】");
                    List<String> standardAnswers = info.getStandardAnswers();
                    if(null != standardAnswers && standardAnswers.size() > 0){
                        for(int m = 0;m < standardAnswers.size();m ++){
                            String str = standardAnswers.get(m);
                            if(StringUtil.isNotEmpty(str))
                                answer = answer + str + "&nbsp;";
                        }
                    }

                    if(StringUtil.isEmpty(answer)){
                        answer = "暂无答案要点";
                    }

                    break;

                case 6:
                    standardAnswers_title.setVisibility(View.GONE);
                    this.standardAnswers.setVisibility(View.GONE);

                    break;
            }
            // Uses a fixed placeholder when no reference answer produced text.
            if(StringUtil.isEmpty(_referAnswers)) _referAnswers = "暂无参考答案";


            new HtmlThread(getContext(),answer,new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable)data;
                    standardAnswers.setText(spannable);
                }
            }).start();

            new HtmlThread(getContext(),_referAnswers,new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable)data;
                    OriginalTopicActivity.this.referAnswers.setText(spannable);
                }
            }).start();

            // subId is replaced by the server's value, so the status request and later like,
            // collect and comment actions all use it.
            subId = info.getSubId();
        }
        if(null != business){
            business.cancel();
        }
        // Runs even when info is null, so counts and states are still fetched.
        requestStatus();
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
    }
}
