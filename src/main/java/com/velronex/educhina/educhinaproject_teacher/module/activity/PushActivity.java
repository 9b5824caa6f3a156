/*
 * Handles a launch whose intent carries a data Uri naming content to open. The Uri is stored in
 * RetrievalCondition. If RetrievalCondition reports no login, the start view is shown and a login
 * is made with the saved user name and password. After login the user details are saved, storage
 * permission is checked on Android M and later, WelcomeActivity is opened with the Uri, and this
 * screen finishes. When the user is already logged in, toShow reads gtype, nClassId and courseId
 * from the Uri and opens the matching fragment. onDestroy clears the stored Uri.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Rank;
import com.velronex.educhina.educhinaproject_teacher.beans.UserInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.LoginUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.NavigationUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UserInformation;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.HandoutFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.ProductionFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.TeachPlanInfoFragment;
import com.velronex.educhina.educhinaproject_teacher.module.login.WelcomeActivity;

public class PushActivity extends BaseActivity {
    private PercentLinearLayout show;
    private PercentRelativeLayout start;
    private NavigationUtil navigationUtil;
    private LoginUtil loginUtil;
    /**
     * Set only by a successful login. isUseroleType reads it, and toWelCome adds its textbook
     * number and ticket to the intent only when it is set.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push);
        initView();
        //判断是否已经登录
        Intent intent = getIntent();
        final Uri uri = intent.getData();
        // With no data Uri, nothing is requested or started.
        if (uri != null) {
            RetrievalCondition.setUri(uri);
            boolean isLogin = RetrievalCondition.isHasLogin();
            if (!isLogin) {
                start.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
                SPTool.saveBoolean("isStop", false);
                // initListener has to run before toLogin, because it creates the loginUtil that
                // toLogin calls.
                initListener();
                toLogin();
            } else {//如果已经登录
                toShow(uri);
            }
        }
    }

    private void initView() {
        show = (PercentLinearLayout) findViewById(R.id.show);
        start = (PercentRelativeLayout) findViewById(R.id.start);
    }

    /**
     * Removes the matching fragment class from fragmentFactory and then requests it again before
     * setting its arguments. Only non-empty nClassId and courseId are put into the arguments
     * bundle.
     */
    private void toShow(Uri uri) {
        start.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
        String nClassId = uri.getQueryParameter("nClassId");
        String courseId = uri.getQueryParameter("courseId");
        String gtype = uri.getQueryParameter("gtype");
        int type = -1;
        BaseFragment fragment = null;
        // A null gtype is changed to an empty string, because a switch on a null String throws
        // NullPointerException. gtype 6 leads to HandoutFragment, 7 to TeachPlanInfoFragment and
        // 10 to ProductionFragment. Any other value leaves type at -1 and fragment null, so
        // nothing is started.
        switch (gtype == null ? "" : gtype) {
            case "6":
                type = 0;
                break;
            case "7":
                type = 1;
                break;
            case "10":
                type = 2;
                break;
        }
        switch (type) {
            case 0://电子讲义
                fragmentFactory.removeFragment(HandoutFragment.class);
                fragment = fragmentFactory.getFragment(HandoutFragment.class);
                break;
            case 1:
                fragmentFactory.removeFragment(TeachPlanInfoFragment.class);
                fragment = fragmentFactory.getFragment(TeachPlanInfoFragment.class);
                break;
            case 2:
                fragmentFactory.removeFragment(ProductionFragment.class);
                fragment = fragmentFactory.getFragment(ProductionFragment.class);
                break;
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            if (StringUtil.isNotEmpty(nClassId)) {
                bundle.putString("nClassId", nClassId);
            }
            if (StringUtil.isNotEmpty(courseId)) {
                bundle.putString("courseId", courseId);
            }
            fragment.setArguments(bundle);
            fragmentFactory.startFragment(fragment);
        }
    }

    /**
     * Stores the value from Utils.getIMEI in UserInformation. It then logs in with the user name
     * and password saved in SPTool, using empty strings when none are saved. The result goes to
     * the listener built in initListener.
     */
    private void toLogin() {
        UserInformation.setIMEI(Utils.getIMEI());
        loginUtil.toLogin(SPTool.getString("user_name", ""), SPTool.getString("password", ""));
    }

    /**
     * Handles the storage request made with code 200 after login. If it is granted,
     * PERMISSION_EXTER_STORGE is saved as 1, mkDir runs and checkNavigationPhoto gets true. If it
     * is denied, or grantResults is empty, checkNavigationPhoto gets false and a toast is shown.
     * In both cases isUseroleType continues, so the flow still reaches WelcomeActivity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                FileUtil.mkDir();
                navigationUtil.checkNavigationPhoto(true);
            } else {
                navigationUtil.checkNavigationPhoto(false);
                ToastUtil.showShort(UIUtils.getContext(), "存储权限已被关闭，请在设置中开启权限");
            }

            isUseroleType();
        }
    }

    /**
     * On success, Gson converts the response to UserInfo, the nickname and user number are saved,
     * and a NavigationUtil is made with the new ticket. A null success object ends the flow here
     * and leaves the start view on screen.
     */
    private void initListener() {
        loginUtil = LoginUtil.getInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    userInfo = gson.fromJson(gson.toJson(obj), UserInfo.class);
                    SPTool.saveString("nick_name", userInfo.getsNickName());
                    SPTool.saveString("idUserNo", userInfo.getIdUserNo());
                    navigationUtil = new NavigationUtil(userInfo.getsLoginTicket());
                    // Below Android M there are no runtime permissions, so directories are created
                    // and the flow continues at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int storagePermission = ContextCompat.checkSelfPermission(UIUtils.getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                            // After this call the flow waits for onRequestPermissionsResult, which
                            // goes on to isUseroleType.
                            ActivityCompat.requestPermissions(PushActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                        } else {
                            FileUtil.mkDir();
                            navigationUtil.checkNavigationPhoto(true);
                            isUseroleType();
                        }
                    } else {
                        FileUtil.mkDir();
                        navigationUtil.checkNavigationPhoto(true);
                        isUseroleType();
                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                        if (response.getCode() == -333) {
                            ToastUtil.showShort(UIUtils.getContext(),response.getMsg());
                        }
                }
                RetrievalCondition.setIsLogin(true);
                toWelCome();
            }
        });
    }

    /**
     * Copies the user's fields into RetrievalCondition and SPTool. The textbook number is saved
     * under a key made of the user number followed by idTxtBook, so user 42 gives 42idTxtBook.
     * Messaging credentials and server go under the AsMackUtil keys. A Rank is built with the
     * counts turned into strings. Needs userInfo to be set, which holds on both paths that call
     * it.
     */
    private void isUseroleType() {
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
        SPTool.saveInt("nIsRegister", userInfo.getnIsRegister());
        SPTool.saveInt("ExpireTime", userInfo.getTmExpireTime());
        Rank rank = new Rank();
        rank.setAssignCnt(String.valueOf(userInfo.getAssignCnt()));
        rank.setRanking(String.valueOf(userInfo.getRanking()));
        rank.setUpOrDown(userInfo.getUpOrdown());
        RetrievalCondition.setRank(rank);
        toWelCome();
    }

    /**
     * Forwards the Uri stored in onCreate to WelcomeActivity, adds the textbook number and token
     * when a user is known, and finishes this activity.
     */
    private void toWelCome() {
        Intent intent = new Intent(PushActivity.this, WelcomeActivity.class);
        intent.setData(RetrievalCondition.getUri());
        if (userInfo != null) {
            intent.putExtra("textBookNo", userInfo.getIdTxtbookNo());
            intent.putExtra("token", userInfo.getsLoginTicket());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the Uri held in RetrievalCondition so it does not outlive this screen.
        RetrievalCondition.setUri(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            toShow(uri);
        }
    }
}
