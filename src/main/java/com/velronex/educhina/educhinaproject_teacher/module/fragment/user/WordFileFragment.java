/*
 * The screen is set up for wide pages: zoom is enabled, the page is fitted to the view width, and
 * the font is enlarged on dense screens. The file is converted and shown only if it exists on
 * disk; otherwise the WebView stays empty. initData must have read "msg" before the title, which
 * uses the file name, can show it.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.constants.DocxToHtml;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

import java.io.File;

/**
 * Shows the file described by the "msg" argument in a WebView, loading the path that DocxToHtml returns.
 * Both the Cancel title text and the back key leave the screen.
 */
public class WordFileFragment extends BaseFragment implements View.OnClickListener {
	private WebView webView;
	private Msg msg;
	/**
	 * Kept as a field. Its returnPath is read right after construction.
	 */
	private DocxToHtml fr;

	@Override
	protected void initTitle() {
		util = new TitleManageUtil(mActivity, 0);
		util.isShowRightText(0);
		util.setRightText("取消");
		util.setMainTitleText(msg.getFileName());
		util.initTitleClickListener(this);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.word_layout);
		webView = (WebView) rootView.findViewById(R.id.web_view_word);

		// The display metrics are used only to pick the default font size.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WebSettings webSettings = webView.getSettings();
		// 设置使网页重新布局
		webSettings.setLoadWithOverviewMode(true);
		// Pinch zoom works through the built-in gestures, but the on-screen zoom buttons are
		// hidden.
		webSettings.setSupportZoom(true);
		// 设置显示放大、缩小按钮
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		// Together with overview mode, the page is first laid out wide and then fitted to the
		// screen width.
		webSettings.setUseWideViewPort(true);
		// 设置初始字体大小
		if (dm.densityDpi > 240) {
			webSettings.setDefaultFontSize(40);
		}
	}

	@Override
	protected void initListener() {
		mActivity.setCodeBack(new OnCodeBack() {
			@Override
			public void onCodeBack() {
				back(WordFileFragment.this.getClass());
			}
		});
	}

	@Override
	protected void initData() {
		Bundle b = getArguments();
		if (b != null) {
			msg = (Msg) b.getSerializable("msg");
		}
		if (msg != null) {
			showWord();
		}
	}

	@Override
	public void clearData() {
	}

	private void showWord() {
		String filePath = msg.getFilePath();
		File word = new File(filePath);
		// For a missing file nothing is converted or loaded, and no message is shown.
		if (word.exists()) {
			fr = new DocxToHtml(filePath);
			webView.loadUrl(fr.returnPath);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			back(getClass());
			break;
		}
	}

}
