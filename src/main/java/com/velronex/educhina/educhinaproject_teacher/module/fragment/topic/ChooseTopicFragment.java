/*
 * Shows one question in detail: its stem, analysis, correct answer and options, plus like, comment
 * and collect counters. It also lets the user add the question to, or remove it from, a locally
 * stored selection. initData reads the TopicInfo passed in the arguments, shows any status it
 * carries and starts a QrySub request. loginSuccess then fills the views from the response. The
 * like and collect requests report back through their own listeners, which update the shared
 * status object and write the new counts to both DAOs. The running selection count is handed to
 * RetrievalCondition when the fragment is destroyed.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.topic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicStatus;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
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
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.CommentListFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ChooseTopic;
import com.velronex.educhina.educhinaproject_teacher.module.holder.JudgeHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for the QrySub request and for clicks on the title bar, the counters, the
 * menu overlay and the selection toggle; option-row clicks are received but ignored.
 */
public class ChooseTopicFragment extends BaseFragment implements OnRequestListener, OnRecyclerViewItemClickListener<Answers>, View.OnClickListener {

    private BaseRecyclerAdapter adapter;
    /**
     * Kept as fields so clearData can cancel them and drop the references.
     */
    private RequestLiked like;
    private RequestCollect collected;

    //选项
    private RecyclerView item_recycle;
    //其他按钮
    private TextView answers, tv_content, analysis, liked, comment, collect;
    /**
     * Starts as the id from the arguments and is replaced by the id in the QrySub response once it
     * arrives.
     */
    private String subId;
    private boolean isHide;
    /**
     * position comes from the arguments and is only forwarded to CommentListFragment; topicCount
     * starts from the "topicCount" argument (default 0) and moves by one on each selection toggle.
     */
    private int position, commentCount, likedCount, type, selectType, topicCount;
    private View isSelect;

    private TopicDao topicDao;
    private TopicsDao topicsDao;
    private TopicInfo topicInfo;
    private TopicInfo info;
    /**
     * Shared by the display code and the like/collect callbacks, which change its counts and flags
     * in place before saving them.
     */
    private TopicStatus status;
    private PercentRelativeLayout more_layout;

    /**
     * gtype records the direction of the last like click ("1" like, "0" unlike) so the like
     * callback knows whether to add or subtract.
     */
    private String gtype, examType;

    /**
     * 设置标题头
     */
    @Override
    protected void initTitle() {
        // The title listener is this fragment, so the back and more buttons arrive in onClick as
        // left_img and right_img.
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("原题");
        util.isShowRightImage(View.VISIBLE);
        util.setRightImage(R.mipmap.nav_iocn_more);
        util.initTitleClickListener(this);
        // Reads topicInfo and writes to the comment view, so it needs initData and initView to
        // have run first.
        status = topicInfo.getSubInfo();
        if (status != null) {
            commentCount = status.getComentCnt();
            comment.setText(String.valueOf(commentCount));
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.choose_topic_layout);
        more_layout = (PercentRelativeLayout) rootView.findViewById(R.id.more_layout);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        answers = (TextView) rootView.findViewById(R.id.answers);
        analysis = (TextView) rootView.findViewById(R.id.analysis);
        liked = (TextView) rootView.findViewById(R.id.liked);
        comment = (TextView) rootView.findViewById(R.id.comment);
        collect = (TextView) rootView.findViewById(R.id.collect);
        item_recycle = (RecyclerView) rootView.findViewById(R.id.item_recycle);
        item_recycle.setLayoutManager(new LinearLayoutManager(item_recycle.getContext()));
        isSelect = rootView.findViewById(R.id.isSelect);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void initListener() {

        isSelect.setOnClickListener(this);
        liked.setOnClickListener(this);
        comment.setOnClickListener(this);
        collect.setOnClickListener(this);

        // Runs only after the server accepts a like or unlike; the on-screen count was already
        // changed in onClick.
        like = RequestLiked.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // Example: with gtype "1" and a stored count of 4, status becomes liked with 5;
                // otherwise it becomes unliked with 3.
                if (StringUtil.isEqual(gtype, "1")) {
                    status.setChUnsetStatus(1);
                    status.setLikeCnt(status.getLikeCnt() + 1);
                } else {
                    status.setChUnsetStatus(0);
                    status.setLikeCnt(status.getLikeCnt() - 1);
                }
                // The selected-question table is updated only if this question is in it, while the
                // topics table is always updated for this type.
                if (topicDao.hasTopic("0", subId, selectType, examType)) {
                    topicDao.upDataLiked(status.getLikeCnt(), status.getChUnsetStatus(), subId);
                }
                topicsDao.upDataLiked(status.getLikeCnt(), status.getChUnsetStatus(), subId, type);
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });

