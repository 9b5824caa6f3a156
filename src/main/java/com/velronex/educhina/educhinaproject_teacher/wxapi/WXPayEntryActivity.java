/*
 * Receives WeChat's payment result intent, lets the WeChat SDK decode it and forwards each
 * response object over EventBus. The activity has no view and finishes right after handing the
 * intent over.
 */
package com.velronex.educhina.educhinaproject_teacher.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调，结果通过EventBus发给支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api is created with the app's WeChat id on each launch; here it is needed only to
        // decode this intent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID);
        api.handleIntent(getIntent(), this);
        // Finished at once so no empty screen is left in the back stack.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Posted as a BaseResp; subscribers receive it by that type and read the payment outcome
        // from it.
        EventBus.getDefault().post(resp);
    }
}
