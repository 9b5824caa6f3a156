package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.common.business.imp.LoginImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @类描述：登录业务封装类
 */
public class LoginUtil {
    private LoginImp business;//登录业务
    private OnRequestListener listener;//监听器

    public LoginUtil(OnRequestListener listener) {
        this.listener = listener;
    }

    public static LoginUtil getInstance(OnRequestListener listener){
        return new LoginUtil(listener);
    }

    /**
     * 请求登录
     * @param account 登录账号
     * @param pwdStr 登录密码
     */
    public void toLogin(String account,String pwdStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("chUserType", "T");
        map.put("chOriginalType", "4");
        if (StringUtil.isEmpty(UserInformation.getIMEI())) {
            UserInformation.setIMEI(Utils.getIMEI());
        }
        map.put("sOriginalDevice", UserInformation.getIMEI());
        map.put("sLoginName", account);
        map.put("sLoginPasswd", MD5.md5("LOGIN_PASSWORD_SALT_PLACEHOLDER" + pwdStr));
        map.put("os", 1);
        map.put("osver", UIUtils.osVersion());
        map.put("cltver", UIUtils.versionName());
        map.put("appType", "T");

        business = (LoginImp) BusinessFactory.getInstance()
                .getBusinessInstance(LoginImp.class);
        business.setParameters(map);
        business.setRequestListener(listener);
        business.doBusiness();
    }

    /**
     * 释放缓存
     */
    public void cancel(){
        if (business != null){
            business.cancel();
            business = null;
        }
        listener = null;
    }
}
