/*
 * Launch screen that checks whether the service is under maintenance, then either asks for
 * agreement consent or logs in with saved credentials, and finally opens WelcomeActivity. onResume
 * starts the service check, whose result comes back to this activity's own
 * loginSuccess/loginFailed. The login request has a separate listener built in initListener, which
 * stores the user data and may first ask for storage permission (request 200). When the server
 * flags an app update, the submit/cancel clicks and request 100 drive the download instead. Fields
 * such as userInfo, navigationUtil, ticket, textBookNo and checkStarted carry state between these
 * callbacks.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.UmInitConfig;
import com.velronex.educhina.educhinaproject_teacher.beans.BaseEtResponse;
import com.velronex.educhina.educhinaproject_teacher.beans.DownloadApp;
import com.velronex.educhina.educhinaproject_teacher.beans.Rank;
import com.velronex.educhina.educhinaproject_teacher.beans.UserInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CheckServiceUpdataImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.LoginUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.NavigationUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UpdataAPP;
import com.velronex.educhina.educhinaproject_teacher.common.util.UserInformation;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.brabenex.dialog.IYWProtDialog;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动页
 */

public class StartActivity extends BaseActivity implements View.OnClickListener, OnRequestListener{
    private PercentRelativeLayout main_ll;
    /**
     * Data URI from the launching intent. toWelCome passes it on to WelcomeActivity unchanged.
     */
    private Uri uri;
    //网络访问判断登录用户
    private LoginUtil loginUtil;
    private UserInfo userInfo;
    /**
     * Set only in isUseroleType and sent by toWelCome as the "token" and "textBookNo" extras. They
     * stay null when login fails first.
     */
    private String ticket,textBookNo;
    //检测更新类
    private UpdataAPP app;
    private DownloadApp downloadApp;
    private AlertDialog alertDialog;
    /**
     * Preference key holding 1 once the user accepted the agreement dialog. A stored 0, or no
     * value (default 0), means the dialog is shown again.
     */
    private static final String FLAT_ACCEPT_PROTO = "FLAT_ACCEPT_PROTO";
    //隐私协议
    private String strProto = "请您在使用前仔细阅读《爱语文老师版用户协议》、《隐私政策》、《儿童隐私政策》并充分理解相关条款，您可以通过《隐私政策》了解我们如何收集、使用、存储个人信息，以及您享有的相关权益。";
    private NavigationUtil navigationUtil;
    private boolean checkStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The return skips the layout and initListener, so loginUtil stays null. onDestroy's
            // null check allows for that.
            finish();
            return;
        }
        //第三方app调整时发送数据
        Intent intent = getIntent();
        if(intent != null) {
            uri = intent.getData();
        }
        setContentView(R.layout.start_layout);
        SPTool.saveBoolean("isStop",false);
        main_ll = (PercentRelativeLayout) findViewById(R.id.main_ll);
        // Must run before any toLogin call, because toLogin uses loginUtil without a null check.
        // delayLogin relies on this.
        initListener();
        downloadApp = DownloadApp.getInstance(this);
    }

    /**
     * 网络访问加载用户信息
     */
    private void toLogin() {
        UserInformation.setIMEI(Utils.getIMEI());
        // Empty strings are sent when nothing was saved. The reply goes to the anonymous listener
        // from initListener, not to this activity's callbacks.
        loginUtil.toLogin(SPTool.getString("user_name", ""), SPTool.getString("password", ""));
    }

    /**
     * The update check and the consent-or-login chain run on the first resume only, and run again
     * on the next resume after the user declined the agreement.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!checkStarted) {
            checkStarted = true;
            toCheckUpdate();
        }
    }

    private void toCheckUpdate() {
        Map map = new HashMap();
        // business is assigned here but not declared in this file. Because the listener is this
        // activity, the check's result arrives at the loginSuccess/loginFailed methods below.
        business= (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CheckServiceUpdataImp.class);
        business.setParameters(map);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void loginSuccess(Object result) {
        final BaseEtResponse baseEtResponse =(BaseEtResponse) result;

        // A value of 1 means maintenance: a blocking dialog with the finish time. Any other value
        // continues startup.
        switch (baseEtResponse.getIsUpdate()) {
            case 1:
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(String.format("系统升级中，预计完成时间%s", baseEtResponse.getFinishTime()))
                        .setTitle("提示")
                        .setCancelable(false)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Returning true swallows the first back-key event (repeat count
                                // 0). Together with setCancelable(false), back cannot close the
                                // dialog, so the button is the only exit.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    return true;
                                }
                                return false;
                            }
                        })
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                System.exit(0);
                            }
                        })
                        .create();

                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                break;
            default:
                // For example, a stored 1 schedules login after 2000 ms, while a stored 0 or no
                // value shows the agreement dialog after 1000 ms.
                if (SPTool.getInt(FLAT_ACCEPT_PROTO, 0) == 1) {
                    delayLogin();
                }else {
                    delayExecute();
                }
                break;
        }
    }

    @Override
    public void loginFailed(Object result) {
        // A failed check is handled exactly like a non-maintenance answer, so startup still
        // continues.
        if (SPTool.getInt(FLAT_ACCEPT_PROTO, 0) == 1) {
            delayLogin();
        }else {
            delayExecute();
        }
    }

    private void initListener() {
        // Listener for the login request only. Its callbacks are separate from this activity's own
        // loginSuccess/loginFailed, which receive the service-check result.
        loginUtil = LoginUtil.getInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object result) {
                if(result != null) {
                    //解析数据
                    userInfo =  gson.fromJson(gson.toJson(result), UserInfo.class);

                    SPTool.saveString("nick_name", userInfo.getsNickName());
                    SPTool.saveString("idUserNo", userInfo.getIdUserNo());
                    // Only an update value of 0 goes on to isUseroleType and WelcomeActivity. Any
                    // other value shows the update UI through UpdataAPP, and onClick handles its
                    // buttons.
                    if(userInfo.getUpdate()==0){
                        //加载图片
                        navigationUtil = new NavigationUtil(userInfo.getsLoginTicket());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int permissionCheck = ContextCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                // Request code 200 is finished in onRequestPermissionsResult,
                                // which calls isUseroleType itself. The return stops it from
                                // running twice.
                                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                                return;
                            }
                            FileUtil.mkDir();
                            navigationUtil.checkNavigationPhoto(true);
                            isUseroleType();
                        } else {
                            // Below API 23 the permission is granted at install, so the same three
                            // steps run directly.
                            FileUtil.mkDir();
                            navigationUtil.checkNavigationPhoto(true);
                            isUseroleType();
                        }

                    }else{
                        app = UpdataAPP.getInstance(StartActivity.this);
                        app.updataApp(main_ll);
                    }


                }
            }
            @Override
            public void loginFailed(Object result) {
                if (result != null){
                    EtResponse etResponse = (EtResponse) result;
                    // Only code -333 shows the server's message. Every failure then sets the login
                    // flag and opens WelcomeActivity with ticket and textBookNo still unset.
                    if (etResponse.getCode() == -333) {
                        ToastUtil.showShort(UIUtils.getContext(),etResponse.getMsg());
                    }
                }
                RetrievalCondition.setIsLogin(true);
                toWelCome();
            }
        });
    }

    /**
     * Copies the login reply into SPTool preferences and RetrievalCondition, then sets ticket and
     * textBookNo. These must be assigned before toWelCome reads them.
     */
    private void isUseroleType(){
        RetrievalCondition.setsUserCode(userInfo.getsUserCode());
        RetrievalCondition.setIdTxtbookNo(userInfo.getIdTxtbookNo());
        SPTool.saveString("ticket", userInfo.getsLoginTicket());
        SPTool.saveString("idUserNo", userInfo.getIdUserNo());
        // The key is the user number followed by "idTxtBook", so user "123" stores under
        // "123idTxtBook", keeping one textbook per user.
        SPTool.saveString(userInfo.getIdUserNo() + "idTxtBook", userInfo.getIdTxtbookNo());
        SPTool.saveString(AsMackUtil.USER_NAME, userInfo.getSidMsgUsername());
        SPTool.saveString(AsMackUtil.PASS_WORD, userInfo.getsMsgLogpasswd());
        SPTool.saveString(AsMackUtil.SERVER_ADDR, userInfo.getsXmppServeraddr());
        SPTool.saveInt(AsMackUtil.SERVER_PORT, userInfo.getnXmppServerport());
        SPTool.saveString("user_photo", userInfo.getsIconPortrait());
        SPTool.saveInt("nIsRegister", userInfo.getnIsRegister());
        SPTool.saveInt("ExpireTime",userInfo.getTmExpireTime());
        Rank rank = new Rank();
        // Counts become strings by appending "".
        rank.setAssignCnt(userInfo.getAssignCnt() + "");
        rank.setRanking(userInfo.getRanking() + "");
        rank.setUpOrDown(userInfo.getUpOrdown());
        RetrievalCondition.setRank(rank);
        this.ticket = userInfo.getsLoginTicket();
        this.textBookNo = userInfo.getIdTxtbookNo();
        toWelCome();
    }

    private void delayLogin() {
        //发送延迟
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // onDestroy sets loginUtil to null, so a login scheduled before the activity was
                // destroyed is skipped.
                if (loginUtil != null) {
                    toLogin();
                }
            }
        }, 2000);
    }

    private void delayExecute() {
        //发送延迟
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProtocDialg();
            }
        }, 1000);
    }

    private void showPrivacy() {



    }


    private void showProtocDialg() {
        // Each key is a bracketed title that appears in strProto, mapped to an HTML file name.
        // spans lists the same three titles.
        Map<String,String> spanStrs = new HashMap<>();
        spanStrs.put("《爱语文老师版用户协议》","user_agreement.html");
        spanStrs.put("《隐私政策》","user_privacy.html");
        spanStrs.put("《儿童隐私政策》","child_privacy.html");
        ArrayList<String> spans = new ArrayList<>();
        spans.add("《爱语文老师版用户协议》");
        spans.add("《隐私政策》");
        spans.add("《儿童隐私政策》");
        IYWProtDialog protDialog = new IYWProtDialog.Builder(this).setListener(new IYWProtDialog.Builder.DialogListener() {
            @Override
            public void ok() {
                // Storing 1 sends later launches straight to delayLogin. UmInitConfig init and
                // Tencent.setIsPermissionGranted run only after consent, and login starts
                // immediately with no delay.
                SPTool.saveInt(FLAT_ACCEPT_PROTO, 1);
                UmInitConfig umInitConfig = new UmInitConfig();
                umInitConfig.init(StartActivity.this.getApplicationContext());
                Tencent.setIsPermissionGranted(true);
                toLogin();
            }

            @Override
            public void cancel() {
                // Storing 0 means the dialog appears on every launch until accepted. The activity
                // is not finished; the home intent only moves it to the background.
                SPTool.saveInt(FLAT_ACCEPT_PROTO, 0);
                checkStarted = false;
                //回到桌面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
            }
        }).setScreenWidthP(1.0F)
                .setScreenHeightP(1.0F)
                .setSpanStr("《隐私政策和用户协议》")
                .setFilenames(spanStrs)
                .setSpanStrs(spans)
                .setInfo(strProto).build();
        protDialog.show();
    }

    //发送数据给Welcome
    private void toWelCome(){
        // When login failed before isUseroleType, the textBookNo and token extras are null.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("textBookNo", textBookNo);
        intent.putExtra("token", ticket);
        if(uri != null) {
            intent.setData(uri);
        }
        startActivity(intent);
    }
    /**
     * Prefixes the last path segment by source: "1" gives "teach", "2" gives "tree", "4" gives
     * "unit". For example, ("2", "a/b/c.png") gives "treec.png", and a path with no "/" is used
     * whole. Any other source returns "", and a null path throws at contains.
     */
    public String getFileName(String source, String path){
        String str = "";
        switch (source){
            case "1":
                str = "teach"+(path.contains("/") ? path.substring(path.lastIndexOf("/") + 1) : path);
                break;
            case "2":
                str = "tree"+(path.contains("/") ? path.substring(path.lastIndexOf("/") + 1) : path);
                break;
            case "4":
                str = "unit"+(path.contains("/") ? path.substring(path.lastIndexOf("/") + 1) : path);
                break;
        }
        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 comes from the submit button. A grant saves the permission flag, creates
        // directories and starts the download; a denial shows a toast and ends the process.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                FileUtil.mkDir();
                downloadApp.init_getClick();
            } else {
                ToastUtil.showShort(UIUtils.getContext(), "存储权限已被关闭，请在设置中开启权限");
                System.exit(0);
            }
        } else if(requestCode == 200){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileUtil.mkDir();
                navigationUtil.checkNavigationPhoto(true);
            } else {
                navigationUtil.checkNavigationPhoto(false);
                ToastUtil.showShort(UIUtils.getContext(), "存储权限已被关闭，请在设置中开启权限");
            }
            isUseroleType();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // app is assigned in the login listener when the reply asks for an update.
                app.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = ContextCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        return;
                    }
                    FileUtil.mkDir();
                    downloadApp.init_getClick();
                } else {
                    FileUtil.mkDir();
                    downloadApp.init_getClick();
                }
                break;
            case R.id.cancle:
                // Cancelling the update ends the process.
                System.exit(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("login",loginUtil+"");
        if(loginUtil != null){
            // Cancelling and clearing loginUtil also makes any pending delayLogin runnable skip
            // its login.
            loginUtil.cancel();
            loginUtil = null;
        }
    }
}
