/*
 * Shows a course's PDF courseware in a MuPDF ReaderView with a page counter, and offers like,
 * collect, comment and share actions for that course. initData reads the arguments and then takes
 * one of two paths: if no course object came with them it fetches one through CourseInfoImp,
 * otherwise initUI fills the counters, selection states, source id and pdfPath from it. After
 * that, displayFromFile opens whatever pdfPath holds at that moment. The like and collect requests
 * write their results back into the shared courses object, and initTitle mirrors writInfo's
 * comment count into it. clearData cancels pending requests and releases the MuPDF core.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.ReaderView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Courses;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.WritInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestLiked;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class CourseInfoFragment extends BaseFragment implements View.OnClickListener, OnRequestListener ,UMShareListener{

	private ReaderView mDocView;
	private MuPDFCore mCore;
	private MuPDFPageAdapter mAdapter;

	private TextView course_page;
	private String pdfPath;
	private String title;
	private String pptUrl;
	private int type;
	private String nClassId;
	private String courseId;
	private Courses courses;
	private TextView comment, liked;
	private TextView share;
	private TextView collect;
	
	private PercentRelativeLayout share_board;
	
	private WritInfo writInfo;
	private int pageCount = 0;
	private String page = "%s/%s";
	private RequestLiked like;
	private PercentRelativeLayout container;
	private RequestCollect  collected;
	private PercentRelativeLayout more_layout;
	private int likeCount;
	private String id;//出处id
	private int selectType;
	private int share_type = 2;
	private String gtype = "";
	
	@Override
	public void onClick(View v) {
		// The share payload is built on every click, whatever view was tapped, so the share case
		// can test pptUrl through it and the platform buttons can send it.
		FreeFile fr = new FreeFile();
		fr.setFreeFileUrl(pptUrl);
		fr.setFreeFileTitle("轻松备课 优质资源分享给你");
		fr.setFreeFileDesc(title);
		fr.setIcon(R.mipmap.ic_launcher);
		switch (v.getId()) {
		case R.id.left_img:// 返回
			back(getClass());
			break;
		case R.id.right_img:// 更多菜单
			if (more_layout.getVisibility() == View.VISIBLE) {
				more_layout.setVisibility(View.GONE);
			} else {
				more_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.liked:

			// The selected state means liked, and the count and gtype change before the request is
			// sent ("1" to like, "0" to unlike). For example, with 5 likes, tapping an unselected
			// view shows 6 at once and sends gtype "1". The like listener copies these values into
			// courses only on success.
			if(v.isSelected()){//取消喜欢
				v.setSelected(false);
				gtype = "0";
				likeCount-- ;
			}else{
				v.setSelected(true);
				likeCount++;
				gtype = "1";
			}
			like.requestLike(id, gtype, "8", null);
			liked.setText(String.valueOf(likeCount));
			more_layout.setVisibility(View.GONE);
			break;

		case R.id.share:
			// The share board opens only when pptUrl is non-empty and not ".", the same
			// placeholder value that initUI skips when choosing a path.
			if(StringUtil.isNotEmpty(fr.getFreeFileUrl())&&!StringUtil.isEqual(fr.getFreeFileUrl(), ".")){
				more_layout.setVisibility(View.GONE);
				share_board.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.comment:
			CommentListFragment listFragment = new CommentListFragment();
			Bundle bundle = new Bundle();
			// With type 1 the comment list receives nClassId as its courseId, otherwise courseId;
			// the resolved source id always travels as nClassId.
			if(type==1)
			bundle.putString("courseId", nClassId);
			else
			bundle.putString("courseId", courseId);
			
			bundle.putString("nClassId", id);
			bundle.putString("gtype", "8");
			bundle.putSerializable("writInfo", writInfo);
			listFragment.setArguments(bundle);
			listFragment.TAG = getClass();
			fragmentFactory.startFragment(listFragment);
			more_layout.setVisibility(View.GONE);
			break;
		case R.id.collect:
			// Collecting only goes one way: the request is sent only while the view is unselected,
			// and the view is marked selected whatever the request's outcome.
			if(!v.isSelected()){
				collected.requestCollect(id, "8");
			}
			more_layout.setVisibility(View.GONE);
			v.setSelected(true);
			break;
		case R.id.more_layout:
			v.setVisibility(View.GONE);
			break;
		case R.id.share_qq://点击QQ
            Log.i("TAG", "点击share---qq");
			share(fr,SHARE_MEDIA.QQ);
			break;
		case R.id.share_qq_zone://qq空间
			Log.i("TAG","点击share--qqzone");
			share(fr,SHARE_MEDIA.QZONE);
			break;
		case R.id.share_wx://点击微信
			Log.i("TAG", "点击share---微信");
			share(fr,SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_sina://新浪
			Log.i("TAG","点击share---新浪");
			share(fr,SHARE_MEDIA.SINA);
			break;
		case R.id.share_wx_zone://微信朋友圈
			Log.i("TAG", "点击share---微信zone");
			share(fr,SHARE_MEDIA.WEIXIN_CIRCLE);
			break;

		// Cancel and a tap on the board's backdrop both fall through to closing the board.
		case R.id.cancel://取消
		case R.id.share_board:
			hideShare();
			break;
		default:
			break;
		}
	}

	/**
	 * The share-board buttons, registered together by setOnclick in initListener; share_board
	 * itself is registered separately.
	 */
	int[]ids = new int[]{
			R.id.cancel,
			R.id.share_qq,
			R.id.share_qq_zone,
			R.id.share_sina,
			R.id.share_wx,
			R.id.share_wx_zone
	};

	/**
	 * Passes this fragment as the UMShareListener, whose callbacks here are empty, and closes the
	 * board at once instead of waiting for a result.
	 */
	private void share(FreeFile freeFile,SHARE_MEDIA type) {
        UMShareManager.shareAnswerOrExam(type,this,freeFile,share_type,mActivity);
		hideShare();
	}

	@Override
	protected void initTitle() {
		// The comment count goes back into courses under nCommentCount when type is 1 and cCount
		// otherwise, the same split initUI reads from.
		if (writInfo != null) {
			comment.setText(String.valueOf(writInfo.getnCommentCount()));
			if(courses!=null){
				if(type==1){
					courses.setnCommentCount(writInfo.getnCommentCount());
				}else{
					courses.setcCount(writInfo.getnCommentCount());
				}
			}
		}

		util = new TitleManageUtil(mActivity, 0);
		util.isShowLeftImage(View.VISIBLE);
		util.setLeftImage(R.mipmap.back);
		util.setMainTitleText(title);
		util.isShowRightImage(View.VISIBLE);
		util.setRightImage(R.mipmap.nav_iocn_more);
		util.initTitleClickListener(this);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.course_info_layout);
		course_page = (TextView) rootView.findViewById(R.id.course_page);
		comment = (TextView) rootView.findViewById(R.id.comment);
		liked = (TextView) rootView.findViewById(R.id.liked);
		share = (TextView) rootView.findViewById(R.id.share);
		collect = (TextView) rootView.findViewById(R.id.collect);
		share_board = (PercentRelativeLayout) rootView.findViewById(R.id.share_board);
		container = (PercentRelativeLayout) rootView
				.findViewById(R.id.container);
		more_layout = (PercentRelativeLayout) rootView
				.findViewById(R.id.more_layout);
	}

	@Override
	protected void initListener() {
		share_board.setOnClickListener(this);
		setOnclick(ids,this);

		share.setOnClickListener(this);
        collect.setOnClickListener(this);
		liked.setOnClickListener(this);
		comment.setOnClickListener(this);
		more_layout.setOnClickListener(this);
		mActivity.setCodeBack(new OnCodeBack() {
			@Override
			public void onCodeBack() {
				back(CourseInfoFragment.this.getClass());
			}
		});
		// On success the local likeCount and gtype become the course's stored liked count and
		// liked flags, so a reopened view of the same object shows them.
		like = RequestLiked.newInstance(new OnRequestListener() {

			@Override
			public void loginSuccess(Object obj) {
				if(courses != null){
					courses.setnLikedCount(likeCount);
					courses.setlCount(likeCount);
					// gtype stays "" until the first like tap, which the check skips; after that
					// it holds "0" or "1", so parseInt gets a digit.
					if(StringUtil.isNotEmpty(gtype)){
						courses.setChUnsetStatus(Integer.parseInt(gtype));
						courses.setuStatus(Integer.parseInt(gtype));						
					}

				}
			}

			@Override
			public void loginFailed(Object obj) {

			}
		});
		collected = RequestCollect.newInstance(new OnRequestListener() {

			@Override
			public void loginSuccess(Object obj) {
				if(courses != null){
					// A successful collect only ever sets the flags to 1; nothing here resets
					// them.
					courses.setChCollectStatus(1);
					courses.setcStatus(1);
				}
			}

			@Override
			public void loginFailed(Object obj) {

			}
		});
	}

	@Override
	protected void initData() {
		// writInfo is created before initUI runs, because initUI stores the comment count in it.
		writInfo = new WritInfo();

		mDocView = new ReaderView(getActivity());

		Bundle bundle = getArguments();
		if (bundle != null) {
			courses = bundle.getParcelable("course");
			type = bundle.getInt("type");
			nClassId = bundle.getString("nClassId");
			courseId = bundle.getString("courseId");
			pptUrl = bundle.getString("pptUrl");
			pdfPath = bundle.getString("pdfPath");
			title = bundle.getString("title");// 課件
			selectType = bundle.getInt("selectType");
		}if(selectType>0){
			share.setVisibility(View.GONE);
		}else{
			share.setVisibility(View.VISIBLE);
		}
		// Without a passed course object the data comes from the server, and initUI runs from the
		// success listener.
		if (courses == null) {
			request();
		} else {
			initUI();
		}
		// pdfPath is either the argument value or the one initUI rebuilt from the course.
		displayFromFile(pdfPath);
	}

	private void request() {
		Map<String, Object> course = new HashMap<>();
		course.put("sLoginTicket", ticket);
		course.put("nClassId", nClassId);
		course.put("idCourseNo", courseId);
		course.put("gtype","8");
		business = (BaseBusinessImp) BusinessFactory.getInstance()
				.getBusinessInstance(CourseInfoImp.class);

		business.setRequestListener(new OnRequestListener() {
			@Override
			public void loginSuccess(Object obj) {
				// The response object is turned back into JSON and parsed as CourseInfo to reach
				// the nested course.
				if (obj != null) {
					CourseInfo bean = gson.fromJson(gson.toJson(obj),
							CourseInfo.class);
					courses = bean.getCourseInfo();
					if (courses != null) {
						initUI();
					}
				}
			}

			@Override
			public void loginFailed(Object obj) {
				// On failure only the dialog is dismissed; courses stays null and initUI never
				// runs.
				dismissWaitDialog();
			}
		});
		business.setParameters(course);
		business.doBusiness();
	}

	private void initUI() {
		// An explicit pptUrl wins. Otherwise the PPT path is tried, then the PDF path, and each is
		// skipped when empty or ".".
		if (StringUtil.isEmpty(pptUrl)) {
			if (StringUtil.isNotEmpty(courses.getPptPath())&&!StringUtil.isEqual(courses.getPptPath(),".")) {
				pptUrl = courses.getPptPath();
			}else if(StringUtil.isNotEmpty(courses.getPdfPath())&&!StringUtil.isEqual(courses.getPdfPath(),".")){
				pptUrl = courses.getPdfPath();
			}
		}

		if (StringUtil.isNotEmpty(courses.getsTitle())) {
			title = courses.getsTitle();
		} else {
			title = courses.getTitle();
		}
		// Type 1 courses keep comment and like counts in nCommentCount and nLikedCount, other
		// courses in cCount and lCount.
		if(type==1){
			writInfo.setnCommentCount(courses.getnCommentCount());
			comment.setText(String.valueOf(courses.getnCommentCount()));
			likeCount = courses.getnLikedCount();
		}else{
			writInfo.setnCommentCount(courses.getcCount());
			likeCount = courses.getlCount();
			comment.setText(String.valueOf(courses.getcCount()));
		}
		liked.setText(String.valueOf(likeCount));
		// Either status flag equal to 1 marks the like or collect view as selected.
		if(courses.getChUnsetStatus()==1||courses.getuStatus()==1){
			liked.setSelected(true);
		}
		if(courses.getChCollectStatus()==1||courses.getcStatus()==1){
			collect.setSelected(true);
		}

		// idDocNo takes priority over id. The result is the id sent with like, collect and comment
		// requests.
		if (StringUtil.isNotEmpty(courses.getIdDocNo())) {
			id = courses.getIdDocNo();
		} else if (StringUtil.isNotEmpty(courses.getId())) {
			id = courses.getId();
		}
		// The local file name joins the id and the title. For example, id "42" and title "Lesson"
		// give BitmapUtil.path + "42Lesson.pdf".
		pdfPath = BitmapUtil.path + id + title + ".pdf";
	}

	@Override
	public void clearData() {
		// Detaches the page listener, cancels the like, collect and detail requests, and destroys
		// the core so its document is released.
		if (mDocView != null) {
			mDocView.setOnPageChangeListener(null);
		}
		if(collected != null){
			collected.cancel();
		}
		if(like != null){
			like.cancel();
		}
		if (business != null) {
			business.cancel();
		}
		if (mCore != null) {
			mCore.onDestroy();
			mCore = null;
		}
	}

	private void displayFromFile(String mPdfFilePath) {

		// A failure to open is only logged; mCore then stays null and no viewer is added to the
		// container.
		try {
			mCore = new MuPDFCore(getActivity(), mPdfFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A document with zero pages is handled like one that failed to open.
		if (mCore != null && mCore.countPages() == 0) {
			mCore.onDestroy();
			mCore = null;
		}
		if (mCore != null) {
			mAdapter = new MuPDFPageAdapter(mActivity, mCore);
			mDocView.setAdapter(mAdapter);
			// pageCount is cached so the page listener can format "current/total".
			pageCount = mAdapter.getCount();
			container.addView(mDocView);
			mDocView
					.setOnPageChangeListener(new ReaderView.OnPageChangeListener() {
						public void onPageChangeListener(int pageIndex) {
							// pageIndex is zero-based, so index 0 of 12 pages shows "1/12".
							course_page.setText(String.format(page,
									"" + (pageIndex + 1), "" + pageCount));

						}
					});
		}
	}
	
	private void hideShare() {
		if(share_board!=null&&share_board.getVisibility()==View.VISIBLE){
			share_board.setVisibility(View.GONE);
		}
	}

	/**
	 * The fragment's own request and share callbacks are left empty; the real handling is in the
	 * listeners passed to RequestLiked, RequestCollect and the business object.
	 */
	@Override
	public void loginSuccess(Object obj) {

	}

	@Override
	public void loginFailed(Object obj) {

	}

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