        // Collecting is one-way here, so success always adds one and sets the collected flag.
        collected = RequestCollect.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                status.setCollectCnt(status.getCollectCnt() + 1);
                status.setChCollectStatus(1);
                if (topicDao.hasTopic("0", subId, selectType, examType)) {
                    topicDao.upDataCollect(status.getCollectCnt(), status.getChCollectStatus(), subId);
                }
                topicsDao.upDataCollect(status.getCollectCnt(), status.getChCollectStatus(), subId, type);
            }

            @Override
            public void loginFailed(Object obj) {
                // Reverts the highlight that onClick set before sending the request.
                collect.setSelected(false);
            }
        });

        more_layout.setOnClickListener(this);

        // The activity's back key goes through the same back() call as the title's back image.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ChooseTopicFragment.this.getClass());
            }
        });
    }

    /**
     * 设置业务请求
     */
    @Override
    protected void initData() {
        topicDao = new TopicDao();
        topicsDao = new TopicsDao();
        // Nothing is shown or requested when there are no arguments or no "topicInfo" parcelable.
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicInfo = bundle.getParcelable("topicInfo");
            if (topicInfo != null) {
                subId = topicInfo.getSubId();
                type = topicInfo.getType();
                selectType = topicInfo.getSelectType();
                examType = topicInfo.getExamType();

                status = topicInfo.getSubInfo();
                showStatus(status);
                // Looks up the question in the selection stored under owner "0" with the same
                // select and exam types; a match means it was already chosen.
                if (topicDao.hasTopic("0", subId, selectType, examType)) {
                    isSelect.setSelected(true);
                }
                // With "hide" set, the selection toggle is removed, so the isSelect branch in
                // onClick cannot be reached.
                isHide = bundle.getBoolean("hide");
                position = bundle.getInt("position");
                topicCount = bundle.getInt("topicCount", 0);
                if (isHide) {
                    isSelect.setVisibility(View.GONE);
                }
                // The full question is always loaded from the server, even when the arguments
                // already carry a status.
                request();
            }

        }
    }

    /**
     * 清理页面数据
     */
    @Override
    public void clearData() {
        // Cancels any request still running and nulls each field so the checks stay safe if this
        // runs twice.
        if (collected != null) {
            collected.cancel();
            collected = null;
        }

        if (like != null) {
            like.cancel();
            like = null;
        }

        if (business != null) {
            business.cancel();
            business = null;
        }
    }

    /**
     * Shows a wait dialog that only loginSuccess or loginFailed dismisses, so both paths must keep
     * calling dismissWaitDialog.
     */
    private void request() {

        showWaitDialog();

        // 参数
        Map<String, String> topic = new HashMap<>();
        // ticket and idUserNo are not set anywhere in this class.
        topic.put("sLoginTicket", ticket);
        topic.put("userId", idUserNo);
        topic.put("subId", subId);

        // The factory may return null, in which case no request is sent and the wait dialog stays
        // up.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QrySub.class);
        if (business != null) {
            business.setParameters(topic);
            business.setRequestListener(this);
            business.doBusiness();
        }
    }

    private void setChoose(List<Answers> answers, Class<? extends BaseHolder> cla) {
        // Builds the adapter on first use and afterwards swaps its data, so the holder class
        // passed on later calls has no effect.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<>(answers, R.layout.choose_topic_item, cla, this);
            item_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(answers);
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();

        // Serializes the response object to JSON and parses it again, turning the generic response
        // structure into a typed TopicInfo.
        info = gson.fromJson(gson.toJson(obj), TopicInfo.class);
        if (info != null) {
            info.setSelectType(selectType);
            info.setExamType(examType);
            //显示题干
            new HtmlThread(getContext(), info.getTrunk(), new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    // HtmlThread passes the rendered stem as the data argument, which is cast to
                    // Spannable.
                    Spannable tag = (Spannable) data;
                    tv_content.setText(tag);
                }
            }).start();
            //拼接解析
            String content = "";
            // Each analysis entry ends with a newline, e.g. ["a", "b"] gives "a\nb\n"; with no
            // entries the placeholder text is shown.
            List<String> strs = info.getAnalysis();
            if (strs != null && strs.size() > 0) {
                for (int j = 0; j < info.getAnalysis().size(); j++) {
                    content = content + info.getAnalysis().get(j) + "\n";
                }
            }
            //显示解析
            if (StringUtil.isNotEmpty(content)) {
                new HtmlThread(getContext(), content, new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data, int position) {
                        Spannable tag = (Spannable) data;
                        analysis.setText(tag);
                    }
                }).start();
            } else {
                analysis.setText("暂无解析");
            }
            //显示答案和选项
            Class mClass = null;
            List<Answers> listAns = info.getAnswers();
            // Types 2 and 3 use ChooseTopic rows and type 7 uses JudgeHolder rows; any other type
            // leaves the options list untouched.
            if (info.getType() == 2 || info.getType() == 3) {//选择题
                String ans = "";
                //显示答案
                if (listAns != null && listAns.size() > 0) {
                    for (int i = 0; i < listAns.size(); i++) {
                        Answers bean = listAns.get(i);
                        // Joins the tags of every option flagged 1, e.g. tags A–D with B and D
                        // flagged give "BD".
                        if (bean.getFlag() == 1) {
                            ans = ans + bean.getTag();
                        }
                    }
                    // For choice types, rows are shown only when at least one option exists.
                    mClass = ChooseTopic.class;
                }
                if (StringUtil.isEmpty(ans)) {
                    ans = "暂无答案";
                }
                answers.setText(ans);
            } else if (info.getType() == 7) {
                String ans = "";
                //判断题
                if (listAns != null) {
                    for (int i = 0; i < listAns.size(); i++) {
                        Answers bean = listAns.get(i);
                        if (StringUtil.isEqual(bean.getAnswer(), "1") ) {
                            ans = ans + (i + 1) + ".正确" + " ";
                        } else if (StringUtil.isEqual(bean.getAnswer(), "0") ) {
                            ans = ans + (i + 1) + ".错误" + " ";
                        }
                    }
                }
                if (StringUtil.isEmpty(ans)) {
                    ans = "暂无答案";
                }
                answers.setText(ans);
                mClass = JudgeHolder.class;
            }
            // mClass is null for types other than 2, 3 and 7, and for a choice question with no
            // options.
            if (mClass != null) {
                setChoose(listAns, mClass);
            }
            // The response id replaces the argument id, so later like, collect and comment calls
            // use it.
            subId = info.getSubId();

            // The response's status is used only when the arguments carried none, so values passed
            // in take priority.
            if (status == null) {
                showStatus(info.getSubInfo());
            }
        }
    }

    /**
     * Also stores the given status in the field, which the like and collect callbacks later
     * change.
     */
    private void showStatus(TopicStatus status) {
        if (status != null) {
            this.status = status;
            commentCount = status.getComentCnt();
            likedCount = status.getLikeCnt();
            // Highlights are only ever switched on here, never cleared, so a second call cannot
            // undo an earlier highlight.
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
    public void onItemClick(View view, Answers data, int position) {

    }

    @Override
    public void onClick(View v) {
        // Until the question has loaded, every click except the back image is ignored, because the
        // branches below need info.
        if (info != null || v.getId() == R.id.left_img) {
            switch (v.getId()) {
                case R.id.left_img:
                    back(getClass());
                    break;
                case R.id.right_img:
                    // The more button toggles the overlay, and a tap on the overlay itself closes
                    // it.
                    if (more_layout.getVisibility() == View.VISIBLE) {
                        more_layout.setVisibility(View.GONE);
                    } else {
                        more_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.comment:
                    CommentListFragment listFragment = new CommentListFragment();
                    Bundle bundle = new Bundle();
                    // CommentListFragment receives the question id as "nClassId" with gtype "4",
                    // along with the original topicInfo and position.
                    bundle.putString("nClassId", subId);
                    bundle.putString("gtype", "4");
                    bundle.putInt("position", position);
                    bundle.putParcelable("topicInfo", topicInfo);
                    listFragment.setArguments(bundle);
                    listFragment.TAG = getClass();
                    fragmentFactory.startFragment(listFragment);
                    more_layout.setVisibility(View.GONE);
                    break;
                case R.id.more_layout:
                    v.setVisibility(View.GONE);
                    break;
                case R.id.liked:
                    // The counter and highlight change at once, before the server replies; a
                    // failed like request leaves them changed.
                    if (v.isSelected()) {
                        likedCount--;
                        v.setSelected(false);
                        gtype = "0";
                        like.requestLike(subId, gtype, "4", null);
                    } else {
                        likedCount++;
                        v.setSelected(true);
                        gtype = "1";
                        like.requestLike(subId, gtype, "4", null);
                    }
                    liked.setText(String.valueOf(likedCount));
                    break;
                case R.id.collect:
                    // A collected question cannot be uncollected from here; a click while
                    // highlighted does nothing.
                    if (!v.isSelected()) {
                        v.setSelected(true);
                        collected.requestCollect(subId, "4");
                    }
                    break;

                case R.id.isSelect:
                    //加入或移出已选题目
                    if (v.isSelected()) {
                        // Removing a question deletes it from the selection table and decreases
                        // topicCount.
                        topicDao.deleteTopic("0", examType, selectType, subId);
                        v.setSelected(false);
                        topicCount--;
                    } else {
                        //保存知识点
                        String point = "";
                        // Knowledge points are joined with a trailing "-", e.g. ["x", "y"] gives
                        // "x-y-"; with none an empty string is saved.
                        if (info.getKnpoints() != null) {
                            for (int i = 0; i < info.getKnpoints().size(); i++) {
                                point = point + info.getKnpoints().get(i) + "-";
                            }
                        }
                        // The key joins user id, question id and type, so each user keeps separate
                        // knowledge points per question.
                        SPTool.saveString(idUserNo + subId + type + "knpoint", point);
                        // Adds the full loaded question to the selection table and marks it
                        // selected in the topics table, using the same owner "0" as the lookups.
                        topicDao.addTopic(info, examType, selectType,"0");
                        topicsDao.updataSelectStatus(info, examType, selectType,"0");
                        v.setSelected(true);
                        topicCount++;
                    }
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Publishes the final count, whether or not the toggles changed it, so the calling screen
        // sees the current total.
        RetrievalCondition.setTopicCount(topicCount);
    }
}
