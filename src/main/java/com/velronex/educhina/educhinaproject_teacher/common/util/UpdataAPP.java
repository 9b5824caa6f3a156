/*
 * Shows a full-screen popup built from public_layout asking whether to update, anchored to the
 * bottom centre of the given view. Both buttons send clicks to the one listener given to
 * getInstance, which must tell them apart by view id. Each getInstance call returns a new object.
 * Its popup is created on the first updataApp call and reused on later calls, and cancel dismisses
 * it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;

/**
* @ClassName: UpdataAPP
* @Description: 更新应用工具类
*
*/
public class UpdataAPP {
	
	
	private View.OnClickListener listener;

	private PopupWindow pubOrDelWindow;
	
	private UpdataAPP(View.OnClickListener listener) {
		this.listener = listener;
	}
	
	/**
	  * @Title: getInstance
	  * @Description: 获取实例
	  * @return UpdataAPP
	 */
	public static UpdataAPP getInstance(View.OnClickListener listener)
	{
		return new UpdataAPP(listener);
	}
	
	/**
	  * @Title: updataApp
	  * @Description: 显示更新应用提示框
	  * @return void
	 */
	public void updataApp(View main_ll)
	{
		// 自定义的提交布局
		if (pubOrDelWindow == null) {
			// 引入布局文件
			View view = UIUtils.inflate(R.layout.public_layout);
			// 绑定布局
			pubOrDelWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, true);

			// The buttons are wired and the title is set only once, when the popup is first
			// created.
			initPublic(view);
		}
		// A new background drawable is set on every show, including repeat shows of the reused
		// window.
		pubOrDelWindow.setBackgroundDrawable(new BitmapDrawable());
		// 显示布局
		pubOrDelWindow.showAtLocation(main_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}
	
	/**
	 * @Title: initPublic
	 * @Description: 初始化各个控件
	 * @return void
	 */
	private void initPublic(View view) {
		
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		cancle.setOnClickListener(listener);
		
		TextView submit = (TextView) view.findViewById(R.id.submit);
		submit.setOnClickListener(listener);
		
		String title = "检测到有新版本, 是否更新";
		
		TextView titleText = (TextView) view.findViewById(R.id.title);
		titleText.setText(title);	
		
	}
	
	/**
	  * @Title: cancel
	  * @Description: 取消提示框
	  * @return void
	 */
	public void cancel()
	{
		// Does nothing when updataApp was never called, since the window is only created there.
		if(pubOrDelWindow != null)
		{
			pubOrDelWindow.dismiss();
		}
	}
}
