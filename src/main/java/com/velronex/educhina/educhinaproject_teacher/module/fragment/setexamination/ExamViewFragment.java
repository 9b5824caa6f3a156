/*
 * Shows an exam paper or its answer version in a WebView, using the file bean, title and base64
 * list from the fragment arguments. fillWord looks for a local copy named after the download URL.
 * If the copy exists, it is converted with DocxToHtml and the resulting page is loaded; otherwise
 * UpdatasImp downloads it and reports back through loginSuccess or loginFailed. The right title
 * text toggles a menu layout whose two entries switch between the exam and answer files, and each
 * switch closes the menu again.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdatasImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.DownloadManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.constants.DocxToHtml;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.io.File;
import java.util.ArrayList;

public class ExamViewFragment extends BaseFragment implements View.OnClickListener,
		OnRequestListener {
	private WebView show;
	private TextView content_tv, right_tv;
	/**
	 * Passed unchanged to DocxToHtml on every conversion; it is null when the arguments lack it.
	 */
	private ArrayList<String> base64;
	private String title;
	private FreeFile freeFile;
	private PercentRelativeLayout exam_layout;
	private UpdatasImp updatasImp;

	@Override
	protected void initTitle() {
		util = new TitleManageUtil(mActivity, 8);
		// title is filled from the arguments in initData and stays null if no bundle was given.
		content_tv.setText(title);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.exam_view);
		right_tv = (TextView) rootView.findViewById(R.id.right_tv);
		content_tv = (TextView) rootView.findViewById(R.id.content_tv);
		exam_layout = (PercentRelativeLayout) rootView
				.findViewById(R.id.exam_layout);
		setWebView();
	}

	// 高密度屏幕上缩小 webview 默认字号
	private void setWebView() {
		show = (WebView) rootView.findViewById(R.id.show);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WebSettings webSettings = show.getSettings();
		// Screens above 240 dpi, e.g. 320 or 480, get a default font size of 10; a 240 dpi screen
		// keeps the WebView default.
		if (dm.densityDpi > 240) {
			webSettings.setDefaultFontSize(10);
		}
	}

	@Override
	protected void initListener() {
		rootView.findViewById(R.id.left_img).setOnClickListener(this);

		rootView.findViewById(R.id.exam).setOnClickListener(this);
		rootView.findViewById(R.id.answer).setOnClickListener(this);
		right_tv.setOnClickListener(this);
		exam_layout.setOnClickListener(this);

		// The activity's back-key callback is routed to the same back() call as the left image.
		mActivity.setCodeBack(new OnCodeBack() {

			@Override
			public void onCodeBack() {
				back(ExamViewFragment.this.getClass());
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			freeFile = (FreeFile) bundle.getSerializable("freeFile");
			title = bundle.getString("title");
			base64 = bundle.getStringArrayList("base64");
		}

		// Without a bundle or a freeFile entry nothing is loaded, and the exam and answer entries
		// then do nothing either.
		if (freeFile != null) {
			fillWord(freeFile.getFreeFileUrl());
		}

	}

	@Override
	public void clearData() {
	}

	// 显示下载文件
	private void fillWord(String urlPath) {
		// The local copy lives under BitmapUtil.path, named by DownloadManager from the URL, so
		// the same URL maps to the same file and a later view skips the download.
		String path = BitmapUtil.path + DownloadManager.getFileName(urlPath);
		File file = new File(path);

		if (file.exists()) {
			// The file path and the base64 list go to the converter, and the WebView loads the
			// page at its returnPath.
			DocxToHtml fr = new DocxToHtml(path, base64);
			show.loadUrl(fr.returnPath);
		} else {
			downLoadWordFile(urlPath);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			back(getClass());
			break;
		case R.id.right_tv:
			// The selected state of right_tv follows the menu's visibility: showing the menu
			// selects it, hiding it deselects it.
			if (exam_layout.getVisibility() == View.VISIBLE) {
				v.setSelected(false);
				exam_layout.setVisibility(View.GONE);
			} else {
				v.setSelected(true);
				exam_layout.setVisibility(View.VISIBLE);
			}

			break;
		// 答案
		case R.id.answer:
			// The label changes to the answer text, the answers URL goes through the same
			// local-or-download path, and the menu closes.
			if (freeFile != null) {
				right_tv.setText("答案");
				fillWord(freeFile.getFreeFileWithAnswersUrl());
				exam_layout.setVisibility(View.GONE);
				right_tv.setSelected(false);
			}
			break;
		case R.id.exam_layout:
			// Tapping the menu layout itself hides it.
			v.setSelected(false);
			exam_layout.setVisibility(View.GONE);
			break;
		case R.id.exam:
			if (freeFile != null) {
				right_tv.setText("试卷");
				fillWord(freeFile.getFreeFileUrl());
				exam_layout.setVisibility(View.GONE);
				right_tv.setSelected(false);
			}
			break;
		}
	}

	private void downLoadWordFile(String fileUrl) {
		String filename = DownloadManager.getFileName(fileUrl);
		// The download object comes from BusinessFactory, and this fragment is registered as its
		// listener before doBusiness starts it; results arrive in loginSuccess or loginFailed.
		updatasImp = (UpdatasImp) BusinessFactory.getInstance()
				.getBusinessInstance(UpdatasImp.class);
		updatasImp.setParameters(fileUrl, filename);
		updatasImp.setRequestListener(this);
		updatasImp.doBusiness();

	}

	@Override
	public void loginSuccess(Object obj) {
		// The download result is prefixed with BitmapUtil.path and handed back to fillWord, which
		// checks again for the local file.
		fillWord(BitmapUtil.path + obj);
	}

	@Override
	public void loginFailed(Object obj) {
		// There is no automatic retry; the toast asks the user to leave the page and open it
		// again.
		Toast.makeText(getActivity(), "下载失败, 退出当前页重新下载", Toast.LENGTH_LONG)
				.show();
	}
}
