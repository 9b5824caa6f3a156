/*
 * Shows the result of a payment passed in the starting intent's extras. payResultCode picks the
 * result text, the button label and the description, and price is shown after a currency sign.
 * Codes 0 and 3 show success; 1 and 2 show failure, and 2 also adds a note about a delay. Only
 * code 0 also calls ValidDayImp to fetch the new expiry value, save it and show it. The finish
 * button and the back image both close the screen.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ValidDayImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果页面
 */

public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_result;
    private TextView tv_finish;
    private TextView tv_price;
    private TextView tv_expireTime;
    private TextView tv_error_describe;
    private TextView tv_describe;
    private String price;
    /**
     * Read from the extras. It stays 0 when the intent has no extras, and Bundle.getInt also
     * returns 0 for a missing key, so in both cases the success layout is shown.
     */
    private int payResultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_error_describe = (TextView) findViewById(R.id.tv_error_describe);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_expireTime = (TextView) findViewById(R.id.tv_expireTime);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        initData();
        initTitle();
    }

    private void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("支付结果");
        util.initTitleClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            payResultCode = bundle.getInt("payResultCode");
            // Defaults to an empty string, in which case the price view shows only the currency
            // sign.
            price = bundle.getString("price", "");
        }
        setResultTxt();
    }

    /**
     * Asks ValidDayImp for the account's validity, sending the ticket and appType 1. On success,
     * Gson writes the response back to JSON so that JSONObject can read tmExpireTime. That value
     * is saved under ExpireTime and shown in tv_expireTime. Failures are ignored. A missing or
     * non-integer tmExpireTime throws JSONException, which is caught, and the text is not shown.
     */
    private void requestValidDay() {
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        map.put("appType", 1);
        business = (ValidDayImp) BusinessFactory.getInstance().getBusinessInstance(ValidDayImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(gson.toJson(obj));
                        int tmExpireTime = jsonObject.getInt("tmExpireTime");
                        SPTool.saveInt("ExpireTime", tmExpireTime);
                        String timeTxt = String.format("你的账号使用期限已增加到%1$s天", String.valueOf(tmExpireTime));
                        // Colours only the number inside the sentence. The sentence prefix is 12
                        // characters long, so for an expiry of 365 the span runs from 12 to 15.
                        Spannable spannable = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.renewal_color, 12, 12 + String.valueOf(tmExpireTime).length(), timeTxt);
                        tv_expireTime.setText(spannable);
                        tv_expireTime.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        business.setParameters(map);
        business.doBusiness();
    }

    /**
     * Any code other than 0 to 3 changes none of the texts, because the switch has no default.
     */
    private void setResultTxt() {
        switch (payResultCode) {
            case 0://成功
                tv_result.setVisibility(View.VISIBLE);
                // Selected is false for success and true for failure, so a state list on tv_result
                // can style the two differently.
                tv_result.setSelected(false);
                tv_result.setText("支付成功");
                tv_finish.setText("完成");
                tv_describe.setText("示例单位");
                // Styles only index 0 to 1, the currency sign. For a price of 98 the text is ￥98
                // and only ￥ is coloured.
                Spannable priceSpan = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.default_text_color, 0, 1, String.format("￥%s", price));
                tv_price.setText(priceSpan);
                requestValidDay();
                break;
            case 1://失败
                tv_result.setVisibility(View.VISIBLE);
                tv_result.setSelected(true);
                tv_result.setText("支付失败");
                tv_finish.setText("关闭");
                break;
            case 2://支付延迟
                tv_result.setVisibility(View.VISIBLE);
                tv_result.setSelected(true);
                tv_result.setText("支付失败");
                tv_error_describe.setText("由于第三方支付延迟，\n请稍后在我的订单中查询状态");
                tv_finish.setText("关闭");
                break;
            // Same success display as code 0 but with a different description, and without the
            // expiry request.
            case 3://充值中国高等教育学会语文教育专业委员会成功
                tv_result.setVisibility(View.VISIBLE);
                tv_result.setSelected(false);
                tv_result.setText("支付成功");
                tv_finish.setText("完成");
                tv_describe.setText("中国高等教育学会语文教育专业委员会");
                Spannable priceSpan1 = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.default_text_color, 0, 1, String.format("￥%s", price));
                tv_price.setText(priceSpan1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
            case R.id.tv_finish:
                finish();
                break;
        }
    }
}
