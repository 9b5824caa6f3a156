/*
 * Shows one question by its subject id. It takes a TopicInfo and flags from the fragment
 * arguments, then asks QrySub for the full question. The response is rendered as stem HTML in a
 * WebView, with the analysis and reference answers sent through HtmlThread into TextViews. Like
 * and collect taps change the UI at once, and on server success the new counts are written to both
 * TopicDao and TopicsDao. The select toggle adds or removes the question in TopicDao and moves
 * topicCount, which goes to RetrievalCondition when the fragment is destroyed.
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
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.CommentListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteTopicFragment extends BaseFragment implements OnRequestListener, View.OnClickListener {

	/**
	 * Set in onClick just before a like request: "1" means like and "0" means unlike. The like
	 * success callback reads it to pick +1 or -1.
	 */
	private String likeType;
	private RequestCollect requestCollect;
	private RequestLiked requestLiked;
	private int likedCount, commentCount ;
	/**
	 * Shared counter and flag state, filled by showStatus and changed by the collect and like
	 * callbacks before they write to the DAOs.
	 */
	private TopicStatus status;
	private TopicDao topicDao;
	private TopicsDao topicsDao;
	private View isSelect;
	/**
	 * Stays null until QrySub succeeds, and onClick ignores every view but the back image while it
	 * is null.
	 */
	private TopicInfo info;
	/**
	 * topicCount starts from the arguments, moves by one on each select toggle and is published in
	 * onDestroy.
	 */
	private int selectType, topicCount, type ;
	private String examType;
	private String subId;
	private PercentRelativeLayout more_layout;
	private boolean isHide;
	private TopicInfo topicInfo;
	private int position;
	private TextView analysis, liked, comment, referAnswers, collect;
	private WebView tv_content;

	/**
	 * Reads topicInfo and the comment view, so initData must have set topicInfo and initView must
	 * have bound comment before this runs.
	 */
	@Override
	protected void initTitle() {
		util = new TitleManageUtil(mActivity, 0);
		util.isShowLeftImage(View.VISIBLE);
		util.setLeftImage(R.mipmap.back);
		util.setMainTitleText("原题");
		util.isShowRightImage(View.VISIBLE);
		util.setRightImage(R.mipmap.nav_iocn_more);
		util.initTitleClickListener(this);

		status = topicInfo.getSubInfo();
		if(status != null) {
			commentCount = status.getComentCnt();
			comment.setText(String.valueOf(commentCount));
		}
	}

	@Override
	protected void initView() {
		// Binds the views used by the other methods. The standard-answer block is hidden, so only
		// the analysis and reference answers show.
		rootView = UIUtils.inflate(R.layout.topic_layout);
		isSelect = rootView.findViewById(R.id.isSelect);
		tv_content = (WebView) rootView.findViewById(R.id.tv_content);
		setWebView();
		referAnswers = (TextView)rootView.findViewById(R.id.referAnswers);
		analysis = (TextView)rootView.findViewById(R.id.analysis);
		liked = (TextView)rootView.findViewById(R.id.liked);
		comment = (TextView)rootView.findViewById(R.id.comment);
		collect = (TextView)rootView.findViewById(R.id.collect);
		more_layout = (PercentRelativeLayout) rootView.findViewById(R.id.more_layout);
		rootView.findViewById(R.id.standardAnswers).setVisibility(View.GONE);
		rootView.findViewById(R.id.standardAnswers_title).setVisibility(View.GONE);
	}

	/**
	 * Sets up the WebView that shows the question stem, with JavaScript on and scroll bars off.
	 */
	private void setWebView() {
		tv_content.setVerticalScrollBarEnabled(false);
		tv_content.setHorizontalScrollBarEnabled(false);
		// setMixedContentMode only exists from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		tv_content.getSettings().setBuiltInZoomControls(false);
		// Text is drawn at 85 percent of normal size.
		tv_content.getSettings().setTextZoom(85);
		tv_content.getSettings().setJavaScriptEnabled(true);
		tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		tv_content.getSettings().setBlockNetworkImage(false);
		// A cached resource is used whenever one exists, even if it is stale, and the network only
		// when it is not.
		tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		tv_content.getSettings().setAllowFileAccess(true);
		tv_content.getSettings().setAppCacheEnabled(true);
		tv_content.getSettings().setSaveFormData(false);
		tv_content.getSettings().setLoadsImagesAutomatically(true);

		tv_content.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * The answer comes back through this fragment's loginSuccess or loginFailed, and both close
	 * the wait dialog opened here.
	 */
	private void request() {
		showWaitDialog();
		Map<String, Object> topic = new HashMap<String, Object>();
		topic.put("sLoginTicket", ticket);
		topic.put("userId", idUserNo);
		topic.put("subId", subId);
		business = (BaseBusinessImp) BusinessFactory.getInstance()
				.getBusinessInstance(QrySub.class);
		if (business != null) {
			business.setParameters(topic);
			business.setRequestListener(this);
			business.doBusiness();
		}
	}

	@Override
	protected void initListener() {
		// On success the collect count goes up by one and the question is marked collected.
		// TopicDao is written only if it already holds the question, while TopicsDao is always
		// written.
		requestCollect = RequestCollect.newInstance(new OnRequestListener() {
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
				// Undoes the selected state that onClick set before sending the request.
				collect.setSelected(false);
			}
		});
		requestLiked  = RequestLiked.newInstance(new OnRequestListener() {

			@Override
			public void loginSuccess(Object obj) {
				// likeType was set in onClick before the request, so this picks the direction of
				// the count change and the liked flag.
				if(StringUtil.isEqual(likeType, "1")){
					status.setChUnsetStatus(1);
					status.setLikeCnt(status.getLikeCnt()+1);
				}else {
					status.setChUnsetStatus(0);
					status.setLikeCnt(status.getLikeCnt()-1);
				}
				if (topicDao.hasTopic("0", subId, selectType, examType)) {
					topicDao.upDataLiked(status.getLikeCnt(), status.getChUnsetStatus(), subId);
				}
				topicsDao.upDataLiked(status.getLikeCnt(), status.getChUnsetStatus(), subId, type);
			}

			@Override
			public void loginFailed(Object obj) {

			}
		});
		liked.setOnClickListener(this);
		comment.setOnClickListener(this);
		collect.setOnClickListener(this);
		isSelect.setOnClickListener(this);
		more_layout.setOnClickListener(this);
		// Routes the device back key to the same back navigation as the title's left image.
		mActivity.setCodeBack(new OnCodeBack() {

			@Override
			public void onCodeBack() {
				back(WriteTopicFragment.this.getClass());
			}
		});
	}

	@Override
	protected void initData() {
		// The DAOs must exist before hasTopic is called below.
		topicDao = new TopicDao();
		topicsDao = new TopicsDao();
		Bundle bundle = getArguments();
		if(bundle != null) {
			topicInfo = bundle.getParcelable("topicInfo");
			topicCount = bundle.getInt("topicCount");
			if(topicInfo != null) {
				subId = topicInfo.getSubId();
				selectType = topicInfo.getSelectType();
				examType = topicInfo.getExamType();
				type = topicInfo.getType();
				status = topicInfo.getSubInfo();
				// Shows the counters from the arguments at once, before the server answers.
				showStatus(status);
			}
			// The "0" key matches the one used by addTopic and deleteTopic in onClick, so the
			// toggle starts in the state it would leave.
			if(topicDao.hasTopic("0", subId, selectType, examType)) {
				isSelect.setSelected(true);
			}
			isHide = bundle.getBoolean("hide");
			position = bundle.getInt("position");
			if(isHide) {
				isSelect.setVisibility(View.GONE);
			}
			// The server request runs only when arguments were given.
			request();
		}
	}

	@Override
	public void clearData() {
		// Cancels any pending collect, like and query requests and drops them, so a late reply
		// does not reach this fragment.
		if(requestCollect != null) {
			requestCollect.cancel();
			requestCollect = null;
		}
		if(requestLiked != null) {
			requestLiked.cancel();
			requestLiked = null;
		}
		if (business != null) {
			business.cancel();
			business = null;
		}
	}

	@Override
	public void loginSuccess(Object obj) {

		dismissWaitDialog();
		// Going through JSON and back turns the generic response object into a TopicInfo.
		info = gson.fromJson(gson.toJson(obj), TopicInfo.class);
		if (info !=null) {
			// The type values from the arguments are copied onto info, because addTopic later
			// stores info with them.
			info.setExamType(examType);
			info.setSelectType(selectType);

			// 设置题目内容
			String readingContent = "";
			readingContent = info.getReadingContent();
			if (StringUtil.isEmpty(readingContent)) {
				readingContent = "";
			}
			// A reading passage, if any, is put before the stem, and both are loaded as one HTML
			// page.
			tv_content.loadDataWithBaseURL(null, readingContent + info.getTrunk(), "text/html", "utf-8", null);

			// 设置题目解析
			String analysis = "";
			List<String> analysises = info.getAnalysis();
			if (analysises != null && analysises.size() > 0) {
				for (int i = 0; i < analysises.size(); i++) {
					String tag = analysises.get(i);
					if (StringUtil.isNotEmpty(tag)) {
						// Non-empty entries are joined by newlines: ["a","","b"] becomes "a\nb\n".
						analysis = analysis + tag + "\n";
					}
				}
			}
			if (StringUtil.isEmpty(analysis)) {
				analysis = "暂无解析";
			}
			// HtmlThread turns the text into a Spannable off the main flow and hands it back
			// through onItemClick.
			new HtmlThread(getContext(), analysis, new OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view, Object data, int position) {
					Spannable dataSpanned = (Spannable) data;
					WriteTopicFragment.this.analysis.setText(dataSpanned);
				}}).start();

			// 设置参考答案
			String referAnswer = "";
			List<Object> referAnswers = info.getReferAnswers();
			if (referAnswers != null && referAnswers.size() > 0) {
				for (int i = 0; i < referAnswers.size(); i++) {
					Object object = referAnswers.get(i);
					String referAns = "";
					if (object != null) {
						if (object instanceof String) {
							String tag = (String) object;
							if (StringUtil.isNotEmpty(tag)) {
								// Answers are joined with "&nbsp;" because the text is parsed as
								// HTML.
								referAns = referAns + tag + "&nbsp;";
							}
						} else {
							// A non-string entry is read as a HomeworkAnswer, and its non-empty
							// answers are joined the same way.
							HomeworkAnswer homeworkAnswer = gson.fromJson(
									gson.toJson(object), HomeworkAnswer.class);
							if (homeworkAnswer != null
									&& homeworkAnswer.getAnswers() != null) {
								for (String refer : homeworkAnswer.getAnswers()) {
									if (StringUtil.isNotEmpty(refer)) {
										referAns = referAns + refer + "&nbsp;";
									}
								}
							}
						}
					}
					if (StringUtil.isNotEmpty(referAns)) {
						if (info.getType() == 1) {
							// For type 1, the numbers come from the list index, so an empty entry
							// leaves a gap. For example, ["A","","C"] becomes
							// "1.A&nbsp;3.C&nbsp;".
							referAnswer = referAnswer + (i+1) + "." ;
						}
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
					Spannable dataSpanned = (Spannable) data;
					WriteTopicFragment.this.referAnswers.setText(dataSpanned);
				}
			}).start();

			// The subId from the response replaces the one from the arguments for later collect,
			// like and comment requests.
			subId = info.getSubId();//收藏
			// Counters come from the response only when the arguments gave none.
			if (status == null) {
				showStatus(info.getSubInfo());
			}
		}
	}

	/**
	 * Sets the selected state only to true and never clears it; null input leaves everything as it
	 * was.
	 */
	private void showStatus(TopicStatus status) {
		if (status != null) {
			this.status = status;
			commentCount = status.getComentCnt();
			likedCount = status.getLikeCnt();
			if(status.getChCollectStatus() == 1) {
				collect.setSelected(true);
			}
			if(status.getChUnsetStatus() == 1){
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
	public void onClick(View v) {
		// Until the question data has loaded, only the back image works.
		if(info == null && v.getId() != R.id.left_img) {
			return;
		}
		switch (v.getId()) {
		case R.id.left_img:
			back(getClass());
			break;
		case R.id.right_img:
			if (more_layout.getVisibility() == View.VISIBLE) {
				more_layout.setVisibility(View.GONE);
			} else {
				more_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.collect:
			// A collected question cannot be un-collected here, since taps on a selected view are
			// ignored.
			if(!v.isSelected()) {
				v.setSelected(true);
				requestCollect.requestCollect(subId, "4");
			}
			break;
		case R.id.comment:
			CommentListFragment listFragment = new CommentListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("nClassId", subId);
			bundle.putString("gtype", "4");
			bundle.putInt("position", position);
			bundle.putParcelable("topicInfo", topicInfo);
			listFragment.setArguments(bundle);
			listFragment.TAG = getClass();
			fragmentFactory.startFragment(listFragment);
			more_layout.setVisibility(View.GONE);
			break;
		case R.id.liked :
			// The count and selection change before the request is sent. The like failure callback
			// is empty, so they stay changed even if it fails.
			if(v.isSelected()) {
				--likedCount;
				v.setSelected(false);
				likeType ="0";
			} else {
				++likedCount;
				v.setSelected(true);
				likeType ="1";
			}
			requestLiked.requestLike(subId,likeType,"4",null);
			liked.setText(String.valueOf(likedCount));
			break;
		case R.id.more_layout:		
			v.setVisibility(View.GONE);
			break;
		case R.id.isSelect:
			// Removing deletes the question from TopicDao, but TopicsDao is written only on
			// adding.
			if (v.isSelected()) {
				topicDao.deleteTopic("0", examType, selectType, subId);
				-- topicCount;
				v.setSelected(false);
			} else {
				String knpoint = "";
				if (info.getKnpoints() != null) {
					for (int i = 0; i < info.getKnpoints().size(); i++) {
						// Knowledge points are joined with a trailing dash: ["k1","k2"] becomes
						// "k1-k2-".
						knpoint = knpoint + info.getKnpoints().get(i) + "-";
					}
				}
				// 缓存知识点
				SPTool.saveString(idUserNo + subId + type +"knpoint" , knpoint);
				topicDao.addTopic(info, examType, selectType, "0");
				topicsDao.updataSelectStatus(info, examType, selectType, "0");
				++topicCount;
				v.setSelected(true);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the final count to RetrievalCondition when the fragment goes away.
		RetrievalCondition.setTopicCount(topicCount);
	}
}
