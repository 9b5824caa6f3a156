/*
 * Handles teacher registration by SMS code. bt_get_validate checks the mobile number, starts a
 * 60-second countdown and sends RegisterValidateImp, keeping the returned PinInfo, which bt_enter
 * requires before toRegister sends RegisterImp. When registration succeeds, the shared LoginUtil
 * logs in with the same mobile and password. Its listener either saves the returned UserInfo and
 * navigates on, or, when an update is flagged, shows the app update prompt. The submit and cancle
 * clicks of that prompt then either download the new app, after the storage permission request
 * with code 100, or end the process.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import com.velronex.educhina.educhinaproject_teacher.common.util.NavigationUtil;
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
 * 功能描述：手机验证码注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_mobile,et_pwd_validate,et_pwd;
    private TextView bt_get_validate;
    private PercentLinearLayout main_ll;
    private TimeCount time;
    private UserInfo userInfo;
    private PinInfo pinInfo;
    private UpdataAPP app;
    private DownloadApp downloadApp;
    private LoginUtil loginUtil;
    //View 的id
    private int[] ids = {R.id.tv_userAgreement, R.id.bt_enter};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_user_layout);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_pwd_validate = (EditText) findViewById(R.id.et_pwd_validate);
        et_pwd = (EditText)findViewById(R.id.et_pwd);
        bt_get_validate = (TextView) findViewById(R.id.bt_get_validate);
        bt_get_validate.setOnClickListener(this);
        main_ll = (PercentLinearLayout) findViewById(R.id.main_ll);
        downloadApp = DownloadApp.getInstance(this);
        initTitle();
        initListener();
    }

    private void initListener() {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        // Back handling passed to the base activity: it returns to LoginActivity and clears itself
        // before finishing.
        setCodeBack(new OnCodeBack(){
            @Override
            public void onCodeBack() {
                startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
                setCodeBack(null);
                finish();
            }
        });

        // This listener also closes the wait dialog that toRegister opened, because the register
        // success callback never closes it.
        loginUtil = LoginUtil.getInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if(obj!=null) {
                    // The gson round trip turns the untyped response object into UserInfo.
                    userInfo = gson.fromJson(gson.toJson(obj), UserInfo.class);
                    // Update value 0 means no app update is needed, so the login data is saved;
                    // any other value keeps the user here and shows the update prompt instead.
                    if(userInfo.getUpdate() == 0){
                        NavigationUtil.checkNavigationPhoto(userInfo.getsLoginTicket());//导航获取
                        isUseroleType();
                    }
                    else {
                        app = UpdataAPP.getInstance(RegisterActivity.this);
                        app.updataApp(main_ll);
                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                if(obj!=null) {
                    // Failure objects are cast to EtResponse, so the listener expects the business
                    // layer to pass that type.
                    EtResponse response = (EtResponse) obj;
                    String msg = response.getMsg();
                    if(StringUtil.isNotEmpty(msg)){
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    }
                }
            }
        });

    }

    private void initTitle() {
        util = new TitleManageUtil(this,0);
        util.isShowLeftImage(View.VISIBLE);
        util.setMainTitleText("注册");
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.left_img:
                startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
                setCodeBack(null);
                finish();
                break;
            // Uses userInfo.getUrl(), so userInfo must already be set by a login that flagged an
            // update.
            case R.id.submit:
                app.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int storagePermission = ContextCompat.checkSelfPermission(
                            UIUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
                        // Leaves the case early; the download then continues in
                        // onRequestPermissionsResult with code 100.
                        break;
                    } else {
                        FileUtil.mkDir();
                        downloadApp.showDownloadProgress(userInfo.getUrl(), main_ll);
                    }}else {
                    FileUtil.mkDir();
                    downloadApp.showDownloadProgress(userInfo.getUrl(), main_ll);
                }
                break;
            case R.id.cancle:
                // Declining the update ends the whole process instead of just this screen.
                System.exit(0);
                break;
            case R.id.bt_get_validate:
                String mobile = et_mobile.getText().toString();
                if(StringUtil.isEmpty(mobile)){
                    ToastUtil.showShort(UIUtils.getContext(), "手机号码不能为空");
                }else {
                    if (!StringUtil.isPhoneNumberValid(mobile)) {
                        ToastUtil.showShort(UIUtils.getContext(), "请输入正确的手机号码");
                    } else {
                        // 60000 ms with a 1000 ms tick gives 60 steps on bt_get_validate.
                        countDown(60000);//开启倒计时器
                        Map map = new HashMap();
                        map.put("chVcodeType", "0");
                        map.put("sUserMobile", mobile);
                        map.put("chOriginalType", "4");
                        // The device IMEI is filled in once, lazily, and then reused as
                        // sOriginalDevice.
                        if(StringUtil.isEmpty(UserInformation.getIMEI())) {
                            UserInformation.setIMEI(Utils.getIMEI());
                        }
                        map.put("sOriginalDevice", UserInformation.getIMEI());
                        RegisterValidateImp business = (RegisterValidateImp) BusinessFactory.getInstance().getBusinessInstance(RegisterValidateImp.class);
                        business.setParameters(map);
                        business.setRequestListener(new OnRequestListener() {
                            @Override
                            public void loginSuccess(Object obj) {
                                if(obj!=null) {
                                    pinInfo = gson.fromJson(gson.toJson(obj), PinInfo.class);
                                }
                            }

                            @Override
                            public void loginFailed(Object obj) {
                                // On failure the countdown is stopped and onFinish is called at
                                // once, so the button resets without waiting 60 seconds.
                                time.cancel();
                                time.onFinish();
                            }
                        });
                        business.doBusiness();
                    }
                }
                break;
            case R.id.bt_enter:
                // Checks run in a fixed order (mobile, code, password, PinInfo), so only the first
                // missing item is reported.
                if(et_mobile.getText().toString().equals("")){
                    ToastUtil.showShort(UIUtils.getContext(), "手机号码不能为空");
                }else if(et_pwd_validate.getText().toString().equals("")){
                    ToastUtil.showShort(UIUtils.getContext(), "请输入验证码");
                }else if(et_pwd.getText().toString().equals("")){
                    ToastUtil.showShort(UIUtils.getContext(), "密码不能为空");
                }else if(pinInfo==null){
                    ToastUtil.showShort(UIUtils.getContext(), "请先获取手机短信验证码");
                } else{
                    toRegister();
                }
                break;
            case R.id.tv_userAgreement:
                //跳转到用户注册协议界面
                startActivity(new Intent(this, UserAgreeActivity.class));
                break;
            default:
                break;
        }
    }

    //用户注册请求
    private void toRegister() {
        showWaitDialog();
        Map map = new HashMap();
        map.put("sUserMobile",et_mobile.getText().toString());
        map.put("sValidateCode",et_pwd_validate.getText().toString());
        // pinInfo is never null here when called from bt_enter, which checks it first.
        if(pinInfo!=null) {
            map.put("idVcodeNo", pinInfo.getIdVcodeNo());
        }
        // The server gets an MD5 of a fixed prefix joined to the password, never the plain
        // password.
        map.put("sLoginPasswd", MD5.md5("login_passwd#iYW$"+et_pwd.getText().toString()));
        map.put("chUserType","T");
        map.put("chOriginalType","4");
        if(StringUtil.isEmpty(UserInformation.getIMEI())) {
            UserInformation.setIMEI(Utils.getIMEI());
        }
        map.put("sOriginalDevice", UserInformation.getIMEI());
        RegisterImp business = (RegisterImp) BusinessFactory.getInstance().getBusinessInstance(RegisterImp.class);
        business.setParameters(map);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                ToastUtil.showShort(UIUtils.getContext(), "注册成功");
                //重新获取userInfo
                loginUtil.toLogin(et_mobile.getText().toString(),et_pwd.getText().toString());
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                if(obj!=null && ((EtResponse) obj).getMsg()!=null) {
                    EtResponse body = (EtResponse) obj;
                    switch (body.getMsg()){
                        // This server message is replaced with the same prompt bt_enter shows when
                        // no code has been requested.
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

    //跳转到MainActivy
    private void toMainActivty() {
         // An empty textbook number or "0" means no book is chosen yet, so the guided
         // ChooseBookActivity opens with type 1; otherwise MainActivity opens.
         if(StringUtil.isEmpty(userInfo.getIdTxtbookNo())||StringUtil.isEqual(userInfo.getIdTxtbookNo(),"0")){
             Intent intent = new Intent(this, ChooseBookActivity.class);
             intent.putExtra("type", 1);
             intent.putExtra("isGuide",true);
             startActivity(intent);
         }else{
             Intent intent = new Intent(this,MainActivity.class);
             startActivity(intent);
         }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes sure the wait dialog is closed if the screen ends while a request is running.
        dismissWaitDialog();
    }


    /**
     * Copies the login data into RetrievalCondition and SPTool, then navigates. The "idUserNo"
     * value is the one ProgressActivity reads, and the textbook key is the user number followed by
     * "idTxtBook", for example "42idTxtBook".
     */
    private void isUseroleType() {//判断用户类型
        //保存用户code
        RetrievalCondition.setsUserCode(userInfo.getsUserCode());
        //保存教材code
        RetrievalCondition.setIdTxtbookNo(userInfo.getIdTxtbookNo());
        //保存用户ticket
        SPTool.saveString("ticket", userInfo.getsLoginTicket());
        //保存idUserNo
        SPTool.saveString("idUserNo", userInfo.getIdUserNo());
        //保存用户的教材Code
        SPTool.saveString(userInfo.getIdUserNo() + "idTxtBook", userInfo.getIdTxtbookNo());
        SPTool.saveString(AsMackUtil.USER_NAME, userInfo.getSidMsgUsername());
        SPTool.saveString(AsMackUtil.PASS_WORD, userInfo.getsMsgLogpasswd());
        SPTool.saveString(AsMackUtil.SERVER_ADDR, userInfo.getsXmppServeraddr());
        SPTool.saveInt(AsMackUtil.SERVER_PORT, userInfo.getnXmppServerport());
        //保存用户图像
        SPTool.saveString("user_photo", userInfo.getsIconPortrait());
        // The name and password saved are what the user typed, not values from the server.
        SPTool.saveString("user_name", et_mobile.getText().toString());
        SPTool.saveString("password", et_pwd.getText().toString());
        //封装rank bean
        Rank rank = new Rank();
        rank.setAssignCnt(String.valueOf(userInfo.getAssignCnt()));
        rank.setRanking(String.valueOf(userInfo.getRanking()));
        rank.setUpOrDown(userInfo.getUpOrdown());
        RetrievalCondition.setRank(rank);
        toMainActivty();
    }

    //开启倒计时器
    private void countDown(int i) {
        // Each call replaces time, so the failure callback always cancels the countdown from the
        // latest request.
        time = new TimeCount(i, 1000L,bt_get_validate);
        time.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only an explicit grant continues the download; a denial or an empty result shows a
            // message and ends the process.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileUtil.mkDir();
                downloadApp.showDownloadProgress(userInfo.getUrl(), main_ll);
            } else {
                ToastUtil.showShort(UIUtils.getContext(), "存储权限已被关闭，请在设置中开启权限");
                System.exit(0);
            }
        }
    }


}
