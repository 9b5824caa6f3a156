/*
 * Replaces the bound mobile number in two steps. First, a non-empty, valid number that differs
 * from the stored one triggers a verification code request through RegisterValidateImp, and this
 * fragment's loginSuccess keeps the returned code id in tvStr. Then submit, enabled once six code
 * digits are typed, sends the ticket, that id, the number and the typed code through AccountImp.
 * On success it stores the number under "mobile" and "user_name" and returns to
 * BindMobileFragment. One TextWatcher keeps both buttons in step with the two inputs.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PinInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.AccountImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.RegisterValidateImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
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

public class ChangeMobileFragment extends BaseFragment implements View.OnClickListener, OnRequestListener {
    private TextView tv_submit, get_validate;
    private EditText et_phone,et_validate;
    /**
     * phoneStr is refreshed from et_phone on every click; tvStr stays null until a code request
     * succeeds, and while null it blocks submit.
     */
    private String phoneStr = null, tvStr = null;
    private TimeCount time;
    /**
     * Read once when the fragment object is created, so it holds the number bound at that moment.
     */
    private String myPhone = SPTool.getString("mobile","");

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("更换手机号");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.change_mobile_layout);
        tv_submit = (TextView) rootView.findViewById(R.id.tv_submit);
        get_validate = (TextView) rootView.findViewById(R.id.get_validate);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        et_validate = (EditText) rootView.findViewById(R.id.et_validate);
        et_validate.setSelected(true);
    }

    @Override
    protected void initListener() {
        // Submit and the code button start unclickable; mTextWatcher enables them as the fields
        // fill in.
        tv_submit.setOnClickListener(this);
        tv_submit.setClickable(false);
        et_phone.addTextChangedListener(mTextWatcher);
        et_validate.addTextChangedListener(mTextWatcher);
        get_validate.setOnClickListener(this);
        get_validate.setClickable(false);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(BindMobileFragment.class);
                fragmentFactory.removeFragment(ChangeMobileFragment.class);
            }
        });
    }

    @Override
    protected void initData() {
        get_validate.setText("获取验证码");
        get_validate.setSelected(true);
        tv_submit.setSelected(true);
    }

    /**
     * Shared by both EditTexts, so an edit in either field re-evaluates both buttons; selected
     * true goes with clickable false for the inactive look. Example: phone "138" and code "1234"
     * give a clickable code button but an unclickable submit, and a sixth digit enables submit.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ((et_validate.length() == 6)) {
                tv_submit.setSelected(false);
                tv_submit.setClickable(true);
            } else {
                tv_submit.setSelected(true);
                tv_submit.setClickable(false);
            }
            if ((et_phone.length() > 0 )) {
                get_validate.setSelected(false);
                get_validate.setClickable(true);
            } else {
                get_validate.setSelected(true);
                get_validate.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void clearData() {

    }

    /**
     * Builds a fresh TimeCount from the given total, a step of 1000 and the code button, then
     * starts it; the only caller passes 60000.
     */
    private void countDown(int time) {
        this.time = new TimeCount(time, 1000, get_validate);
        this.time.start();
    }

    @Override
    public void onClick(View view) {
        // Read before the switch so both the submit and code branches check the current text.
        phoneStr = et_phone.getText().toString();
        switch (view.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(BindMobileFragment.class);
                fragmentFactory.removeFragment(ChangeMobileFragment.class);
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastUtil.showShort(UIUtils.getContext(), "手机号不能为空");
                } else if (StringUtil.isEmpty(tvStr)) {
                    ToastUtil.showShort(UIUtils.getContext(), "请输入正确的验证码!");
                } else {
                    Map<String, String> mobileRequest = new HashMap<>();
                    mobileRequest.put("sLoginTicket", ticket);
                    mobileRequest.put("idVcodeNo", tvStr);
                    mobileRequest.put("sUserMobile", phoneStr);
                    // idVcodeNo carries the id returned with the code, while sVcodeNo carries the
                    // digits the user typed.
                    mobileRequest.put("sVcodeNo", et_validate.getText().toString());
                    AccountImp accountBusiness = (AccountImp) BusinessFactory.getInstance().getBusinessInstance(AccountImp.class);
                    accountBusiness.setParameters(mobileRequest);
                    accountBusiness.setRequestListener(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object obj) {
                            // Both keys get the new number; BindMobileFragment reads "mobile" in
                            // onResume to display it.
                            SPTool.saveString("mobile", phoneStr);
                            SPTool.saveString("user_name", phoneStr);
                            ToastUtil.showShort(UIUtils.getContext(), "更换号码成功");
                            fragmentFactory.startFragment(BindMobileFragment.class);
                            fragmentFactory.removeFragment(ChangeMobileFragment.class);
                        }

                        @Override
                        public void loginFailed(Object obj) {

                        }
                    });
                    accountBusiness.doBusiness();
                }
                break;
            case R.id.get_validate:
                if (StringUtil.isEmpty(phoneStr)) {
                    ToastUtil.showShort(UIUtils.getContext(), "手机号不能为空");
                }else if (StringUtil.isEqual(myPhone,phoneStr)){
                    ToastUtil.showShort(UIUtils.getContext(), "不能更换相同的手机号!");
                }else if (StringUtil.isPhoneNumberValid(phoneStr)) {
                    // Greys out the code button and starts the 60000 countdown before the request
                    // goes out, without waiting for its result.
                    view.setSelected(true);
                    view.setClickable(false);
                    countDown(60000);
                    Map<String, String> sendPin = new HashMap<>();
                    sendPin.put("chVcodeType", "4");
                    sendPin.put("sUserMobile", phoneStr);
                    sendPin.put("chOriginalType", "4");
                    sendPin.put("sOriginalDevice", UserInformation.getIMEI());
                    RegisterValidateImp business = (RegisterValidateImp) BusinessFactory.getInstance().getBusinessInstance(RegisterValidateImp.class);
                    business.setParameters(sendPin);
                    // The response is delivered to this fragment's own loginSuccess below, unlike
                    // the submit request, which uses an anonymous listener.
                    business.setRequestListener(this);
                    business.doBusiness();
                }
                break;
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        if (obj != null) {
            // Converts obj, whatever type the business layer delivered, by serialising it with
            // gson and parsing the JSON back as PinInfo; a null response leaves tvStr unchanged.
            PinInfo pinInfo = gson.fromJson(gson.toJson(obj), PinInfo.class);
            tvStr = pinInfo.getIdVcodeNo();
        }
    }

    @Override
    public void loginFailed(Object obj) {

    }
}
