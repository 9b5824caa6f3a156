/*
 * Drives one payment from the PayInfo given to setInfo, which must be called before paying or
 * asking for the result. zhifubPay runs the Alipay PayTask on a new thread and posts the result
 * map to the handler. wechatPay fills a WeChat PayReq from the same info. requestPayResult asks
 * the server for the order's result and delivers it to the listener. cancle stops that request and
 * drops the listener.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.velronex.educhina.educhinaproject_teacher.beans.PayInfo;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.OrderPayResult;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.PayResultActivity;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayUtils {

	private OnRequestListener listener;
	private PayInfo info;
	private OrderPayResult business;

	/**
	 * @param info the info to set
	 */
	public void setInfo(PayInfo info) {
		this.info = info;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(OnRequestListener listener) {
		this.listener = listener;
	}

	/**zhifubPay with this form*/
	public void zhifubPay(final Activity mActivity, final Handler mHandler){

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// With a null handler nothing runs at all, not even the PayTask.
				if(mHandler != null){
					PayTask alipay = new PayTask(mActivity);
					Map<String, String> result = alipay.payV2(info.getPayStr(), false);
					Message msg = new Message();
					// The receiving handler recognises the Alipay result by what == 1, with the
					// Map<String, String> from payV2 in obj.
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**weChatPay with this form*/
	public void wechatPay(Context context) {
		try {
			// The info is also kept in RetrievalCondition, so it can be read through that class
			// elsewhere.
			RetrievalCondition.setPayInfo(info);
			IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "");

			// The request is sent only if the WeChat app opens. Otherwise a toast asks the user to
			// download it.
			if (msgApi.openWXApp()) {
				msgApi.registerApp(info.getAppid());	//填写申请的APP_ID
				PayReq req = new PayReq();
				req.appId = info.getAppid();
				req.partnerId = info.getPartnerid();	//商户号
				req.prepayId = info.getPrepayid();
				req.nonceStr = info.getNoncestr();		//随机串，防重发
				req.timeStamp = info.getTimestamp();	//时间戳，防重发
				req.packageValue = info.getSpackage();	//商家根据财付通文档填写的数据和签名
				req.sign = info.getSign();			//商家根据微信开放平台文档对数据做的签名，签名加密方式 MD5
				msgApi.sendReq(req);
			}else{
				ToastUtil.showShort(UIUtils.getContext(), "请下载微信");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestPayResult(String userAccount){  //获得回调结果
		Map<String, Object> map = new HashMap<>();
		// An empty account falls back to the stored login ticket, so exactly one of the two
		// identifiers is sent.
		if(StringUtil.isEmpty(userAccount)) {
			map.put("sLoginTicket", SPTool.getString("ticket", ""));
		}else{
			map.put("userAccount",userAccount);
		}
		map.put("payType", 2);
		map.put("appType", 1);
		map.put("orderId",  info.getOrderId());//订单号
		String timestamp = String.valueOf(System.currentTimeMillis());
		map.put("timestamp", timestamp);
		// The same timestamp string goes into both the timestamp and the sign that MD5.getSign
		// derives from it.
		map.put("sign", MD5.getSign(timestamp));
		business = (OrderPayResult) BusinessFactory
				.getInstance().getBusinessInstance(OrderPayResult.class);
		business.setParameters(map);
		// After cancle this listener is null, and that null is what gets passed here.
		business.setRequestListener(listener);
		business.doBusiness();
	}


	/**skip to another page in order to show result*/
	public void skipResultActivity(final Activity mActivity, final int payResultCode) {
		Intent intent;
		intent = new Intent(mActivity, PayResultActivity.class);
		intent.putExtra("payResultCode",payResultCode);
		mActivity.startActivity(intent);
	}

	public void cancle(){
		if(business != null) {
			business.cancel();
		}
		listener = null;
	}

	public String getOrderId() {
		// Returns "" when setInfo was never called.
		return info != null ? info.getOrderId() : "";
	}
}
