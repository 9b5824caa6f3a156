/*
 * Implements the teacher app's password-reset screen: the user enters a phone number, requests an
 * SMS verification code, then submits the code with a new password. A code request starts a
 * 60-second button countdown and, on success, stores the returned PinInfo, whose id is later
 * attached to the reset request. Every path that leaves the screen (back arrow, the base class's
 * code callback, a successful reset) opens LoginActivity with request code 1, and onActivityResult
 * finishes this activity when that request returns.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PinInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ForgetPWDImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.RegisterValidateImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.MD5;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeCount;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UserInformation;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgotten password page.
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    private TextView bt_get_validate;
    private EditText et_mobile, et_validate, et_pwd;
    /**
     * Countdown bound to the send-code button; created by countDown each time a valid code request
     * is made, and reused by the request's failure callback.
     */
    private TimeCount time;

    /**
     * Null until a code request succeeds; toBack sends its id only when present.
     */
    private PinInfo pinInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_layout);

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_validate = (EditText) findViewById(R.id.et_validate);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        bt_get_validate = (TextView) findViewById(R.id.bt_get_validate);

        // Views must be bound first because initListener attaches the listener to bt_get_validate.
        initListener();
        initTitle();
    }

    /**
     * Listeners
     */
    private void initListener() {
        bt_get_validate.setOnClickListener(this);
        findViewById(R.id.bt_enter).setOnClickListener(this);
        // The base class invokes this callback; it routes to the login screen with the same
        // request code 1 that onActivityResult treats as the signal to close.
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                startActivityForResult(new Intent(ForgetActivity.this, (LoginActivity.class)), 1);

            }
        });
    }

    private void initTitle() {
        // util is inherited from the base class; the title click listener wires the left image to
        // this activity's onClick.
        util = new TitleManageUtil(this, 0);

        //--------------------top title bar----------------------//
        util.isShowRightText(View.GONE);
        util.isShowLeftImage(View.VISIBLE);
        util.setMainTitleText("\u91cd\u7f6e\u5bc6\u7801");
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
        //--------------------top title bar----------------------//

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by all three LoginActivity launches, so returning from any of
        // them closes this screen instead of leaving it on the back stack.
        if (requestCode == 1) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // The back arrow opens the login screen rather than just finishing, so it follows
                // the same request-code-1 path.
                startActivityForResult(new Intent(this, (LoginActivity.class)), 1);
                break;

            case R.id.bt_get_validate://get verification code

                String mobileToBack = et_mobile.getText().toString();
                // An empty field and an invalid number are checked separately, so each gets its
                // own toast.
                if (StringUtil.isEqual(mobileToBack, "")) {
                    ToastUtil.showShort(UIUtils.getContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                } else if (StringUtil.isPhoneNumberValid(mobileToBack)) {
                    // The countdown starts before the request is sent, so the button is locked at
                    // once; 60000 ms with a 1000 ms interval gives 60 one-second ticks.
                    countDown(60000);
                    Map<String, String> sendPin = new HashMap<String, String>();
                    sendPin.put("chVcodeType", "2");
                    sendPin.put("sUserMobile", mobileToBack);
                    sendPin.put("chOriginalType", "4");
                    sendPin.put("sOriginalDevice", UserInformation.getIMEI());
                    RegisterValidateImp business = (RegisterValidateImp) BusinessFactory.getInstance().getBusinessInstance(RegisterValidateImp.class);
                    business.setParameters(sendPin);
                    business.setRequestListener(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object object) {
                            //verification code received
                            if (object != null) {
                                // The response object is serialized back to JSON and parsed as
                                // PinInfo, converting whatever type the listener delivers into the
                                // bean.
                                pinInfo = gson.fromJson(gson.toJson(object), PinInfo.class);
                            }
                        }

                        @Override
                        public void loginFailed(Object object) {//verification code request failed
                            // Ending the countdown early re-enables the button so the user can
                            // retry without waiting the full minute; time is non-null here because
                            // countDown set it just before the request.
                            time.onFinish();
                        }


                    });
                    business.doBusiness();
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                }

                break;


            case R.id.bt_enter://submit

                // Checks run in order and stop at the first failure, so only one message is shown
                // per tap.
                if (StringUtil.isEmpty(et_mobile.getText().toString())) {
                    ToastUtil.showShort(UIUtils.getContext(), "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                } else if (StringUtil.isEmpty(et_validate.getText().toString())) {
                    ToastUtil.showShort(UIUtils.getContext(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                } else if (StringUtil.isEmpty(et_pwd.getText().toString())) {
                    ToastUtil.showShort(UIUtils.getContext(), "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                } else if (et_pwd.length() > 18) {
                    ToastUtil.showShort(UIUtils.getContext(), "\u8bf7\u8f93\u516518\u4f4d\u4ee5\u5185\u7684\u5bc6\u7801");
                } else if (et_pwd.length() < 6) {
                    ToastUtil.showShort(UIUtils.getContext(), "\u8bf7\u8f93\u51656\u4f4d\u4ee5\u4e0a\u7684\u5bc6\u7801");
                } else {
                    toBack();
                }

                break;
        }
    }

    private void toBack() {
        // The wait dialog is dismissed in both listener callbacks, so each outcome must reach one
        // of them.
        showWaitDialog();
        Map<String, String> registerRequest = new HashMap<>();
        // Without a prior successful code request the id is omitted, and the server's resulting
        // error is remapped in loginFailed below.
        if (pinInfo != null) {
            registerRequest.put("idVcodeNo", pinInfo.getIdVcodeNo());
        }
        registerRequest.put("chUserType", "T");//user type
        registerRequest.put("sOriginalDevice", UserInformation.getIMEI());
        registerRequest.put("chOriginalType", "4");
        // A fixed prefix is prepended to the typed password before MD5 hashing, so only the digest
        // is sent; changing the prefix changes every hash produced.
        registerRequest.put("sLoginPasswd", MD5.md5("login_passwd#iYW$" + et_pwd.getText().toString()));
        registerRequest.put("sLoginName", et_mobile.getText().toString());
        registerRequest.put("sValidateCode", et_validate.getText().toString());

        ForgetPWDImp business = (ForgetPWDImp) BusinessFactory.getInstance().getBusinessInstance(ForgetPWDImp.class);
        business.setParameters(registerRequest);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object loginResult) {
                dismissWaitDialog();
                ToastUtil.showShort(UIUtils.getContext(), "\u5bc6\u7801\u91cd\u7f6e\u6210\u529f");
                // The 1000 ms delay lets the success toast appear before the login screen opens,
                // whose return then finishes this activity via request code 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivityForResult(new Intent(ForgetActivity.this, (LoginActivity.class)), 1);

                    }
                }, 1000);


            }

            @Override
            public void loginFailed(Object object) {
                dismissWaitDialog();
                if (object != null) {
                    // The failure payload is assumed to be an EtResponse; its message drives the
                    // toast.
                    EtResponse etResponse = (EtResponse) object;
                    String msg = etResponse.getMsg();
                    // Every server message is shown as-is except the one naming a missing
                    // idVcodeNo, which is replaced with a prompt to request the SMS code first.
                    switch (msg) {
                        default:
                            ToastUtil.showShort(UIUtils.getContext(), msg);
                            break;

                        case "idVcodeNo\u4e0d\u80fd\u4e3a\u7a7a":
                            ToastUtil.showShort(UIUtils.getContext(), "\u8bf7\u5148\u83b7\u53d6\u624b\u673a\u77ed\u4fe1\u9a8c\u8bc1\u7801");
                    }
                }
            }
        });
        business.doBusiness();
    }

    /**
     * Sets the state of the send/resend verification code button
     */
    private void countDown(int millis) {
        // Each call builds a new TimeCount and replaces the field, so the failure callback acts on
        // the most recent countdown.
        time = new TimeCount(millis, 1000, bt_get_validate);
        time.start();
    }


}
