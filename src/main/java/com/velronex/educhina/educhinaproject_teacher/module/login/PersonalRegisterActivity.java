/*
 * Registers a teacher account by mobile number, SMS code and password, then logs the new user in
 * and routes them onward. Pressing the code button starts a 60-second countdown and sends a code
 * request; on success that request fills pinInfo. The enter button checks the agreement box, the
 * fields and pinInfo before toRegister sends the salted MD5 password. A successful registration
 * calls loginUtil, whose listener is set in initListener. That listener either shows an update
 * prompt or saves the session through isUseroleType and navigates. Storage permission for the
 * update download is requested with code 100 and finished in onRequestPermissionsResult.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.DownloadApp;
import com.velronex.educhina.educhinaproject_teacher.beans.PinInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Rank;
import com.velronex.educhina.educhinaproject_teacher.beans.UserInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.RegisterImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.RegisterValidateImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.LoginUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.MD5;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeCount;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UpdataAPP;
import com.velronex.educhina.educhinaproject_teacher.common.util.UserInformation;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述：个人注册
 */
public class PersonalRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mobile number input; its text is used for the code request, the registration, the follow-up
     * login and the saved "user_name".
     */
    private EditText et_mobile;

    /**
     * Password input; registration sends it only as a salted MD5 hash, while the follow-up login
     * receives it raw and isUseroleType saves it raw under "password".
     */
    private EditText et_pwd;

    /**
     * Countdown driving the code button; countDown creates a new one for each valid code request
     * before the request is sent, so the failure handler can always reach it.
     */
    private TimeCount time;

    private TextView bt_get_validate;

    /**
     * Login helper built in initListener; after registration its listener decides between the
     * update prompt and saving the session.
     */
    private LoginUtil loginUtil;

    /**
     * Filled from the login success payload and read by isUseroleType and toMainActivty.
     */
    private UserInfo userInfo;

    /**
     * Set only when the code request succeeds; while null, the enter button stops before
     * registering, and its getIdVcodeNo is sent with the registration.
     */
    private PinInfo pinInfo;

    private EditText et_pwd_validate;

    /**
     * Agreement checkbox; each press of the enter button stores its state under FLAT_ACCEPT_PROTO
     * as 1 or 0.
     */
    private CheckBox rb_agreeProto;

    private static final String FLAT_ACCEPT_PROTO = "FLAT_ACCEPT_PROTO";

    /**
     * Assigned only when the login result reports an update; the submit case calls cancel on it.
     */
    private UpdataAPP app;

    /**
     * Root layout passed to updataApp for the update prompt.
     */
    private PercentLinearLayout main_ll;
    /**
     * Views that get this activity as click listener in initListener; the code button is wired
     * separately in onCreate.
     */
    private int[] ids = new int[]{R.id.tv_userAgreement, R.id.bt_enter};
    /**
     * Download helper; its init_getClick runs once the storage permission is granted or not
     * needed.
     */
    private DownloadApp downloadApp;
    private TextView tv_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_persional_layout);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_pwd_validate = (EditText) findViewById(R.id.et_pwd_validate);
        rb_agreeProto = (CheckBox) findViewById(R.id.rb_agreeProto);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        bt_get_validate = (TextView) findViewById(R.id.bt_get_validate);
        bt_get_validate.setOnClickListener(this);
        main_ll = (PercentLinearLayout) findViewById(R.id.main_ll);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);

        downloadApp = DownloadApp.getInstance(this);
        initTitle();

        // Must run after the views are found, since it attaches listeners to rb_agreeProto and
        // every id in ids.
        initListener();
    }

    private void initListener() {
        rb_agreeProto.setOnClickListener(this);
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Code-back handler sends the user to LoginActivity and clears itself before finishing,
        // the same steps as the left_img click.
        setCodeBack(new OnCodeBack() {

            @Override
            public void onCodeBack() {
                startActivity(new Intent(PersonalRegisterActivity.this, LoginActivity.class));
                PersonalRegisterActivity.this.setCodeBack(null);
                PersonalRegisterActivity.this.finish();
            }
        });

        loginUtil = LoginUtil.getInstance(new OnRequestListener() {

            @Override
            public void loginSuccess(Object data) {
                dismissWaitDialog();
                if (data != null) {
                    // Serializes the untyped payload and parses it back as UserInfo, so its fields
                    // can be read whatever object type the listener delivers.
                    userInfo = gson.fromJson(gson.toJson(data), UserInfo.class);
					/*判断是否版本升级*/
                    if (userInfo.getUpdate() == 0) {
                        //不用升级版本做操作
                        isUseroleType();
                    } else {
                        //弹出升级通知框
                        app = UpdataAPP.getInstance(PersonalRegisterActivity.this);
                        // isUseroleType is not called on this path, so no session data is saved
                        // and no navigation happens while an update is pending.
                        app.updataApp(main_ll);

                    }

                }

            }

            @Override
            public void loginFailed(Object data) {
                dismissWaitDialog();
                if (data != null) {
                    // The failure payload is treated as EtResponse; its message is shown only when
                    // non-empty.
                    EtResponse response = (EtResponse) data;
                    String errorCode = response.getMsg();
                    if (StringUtil.isNotEmpty(errorCode)) {
                        ToastUtil.showShort(UIUtils.getContext(), errorCode);
                    }
                }
            }
        });

    }

    private void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setMainTitleText("注册");
        util.setLeftImage(R.mipmap.back);
        // Routes title clicks to this activity's onClick.
        util.initTitleClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                startActivity(new Intent(this, LoginActivity.class));
                setCodeBack(null);
                this.finish();
                break;
            // On API 23 and above the write-storage permission is checked at runtime. If it is
            // missing, it is requested with code 100 and the download continues in
            // onRequestPermissionsResult. Otherwise, and on older versions, the local directory is
            // created and the download starts at once.
            case R.id.submit:
                app.cancel();
                //申请SD卡的读写权限
                if (Build.VERSION.SDK_INT >= 23) {
                    int storagePermission = ContextCompat.checkSelfPermission(UIUtils.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        //创建本地目录
                        FileUtil.mkDir();
                        downloadApp.init_getClick();
                    }
                } else {
                    //创建本地目录
                    FileUtil.mkDir();
                    downloadApp.init_getClick();
                }
                break;
            // Ends the whole process, not just this screen.
            case R.id.cancle:
                System.exit(0);
                break;
            case R.id.bt_get_validate://获取验证码
                String mobile = et_mobile.getText().toString();
                if (StringUtil.isEmpty(mobile)) {
                    ToastUtil.showShort(UIUtils.getContext(), "手机号码不能为空");
                    return;
                }
                // The format check runs only after the empty check, so an empty number shows its
                // own message first.
                boolean phoneNumberValid = StringUtil.isPhoneNumberValid(mobile);
                if (phoneNumberValid) {
                    //开始60秒倒计时
                    countDown(60 * 1000);
                    //传递的参数
                    Map<String, String> sendPin = new HashMap<String, String>();
                    // Code request fields: code type "0", origin type "4" and the device id. The
                    // IMEI is fetched again if the cached value is empty, as in toRegister.
                    sendPin.put("chVcodeType", "0");
                    sendPin.put("sUserMobile", mobile);
                    sendPin.put("chOriginalType", "4");
                    if (StringUtil.isEmpty(UserInformation.getIMEI())) {
                        UserInformation.setIMEI(Utils.getIMEI());
                    }
                    sendPin.put("sOriginalDevice", UserInformation.getIMEI());

                    RegisterValidateImp business = (RegisterValidateImp) BusinessFactory.getInstance().getBusinessInstance(RegisterValidateImp.class);
                    business.setParameters(sendPin);
                    business.setRequestListener(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object data) {
                            if (data != null) {
                                // Kept so that toRegister can send its code id along with the
                                // typed code.
                                pinInfo = gson.fromJson(gson.toJson(data), PinInfo.class);
                            }
                        }

                        @Override
                        public void loginFailed(Object data) {
                            // Calls onFinish directly after cancel so the button's finish handling
                            // runs at once instead of after the full 60 seconds.
                            time.cancel();
                            time.onFinish();
                        }
                    });
                    business.doBusiness();
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "请输入正确的手机号码");
                }
                break;
            case R.id.bt_enter:
                //判断用户的用户协议
                if (!rb_agreeProto.isChecked()) {
                    SPTool.saveInt(FLAT_ACCEPT_PROTO, 0);
                    ToastUtil.showLong(UIUtils.getContext(), "请阅读并同意《隐私政策和用户协议》");
                    return;
                }
                SPTool.saveInt(FLAT_ACCEPT_PROTO, 1);
                // Checks run in this order and only the first failure is shown: mobile, code,
                // password empty, password longer than 18, missing pinInfo. For example, a filled
                // form with a 19-character password stops at the fourth check even if no code was
                // requested.
                if (et_mobile.getText().toString().equals("")) {
                    ToastUtil.showShort(UIUtils.getContext(), "手机号码不能为空");
                    return;
                } else if (et_pwd_validate.getText().toString().equals("")) {
                    ToastUtil.showShort(UIUtils.getContext(), "请输入验证码");
                    return;
                } else if (et_pwd.getText().toString().equals("")) {
                    ToastUtil.showShort(UIUtils.getContext(), "密码不能为空");
                    return;
                } else if (et_pwd.getText().length() > 18) {
                    ToastUtil.showShort(UIUtils.getContext(), "密码长度不能大于18位");
                    return;
                } else if (pinInfo == null) {
                    ToastUtil.showShort(UIUtils.getContext(), "请先获取手机短信验证码");
                    return;
                }
                this.toRegister();
                break;
            case R.id.tv_userAgreement:
                //点击用户协议
                startActivity(new Intent(this, UserAgreeActivity.class));
                break;
        }
    }

    private void toRegister() {
        // The wait dialog is dismissed by the failure handler below, or by loginUtil's callbacks
        // after a successful registration.
        showWaitDialog();
        Map<String, String> registerRequest = new HashMap<String, String>();
        registerRequest.put("sUserMobile", et_mobile.getText().toString());
        registerRequest.put("sValidateCode", et_pwd_validate.getText().toString());
        // The enter button already guarantees pinInfo; if the id is still missing, the server
        // message handled below is turned into a prompt to request a code.
        if (pinInfo != null) {
            registerRequest.put("idVcodeNo", pinInfo.getIdVcodeNo());
        }
        // Hashes a fixed prefix joined to the password, so the raw password is not part of this
        // request.
        registerRequest.put("sLoginPasswd", MD5.md5("PASSWORD_SALT_PLACEHOLDER" + et_pwd.getText().toString()));

        // User type "T" and origin type "4"; the origin type matches the code request.
        registerRequest.put("chUserType", "T");
        registerRequest.put("chOriginalType", "4");
        if (StringUtil.isEmpty(UserInformation.getIMEI())) {
            //如果IMEI为空，重新获取
            UserInformation.setIMEI(Utils.getIMEI());
        }
        registerRequest.put("sOriginalDevice", UserInformation.getIMEI());
        RegisterImp business = (RegisterImp) BusinessFactory.getInstance().getBusinessInstance(RegisterImp.class);
        business.setParameters(registerRequest);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object data) {
                ToastUtil.showShort(UIUtils.getContext(), "注册成功");
                // Does not dismiss the wait dialog; the login listener in initListener does that
                // when the login answers.
                loginUtil.toLogin(et_mobile.getText().toString(), et_pwd.getText().toString());
            }

            @Override
            public void loginFailed(Object data) {
                dismissWaitDialog();
                if (data != null && ((EtResponse) data).getMsg() != null) {
                    EtResponse body = (EtResponse) data;
                    // Maps one known server message to a clearer prompt; any other message is
                    // shown as received.
                    switch (body.getMsg()) {
                        case "idVcodeNo不能为空":
                            ToastUtil.showShort(UIUtils.getContext(), "请先获取手机短信验证码");
                            break;
                        default:
                            ToastUtil.showShort(UIUtils.getContext(), body.getMsg());
                            break;
                    }
                }

            }
        });
        business.doBusiness();
    }

    private void toMainActivty() {
        // A textbook id that is empty or "0" opens ChooseBookActivity with type 1 and isGuide
        // true. Any other id opens MainActivity. Both paths finish this screen.
        if (StringUtil.isEmpty(userInfo.getIdTxtbookNo()) || StringUtil.isEqual(userInfo.getIdTxtbookNo(), "0")) {
            // 未选择教材，先去选择教材
            Intent intent = new Intent(this, ChooseBookActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("isGuide", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the screen while a request is pending.
        dismissWaitDialog();
    }

    /**
     * 保存用户信息并根据会员状态判断跳转
     */
    private void isUseroleType() {
        // Copies session values into RetrievalCondition and SPTool. The textbook is stored under
        // the user id plus "idTxtBook"; for example, user id "12" gives the key "12idTxtBook".
        RetrievalCondition.setsUserCode(userInfo.getsUserCode());
        RetrievalCondition.setIdTxtbookNo(userInfo.getIdTxtbookNo());
        SPTool.saveString("ticket", userInfo.getsLoginTicket());
        SPTool.saveString("idUserNo", userInfo.getIdUserNo());
        SPTool.saveString(userInfo.getIdUserNo() + "idTxtBook", userInfo.getIdTxtbookNo());
        SPTool.saveString(AsMackUtil.USER_NAME, userInfo.getSidMsgUsername());
        SPTool.saveString(AsMackUtil.PASS_WORD, userInfo.getsMsgLogpasswd());
        SPTool.saveString(AsMackUtil.SERVER_ADDR, userInfo.getsXmppServeraddr());
        SPTool.saveInt(AsMackUtil.SERVER_PORT, userInfo.getnXmppServerport());
        SPTool.saveString("user_photo", userInfo.getsIconPortrait());
        SPTool.saveString("user_name", et_mobile.getText().toString());
        SPTool.saveString("password", et_pwd.getText().toString());
        SPTool.saveInt("nIsRegister", userInfo.getnIsRegister());
        SPTool.saveInt("ExpireTime", userInfo.getTmExpireTime());
        // Rank keeps the counts as strings built with String.valueOf.
        Rank rank = new Rank();
        rank.setAssignCnt(String.valueOf(userInfo.getAssignCnt()));
        rank.setRanking(String.valueOf(userInfo.getRanking()));
        rank.setUpOrDown(userInfo.getUpOrdown());
        RetrievalCondition.setRank(rank);
        // nIsRegister 0, or 1 with an expire time above 0, goes on to toMainActivty. A value of 1
        // with expire time 0 only shows the VIP toast and stays here. Any other value does
        // neither.
        if (userInfo.getnIsRegister() == 0 || (userInfo.getnIsRegister() == 1 && userInfo.getTmExpireTime() > 0)) {
            toMainActivty();
        } else if (userInfo.getnIsRegister() == 1 && userInfo.getTmExpireTime() == 0) {
            // VIP已到期
            ToastUtil.showShort(UIUtils.getContext(), "VIP已到期");
        }
        // Runs after toMainActivty; finish only schedules the close, so the nickname is still
        // saved.
        SPTool.saveString("nick_name", userInfo.getsNickName());
    }

    /**
     * 验证码倒计时
     */
    private void countDown(int endTime) {
        // Ticks every 1000 ms for the given total; the 60 * 1000 from the code button gives 60
        // one-second ticks on bt_get_validate.
        time = new TimeCount(endTime, 1000, bt_get_validate);
        time.start();

    }

    /**
     * 动态请求权限的回调方法
     *
     * @param requestCode  申请码
     * @param permissions  申请的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100, from the submit case, is handled.
        switch (requestCode) {
            //读写内存权限
            case 100:
                // On grant, the directory is created, PERMISSION_EXTER_STORGE is set to 1 and the
                // download starts. An empty result or a denial shows a toast and ends the process.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //创建本地目录
                    FileUtil.mkDir();
                    //内存权限已经申请下来
                    SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                    //下载最新的
                    downloadApp.init_getClick();

                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "存储权限已被关闭，请在设置中开启权限");
                    //退出程序
                    System.exit(0);
                }
                break;
        }
    }
}
