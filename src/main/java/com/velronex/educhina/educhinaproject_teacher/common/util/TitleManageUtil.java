/*
 * Drives a shared title bar whose views are found by fixed ids, either in an Activity or inside a
 * given View. Construction looks the views up, sets the bar's visibility, clears the title text
 * and hides the side images, side texts and remind dot, so callers re-show what they need with the
 * isShow and set methods. Most setters skip views the layout lacks, but the main-title setters and
 * the right-text size and color setters need their view present. clearData detaches click
 * listeners and drops every reference, after which the null-checked methods do nothing.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;

/**
 * title栏管理类
 *
 */
public class TitleManageUtil {

	//标题栏
	private RelativeLayout title_layout;
	//返回图片
	public ImageView left_img;
	//返回图片右边文字
	public TextView left_tv;
	//主标题
	public TextView title;
	//右边文字
	public TextView right_tv;
	//右边文字上提示小红点（提示信息）
	public TextView tv_remind;
	//右边图片
	public ImageView right_img;

	private Activity activity;
	private View     view;

	/**
	 * activity is assigned before initView, which picks the lookup source by checking whether
	 * activity is null.
	 */
	public TitleManageUtil(Activity activity,int visibility) {
		this.activity = activity;
		initView(visibility);
	}
	/**
	 * activity stays null here, so every lookup goes through view.
	 */
	public TitleManageUtil(View view,int visibility) {
		this.view = view;
		initView(visibility);
	}

	/**
	 * 初始化标题栏各元素
	 */
	private void initView(int visibility) {
		if (activity != null) {
			left_img = (ImageView)activity.findViewById(R.id.left_img);
			left_tv = (TextView)activity.findViewById(R.id.left_tv);
			title = (TextView)activity.findViewById(R.id.content_tv);
			right_tv = (TextView)activity.findViewById(R.id.right_tv);
			tv_remind = (TextView)activity.findViewById(R.id.tv_remind);
			right_img = (ImageView)activity.findViewById(R.id.right_img);
			title_layout = (RelativeLayout)activity.findViewById(R.id.title_layout);
		} else {
			left_img = (ImageView)view.findViewById(R.id.left_img);
			left_tv = (TextView)view.findViewById(R.id.left_tv);
			title = (TextView)view.findViewById(R.id.content_tv);
			right_tv = (TextView)view.findViewById(R.id.right_tv);
			tv_remind = (TextView)view.findViewById(R.id.tv_remind);
			right_img = (ImageView)view.findViewById(R.id.right_img);
			title_layout = (RelativeLayout)view.findViewById(R.id.title_layout);
		}


		if (title != null) {
			title.setText("");
		}
		// visibility is a View constant such as View.VISIBLE or View.GONE and applies to the whole
		// bar.
		if (title_layout != null) {
			title_layout.setVisibility(visibility);

		}
		GoneView();

	}

	private void GoneView() {
		if (left_img != null) {
			left_img.setVisibility(View.GONE);
		}
		if (left_tv != null) {
			left_tv.setVisibility(View.GONE);
		}
		if (right_img != null) {
			right_img.setVisibility(View.GONE);
		}
		if (right_tv != null) {
			right_tv.setVisibility(View.GONE);
		}
		if (tv_remind != null)
			tv_remind.setVisibility(View.GONE);
	}

	
	public void setLeftTextColor(int color){
		if(left_tv !=null){
			left_tv.setTextColor(color);
		}
	}
	
	/**
	 * show takes View.VISIBLE, View.INVISIBLE or View.GONE, like the other isShow methods.
	 */
	public void isShowLeftText(int show) {
		if (left_tv != null) {
			left_tv.setVisibility(show);
		}
	}

	public void setLeftText(String title) {
		if (left_tv != null) {
			left_tv.setText(title);
		}
	}
	public void setLeftText(int title) {
		if (left_tv != null) {
			// The id is resolved through UIUtils' context, so it must be a string resource id.
			left_tv.setText(UIUtils.getContext().getResources().getString(title));
		}
	}
	
