/*
 * Pays for one PxVideos item passed in as the "videoData" extra, with two payment rows to choose
 * from and the WeChat row preselected. Tapping pay sends a signed order through PayVideoImp.
 * loginSuccess parses the reply into PayInfo and hands it to PayUtils, which starts either the
 * zhifub flow, reporting back through zhifuHanlder, or the WeChat flow, whose BaseResp arrives by
 * EventBus and is handled in onResume. A successful client result is confirmed with
 * PayUtils.requestPayResult, and that check's listener maps the server flag to a code for
 * PayResultActivity. A confirmed payment marks the video as bought and closes this screen.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PayInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PayResult;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideos;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.PayVideoImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.MD5;
import com.velronex.educhina.educhinaproject_teacher.common.util.PayUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BaseActivity implements OnCodeBack, View.OnClickListener, OnRequestListener {
    private ImageView selected_wechat, selected_zhifub;
    private TextView tv_price;
    /**
     * vId and price stay 0 and 0.0 when no videoData extra is given, and those values are still
     * displayed and sent with the order.
     */
    private int vId;
    private double price;
    private PayUtils utils;
    private Handler zhifuHanlder;
    private PxVideos videoData;
    /**
     * Holds the last WeChat response from onMessageEvent until onResume handles it and resets it
     * to null.
     */
    private BaseResp resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_layout);
        initView();
        initData();
        initListener();
        initTitle();
    }

    private void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.setLeftImage(R.mipmap.back);
        util.isShowLeftImage(0);
        util.setMainTitleText("支付");
        util.initTitleClickListener(this);
    }

    private void initView() {
        selected_wechat = (ImageView) findViewById(R.id.selected_wechat);
        selected_wechat.setSelected(true);
        selected_zhifub = (ImageView) findViewById(R.id.selected_zhifub);
        tv_price = (TextView) findViewById(R.id.tv_price);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoData = (PxVideos) bundle.getSerializable("videoData");
            if (videoData != null) {
                vId = videoData.getvId();
                price = videoData.getPrice();
            }
        }
        // Example: a price of 12.5 shows as ¥12.5. String.valueOf on a double always keeps a
        // decimal, so 30 shows as ¥30.0.
        tv_price.setText(String.format("¥%s", String.valueOf(price)));
        utils = new PayUtils();
        // Listener for requests made by PayUtils itself, such as the result check; the order
        // request reports to this activity's own loginSuccess and loginFailed instead.
        utils.setListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    Gson gson = GsonUtils.newInstance();
                    PayResult result = gson.fromJson(gson.toJson(obj), PayResult.class);
                    int payResultCode;
                    // Flag 1 maps to code 3, the only code that makes skipResultActivity mark the
                    // video as bought. -1 and any other flag map to 2.
                    switch (result.getFlag()) {
                        case -1:
                            payResultCode = 2;
                            break;
                        case 1:
                            payResultCode = 3;
                            break;
                        default:
                            payResultCode = 2;
                            break;
                    }
                    skipResultActivity(payResultCode);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });
        // Created in onCreate, this Handler is bound to the main thread's looper. zhifubPay
        // receives it, and zhifuHandMsg reads each message's obj as the result map, so the result
        // is handled on the UI thread.
        zhifuHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                zhifuHandMsg(msg);
            }
        };
    }

    private void initListener() {
        setCodeBack(this);
        findViewById(R.id.zhifb_layout).setOnClickListener(this);
        findViewById(R.id.wechat_layout).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    public void onCodeBack() {
        finish();
    }

    private void zhifuHandMsg(Message msg) {
        // msg.obj must be a Map<String, String>; the unchecked cast throws ClassCastException for
        // anything else.
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        String resultStatus = payResult.getResultStatus();
        // Only "9000" goes on to the server check. "8000" and "6004" show a generic toast, "5000",
        // "6001" and "6002" show the memo from the result, and any other status opens the result
        // screen with code 1. A null status would throw NullPointerException in this string
        // switch.
        switch (resultStatus) {
            case "9000":
                // 支付成功
                utils.requestPayResult("");
                break;
            case "8000":
            case "6004":
                ToastUtil.showShort(UIUtils.getContext(), "支付异常");
                break;
            case "5000":
            case "6001":
            case "6002":
                Toast.makeText(UIUtils.getContext(), payResult.getMemo(), Toast.LENGTH_SHORT).show();
                break;
            default:
                // 其他支付失败
                skipResultActivity(1);
                break;
        }
    }

    /**
     * The result screen always gets the code and the price as a string. Only code 3 also updates
     * state and finishes this activity, so after codes 1 and 2 the user comes back here.
     */
    private void skipResultActivity(int payResultCode) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("payResultCode", payResultCode);
        intent.putExtra("price", String.valueOf(price));
        startActivity(intent);
        if (payResultCode == 3)
            changeStatus();
    }

    /**
     * Marks the passed-in videoData as bought, sets the static RetrievalCondition.openVideo flag
     * and saves a per-video preference; vId 42, for example, gives the key "video:42". videoData
     * must be non-null here, or setIsBuy throws.
     */
    private void changeStatus() {
        videoData.setIsBuy(1);
        RetrievalCondition.openVideo = true;
        SPTool.saveBoolean(String.format("video:%s", String.valueOf(vId)), true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (utils != null)
            utils.cancle();
        if (zhifuHanlder != null)
            zhifuHanlder = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                onCodeBack();
                break;
            case R.id.wechat_layout:
                selected_zhifub.setSelected(false);
                selected_wechat.setSelected(true);
                break;
            case R.id.zhifb_layout:
                selected_zhifub.setSelected(true);
                selected_wechat.setSelected(false);
                break;
            case R.id.tv_pay:
                payRequest();
                break;
        }
    }

    private void payRequest() {
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        Map<String, Object> orderInfo = new HashMap<>();
        orderInfo.put("vId", vId);
        orderInfo.put("price", price);
        orderInfo.put("count", 1);
        // The timestamp is sent together with its MD5.getSign signature, so both must come from
        // this same value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("orderInfo", orderInfo);
        map.put("timestamp", timestamp);
        map.put("sign", MD5.getSign(timestamp));
        // payType is 2 when the WeChat row is selected and 1 otherwise. The same selected flag
        // later picks the client flow in loginSuccess, so changing the selection before the reply
        // arrives changes which flow runs.
        map.put("payType", selected_wechat.isSelected() ? 2 : 1);
        // The wait dialog is dismissed by whichever of loginSuccess or loginFailed the business
        // call reports to.
        showWaitDialog();
        business = (PayVideoImp) BusinessFactory
                .getInstance().getBusinessInstance(PayVideoImp.class);
        business.setRequestListener(this);
        business.setParameters(map);
        business.doBusiness();
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            // The reply arrives as an untyped Object, so it is serialized back to JSON and parsed
            // into PayInfo.
            PayInfo info = gson.fromJson(gson.toJson(obj), PayInfo.class);
            utils.setInfo(info);
            if (!selected_wechat.isSelected()) {
                utils.zhifubPay(this, zhifuHanlder);
            } else {
                utils.wechatPay(this);
            }
        }
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            // A non-null failure object is cast to EtResponse, so any other type would throw
            // ClassCastException.
            EtResponse response = (EtResponse) obj;
            ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
        }
    }

    /**
     * Runs on the main thread and only stores the response. Handling waits for onResume, which
     * runs when this activity is back in the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseResp resp) {
        this.resp = resp;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resp != null) {
            // errCode 0 goes on to the server check, -2 shows only a cancel toast, and any other
            // code opens the result screen with code 1. resp is then cleared, so the same response
            // is not handled again on the next resume.
            if (resp.errCode == 0) {
                utils.requestPayResult("");
            } else if (resp.errCode == -2) {
                ToastUtil.showShort(UIUtils.getContext(), "已取消支付");
            } else {
                skipResultActivity(1);
            }
            resp = null;
        }
    }
}
