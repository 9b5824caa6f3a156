/*
 * Settings screen with an About entry, logout and account deletion, all dispatched by view id
 * through one onClick that also serves the title bar and the logout popup. Logout opens a
 * full-screen confirmation popup; account deletion opens an AlertDialog and then sends a delete
 * request. Both a confirmed logout and a successful deletion end in exit_app, which clears
 * fragments, local exam and topic tables, search filters, the stored login record and preferences,
 * stops push, opens LoginActivity and finishes the current activity. The back key and the title's
 * left image both return to MyMessageFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.LoginMessageDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.DelAccountImpl;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class SetUpFragment extends BaseFragment implements View.OnClickListener {

	private PercentLinearLayout ll_aboutus;
	private TextView exit_login;
	/**
	 * Created lazily on the first showExit and reused afterwards; it stays null until then, which
	 * is why every dismiss call checks it first.
	 */
	private PopupWindow exitWindow;
	/**
	 * Created in initView; exit_app depends on it, so exit_app cannot run before the view has been
	 * built.
	 */
	private LoginMessageDao loginMessageDao;
	private PercentLinearLayout pll_cancel;

	@Override
	protected void initTitle() {
		isShowNavigation(false);
		util = new TitleManageUtil(mActivity, 0);
		util.isShowLeftImage(0);
		util.setLeftImage(R.mipmap.back);
		util.setMainTitleText("设置");
		// Title clicks arrive in onClick, where the left image is handled as the left_img case.
		util.initTitleClickListener(this);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.set_up_layout);
		loginMessageDao = new LoginMessageDao(mActivity);
		ll_aboutus = (PercentLinearLayout) rootView
				.findViewById(R.id.ll_aboutus);
		exit_login = (TextView) rootView.findViewById(R.id.exit_login);
		pll_cancel = (PercentLinearLayout) rootView.findViewById(R.id.pll_cancel);
	}

	@Override
	protected void initListener() {
		ll_aboutus.setOnClickListener(this);
		exit_login.setOnClickListener(this);
		pll_cancel.setOnClickListener(this);
		// The hardware back key takes the same path as the left title image: MyMessageFragment is
		// started first, and only then is this fragment removed.
		mActivity.setCodeBack(new OnCodeBack() {
			@Override
			public void onCodeBack() {
				fragmentFactory.startFragment(MyMessageFragment.class);
				fragmentFactory.removeFragment(SetUpFragment.this.getClass());
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void clearData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The ids main_ll, cencle_exit and agree_exit belong to the exit popup and are wired
			// in initWindow. The first two only close the popup.
			case R.id.main_ll:
				if (exitWindow != null) {
					exitWindow.dismiss();
				}
				break;
			case R.id.left_img:
				fragmentFactory.startFragment(MyMessageFragment.class);
				fragmentFactory.removeFragment(getClass());
				break;
			case R.id.cencle_exit:
				if (exitWindow != null) {
					exitWindow.dismiss();
				}
				break;
			// The popup is closed before exit_app tears down the screen and finishes the activity.
			case R.id.agree_exit:
				if (exitWindow != null) {
					exitWindow.dismiss();
				}
				exit_app();
				break;
			case R.id.pll_cancel:
				showAlertDialog();
				break;
			case R.id.ll_aboutus:
				fragmentFactory.startFragment(AboutUsFragment.class);
				break;
			case R.id.exit_login:
				showExit();
				break;
			default:

				break;
		}
	}

	/**
	 * The confirm button shows its toast and starts delUserAccount at once. Cancel only closes the
	 * dialog.
	 */
	private void showAlertDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
		alertDialog.setIcon(R.mipmap.ic_launcher);
		alertDialog.setTitle("警告");
		alertDialog.setMessage("注销账号后，该账号将不可用。是否确认注销？");
		alertDialog.setPositiveButton("确认注销", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This toast appears before the server replies. If the request fails, a second
				// toast reports the failure.
				ToastUtil.showLong(mActivity, "确认注销了账号");
				dialog.dismiss();
				delUserAccount();
			}
		});
		alertDialog.setNegativeButton("暂不注销", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * Sends the inherited login ticket under "sLoginTicket". On success the app logs out through
	 * exit_app; on failure only a toast is shown and the session stays as it was.
	 */
	private void delUserAccount() {
		   Map<String, Object> map = new HashMap<>();
		   map.put("sLoginTicket",ticket);
		   DelAccountImpl business = (DelAccountImpl) BusinessFactory.getInstance().getBusinessInstance(DelAccountImpl.class);
		   business.setParameters(map);

		   business.setRequestListener(new OnRequestListener() {
				@Override
				public void loginSuccess(Object obj) {
						exit_app();
				}
				@Override
				public void loginFailed(Object obj) {
					ToastUtil.showShort(UIUtils.getContext(),"注销账号失败");
				}
		   });

		// The request starts only after the listener has been attached, so a result always has a
		// listener to receive it.
		business.doBusiness();
	}

	/**
	 * The popup view is inflated and wired only once. Focus, outside touch and background are set
	 * again on every show.
	 */
	private void showExit() {
		if (exitWindow == null) {
			View view = UIUtils.inflate(R.layout.exit_view);
			exitWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initWindow(view);
		}
		exitWindow.setFocusable(true);
		exitWindow.setOutsideTouchable(true);
		// On older Android versions a PopupWindow dismisses on an outside touch only if it has a
		// background, hence the empty drawable.
		exitWindow.setBackgroundDrawable(new BitmapDrawable());
		// Both sizes are MATCH_PARENT, so the popup covers the whole screen whatever the gravity.
		exitWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Runs only when the popup is first created, so each listener is bound once.
	 */
	private void initWindow(View view) {
		view.findViewById(R.id.cencle_exit).setOnClickListener(this);
		view.findViewById(R.id.agree_exit).setOnClickListener(this);
		view.findViewById(R.id.main_ll).setOnClickListener(this);
	}

	private void exit_app() {
		fragmentFactory.clearFragment();
		// The unit id is keyed per user: for idUserNo 42 the key is "unitId42".
		SPTool.saveString("unitId" + idUserNo, "");
		SPTool.saveInt("pointSum", 100);
		SPTool.saveInt("freeFileCate", 2);
		SPTool.saveInt("setType", 0);
		// Clears the local exam, module and module item rows.
		ExamDao examDao = new ExamDao();
		examDao.deleteAllExam();
		examDao.deleteAllModule();
		examDao.deleteAllModuleItem();
		TopicDao topicDao = new TopicDao();
		// deleteExamOrHWK is called with both 1 and 0, so both kinds of topic row are removed.
		topicDao.deleteExamOrHWK(1);
		topicDao.deleteExamOrHWK(0);
		TopicsDao topicsDao = new TopicsDao();
		topicsDao.deleteChangeTopic();
		mActivity.startActivity(new Intent(mActivity, LoginActivity.class));// 返回登录页面
		// Search filters are reset to null so a new login starts without them.
		RetrievalCondition.setAcademics(null);
		RetrievalCondition.setSelectTopics(null);
		RetrievalCondition.setSearchType(null);
		RetrievalCondition.setTrain(null);
		loginMessageDao.deleteLoginMessage();// 删除登录信息
		RetrievalCondition.setIsLogin(true);
		PushManager.stopWork(UIUtils.getContext());
		// The per-user share-video value is read before SPTool.clear and written back after it, so
		// that one key outlives the wipe. For idUserNo 42 the key is "42-shareVideo".
		String vids = SPTool.getString(String.format("%s-shareVideo",idUserNo),"");
		SPTool.clear();
		SPTool.saveString(String.format("%s-shareVideo",idUserNo),vids);
		// LoginActivity was started earlier, so finishing here leaves the login page on top.
		mActivity.finish();
	}
}
