/*
 * Shows a material question whose shared text sits in a WebView above a sliding panel, with its
 * sub-questions paged in a ViewPager below. initData reads the arguments, gathers the sub-question
 * ids from the passed topicInfo and sends a QrySub request. loginSuccess parses the reply into
 * topic, loads the trunk HTML, builds the pager adapter and selects page 0. Each page change goes
 * through setSelect, which syncs the like, collect, comment and selection controls with the
 * current sub-question and the local TopicDao. Collect and like callbacks update the in-memory
 * status and both DAOs, and onDestroy hands the adjusted topicCount to RetrievalCondition.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.topic;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.spnner.SlidingUpPanelLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.AssignFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.CommentListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialTopicFragment extends BaseFragment implements View.OnClickListener, OnRequestListener,
		SlidingUpPanelLayout.PanelSlideListener, OnRecyclerViewItemClickListener<TopicInfo> {

	private ViewPager material_view;
	private MaterialAdapter adapter;
	/**
	 * When true, every click is handled even before topic has loaded.
	 */
	private boolean isReading;
	private View isSelect;
	private PercentRelativeLayout more_layout;
	private int paperId;
	/**
	 * Pager index of the visible sub-question; the collect and like callbacks read it to find
	 * which entry of infos to update.
	 */
	private int position;
	private String paperName;
	private List<TopicInfo> infos;
	/**
	 * Sub id of the passed topicInfo, used as the parent key for every DAO lookup and write of its
	 * sub-questions.
	 */
	private String atachId;
	/**
	 * Sub id of the sub-question currently shown, sent with collect, like and comment actions.
	 */
	private String id;
	private TopicInfo subject;
	/**
	 * "1" for a like and "0" for an unlike, set in onClick and read back when the like request
	 * succeeds.
	 */
	private String gtype;
	private RequestCollect requestCollect;
	private TextView liked;
	private RequestLiked requestLiked;
	private TextView comment;
	private TextView collect;
	private TopicDao topicDao;
	private WebView tv_content;
	/**
	 * Server copy of the material question; it stays null until loginSuccess, and the click
	 * handler uses that to ignore most buttons.
	 */
	private TopicInfo topic;
	private int bookId;
	private int bookType;
	private TopicsDao topicsDao;
	private int selectType;
	private SlidingUpPanelLayout slidingUpPanelLayout;
	/**
	 * Pixel height applied to the text view: half the display at first, then display height times
	 * the panel slide offset.
	 */
	private int height;
	private TextView layout;
	/**
	 * A value of 1 switches the title bar to the assign-homework text button instead of the more
	 * menu.
	 */
	private int isPub;
	private int commentCount;
	private int likedCount;
	private String examType;
	/**
	 * Starts from the arguments, rises or falls by one per selection toggle, and is published in
	 * onDestroy.
	 */
	private int topicCount;
	private TopicInfo topicInfo;
	private boolean showDiff;
	private List<String> subIds;
	private int itemPosition;
	private float pointCount;

	@Override
	protected void initTitle() {
		util = new TitleManageUtil(mActivity, 0);
		util.isShowLeftImage(View.VISIBLE);
		util.setLeftImage(R.mipmap.back);
		if (isPub == 1) {
			util.isShowRightImage(View.GONE);
			util.setMainTitleText("题目详情");
			util.setRightText("布置作业");
			util.isShowRightText(View.VISIBLE);
		} else {
			util.isShowRightImage(View.VISIBLE);
			util.setMainTitleText("原题");
			util.setRightImage(R.mipmap.nav_iocn_more);
			util.isShowRightText(View.GONE);
		}
		util.initTitleClickListener(this);
		if (subject != null) {
			TopicStatus status = subject.getSubInfo();
			if (status != null) {
				commentCount = status.getComentCnt();
				comment.setText(String.valueOf(commentCount));
			}
			if (topicInfo != null) {
				TopicStatus topicStatus = topicInfo.getSubInfo();
				if (topicStatus != null) {
					topicStatus.setComentCnt(commentCount);
				}
			}
		}
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.material_layout);
		slidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingUpPanelLayout);
		material_view = (ViewPager) rootView.findViewById(R.id.material_view);
		liked = (TextView) rootView.findViewById(R.id.liked);
		comment = (TextView) rootView.findViewById(R.id.comment);
		collect = (TextView) rootView.findViewById(R.id.collect);
		more_layout = (PercentRelativeLayout) rootView.findViewById(R.id.more_layout);
		isSelect = rootView.findViewById(R.id.isSelect);
		layout = (TextView) rootView.findViewById(R.id.layout);
		// The text area starts at half the screen height until the panel is dragged.
		this.height = UIUtils.getDisplayHeight() / 2;
		setTextLayout();
		setWebView();
	}

	private void setWebView() {
		tv_content = (WebView) rootView.findViewById(R.id.tv_content);
		tv_content.setBackgroundColor(UIUtils.getColor(R.color.theme_bg_3));
		tv_content.setVerticalScrollBarEnabled(false);
		tv_content.setHorizontalScrollBarEnabled(false);
		tv_content.getSettings().setBuiltInZoomControls(false);// 隐藏缩放按钮
		tv_content.getSettings().setJavaScriptEnabled(true);// 启用JS脚本
		tv_content.getSettings().setDomStorageEnabled(true);
		tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高网页渲染的优先级
		tv_content.getSettings().setBlockNetworkImage(false);// 是否显示网络图像
		tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式
		tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		tv_content.getSettings().setAllowFileAccess(true);// 设置可以访问文件
		tv_content.getSettings().setAppCacheEnabled(true);// 开启缓存机制
		tv_content.getSettings().setSaveFormData(false);// 不保存表单数据
		tv_content.getSettings().setLoadsImagesAutomatically(true);
		if (Build.VERSION.SDK_INT >= 21) {
			// Value 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so http resources may load inside
			// an https page; this API exists only from level 21.
			tv_content.getSettings().setMixedContentMode(0);
		}
		tv_content.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.e("newProgress", newProgress + "");
			}

		});
		tv_content.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request,
					WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				Log.i("dsdsdsd", "dsdsdsdsdsds");
			}

			// Cancelling the handler stops the load of any page whose certificate fails checks.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

		});
	}

	@Override
	protected void initListener() {
		rootView.findViewById(R.id.next_page).setOnClickListener(this);
		isSelect.setOnClickListener(this);
		liked.setOnClickListener(this);
		comment.setOnClickListener(this);
		collect.setOnClickListener(this);
		slidingUpPanelLayout.addPanelSlideListener(this);
		material_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Stored before setSelect so later request callbacks act on this page.
				MaterialTopicFragment.this.position = position;
				setSelect(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		more_layout.setOnClickListener(this);
		requestCollect = new RequestCollect(new OnRequestListener() {
			// Marks the visible sub-question as collected, adds one to its counter and to
			// topicInfo's total, then writes the new total and status to both DAOs under atachId.
			@Override
			public void loginSuccess(Object obj) {
				TopicInfo info = infos.get(position);
				if (info != null) {
					TopicStatus status = info.getSubInfo();
					if (status != null) {
						status.setChCollectStatus(1);
						status.setCollectCnt(status.getCollectCnt() + 1);
					}
				}
				topicInfo.setColsum(topicInfo.getColsum() + 1);
				topicInfo.setChCollectStatus(1);
				topicDao.upDataCollect(topicInfo.getColsum(), topicInfo.getChCollectStatus(), atachId);
				topicsDao.upDataCollect(topicInfo.getColsum(), topicInfo.getChCollectStatus(), atachId, topicInfo.getType());
			}

			@Override
			public void loginFailed(Object obj) {
				// Undoes the optimistic selected state that onClick set before sending the
				// request.
				collect.setSelected(false);
			}
		});
		requestLiked = new RequestLiked(new OnRequestListener() {
			@Override
			public void loginSuccess(Object obj) {
				changeLike(gtype);
				if (StringUtil.isEqual(gtype, "1")) {
					topicInfo.setLsum(topicInfo.getLsum() + 1);
					topicInfo.setChUnsetStatus(1);
				} else {
					topicInfo.setLsum(topicInfo.getLsum() - 1);
					topicInfo.setChUnsetStatus(0);
				}
				if (topicDao.hasTopic("0", atachId, selectType, examType)) {
					topicDao.upDataLiked(topicInfo.getLsum(), topicInfo.getChUnsetStatus(), atachId);
				}
				topicsDao.upDataLiked(topicInfo.getLsum(), topicInfo.getChUnsetStatus(), atachId,topicInfo.getType());
			}

			@Override
			public void loginFailed(Object obj) {

			}
		});
		mActivity.setCodeBack(new OnCodeBack() {
			@Override
			public void onCodeBack() {
				back(MaterialTopicFragment.this.getClass());
			}
		});
	}

	/**
	 * Any gtype other than "1" counts as an unlike: with likeCnt 5, "1" gives 6 and status 1, and
	 * "0" gives 4 and status 0. Nothing changes if the entry or its status is null.
	 */
	private void changeLike(String gtype) {
		TopicInfo info = infos.get(position);
		if (info != null) {
			TopicStatus status = info.getSubInfo();
			if (status != null) {
				switch (gtype) {
					case "1":
						status.setLikeCnt(status.getLikeCnt() + 1);
						status.setChUnsetStatus(1);
						break;
					default:
						status.setLikeCnt(status.getLikeCnt() - 1);
						status.setChUnsetStatus(0);
						break;
				}
			}
		}
	}

	@Override
	protected void initData() {
		isReading = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			isReading = bundle.getBoolean("isReading", false);
			paperId = bundle.getInt("paperId");
			paperName = bundle.getString("paperName");
			bookId = bundle.getInt("bookId");
			bookType = bundle.getInt("bookType");
			topicDao = new TopicDao();
			topicsDao = new TopicsDao();
			subIds = new ArrayList<>();
			showDiff = bundle.getBoolean("diff", false);
			topicInfo = bundle.getParcelable("topicInfo");
			topicCount = bundle.getInt("topicCount", 0);
			isPub = bundle.getInt("isPub", 0);
			boolean isHide = bundle.getBoolean("hide");
			if (topicInfo != null) {
				selectType = topicInfo.getSelectType();
				atachId = topicInfo.getSubId();
				examType = topicInfo.getExamType();
			}
			// Hides the selection toggle when the caller asks for it.
			if (isHide) {
				isSelect.setVisibility(View.GONE);
			}
			itemPosition = bundle.getInt("position");
			List<TopicInfo> topicInfos = topicInfo.getSubjects();
			// The sub-question request is sent only when the parent has a sub-question list;
			// otherwise nothing loads and topic stays null.
			if (topicInfos != null) {
				for (int i = 0; i < topicInfos.size(); i++) {
					subIds.add(topicInfos.get(i).getSubId());
				}
				request();
			}
		}
	}

	@Override
	public void clearData() {
		if (requestCollect != null) {
			requestCollect.cancel();
			requestCollect = null;
		}
		if (requestLiked != null) {
			requestLiked.cancel();
			requestLiked = null;
		}
		if (business != null) {
			business.cancel();
			business = null;
		}
	}

	private void request() {
		// Sends the login ticket, user id, parent id and sub-question ids; the reply comes back
		// through this fragment's loginSuccess or loginFailed.
		showWaitDialog();
		Map<String, Object> topic = new HashMap<>();
		topic.put("sLoginTicket", ticket);
		topic.put("userId", idUserNo);
		topic.put("attachId", atachId);
		topic.put("subIds", subIds);
		business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QrySub.class);
		if (business != null) {
			business.setParameters(topic);
			business.setRequestListener(this);
			business.doBusiness();
		}
	}

	private void setSelect(int position) {
		// Makes the sub-question at this index the current one for every later action.
		subject = infos.get(position);
		id = subject.getSubId();
		// The selection toggle shows whether this sub-question is already stored under the parent
		// id.
		isSelect.setSelected(topicDao.hasTopic(atachId, id, selectType, examType));
		TopicStatus status = subject.getSubInfo();
		// With no status, the counters and toggles keep the values of the previous page.
		if (status != null) {
			commentCount = status.getComentCnt();
			likedCount = status.getLikeCnt();
			if (status.getChCollectStatus() == 1) {
				collect.setSelected(true);
			} else {
				collect.setSelected(false);
			}
			if (status.getChUnsetStatus() == 1) {
				liked.setSelected(true);
			} else {
				liked.setSelected(false);
			}
			liked.setText(String.valueOf(likedCount));
			comment.setText(String.valueOf(commentCount));
		}

	}

	@Override
	public void onClick(View view) {
		// Until the topic has loaded only the back button reacts, unless in reading mode
		if (isReading || topic != null || view.getId() == R.id.left_img) {
			switch (view.getId()) {
				case R.id.left_img:
					back(getClass());
					break;
				case R.id.collect:
					// Collecting only ever turns on; a second tap on a selected button sends
					// nothing.
					if (!view.isSelected()) {
						view.setSelected(true);
						requestCollect.requestCollect(id, "4");
					}
					break;
				case R.id.liked:
					// The like toggles at once: a selected button with 3 likes drops to 2 and
					// sends gtype "0", an unselected one rises to 4 and sends "1". The server
					// reply then updates the stored counts.
					if (view.isSelected()) {
						likedCount--;
						view.setSelected(false);
						gtype = "0";
					} else {
						likedCount++;
						view.setSelected(true);
						gtype = "1";
					}
					requestLiked.requestLike(id, gtype, "4", null);
					liked.setText(String.valueOf(likedCount));
					break;
				case R.id.comment:
					// Opens the comment list for the current sub-question, passing its id, the
					// type "4", the caller's item position and the sub-question itself.
					CommentListFragment listFragment = (CommentListFragment)
							fragmentFactory.getFragment(CommentListFragment.class);
					Bundle bundle = new Bundle();
					bundle.putString("nClassId", id);
					bundle.putString("gtype", "4");
					bundle.putInt("position", itemPosition);
					bundle.putParcelable("topicInfo", subject);
					listFragment.setArguments(bundle);
					listFragment.TAG = getClass();
					fragmentFactory.startFragment(listFragment);
					more_layout.setVisibility(View.GONE);
					break;
				case R.id.more_layout:
					view.setVisibility(View.GONE);
					break;
				case R.id.isSelect:
					// Deselecting removes this sub-question, and once no sub-question is left
					// under atachId the parent entry keyed by "0" is removed too.
					if (view.isSelected()) {
						topicDao.deleteTopic(atachId, examType, selectType, id);
						ArrayList<TopicInfo> infos = topicDao.queryTopics(atachId, examType, selectType);
						if (infos == null || infos.size() == 0) {
							topicDao.deleteTopic("0", examType, selectType, atachId);
						}
						topicCount--;
						view.setSelected(false);
					} else {
						// Selecting stores the sub-question under atachId and adds the parent
						// under "0" if it is missing.
						topicDao.addTopic(subject, examType, selectType, atachId);
						if (!topicDao.hasTopic("0", atachId, selectType, examType)) {
							topicDao.addTopic(topicInfo, examType, selectType, "0");
						}
						topicsDao.updataSelectStatus(topic, examType, selectType, "0");
						view.setSelected(true);
						// Knowledge points are joined with a trailing dash, so ["a", "b"] becomes
						// "a-b-", and saved under a key built from the user id and parent id.
						String knpoint = "";
						if (topic.getKnpoints() != null) {
							for (int i = 0; i < topic.getKnpoints().size(); i++) {
								knpoint += topic.getKnpoints().get(i) + "-";
							}
						}
						topicCount++;
						SPTool.saveString(idUserNo + atachId + "5knpoint", knpoint);
					}
					break;
				case R.id.right_tv:
					// Passes the paper and book context on to the homework assignment screen.
					bundle = new Bundle();
					bundle.putString("paperName", paperName);
					bundle.putInt("paperId", paperId);
					bundle.putInt("bookId", bookId);
					bundle.putInt("bookType", bookType);
					bundle.putBoolean("isReading", isReading);
					AssignFragment assignFragment = (AssignFragment) fragmentFactory.getFragment(AssignFragment.class);
					assignFragment.TAG = getClass();
					assignFragment.setArguments(bundle);
					fragmentFactory.startFragment(assignFragment);
					break;
				case R.id.right_img:
					if (more_layout.getVisibility() == View.VISIBLE) {
						more_layout.setVisibility(View.GONE);
					} else {
						more_layout.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.next_page:
					// On the last page the pager wraps to the first: with 3 pages and current
					// index 2 it moves to 0, otherwise it goes to the next index.
					if (adapter != null) {
						if (material_view.getCurrentItem() == adapter.getCount() - 1) {
							material_view.setCurrentItem(0);
							setSelect(0);
						} else {
							material_view.setCurrentItem(material_view.getCurrentItem() + 1);
							setSelect(material_view.getCurrentItem());
						}
					}
					break;
			}
		}
	}

	private void setTextLayout() {
		// The cast requires the text view's parent to be a PercentLinearLayout.
		PercentLinearLayout.LayoutParams layoutParams = (PercentLinearLayout.LayoutParams) layout.getLayoutParams();
		layoutParams.height = height;
		layout.setLayoutParams(layoutParams);
	}

	@Override
	public void loginSuccess(Object obj) {
		dismissWaitDialog();
		// Round-trips the reply through JSON to turn the generic result into a TopicInfo.
		topic = gson.fromJson(gson.toJson(obj), TopicInfo.class);
		if (topic != null) {
			// Copies the select and exam types from the passed topic, since later DAO writes use
			// this object.
			topic.setSelectType(selectType);
			topic.setExamType(examType);
			// The trunk is loaded as an HTML string with no base URL.
			tv_content.loadDataWithBaseURL(null, topic.getTrunk(), "text/html", "utf-8", null);
			infos = topic.getSubjects();
			adapter = new MaterialAdapter(infos, showDiff);
			material_view.setAdapter(adapter);
			// Page 0 is synced by hand because setting the adapter does not trigger
			// onPageSelected.
			setSelect(0);
		}
	}

	@Override
	public void loginFailed(Object obj) {
		dismissWaitDialog();
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		// The text area follows the drag: on a 1920-pixel display a 0.5 offset gives 960 pixels.
		height = (int) (UIUtils.getDisplayHeight() * slideOffset);
		setTextLayout();
		Log.i("height", height + "");
	}

	@Override
	public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
									SlidingUpPanelLayout.PanelState newState) {

	}

	@Override
	public void onItemClick(View view, TopicInfo data, int position) {
		switch (view.getId()) {
			case R.id.et_point_count:
				// Adds the points of every sub-question of topicInfo and warns when the sum passes
				// the question's total, for example 4 + 5 = 9 against a total of 8.
				pointCount = 0;
				List<TopicInfo> infos = topicInfo.getSubjects();
				for (int i = 0; i < infos.size(); i++) {
					TopicInfo info = infos.get(i);
					pointCount += info.getTopicPoint();
				}
				if (pointCount > topicInfo.getTopicPoint()) {
					ToastUtil.showShort(UIUtils.getContext(), "分配的分数已超过本题总分数");
				}
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the final selected-question count back after the fragment is gone.
		RetrievalCondition.setTopicCount(topicCount);
	}
}
