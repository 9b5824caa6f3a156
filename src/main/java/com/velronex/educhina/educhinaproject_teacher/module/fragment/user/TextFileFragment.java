/*
 * Shows a plain text file as HTML in a WebView. The file is named by the serializable "msg"
 * argument. initData reads the argument and, when it is present, showTxt loads the file. The title
 * shows the file name with a Cancel text, and both Cancel and the back key leave through back.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TextFileFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Read from the "msg" argument. If there are no arguments it stays null and nothing is loaded.
	 */
	private Msg msg;
	private WebView web;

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
		rootView = UIUtils.inflate(R.layout.txt_layout);
		web = (WebView) rootView.findViewById(R.id.web);
		WebSettings webSettings = web.getSettings();
		// 设置使网页重新布局
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		// 设置显示放大、缩小按钮
		webSettings.setBuiltInZoomControls(true);
	}

	@Override
	protected void initListener() {
		mActivity.setCodeBack(new OnCodeBack() {
			@Override
			public void onCodeBack() {
				back(TextFileFragment.this.getClass());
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
			showTxt();
		}
	}

	@Override
	public void clearData() {

	}

	private void showTxt() {
		StringBuffer sb = new StringBuffer();
		File file = new File(msg.getFilePath());
		try {
			// FileReader decodes the file with the platform default charset. The line text is not
			// escaped, so any markup characters in it are rendered as HTML.
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			// readLine strips line endings, so each line ends with a break before the text is
			// rendered as HTML.
			while ((line = br.readLine()) != null) {
				sb.append(line).append("<br/>");
			}
			br.close();
			// The page is loaded from a string with no base URL. On an IOException nothing is
			// loaded and only the stack trace is printed.
			web.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
		} catch (IOException e) {
			e.printStackTrace();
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
