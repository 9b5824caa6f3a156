/*
 * Shows a full-screen, focusable popup from price_window_layout where the user picks a payment
 * method, with WeChat selected at first. Every click on the close, pay, Alipay or WeChat views
 * reaches the listener; only the two method rows change which tick image is selected. After cancel
 * the window reference is null.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class PayWindow implements OnClickListener{
	
	private ImageView selected_zhifub;
	private ImageView selected_wechat;
	private PopupWindow priceWindow;
	private OnRecyclerViewItemClickListener itemClickListener;
	private View rootView;
	private TextView tv_price;

	public PayWindow(OnRecyclerViewItemClickListener itemClickListener, View rootView) {
		this.itemClickListener = itemClickListener;
		this.rootView = rootView;
		// priceWindow is always null in a new object, so every PayWindow inflates its own layout.
		if(priceWindow == null){
			View view = UIUtils.inflate(R.layout.price_window_layout);
			priceWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			initPublic(view);
		}
		priceWindow.setFocusable(true);
		priceWindow.setOutsideTouchable(true);
		// A background drawable is set because, on older Android versions, a PopupWindow only
		// dismisses on an outside touch when it has one.
		priceWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * initialize the component
	 * @param view
	 */
	private void initPublic(View view){
		view.findViewById(R.id.off).setOnClickListener(this);
		view.findViewById(R.id.tv_pay).setOnClickListener(this);
		view.findViewById(R.id.zhifb_layout).setOnClickListener(this);
		view.findViewById(R.id.wechat_layout).setOnClickListener(this);
		selected_zhifub = (ImageView) view.findViewById(R.id.selected_zhifub);
		selected_wechat = (ImageView) view.findViewById(R.id.selected_wechat);
		selected_wechat.setSelected(true);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
	}
	
	/**
	 * set the text which is the price
	 * @param price
	 */
	public void setPriceText(float price){
		// The price is printed with String.valueOf, e.g. 12.5f shows as "12.5元".
		tv_price.setText(String.format("%s元", String.valueOf(price)));
	}
	
	/**
	 * show the window
	 */
	public void show() {
		priceWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// data is 1 for the Alipay row, 2 for the WeChat row and -1 for close or pay. The listener
		// tells those apart by v.getId().
		int data = -1;
		switch (v.getId()) {
		case R.id.zhifb_layout:
			selected_wechat.setSelected(false);
			selected_zhifub.setSelected(true);
			data = 1;
			break;
		case R.id.wechat_layout:
			selected_zhifub.setSelected(false);
			selected_wechat.setSelected(true);
			data = 2;
			break;

		default:
			break;
		}
		itemClickListener.onItemClick(v, data, -1);
	}

	public void cancel() {
		if(priceWindow != null) {
			priceWindow.dismiss();
		}
		priceWindow = null;
	}
}
