/*
 * Runs the teacher login screen. It checks the typed account and password and passes them to
 * LoginUtil, whose callback answers with a UserInfo. If the reply asks for an update, UpdataAPP
 * takes over. Otherwise the code settles storage permission, saves the session in isUseroleType
 * and opens the next screen through toMainActivty, which also finishes this activity. A permission
 * answer comes back through onRequestPermissionsResult: code 200 resumes the login path and code
 * 100 resumes the download started by the submit button. All of these steps read the shared
 * userInfo field set on success.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.DownloadApp;
import com.velronex.educhina.educhinaproject_teacher.beans.Rank;
import com.velronex.educhina.educhinaproject_teacher.beans.UserInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.LoginUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.NavigationUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UpdataAPP;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;

import io.realm.RealmChangeListener;

/**
 * The RealmChangeListener and AutoListener roles are thin here: onChange does nothing, and the
 * auto callbacks only dismiss the wait dialog and set or clear userInfo.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, RealmChangeListener, AutoListener {
    private EditText account_et, pwd_et;
    private TextView tv_forget;
    private PercentRelativeLayout main_ll;
    /**
     * Assigned only in loginSuccess when the reply's update flag is nonzero, and the submit case
     * in onClick calls cancel on it.
     */
    private UpdataAPP app;
    private LoginUtil loginUtil;
    private DownloadApp downloadApp;
    /**
     * Built from the login ticket before any permission check, so every later checkNavigationPhoto
     * call, including the one for request code 200, relies on loginSuccess having run first.
     */
    private NavigationUtil navigationUtil;
    /**
     * Data of the launching intent, passed unchanged to whichever screen toMainActivty opens; it
     * stays null when the activity was started without data.
     */
    private Uri uri;
    /**
     * Parsed from the login reply. isUseroleType and toMainActivty dereference it without a check.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        account_et = (EditText) findViewById(R.id.et_account);
        pwd_et = (EditText) findViewById(R.id.et_pwd);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        main_ll = (PercentRelativeLayout) findViewById(R.id.main_ll);
        initListener();
        // Singleton used by the submit case and by request code 100 to start the download once
        // storage is available.
        downloadApp = DownloadApp.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            uri = intent.getData();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Called from onCreate, so the click handlers, the back-key handler and the login callback all
     * exist before the user can press login.
     */
    private void initListener() {
        findViewById(R.id.skip_renewal).setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.school_regist).setOnClickListener(this);
        findViewById(R.id.personal_regist).setOnClickListener(this);
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {

                // The back key first closes a visible soft keyboard. Only when none is showing
                // does it hide the toast and move the task to the background, so the login screen
                // is kept rather than finished.
                if (isShowKeyBoard()) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                } else {
                    ToastUtil.hideToast();
                    moveTaskToBack(false);
                }

            }
        });

        // Both callbacks dismiss the wait dialog that the bt_login case shows before calling
        // toLogin.
        loginUtil = LoginUtil.getInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // The reply object is serialized with gson and read back as UserInfo, so any
                    // reply whose field names match UserInfo becomes a typed instance.
                    userInfo = gson.fromJson(gson.toJson(obj), UserInfo.class);
                    SPTool.saveString("idUserNo", userInfo.getIdUserNo());
                    SPTool.saveString("nick_name", userInfo.getsNickName());
                    // An update flag of 0 continues the login. Any other value shows the update
                    // prompt and stops there: userInfo stays set, but isUseroleType is never
                    // called.
                    if (userInfo.getUpdate() == 0) {

                        navigationUtil = new NavigationUtil(userInfo.getsLoginTicket());

                        // From API 23 storage is a runtime permission. Below that, an SPTool flag
                        // records whether the user agreed in the app's own dialog.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int storagePermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                                // Shown only when the permission is not yet granted. Agreeing
                                // sends request 200, and the flow resumes in
                                // onRequestPermissionsResult. Refusing goes straight on to
                                // isUseroleType.
                                final AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(LoginActivity.this);
                                alterDiaglog.setIcon(R.mipmap.ic_launcher);
                                alterDiaglog.setTitle("申请授权");
                                alterDiaglog.setMessage("爱语文APP缓存教材信息，申请文件存储权限，是否同意?");
                                alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                                        // The key is the user id with a suffix, so id "1001" is
                                        // stored under "1001read_external".
                                        SPTool.saveBoolean(userInfo.getIdUserNo() + "read_external", true);
                                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                                    }
                                });
                                alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SPTool.saveInt("PERMISSION_EXTER_STORGE", 0);
                                        SPTool.saveBoolean(userInfo.getIdUserNo() + "read_external", false);
                                        Toast.makeText(LoginActivity.this, "影响部分功能,您可以在设置>应用程序管理中打开存储权限", Toast.LENGTH_SHORT).show();
                                        navigationUtil.checkNavigationPhoto(true);
                                        isUseroleType();
                                    }
                                });
                                alterDiaglog.show();

                            } else {
                                // Permission is already held, so the directories are created and
                                // login goes on with no dialog.
                                FileUtil.mkDir();
                                navigationUtil.checkNavigationPhoto(true);
                                isUseroleType();
                            }


                        } else {
                            // The flag defaults to 0, so this dialog appears on every login until
                            // the user agrees once. Agreeing stores 1, and later logins take the
                            // else branch.
                            if (SPTool.getInt("PERMISSION_EXTER_STORGE", 0) == 0) {

                                final AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(LoginActivity.this);
                                alterDiaglog.setIcon(R.mipmap.ic_launcher);
                                alterDiaglog.setTitle("申请授权");
                                alterDiaglog.setMessage("爱语文APP缓存教材信息，需要访问文件存储、相册等权限，是否同意?");
                                alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                                        SPTool.saveBoolean(userInfo.getIdUserNo() + "read_external", true);
                                        // With no runtime request below API 23, agreeing creates
                                        // the directories right here before continuing.
                                        FileUtil.mkDir();

                                        navigationUtil.checkNavigationPhoto(true);
                                        isUseroleType();

                                    }
                                });
                                alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SPTool.saveInt("PERMISSION_EXTER_STORGE", 0);
                                        SPTool.saveBoolean(userInfo.getIdUserNo() + "read_external", false);
                                        Toast.makeText(LoginActivity.this, "部分功能不能正常使用。", Toast.LENGTH_SHORT).show();

                                        navigationUtil.checkNavigationPhoto(true);
                                        isUseroleType();
                                    }
                                });
                                alterDiaglog.show();
                            } else {
                                FileUtil.mkDir();
                                navigationUtil.checkNavigationPhoto(true);
                                isUseroleType();
                            }
                        }
                    } else {
                        // The update prompt is attached to main_ll. This branch never reaches
                        // isUseroleType.
                        app = UpdataAPP.getInstance(LoginActivity.this);
                        app.updataApp(main_ll);

                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // A failure object is always treated as an EtResponse. If its message is
                    // empty, no toast appears.
                    EtResponse response = (EtResponse) obj;
                    String msg = response.getMsg();
                    if (StringUtil.isNotEmpty(msg)) {
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent selectTypeIntent;

        switch (v.getId()) {
            // Cancels the update prompt, then makes sure storage is writable before the download
            // starts. If a runtime request is needed, the download resumes under request code 100.
            case R.id.submit:
                app.cancel();
                if (Build.VERSION.SDK_INT >= 23) {
                    int storagePermission = ContextCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        FileUtil.mkDir();
                        downloadApp.init_getClick();
                    }


                } else {
                    FileUtil.mkDir();
                    downloadApp.init_getClick();
                }

                break;
            // Ends the whole process, not just this activity.
            case R.id.cancle:
                System.exit(0);
                break;
            //学校注册
            case R.id.school_regist:
                selectTypeIntent = new Intent(LoginActivity.this, SchoolRegisterActivity.class);
                // Type 1 is passed to SchoolRegisterActivity. ChooseBookActivity receives the same
                // key in toMainActivty.
                selectTypeIntent.putExtra("type", 1);
                startActivity(selectTypeIntent);
                break;
            //个人注册
            case R.id.personal_regist:
                startActivity(new Intent(LoginActivity.this, PersonalRegisterActivity.class));
                break;
            case R.id.skip_renewal:
                startActivity(new Intent(this, RenewalActivity.class));
                break;
            case R.id.bt_login:
                // The checks run in order: empty account, empty password, length 6 to 18
                // inclusive, then special characters. For example, "abc12" has 5 characters and
                // only gets the length toast, and no request is sent.
                if (account_et.getText().toString().equals("")) {
                    ToastUtil.showShort(UIUtils.getContext(), "用户名不能为空");
                } else if (pwd_et.getText().toString().equals("")) {
                    ToastUtil.showShort(UIUtils.getContext(), "密码不能为空");
                } else if (account_et.length() >= 6 && account_et.length() <= 18) {
                    // A true result from stringFilter means the account holds a disallowed
                    // character. The return ends onClick, just as break would, because nothing
                    // follows the switch.
                    if (StringUtil.stringFilter(account_et.getText().toString())) {
                        ToastUtil.showShort(UIUtils.getContext(), "账号中不能含有特殊字符");
                        return;
                    }
                    showWaitDialog();
                    loginUtil.toLogin(account_et.getText().toString(), pwd_et.getText().toString());
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "账号长度为6-18位");
                }
                break;

            case R.id.tv_forget:
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
                break;
        }
    }

    /**
     * 跳转至首页
     */
    private void toMainActivty() {

        // A missing textbook id or the id "0" sends the user to ChooseBookActivity in guide mode.
        // Any other id, such as "12", opens MainActivity. Either intent carries the launch uri
        // when one exists.
        if (StringUtil.isEmpty(userInfo.getIdTxtbookNo()) || StringUtil.isEqual(userInfo.getIdTxtbookNo(), "0")) {
            Intent mChooseBook = new Intent(LoginActivity.this, ChooseBookActivity.class);
            if (uri != null) {
                mChooseBook.setData(uri);
            }
            mChooseBook.putExtra("type", 1);
            mChooseBook.putExtra("isGuide", true);
            startActivity(mChooseBook);
        } else {
            Intent main_intent = new Intent(LoginActivity.this, MainActivity.class);
            if (uri != null) {
                main_intent.setData(uri);
            }
            startActivity(main_intent);
        }
        // Finishing removes the login screen, so back from the next screen does not return here.
        finish();
    }

    /***
     * 登录完毕，设置相应信息
     *
     */
    private void isUseroleType() {
        // Copies the session into RetrievalCondition and SPTool for use after this activity is
        // gone. The messaging user, password, server and port go under the AsMackUtil keys.
        RetrievalCondition.setsUserCode(userInfo.getsUserCode());
        RetrievalCondition.setIdTxtbookNo(userInfo.getIdTxtbookNo());
        SPTool.saveString("ticket", userInfo.getsLoginTicket());
        SPTool.saveString("idUserNo", userInfo.getIdUserNo());
        // The textbook is stored per user by prefixing the user id to the key.
        SPTool.saveString(userInfo.getIdUserNo() + "idTxtBook", userInfo.getIdTxtbookNo());
        SPTool.saveString(AsMackUtil.USER_NAME, userInfo.getSidMsgUsername());
        SPTool.saveString(AsMackUtil.PASS_WORD, userInfo.getsMsgLogpasswd());
        SPTool.saveString(AsMackUtil.SERVER_ADDR, userInfo.getsXmppServeraddr());
        SPTool.saveInt(AsMackUtil.SERVER_PORT, userInfo.getnXmppServerport());
        SPTool.saveString("user_photo", userInfo.getsIconPortrait());
        // The account and password are read from the edit fields, not from the reply. The fields
        // therefore still need the values that were just sent.
        SPTool.saveString("user_name", account_et.getText().toString());
        SPTool.saveString("password", pwd_et.getText().toString());
        SPTool.saveInt("nIsRegister", userInfo.getnIsRegister());
        SPTool.saveInt("ExpireTime", userInfo.getTmExpireTime());
        ///排名对象
        Rank rank = new Rank();
        // Rank keeps its counts as strings, so the numeric values from UserInfo are converted
        // here.
        rank.setAssignCnt(String.valueOf(userInfo.getAssignCnt()));
        rank.setRanking(String.valueOf(userInfo.getRanking()));
        rank.setUpOrDown(userInfo.getUpOrdown());
        RetrievalCondition.setRank(rank);
        toMainActivty();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(this.getClass().getName(), "destory");
        System.gc();
        // Cancels any login request still pending through LoginUtil, since its listener refers to
        // this activity.
        if (loginUtil != null) {
            loginUtil.cancel();
        }

    }

    @Override
    public void onChange(Object element) {

    }

    @Override
    public void autoSuccess(Object obj) {
        dismissWaitDialog();
        // The cast assumes the auto-login result is a UserInfo. Nothing here moves on to
        // isUseroleType.
        userInfo = (UserInfo) obj;
    }

    @Override
    public void autoFail(Object obj) {
        dismissWaitDialog();
        userInfo = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // Answer to the submit button's request. An empty result, as after an interrupted
            // request, counts as denied: a toast is shown and the process exits.
            case 100: {
                // 如果权限请求被中断，grantResults 为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileUtil.mkDir();
                    SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                    downloadApp.init_getClick();
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "存储权限已被关闭，请在设置中开启权限");
                    System.exit(0);
                }

            }
            break;
            case 200: {
                // 如果权限请求被中断，grantResults 为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Answer to the login dialog's request. Either way, isUseroleType runs
                    // afterwards. Granting creates the directories and passes true to
                    // checkNavigationPhoto, while denial passes false.
                    FileUtil.mkDir();


                    navigationUtil.checkNavigationPhoto(true);

                } else {
                    navigationUtil.checkNavigationPhoto(false);


                    ToastUtil.showShort(UIUtils.getContext(), "存储权限已被关闭，请在设置中开启权限");
                }
                isUseroleType();
            }
            break;
        }
    }

    public boolean isShowKeyBoard() {
        // The soft keyboard is judged by comparing the root view's height with the bottom of the
        // visible frame. For example, a root height of 1920 with a visible bottom of 1100 gives
        // 820.
        Rect r = new Rect();
// 获取当前界面可视部分
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
// 获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
// 此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
        int heightDifference = screenHeight - r.bottom;
        // Any positive gap counts as a showing keyboard. A gap of 0, seen when nothing covers the
        // window, returns false.
        boolean isKeyboardShowing = heightDifference > 0;
        return isKeyboardShowing;
    }
}
