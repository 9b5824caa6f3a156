package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends ServerTest {

    private Intent next(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private StartActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    /** Lets the answer to a request already sent reach the screen. */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private JSONObject sent(final String route) throws Exception {
        waitFor(() -> server.last(route) != null);
        return new JSONObject(server.last(route).data);
    }

    private <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A service upgrade (isUpdate 1) shows the notice and stops the start there. */
    @Test
    public void serviceUpgradeBlocksTheStart() throws Exception {
        server.answer("update.json", "{\"isUpdate\":1,\"finishTime\":\"12:00\"}");
        StartActivity start = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("系统升级中，预计完成时间12:00", shadowOf(notice).getMessage().toString());
        waitFor(() -> server.requests("update.json").size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(notice, ShadowDialog.getLatestDialog());
        assertNull(server.last("sys/user_login_1_3_1"));
        assertNull(shadowOf(start).peekNextStartedActivity());
    }

    /** The consent dialog's links open the agreements in ProtocActivity. */
    @Test
    public void consentLinksOpenTheAgreements() throws Exception {
        StartActivity start = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spannable text = (Spannable) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        ClickableSpan child = links[3];
        Selection.setSelection(text, text.getSpanStart(child), text.getSpanEnd(child));
        assertEquals("《儿童隐私政策》", text.subSequence(text.getSpanStart(child), text.getSpanEnd(child)).toString());
        child.onClick(content);

        Intent intent = shadowOf(start).getNextStartedActivity();
        ProtocActivity page = open(intent, ProtocActivity.class);
        assertEquals("儿童隐私政策", text(page, R.id.content_tv));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/child_privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    /** With consent and a saved account the silent login succeeds and welcome opens Main. */
    @Test
    public void savedAccountLogsInSilentlyAndGoesToMain() throws Exception {
        SPTool.saveInt("FLAT_ACCEPT_PROTO", 1);
        SPTool.saveString("user_name", "teacher01");
        SPTool.saveString("password", "teacher01pw");
        StartActivity start = launch();
        Intent welcome = next(start);
        assertEquals("teacher01", sent("sys/user_login_1_3_1").getString("sLoginName"));
        assertEquals("ticket-10001", SPTool.getString("ticket", ""));
        assertEquals("101", SPTool.getString("10001idTxtBook", ""));
        assertEquals("ticket-10001", welcome.getStringExtra("token"));
        assertEquals("101", welcome.getStringExtra("textBookNo"));
        assertEquals("ticket-10001", sent("start/get_start_navigation_1_3_0").getString("sLoginTicket"));

        WelcomeActivity guide = open(welcome, WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
    }

    /** A newer version (update != 0) shows the update prompt; "update" downloads and installs. */
    @Test
    public void newerVersionPromptsAndInstallsTheUpdate() throws Exception {
        SPTool.saveInt("FLAT_ACCEPT_PROTO", 1);
        server.answer("sys/user_login_1_3_1", "{\"code\":0,\"data\":{\"idUserNo\":\"10001\",\"update\":1}}");
        server.answer("update.json", "{\"isUpdate\":0,\"url\":\"" + server.baseUrl() + "teacher.apk\"}");
        server.answer("teacher.apk", "apk");
        final StartActivity start = launch();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("检测到有新版本, 是否更新", ((TextView) prompt.getContentView().findViewById(R.id.title)).getText().toString());

        prompt.getContentView().findViewById(R.id.submit).performClick();
        Intent install = next(start);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(BitmapUtil.path, "teacher.apk").isFile());
        assertFalse(prompt.isShowing());
    }

    /** The splash images are downloaded for the user and shown as the welcome pages. */
    @Test
    public void splashImagesAreDownloadedAndShownOnWelcome() throws Exception {
        SPTool.saveInt("FLAT_ACCEPT_PROTO", 1);
        server.answer("start/get_start_navigation_1_3_0", "{\"code\":0,\"data\":{\"sPicpathEdition\":3,\"idSchoolNo\":0,"
                + "\"banners\":[\"" + server.baseUrl() + "qr.jpg\"]}}");
        StartActivity start = launch();
        Intent welcome = next(start);
        final File image = new File(BitmapUtil.navPicPath + "10001", "1000130.png");
        waitFor(image::isFile);
        assertEquals(3, SPTool.getInt("NAVIID", 0));

        WelcomeActivity guide = open(welcome, WelcomeActivity.class);
        final ViewPager pager = guide.findViewById(R.id.wel_pager);
        assertEquals(1, pager.getAdapter().getCount());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    /** First run shows the three guide pages and the 5 s skip; skip without a textbook opens the textbook choice. */
    @Test
    public void firstRunGuideSkipsToTextbookChoice() throws Exception {
        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.wel_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("跳过 5s", text(guide, R.id.jump));
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.to_start).getVisibility());

        guide.findViewById(R.id.jump).performClick();
        Intent choose = shadowOf(guide).getNextStartedActivity();
        assertEquals(ChooseBookActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getBooleanExtra("isGuide", false));
        // Leaving the textbook choice ends the guide under it too.
        shadowOf(guide).receiveResult(choose, Activity.RESULT_CANCELED, null);
        assertTrue(guide.isFinishing());
    }

    /** Account and password log in; ticket and user are saved and Main opens. */
    @Test
    public void loginSavesTheUserAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "teacher01");
        type(login, R.id.et_pwd, "teacher01pw");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("teacher01", sent("sys/user_login_1_3_1").getString("sLoginName"));
        assertEquals("ticket-10001", SPTool.getString("ticket", ""));
        assertEquals("10001", SPTool.getString("idUserNo", ""));
        assertEquals("teacher01", SPTool.getString("user_name", ""));
        assertEquals("teacher01pw", SPTool.getString("password", ""));
        assertTrue(login.isFinishing());
    }

    /** An empty account or password is refused before any request. */
    @Test
    public void emptyAccountOrPasswordIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, "teacher01");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
    }

    /** A wrong password shows the server's message and stays on the login screen. */
    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        server.answer("sys/user_login_1_3_1", "{\"code\":-1,\"msg\":\"账号或密码错误\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "teacher01");
        type(login, R.id.et_pwd, "wrongpass");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", SPTool.getString("ticket", ""));
    }

    /** Personal registration with the SMS code, then the new account logs in. */
    @Test
    public void personalRegistrationWithSmsCodeLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.personal_regist).performClick();
        PersonalRegisterActivity register = open(shadowOf(login).getNextStartedActivity(), PersonalRegisterActivity.class);
        register.findViewById(R.id.tv_userAgreement).performClick();
        UserAgreeActivity agreement = open(shadowOf(register).getNextStartedActivity(), UserAgreeActivity.class);
        WebView web = agreement.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());

        type(register, R.id.et_mobile, "13800138000");
        register.findViewById(R.id.bt_get_validate).performClick();
        waitFor(() -> server.last("sys/send_pin_1_3_1") != null);
        assertEquals("0", sent("sys/send_pin_1_3_1").getString("chVcodeType"));
        settle();
        type(register, R.id.et_pwd_validate, "123456");
        type(register, R.id.et_pwd, "newpass1");
        register.findViewById(R.id.rb_agreeProto).performClick();
        register.findViewById(R.id.bt_enter).performClick();

        assertEquals(MainActivity.class.getName(), next(register).getComponent().getClassName());
        JSONObject sent = sent("sys/user_register_1_3_1");
        assertEquals("13800138000", sent.getString("sUserMobile"));
        assertEquals("5001", sent.getString("idVcodeNo"));
        assertEquals("123456", sent.getString("sValidateCode"));
        assertEquals("13800138000", sent("sys/user_login_1_3_1").getString("sLoginName"));
        assertEquals("13800138000", SPTool.getString("user_name", ""));
    }

    /** A registration the server refuses without a message keeps the form open. */
    @Test
    public void refusedRegistrationKeepsTheForm() throws Exception {
        server.answer("sys/user_register_1_3_1", "{\"code\":-1}");
        PersonalRegisterActivity register = Robolectric.buildActivity(PersonalRegisterActivity.class).setup().get();
        type(register, R.id.et_mobile, "13800138000");
        register.findViewById(R.id.bt_get_validate).performClick();
        waitFor(() -> server.last("sys/send_pin_1_3_1") != null);
        settle();
        type(register, R.id.et_pwd_validate, "123456");
        type(register, R.id.et_pwd, "newpass1");
        register.findViewById(R.id.rb_agreeProto).performClick();
        register.findViewById(R.id.bt_enter).performClick();
        waitFor(() -> server.last("sys/user_register_1_3_1") != null);
        settle();
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(server.last("sys/user_login_1_3_1"));
    }

    /** Registering without agreeing to the terms is refused. */
    @Test
    public void registrationWithoutConsentIsRefused() {
        PersonalRegisterActivity register = Robolectric.buildActivity(PersonalRegisterActivity.class).setup().get();
        type(register, R.id.et_mobile, "13800138000");
        register.findViewById(R.id.bt_enter).performClick();
        assertEquals("请阅读并同意《隐私政策和用户协议》", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SPTool.getInt("FLAT_ACCEPT_PROTO", -1));
        assertTrue(server.requests().isEmpty());
    }

    /** School registration opens from the login screen. */
    @Test
    public void schoolRegistrationOpensFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.school_regist).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("type", 0));
        SchoolRegisterActivity school = open(intent, SchoolRegisterActivity.class);
        assertEquals("学校注册", text(school, R.id.content_tv));
        View body = ((ViewGroup) school.findViewById(R.id.title_layout).getParent()).getChildAt(1);
        assertEquals("学校账号请联系客服开通。", ((TextView) body).getText().toString());
    }

    /** A forgotten password is reset with the SMS code, then the login screen opens. */
    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        ForgetActivity forget = open(shadowOf(login).getNextStartedActivity(), ForgetActivity.class);
        type(forget, R.id.et_mobile, "13800138000");
        forget.findViewById(R.id.bt_get_validate).performClick();
        waitFor(() -> server.last("sys/send_pin_1_3_1") != null);
        assertEquals("2", sent("sys/send_pin_1_3_1").getString("chVcodeType"));
        settle();
        type(forget, R.id.et_validate, "123456");
        type(forget, R.id.et_pwd, "newpass1");
        forget.findViewById(R.id.bt_enter).performClick();

        assertEquals(LoginActivity.class.getName(), next(forget).getComponent().getClassName());
        JSONObject sent = sent("sys/user_forgot_passwd_1_3_1");
        assertEquals("13800138000", sent.getString("sLoginName"));
        assertEquals("5001", sent.getString("idVcodeNo"));
        assertEquals("123456", sent.getString("sValidateCode"));
    }

    /** Without a textbook login opens the choice; stage, edition and book are saved, drafts reset, Main opens. */
    @Test
    public void textbookIsChosenAndSavedAfterLogin() throws Exception {
        server.answer("sys/user_login_1_3_1", "{\"code\":0,\"data\":{\"idUserNo\":\"10001\",\"sLoginTicket\":\"ticket-10001\",\"idTxtbookNo\":\"0\"}}");
        SPTool.saveInt("setType", 3);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "teacher01");
        type(login, R.id.et_pwd, "teacher01pw");
        login.findViewById(R.id.bt_login).performClick();
        Intent intent = next(login);
        assertEquals(1, intent.getIntExtra("type", 0));
        final ChooseBookActivity choose = open(intent, ChooseBookActivity.class);

        choose.findViewById(R.id.ll1).performClick();
        final GridView editions = choose.findViewById(R.id.EDBook_gv);
        waitFor(() -> editions.getAdapter() != null);
        assertEquals("P", sent("sys/get_textbooks_1_3_1").getString("chGradeStage"));
        shadowOf(editions).populateItems();
        editions.performItemClick(editions.getChildAt(0), 0, 0);
        GridView books = choose.findViewById(R.id.txtBook_gv);
        shadowOf(books).populateItems();
        assertEquals("三年级上册", ((TextView) books.getChildAt(0)).getText().toString());
        books.performItemClick(books.getChildAt(0), 0, 0);
        choose.findViewById(R.id.submit).performClick();

        Intent main = next(choose);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("101", main.getStringExtra("textBookNo"));
        assertEquals("101", sent("sys/set_user_textbook_1_3_1").getString("idTxtbookNo"));
        assertEquals("101", SPTool.getString("10001idTxtBook", ""));
        assertEquals("人教版三年级上册", SPTool.getString("TextName", ""));
        assertEquals(0, SPTool.getInt("setType", -1));
    }
}
