/*
 * Shows one student's answer to a single homework question on a teacher screen. It fills a
 * WebView, several answer text views, and picture and voice grids from the SubjectBean passed in
 * through getInstance. initView reads the arguments and finds the views. initData then builds the
 * cache key and calls setData, which formats each answer block as HTML and hands it to an
 * HtmlThread; that thread's callback sets the resulting Spannable on the matching view. Voice
 * comments play through MediaManager, and info, view and drawable hold the current clip, its item
 * view and its animation across onItemClick, onPrepared and setUserVisibleHint. For a question
 * with a composition record, art_result loads the grading result (cached in ArticleResultDao under
 * key) and then opens GetArticleActivity.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.ArtAnalysis;
import com.velronex.educhina.educhinaproject_teacher.beans.AudioComment;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswer;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ArticleResultDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryArticleImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyGridLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.MediaManager;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.StudentProblemActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.GetArticleActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PigaiTextActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.AudioCommentHolder;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PiGaiHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//填空题
public class FillBlankFragment extends BaseFragment implements OnRecyclerViewItemClickListener,View.OnClickListener,OnRequestListener,MediaPlayer.OnPreparedListener{
	private TextView tv_audio_comment;
	private TextView tv_pigai;
	private WebView tv_content;
	private TextView tv_standardAnswer;//标准答案
	private TextView tv_correctAnswer;//正确答案
	private TextView tv_studentAnswer;//学生答案
	private TextView ll_answerExplain;//答案解析
	private TextView tv_comment;//点评
	private RecyclerView my_answer_recycle;
	private PercentLinearLayout stu_answer_layout;
	private TextView skip_student_content;//查看学生答案内容
	private TextView art_result;//批改结果

	private SubjectBean homeworkProblem;//题目信息
	private String classId;//班级id
	private String userId;//学生id
	private String workId;//作业id

	/**
	 * The voice comment that is currently loading or playing, or null when nothing plays. It is
	 * compared by URL so a second tap on the same clip stops it.
	 */
	private AudioComment info;
	/**
	 * The play animation taken from the item background in onPrepared. It is stopped whenever
	 * playback changes or the page is hidden.
	 */
	private AnimationDrawable drawable;
	/**
	 * Item view of the clip last tapped. Its icon is hidden while the clip loads and is restored
	 * when another clip is chosen or the page is hidden.
	 */
	private View view;

	private ArticleResultDao resultDao;
	/**
	 * The hyphen-joined idUserNo, userId, workId, question subId and classId, built in initData.
	 * It names the cached grading result in resultDao and is passed on to GetArticleActivity.
	 */
	private String key;
	/**
	 * Never null after setData, which falls back to an empty ArtAnalysis.
	 */
	private ArtAnalysis artAnalysis;//语文作文成绩及内容

	public static FillBlankFragment getInstance(SubjectBean homeworkProblem, String workId,
													  String userId, String classId){
		// These keys must match the ones read back in initView.
		Bundle bundle = new Bundle();
		bundle.putParcelable("problem",homeworkProblem);
		bundle.putString("workId",workId);
		bundle.putString("userId",userId);
		bundle.putString("classId",classId);
		FillBlankFragment subFragment = new FillBlankFragment();
		subFragment.setArguments(bundle);
		// Records StudentProblemActivity.class in the inherited TAG field.
		subFragment.TAG = StudentProblemActivity.class;
		return subFragment;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initView() {
		// The arguments are copied into fields before the views are built, because initData later
		// uses homeworkProblem and the ids.
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeworkProblem = bundle.getParcelable("problem");
			classId = bundle.getString("classId");
			userId = bundle.getString("userId");
			workId = bundle.getString("workId");
		}
		rootView = UIUtils.inflate(R.layout.homework_fillblank_layout);

		skip_student_content = (TextView) rootView.findViewById(R.id.skip_student_content);
		skip_student_content.setOnClickListener(this);

		art_result=(TextView) rootView.findViewById(R.id.art_result);
		art_result.setOnClickListener(this);

		tv_audio_comment = (TextView) rootView.findViewById(R.id.tv_audio_comment);
		tv_comment = (TextView) rootView.findViewById(R.id.tv_comment);
		tv_pigai = (TextView) rootView.findViewById(R.id.tv_pigai);
		tv_content = (WebView)rootView.findViewById(R.id.tv_content);

		// The question trunk is rendered as HTML without scrollbars or zoom controls, at 85
		// percent text size. JavaScript is on, images load automatically, and cached copies are
		// used before the network.
		tv_content.setVerticalScrollBarEnabled(false);
		tv_content.setHorizontalScrollBarEnabled(false);
		// Mixed-content mode only exists from Lollipop on, hence the version check.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		tv_content.getSettings().setBuiltInZoomControls(false);
		tv_content.getSettings().setTextZoom(85);
		tv_content.getSettings().setJavaScriptEnabled(true);
		tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		tv_content.getSettings().setBlockNetworkImage(false);
		tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		tv_content.getSettings().setAllowFileAccess(true);
		tv_content.getSettings().setAppCacheEnabled(true);
		tv_content.getSettings().setSaveFormData(false);
		tv_content.getSettings().setLoadsImagesAutomatically(true);
		tv_content.setWebChromeClient(new WebChromeClient());

		tv_standardAnswer = (TextView) rootView.findViewById(R.id.tv_standardAnswer);
		tv_correctAnswer = (TextView) rootView.findViewById(R.id.tv_correctAnswer);
		tv_studentAnswer = (TextView) rootView.findViewById(R.id.tv_studentAnswer);
		ll_answerExplain = (TextView) rootView.findViewById(R.id.ll_answerExplain);
		my_answer_recycle =(RecyclerView) rootView.findViewById(R.id.my_answer_recycle);
		// Four-column grid for the student's answer pictures; setData decides whether it is shown.
		my_answer_recycle.setLayoutManager(new FullyGridLayoutManager(UIUtils.getContext(), 4));
		stu_answer_layout=(PercentLinearLayout) rootView.findViewById(R.id.stu_answer_layout);

	}

	@Override
	protected void initListener() {

	}

	/**
	 * Every block falls back to fixed text when its data is empty, so each view always gets some
	 * content. Nothing happens when subjectBean is null.
	 */
	private void setData(SubjectBean subjectBean ){
		if(subjectBean != null){
			String trunk = subjectBean.getTrunk();

			// Each tag found in the trunk is replaced by an underlined run of spaces. The run is
			// two longer than the count Utils.countStr reports for "_" in the tag, so a count of 3
			// gives five &nbsp; entities. indexOf takes the first remaining match, so identical
			// tags are replaced one per pass.
			List<String> tags = Utils.getTagLst(trunk);
			for (int i = 0; i < tags.size(); i++) {
				String tag = tags.get(i);
				int index = trunk.indexOf(tag);
				String str = "";
				int len = Utils.countStr(tag,"_");
				for (int j = 0; j < len+2; j++) {
					str = str+"&nbsp;";
				}
				trunk = trunk.substring(0, index)+"<u> "
						+str+"</u>&nbsp;"
						+trunk.substring(index+tag.length(), trunk.length());
			}
			// With a null base URL, the rewritten trunk is rendered as inline HTML.
			tv_content.loadDataWithBaseURL(null,trunk,"text/html","utf-8",null);

				String standardAnswer = "";

				// Only type "1" builds a standard answer, as "seq. answer " pairs: seq 1 "cat" and
				// seq 2 "dog" give "1. cat 2. dog ". Blank answers are skipped, and an empty
				// result becomes the fixed fallback text.
				if(StringUtil.isEqual(subjectBean.getType(),"1")){//填空
					List<Answers> standarrAnswers = subjectBean.getAnswers();
					if(standarrAnswers != null){
						for (int i = 0; i < standarrAnswers.size(); i++) {
							Answers stAnswer = standarrAnswers.get(i);
							if(stAnswer != null && stAnswer.getAnswer() != null && StringUtil.isNotEmpty(stAnswer.getAnswer())){
								standardAnswer = standardAnswer+stAnswer.getSeq()+". "+stAnswer.getAnswer()+" " ;//题目标准答案
							}
						}
					}
					if(StringUtil.isEmpty(standardAnswer)){
						standardAnswer = "暂无标准答案";
					}
					// HtmlThread turns the HTML string into a Spannable and passes it as item to
					// this callback, which sets it on the view.
					HtmlThread t = new HtmlThread(getContext(),standardAnswer, new OnRecyclerViewItemClickListener() {
						@Override
						public void onItemClick(View viewItem, Object item, int position) {
							Spannable spanStandard = (Spannable) item;
							tv_standardAnswer.setText(spanStandard);
						}
					});
					t.start();
				}else if(StringUtil.isEqual(subjectBean.getType(),"6")){//作文 不需要显示标准答案
					rootView.findViewById(R.id.standard_layout).setVisibility(View.GONE);
				}

			String correctAnswer = "";
			// Entries are either plain strings or objects rebuilt as HomeworkAnswer through a Gson
			// round trip. For type "1", strings are numbered by position, so "a" and "b" give
			// "1.a&nbsp;2.b&nbsp;". An object with seq 2 and answers "x" and "y" gives
			// "2.x&nbsp;y&nbsp;". Other types get no numbers.
			List<Object> referAnswers = subjectBean.getReferAnswers();//正确答案
			if(referAnswers != null && referAnswers.size()>0){
				for (int i = 0; i < referAnswers.size(); i++) {
					Object referObj = referAnswers.get(i);
					String referAnswer = "";
					if(referObj != null){
						if(referObj instanceof String){
							String referStr = (String) referObj;
							if(StringUtil.isNotEmpty(referStr)){
								if(StringUtil.isEqual(subjectBean.getType(),"1")){
									referAnswer = referAnswer + (i+1)+".";
								}
								referAnswer = referAnswer+referStr+"&nbsp;";
							}

						}else{
							HomeworkAnswer referAns = gson.fromJson(gson.toJson(referObj),HomeworkAnswer.class);
							if(referAns != null && referAns.getAnswers() != null && referAns.getAnswers().size()>0){
								if(StringUtil.isEqual(subjectBean.getType(),"1")){
									referAnswer = referAnswer + referAns.getSeq()+".";
								}
								for (String refer : referAns.getAnswers()){
									if(StringUtil.isNotEmpty(refer)){
										referAnswer = referAnswer+refer+"&nbsp;";
									}
								}
							}
						}
					}
					if(StringUtil.isNotEmpty(referAnswer)){
						correctAnswer = correctAnswer+referAnswer;
					}
				}
			}
			if(StringUtil.isEmpty(correctAnswer)){
				correctAnswer = "暂无参考答案";
			}
			HtmlThread t1 = new HtmlThread(getContext(),correctAnswer, new OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View viewItem, Object item, int position) {
					Spannable spanCorrect = (Spannable) item;
					tv_correctAnswer.setText(spanCorrect);
				}
			});
			t1.start();

			// Tapping a student picture opens PicActivity on this list at the tapped position. An
			// empty or missing list hides the grid.
			final ArrayList<String> pics = subjectBean.getApics();//学生答案图片
			if(pics != null && pics.size() > 0) {
				my_answer_recycle.setAdapter(new BaseRecyclerAdapter<String>(pics, R.layout.item_pigai_homework_layout, PiGaiHolder.class, new OnRecyclerViewItemClickListener() {
					@Override
					public void onItemClick(View viewItem, Object item, int position) {
						toPicActivity(pics,position);
					}
				}));
				my_answer_recycle.setVisibility(View.VISIBLE);
			}else {
				my_answer_recycle.setVisibility(View.GONE);
			}

			// An empty ArtAnalysis stands in for a missing one, so the type "6" checks below and
			// onClick can call its getters without null tests.
			artAnalysis = subjectBean.getArtAnalysis();
			if(artAnalysis==null)
				artAnalysis = new ArtAnalysis();

			// The teacher's marked-up pictures, shown in their own four-column grid in the same
			// way.
			final ArrayList<String> tPics = subjectBean.getTpics();

			RecyclerView rv_pigai = (RecyclerView) rootView.findViewById(R.id.rv_pigai);
			if (tPics != null && tPics.size() > 0) {
				rv_pigai.setVisibility(View.VISIBLE);
				rv_pigai.setLayoutManager(new FullyGridLayoutManager(UIUtils.getContext(), 4));
				rv_pigai.setAdapter(new BaseRecyclerAdapter<String>(tPics, R.layout.item_pigai_homework_layout, PiGaiHolder.class, new OnRecyclerViewItemClickListener() {
					@Override
					public void onItemClick(View viewItem, Object item, int position) {
						toPicActivity(tPics,position);
					}
				}));
			} else {
				rv_pigai.setVisibility(View.GONE);
			}
			String studentAnswer = "";
			List<Answers> studentAnswers = subjectBean.getMyanswers();
			// For type "1", every blank is numbered from 1, and an empty entry gets the fixed
			// not-done text. So answers "a" and null give "1.a&nbsp;2." followed by that text.
			// tv_pigai is hidden for this type.
			if(studentAnswers != null && StringUtil.isEqual(subjectBean.getType(),"1")){
				for (int i = 0; i < studentAnswers.size(); i++) {
					Answers mAnswer = studentAnswers.get(i);
					if(mAnswer != null && mAnswer.getAnswer() != null && StringUtil.isNotEmpty(mAnswer.getAnswer())){
						studentAnswer = studentAnswer+String.valueOf(i+1)+"."+mAnswer.getAnswer() +"&nbsp;";
					}else{
						studentAnswer = studentAnswer+String.valueOf(i+1)+".未做 ";
					}
				}

				//这里把其他的区域隐藏了
				tv_pigai.setVisibility(View.GONE);
			}else if(StringUtil.isEqual(subjectBean.getType(),"6")){
				// For type "6" the first matching case wins. A positive record id shows tv_pigai
				// and the grading-result link. Otherwise, saved composition content shows the link
				// to read it, and tv_pigai is hidden when there are no teacher pictures.
				// Otherwise, if there are no student pictures either, the whole student-answer
				// layout is hidden.
				if (artAnalysis.getRecordId() > 0){
					tv_pigai.setVisibility(View.VISIBLE);
					art_result.setVisibility(View.VISIBLE);
				}else if (StringUtil.isNotEmpty(artAnalysis.getContent())){
					if (rv_pigai.getVisibility() == View.GONE){
						tv_pigai.setVisibility(View.GONE);
					}
					skip_student_content.setVisibility(View.VISIBLE);
				}else if (my_answer_recycle.getVisibility() == View.GONE){
					stu_answer_layout.setVisibility(View.GONE);
				}
			}
			// Type "6" never builds answer text, so the fallback only appears when there are also
			// no student pictures. When pictures exist, the text view stays as it was.
			if (StringUtil.isEmpty(studentAnswer) && my_answer_recycle.getVisibility() == View.GONE){
				studentAnswer = "暂无学生答案";
			}
			if (StringUtil.isNotEmpty(studentAnswer)) {
				HtmlThread t2 = new HtmlThread(getContext(), studentAnswer, new OnRecyclerViewItemClickListener() {
					@Override
					public void onItemClick(View viewItem, Object item, int position) {
						Spannable spanStudent = (Spannable) item;
						// The view is made visible only once text has been produced.
						tv_studentAnswer.setVisibility(View.VISIBLE);
						tv_studentAnswer.setText(spanStudent);
					}
				});

				t2.start();
			}

			// Non-empty analysis lines are joined with newlines; if none remain, the fixed
			// fallback is used.
			List<String> analysis = subjectBean.getAnalysis();//解析
			String parse = "";
			if(analysis != null){
				for (int i = 0; i < analysis.size(); i++) {
					if(StringUtil.isNotEmpty(analysis.get(i))){
						parse = parse+analysis.get(i)+"\n";
					}
				}
			}
			if(StringUtil.isEmpty(parse)){
				parse = "暂无解析";
			}
			HtmlThread t3 = new HtmlThread(getContext(),parse, new OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View viewItem, Object item, int position) {
					Spannable spanParse = (Spannable) item;
					ll_answerExplain.setText(spanParse);
				}
			});
			t3.start();
			//老师点评语音
			List<AudioComment> tAudios = subjectBean.getTaudio();
			RecyclerView rv_audioComment = (RecyclerView) rootView.findViewById(R.id.rv_audioComment);
			if (tAudios != null && tAudios.size() > 0) {
				tv_audio_comment.setVisibility(View.VISIBLE);
				rv_audioComment.setVisibility(View.VISIBLE);
				rv_audioComment.setLayoutManager(new FullyGridLayoutManager(UIUtils.getContext(), 4));
				// The voice grid uses this fragment as its click listener, so taps land in
				// onItemClick.
				rv_audioComment.setAdapter(new BaseRecyclerAdapter<AudioComment>(tAudios,R.layout.voice_item, AudioCommentHolder.class,FillBlankFragment.this ));
			} else {
				tv_audio_comment.setVisibility(View.GONE);
				rv_audioComment.setVisibility(View.GONE);
			}
			//老师点评文字
			String txt = "";
			// tTxt is an Object, and only a String value is shown; anything else is treated as no
			// comment.
			if (subjectBean.gettTxt() != null && subjectBean.gettTxt() instanceof String) {
				txt = (String) subjectBean.gettTxt();
			}
			if (StringUtil.isEmpty(txt)) {
				tv_comment.setText("未点评");
			} else {
				tv_comment.setText(txt);
			}

		}
	}

	//跳转到查看大图界面
	private void toPicActivity(ArrayList<String> pics, int position) {
		Intent picIntent = new Intent(getActivity(), PicActivity.class);
		picIntent.putStringArrayListExtra("pics", pics);
		picIntent.putExtra("position", position);
		startActivity(picIntent);
	}

	@Override
	protected void initData() {
		// Relies on initView having already read homeworkProblem from the arguments and found the
		// views that setData fills.
		resultDao=new ArticleResultDao();
		// The same string is used by hasResults, saveResult and GetArticleActivity, so all three
		// see one entry per teacher, student, homework, question and class.
		key=String.format("%s-%s-%s-%s-%s",idUserNo,userId,workId,homeworkProblem.getSubId(),classId);
		setData(homeworkProblem);
	}

	@Override
	public void clearData() {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page is swiped away, playback is paused and the current item's icon, progress
		// bar and info are reset. This is the same cleanup onItemClick does before starting
		// another clip.
		if (!isVisibleToUser){
			if (drawable != null) {
				drawable.stop();
			}
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.setBackgroundResource(R.mipmap.pyuyinb);
			}
			if (info != null) {
				ProgressBar pb = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
				if (pb != null)
					pb.setVisibility(View.GONE);
			}
			MediaManager.pause();
			info = null;
		}
	}

	@Override
	public void onItemClick(View viewItem, Object item, int position) {
		switch (viewItem.getId()) {
			// Opens the teacher pictures at the tapped index.
			case R.id.iv_image://图片点击查看大图
				Intent picIntent = new Intent(getActivity(), PicActivity.class);
				picIntent.putStringArrayListExtra("pics", homeworkProblem.getTpics());
				picIntent.putExtra("position", position);
				startActivity(picIntent);
				break;
			// Any other view id is treated as a voice item, so item must be an AudioComment.
			default://语音播放
				AudioComment info1 = (AudioComment) item;
				// The previous clip is always stopped and its icon and progress bar restored
				// first, whether or not a new clip starts.
				MediaManager.pause();
				if (drawable != null) {
					drawable.stop();
				}

				if (view != null) {
					view.setVisibility(View.VISIBLE);
					view.setBackgroundResource(R.mipmap.pyuyinb);
				}

				if (info != null) {
					ProgressBar pb = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
					if (pb != null)
						pb.setVisibility(View.GONE);
				}

				// Tapping the clip that is already playing only clears info, so a second tap stops
				// playback.
				if (info != null && StringUtil.isEqual(info.getUrl(), info1.getUrl())) {//点的是一个正在播放的，此时让它停止
					info = null;
				} else {
					info = info1;
					view = viewItem;
					// The icon stays hidden, and the progress bar tagged with the URL plus "pb"
					// stays visible, until onPrepared fires.
					view.setVisibility(View.GONE);

					ProgressBar pb = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");

					if (pb != null)
						pb.setVisibility(View.VISIBLE);
					// This fragment is the prepared listener. When playback completes, the icon is
					// restored and info is cleared.
					MediaManager.playSound(info.getUrl(), new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							view.setBackgroundResource(R.mipmap.pyuyinb);
							drawable.stop();
							info = null;
						}
					},FillBlankFragment.this);
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//查看作文详情
			case R.id.skip_student_content:
				if (artAnalysis != null) {
					Intent intent=new Intent(mActivity,PigaiTextActivity.class);
					intent.putExtra("content",artAnalysis.getContent());
					intent.putExtra("title",artAnalysis.getTitle());
					mActivity.startActivity(intent);
				}
				break;
			case R.id.art_result:
				if (artAnalysis != null) {
					// A result already stored under key is opened directly. Otherwise it is
					// fetched first and then opened from loginSuccess.
					if (resultDao.hasResults(key)){
						skipArticle();
					}else {
						requeztArticle();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the login ticket and the composition's record id through QryArticleImp, with this
	 * fragment as listener. The wait dialog is closed in loginSuccess or loginFailed.
	 */
	private void requeztArticle() {
		Map<String, Object> map = new HashMap<>();
		map.put("sLoginTicket", ticket);
		map.put("recordId", artAnalysis.getRecordId());
		showWaitDialog();
		business = (QryArticleImp) BusinessFactory.getInstance().getBusinessInstance(QryArticleImp.class);
		business.setParameters(map);
		business.setRequestListener(this);
		business.doBusiness();
	}

	private void skipArticle() {
		Intent intent=new Intent(mActivity,GetArticleActivity.class);
		intent.putExtra("key",key);
		// GetArticleActivity looks the result up by key; type is always 1 from here.
		intent.putExtra("type",1);
		startActivity(intent);
	}

	@Override
	public void loginSuccess(Object object) {
		dismissWaitDialog();
		if (object!=null) {
			// The response is stored as JSON under key, so later taps skip the request. A null
			// response only closes the dialog.
			resultDao.saveResult(gson.toJson(object),key);
			skipArticle();
		}
	}

	@Override
	public void loginFailed(Object object) {
		dismissWaitDialog();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Runs when the clip is ready: the loading bar is hidden and the item shows the play
		// animation. The drawable is kept so it can be stopped later.
		if (info != null) {
			ProgressBar pb = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
			if (pb != null)
				pb.setVisibility(View.GONE);
		}

		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.play);
			// The cast relies on R.drawable.play being an animation drawable.
			drawable = (AnimationDrawable) view.getBackground();
			drawable.start();
		}
	}
}
