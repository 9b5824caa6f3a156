/*
 * Change-password screen with three inputs: the current password, the new one and a confirmation.
 * Tapping the "完成" text runs checked, and if that passes it sends a request through the PwdImp
 * business object from BusinessFactory. On success the new password is stored and the user returns
 * to MyMessageFragment. On failure the server's message is shown. The back arrow and the back key
 * both return to MyMessageFragment without sending anything.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.PwdImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.MD5;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UserInformation;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

public class PwdFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("修改密码");
        util.isShowRightText(View.VISIBLE);
        util.setRightText("完成");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    EditText et_pwd, et_new_pwd, et_confirm_pwd;

    /**
     * view初始化
     */

    protected void initView() {
        rootView = UIUtils.inflate(R.layout.pwd_layout);
        et_pwd = (EditText) rootView.findViewById(R.id.et_pwd);
        et_new_pwd = (EditText) rootView.findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) rootView.findViewById(R.id.et_confirm_pwd);
    }

    /**
     * fragment监听初始化
     */

    protected void initListener() {
        // Same route as the left arrow: start MyMessageFragment first, then remove this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(PwdFragment.class);
            }
        });
    }

    /**
     * fragment相关数据初始化
     */

    protected void initData() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(PwdFragment.class);
                break;

            case R.id.right_tv:
                String pwd, confirm_pwd, new_pwd;
                pwd = et_pwd.getText().toString();
                confirm_pwd = et_confirm_pwd.getText().toString();
                new_pwd = et_new_pwd.getText().toString();
                // The request is built only when checked returns true. Otherwise checked has
                // already shown the reason.
                if (checked(pwd, confirm_pwd, new_pwd)) {
                    Map<String, String> pwdRequest = new HashMap<>();
                    pwdRequest.put("sLoginTicket", ticket);
                    pwdRequest.put("idUserNo", idUserNo);
                    pwdRequest.put("chOriginalType", "4");
                    // The old and new passwords are each hashed with MD5 after the same fixed
                    // prefix, so neither plain password goes into the request map.
                    pwdRequest.put("sLoginPasswd", MD5.md5("login_passwd#iYW$" + pwd));
                    pwdRequest.put("sLoginPasswdNew", MD5.md5("login_passwd#iYW$" + new_pwd));
                    pwdRequest.put("sOriginalDevice", UserInformation.getIMEI());
                    // Parameters and the listener must both be set on this business object before
                    // doBusiness runs the request.
                    business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(PwdImp.class);

                    business.setParameters(pwdRequest);
                    business.setRequestListener(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object obj) {
                            // The plain new password is stored under "password" only after the
                            // server reports success.
                            SPTool.saveString("password", new_pwd);
                            ToastUtil.showShort(mActivity, "密码修改成功");
                            fragmentFactory.startFragment(MyMessageFragment.class);
                            fragmentFactory.removeFragment(PwdFragment.class);
                        }

                        @Override
                        public void loginFailed(Object obj) {
                            // A null failure object shows nothing. Otherwise it is cast to
                            // EtResponse and its message is toasted.
                            if (obj != null) {
                                EtResponse response = (EtResponse) obj;
                                ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
                            }
                        }
                    });
                    business.doBusiness();
                }
                break;
        }


    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false.
     * Only emptiness and equality are tested. For example, with pwd "a", new "abc123" and confirm
     * "abc124", the first three checks pass, and the mismatch branch toasts, clears all three
     * fields and returns false.
     */
    private boolean checked(String pwd, String confirm_pwd, String new_pwd) {
        boolean flag = false;
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(UIUtils.getContext(), "请输入原密码");
        } else if (TextUtils.isEmpty(new_pwd)) {
            ToastUtil.showShort(UIUtils.getContext(), "请输入6-18位有效新密码");
        } else if (TextUtils.isEmpty(confirm_pwd)) {
            ToastUtil.showShort(UIUtils.getContext(), "请再次输入新密码");
        } else if (!confirm_pwd.equals(new_pwd)) {
            ToastUtil.showShort(UIUtils.getContext(), "两次输入密码不一致");
            // Only the mismatch case clears the inputs. Empty-field failures leave what was typed
            // in place.
            et_pwd.setText("");
            et_confirm_pwd.setText("");
            et_new_pwd.setText("");
        } else {
            flag = true;
        }
        return flag;
    }
}
