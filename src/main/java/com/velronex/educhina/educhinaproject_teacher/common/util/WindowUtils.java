/*
 * Wraps a full-screen popup built from public_layout, which is focusable and closes on outside
 * touch. The constructor builds the popup and wires both buttons to one click listener. The public
 * title, submit and cancel TextViews let callers change texts before show, which anchors the popup
 * to the bottom centre of rootView. cancel dismisses the popup and drops the window.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;

public class WindowUtils {
	
	public TextView title;
	public TextView submit;
	public TextView cancel;
	
	private View.OnClickListener clickListener;
	private PopupWindow window;
	private View rootView;
	
	public WindowUtils(View.OnClickListener clickListener, View rootView){
		this.rootView = rootView;
		this.clickListener = clickListener;
		// window is always null at this point in the constructor, so every instance inflates its
		// own layout.
		if(window == null){
			//引入布局文件
			View view = UIUtils.inflate(R.layout.public_layout);
			
			//绑定布局
			window=new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);
			initPublic(view);
		}
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// A background drawable is set along with the focus and outside-touch settings above.
		window.setBackgroundDrawable(new BitmapDrawable());
	}
	
	private void initPublic(View view){

		//注册点击事件
		cancel = (TextView) view.findViewById(R.id.cancle);
		cancel.setOnClickListener(clickListener);
		
		submit = (TextView) view.findViewById(R.id.submit);
		submit.getPaint().setFakeBoldText(true); //设置加粗
		submit.setOnClickListener(clickListener);
		
		title = (TextView) view.findViewById(R.id.title);
	}
	
	/**
	  * @Title: cancel
	  * @Description: 取消窗口
	  * @return void
	 */
	public void cancel(){
		if(window != null){
			window.dismiss();
		}
		// After cancel, window is null, so show on this instance throws; a new WindowUtils is
		// needed to show the popup again.
		window = null;
	}
	
	/**
	  * @Title: setCancelText
	  * @Description: 设置取消按钮显示的文字
	  * @return void
	 */
	public void setCancelText(CharSequence charSequence){
		// The setters rely on initPublic having run in the constructor, which assigns these views.
		cancel.setText(charSequence);
	}
	
	/**
	  * @Title: setTitleText
	  * @Description: 设置标题显示的文字
	  * @return void
	 */
	public void setTitleText(CharSequence charSequence){
		title.setText(charSequence);
	}
	
	/**
	  * @Title: setSubmitText
	  * @Description: 设置提交按钮显示的文字
	  * @return void
	 */
	public void setSubmitText(CharSequence charSequence){
		submit.setText(charSequence);
	}
	
	
	/**
	  * @Title: show
	  * @Description: 显示窗口
	  * @return void
	 */
	public void show(){
		window.showAtLocation(rootView,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
