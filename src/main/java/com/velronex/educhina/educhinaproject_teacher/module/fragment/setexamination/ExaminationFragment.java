/*
 * Home screen for setting exams: two buttons open MyExamFragment or ExamMainFragment, and an
 * AutoTextView rotates through lines of statistics. On each resume the statistics come from
 * RetrievalCondition if already cached; otherwise RequestStatistical fetches them, and
 * loginSuccess caches and shows them. showData turns the counts into text lines and starts a
 * Handler that shows the next line every three seconds. clearData stops that loop and cancels the
 * request.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchType;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchTypes;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestStatistical;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoTextView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;

import java.util.ArrayList;

/**
 * 设试卷主页
 * 
 ***/

public class ExaminationFragment extends BaseFragment implements
		View.OnClickListener, OnRequestListener {

	/**
	 * View ids that setOnclick wires to onClick in initListener.
	 */
	private int[] ids = new int[] { R.id.my_test, R.id.to_exam };
	private AutoTextView id_main_switcher;
	private ArrayList<String> txts = new ArrayList<String>();
	private static final int FLAG = 1;
	/**
	 * Running tick counter, taken modulo the number of lines to pick the next line.
	 */
	private int mLoopCount = 0;
	private Handler mEventHandler;
	/**
	 * Templates whose %s is filled with a count string in showData.
	 */
	private String ydcl = "适用阅读材料%s篇";
	private String ztsj = "适用模拟真题%s套";
	private String jczsd = "覆盖%s个基础知识点";
	private String zsd = "覆盖%s个写作知识点";
	private String tm = "适用题目%s道";
	private RequestStatistical statistical;

	@Override
	protected void initTitle() {
		isShowNavigation(true);
		util = new TitleManageUtil(mActivity, 8);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.set_exam_layout);

		id_main_switcher = (AutoTextView) rootView
				.findViewById(R.id.id_main_switcher);
	}

	@Override
	protected void initListener() {
		mActivity.resetCodeBack();
		setOnclick(ids, this);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void clearData() {
		// Once this is null the running tick is the last one; a message already queued still runs
		// once but does not repost.
		mEventHandler = null;
		if (statistical != null)
			statistical.cancel();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_test:
			MyExamFragment examFragment = (MyExamFragment) fragmentFactory
					.getFragment(MyExamFragment.class);
			// MyExamFragment is given this class through its TAG field before it is started.
			examFragment.TAG = ExaminationFragment.this.getClass();
			fragmentFactory.startFragment(examFragment);

			break;
		case R.id.to_exam:
			fragmentFactory.startFragment(ExamMainFragment.class);
			break;

		default:
			break;
		}

	}

	// 统计数据返回
	@Override
	public void loginSuccess(Object obj) {
		if (obj != null) {
			// obj is serialised back to JSON and parsed as SearchType, so whatever shape gson can
			// write, such as a map from a generic response, becomes the typed bean.
			SearchType suggest = gson.fromJson(gson.toJson(obj),
					SearchType.class);
			if (suggest != null) {
				// Caching the result lets later onResume calls skip the request.
				RetrievalCondition.setSearchType(suggest);
				showData(suggest);
			}
		}

	}

	@Override
	public void loginFailed(Object obj) {

	}

	// 获取统计数据
	@Override
	public void onResume() {
		super.onResume();
		// A RequestStatistical with this fragment as listener is taken on every resume, so
		// clearData cancels the latest one.
		statistical = RequestStatistical.getInstance(this);

		if (RetrievalCondition.getSearchType() == null) {
			statistical.request();
		} else {
			showData(RetrievalCondition.getSearchType());
		}

	}

	// 显示统计数据
	private void showData(SearchType searchTypes) {
		// Any of the three groups may be null, and its lines are then left out; e.g. with only
		// mocksRealTest present there is one line.
		SearchTypes singleKnowledge = searchTypes.getSingleKnowledge();
		SearchTypes mocksRealTest = searchTypes.getMocksRealTest();
		SearchTypes exploreMain = searchTypes.getExploreMain();
		String bCount = "";
		if (singleKnowledge != null) {
			bCount = singleKnowledge.getbCount();
			txts.add(String.format(jczsd, bCount));

			String rCount = singleKnowledge.getrCount();
			txts.add(String.format(ydcl, rCount));

			String wCount = singleKnowledge.getwCount();
			txts.add(String.format(zsd, wCount));
		}
		if (mocksRealTest != null) {
			txts.add(String.format(ztsj, mocksRealTest.getCount()));
		}

		if (exploreMain != null) {
			String pCount = exploreMain.getpCount();
			txts.add(String.format(tm, pCount));
		}

		// With no lines no handler is created, so the switcher keeps its layout text.
		if (txts.size() > 0) {

			mEventHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case FLAG:
						// With five lines, tick 7 shows index 7 % 5 = 2.
						int i = mLoopCount % txts.size();
						id_main_switcher.next();
						id_main_switcher.setText(txts.get(i));
						mLoopCount++;
						// A tick reschedules only while this handler is still mEventHandler, so
						// clearData or a newer handler stops this chain.
						if (mEventHandler == this)
							sendEmptyMessageDelayed(FLAG, 3000);
						break;
					default:
						break;
					}
				};
			};

			// The first line appears 100 ms after showData, and each later one 3000 ms after the
			// previous.
			mEventHandler.sendEmptyMessageDelayed(FLAG, 100);
		}

	}

}