	public void setLeftDrawables(Drawable left,Drawable top,Drawable right,Drawable bottom){
		if (left_tv != null) {
			if(left!=null){
				// setCompoundDrawables draws each drawable with its existing bounds, so every
				// non-null drawable is first sized to its minimum width and height; null slots
				// stay empty.
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			}
			if(top!=null){
				top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			}
			if(right!=null){
				right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			}
			if(bottom!=null){
				bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
			}
			
			left_tv.setCompoundDrawables(left,top, right, bottom);
		}
	}

	public void isShowTitle(int show) {
		if (title != null) {
			title.setVisibility(show);
		}
	}
	
	public void isShowRemind(int show){
		if (tv_remind != null) {
			tv_remind.setVisibility(show);
		}
	}

	public void setMainTitleText(CharSequence title) {
		// Unlike the left-side setters, this has no null check, so the layout must contain
		// content_tv.
		this.title.setText(title);
	}

	public void setMainTitleText(int title) {
		this.title.setText(title);
	}

	public void setMainTitleColor(int titleColor) {
		this.title.setTextColor(titleColor);
	}

	public void setMainTitleSize(int size) {
		this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		// Vertical padding is UIUtils.px2dip(44) on both top and bottom and is reapplied on every
		// size change.
		this.title.setPadding(0, UIUtils.px2dip(44), 0, UIUtils.px2dip(44));
	}

	public void isShowLeftImage(int show) {
		if (left_img != null) {
			left_img.setVisibility(show);
		}
	}

	public void setLeftImage(int res) {
		if (left_img != null) {
			left_img.setImageResource(res);
		}
	}

	public void isShowRightImage(int show) {
		if (right_img != null) {
			right_img.setVisibility(show);
		}
	}

	public void setRightImage(int res) {
		if (right_img != null) {
			right_img.setImageResource(res);
		}
	}

	public void setRightText(String title) {
		if (right_tv != null) {
			right_tv.setText(title);
		}
	}

	public void setRightText(int title) {
		if (right_tv != null) {
			right_tv.setText(title);
		}
	}
	
	public void isShowRightText(int show) {
		if (right_tv != null) {
			right_tv.setVisibility(show);
		}
	}

	/**
	 * Listeners are removed before the references are dropped, so the views no longer hold the
	 * listener; this class never gives tv_remind or title_layout one, so those are only nulled.
	 */
	public void clearData() {
		if (left_img != null) {
			left_img.setOnClickListener(null);
		}
		left_img = null;
		if (right_img != null) {
			right_img.setOnClickListener(null);
		}
		right_img = null;
		if (left_tv != null) {
			left_tv.setOnClickListener(null);
		}
		left_tv = null;
		if (right_tv != null) {
			right_tv.setOnClickListener(null);
		}
		right_tv = null;

		if (title != null) {
			title.setOnClickListener(null);
		}
		title = null;

		tv_remind = null;
		title_layout = null;
		activity = null;
		view=null;
	}
	public void setRightTextSize(int size) {
		// Needs right_tv present in the layout and clearData not yet called.
		right_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	public void setRightTextColor(int color) {
		right_tv.setTextColor(color);
	}


	/**
	 * One listener serves all five views, so it must tell them apart by view id; views the layout
	 * lacks are skipped.
	 */
	public void initTitleClickListener(View.OnClickListener onClickListener) {
		if (left_img != null) {
			left_img.setOnClickListener(onClickListener);
		}
		if (left_tv != null) {
			left_tv.setOnClickListener(onClickListener);
		}
		if (title != null) {
			title.setOnClickListener(onClickListener);
		}
		if (right_img != null) {
			right_img.setOnClickListener(onClickListener);
		}
		if (right_tv != null) {
			right_tv.setOnClickListener(onClickListener);
		}


	}
}
