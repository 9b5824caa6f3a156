/*
 * Re-runs the teacher login from the user name and password saved in SPTool preferences, sending
 * the request through the AutoImp business object. On success it copies the returned ticket, user
 * and textbook numbers, messaging-server login and portrait back into preferences and
 * RetrievalCondition, then notifies the caller. Call newInstance, then setListener, then
 * autoLogin. Results come back through autoSuccess or autoFail, because this object passes itself
 * to AutoImp as the AutoListener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import com.velronex.educhina.educhinaproject_teacher.beans.UserInfo;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.AutoImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.MD5;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UserInformation;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;

import io.realm.RealmChangeListener;

import java.util.HashMap;
import java.util.Map;

public class AutoLogin implements RealmChangeListener, AutoListener {

    private static AutoLogin autoLogin;
    private String userCode = RetrievalCondition.getsUserCode();
    private AutoImp business;
    private OnRequestListener listener = null;
    private UserInfo userInfo;

    private AutoLogin() {
    }

    /**
     * Builds a new instance on every call and keeps it in the static field, which setListener
     * returns for chaining.
     */
    public static AutoLogin newInstance() {
        autoLogin = new AutoLogin();
        return autoLogin;
    }

    public AutoLogin setListener(OnRequestListener listener) {
        this.listener = listener;
        return autoLogin;
    }

    @Override
    public void onChange(Object element) {
    }

    /**
     * The request identifies a teacher client ("T") on an Android device. Values are read from
     * preferences at call time, so missing entries are sent as empty strings.
     */
    public void autoLogin() {
        Map<String, Object> loginRequest = new HashMap<>();
        String userName = SPTool.getString("user_name", "");
        String passWord = SPTool.getString("password", "");

        loginRequest.put("chUserType", "T");
        loginRequest.put("chOriginalType", "4");

        // The device IMEI is looked up only when UserInformation has none cached, so later logins
        // reuse it.
        if (StringUtil.isEmpty(UserInformation.getIMEI())) {
            UserInformation.setIMEI(Utils.getIMEI());
        }

        loginRequest.put("sOriginalDevice", UserInformation.getIMEI());
        loginRequest.put("sLoginName", userName);
        // The stored password is never sent as is: a fixed prefix is prepended and the result is
        // MD5-hashed.
        loginRequest.put("sLoginPasswd", MD5.md5("PASSWORD_SALT_PLACEHOLDER"
                + passWord));
        /**
         * 1表示安卓设备
         */
        loginRequest.put("os", 1);
        loginRequest.put("osver", UIUtils.osVersion());
        loginRequest.put("cltver", UIUtils.versionName());
        loginRequest.put("appType", "T");
        business = (AutoImp) BusinessFactory.getInstance().getBusinessInstance(AutoImp.class);
        // Passing this as the listener routes the business result to autoSuccess or autoFail
        // below.
        business.setParameters(loginRequest, this);
        business.doBusiness();
    }

    @Override
    public void autoSuccess(Object obj) {
        // Assumes AutoImp reports success with a UserInfo instance.
        UserInfo userInfo = (UserInfo) obj;
        RetrievalCondition.setsUserCode(userInfo.getsUserCode());
        RetrievalCondition.setIdTxtbookNo(userInfo.getIdTxtbookNo());
        SPTool.saveString("ticket", userInfo.getsLoginTicket());
        SPTool.saveString("idUserNo", userInfo.getIdUserNo());
        // The textbook is saved under a per-user key, e.g. user number "1001" gives
        // "1001idTxtBook". ChooseBookActivity writes the same key when a new textbook is chosen.
        SPTool.saveString(userInfo.getIdUserNo() + "idTxtBook", userInfo.getIdTxtbookNo());
        // These four values are the messaging-server account, password, address and port, stored
        // under AsMackUtil's keys.
        SPTool.saveString(AsMackUtil.USER_NAME, userInfo.getSidMsgUsername());
        SPTool.saveString(AsMackUtil.PASS_WORD, userInfo.getsMsgLogpasswd());
        SPTool.saveString(AsMackUtil.SERVER_ADDR, userInfo.getsXmppServeraddr());
        SPTool.saveInt(AsMackUtil.SERVER_PORT, userInfo.getnXmppServerport());
        SPTool.saveString("user_photo", userInfo.getsIconPortrait());
        // The listener is optional. Without one the session data is still saved.
        if (listener != null)
            listener.loginSuccess(obj);
    }

    @Override
    public void autoFail(Object obj) {
        // Failure changes no stored state. It only forwards obj to the listener, if one is set.
        if (listener != null)
            listener.loginFailed(obj);
    }


}
