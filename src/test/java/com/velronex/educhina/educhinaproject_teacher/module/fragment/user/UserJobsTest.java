/*
 * Drives the teacher's account screens under Robolectric against server: the Me tab, password,
 * logout, account deletion, textbook, profile fields, avatar, mobile, certification, about and the
 * QR page. signIn logs in and then clears server's recorded requests, so sent() can only return
 * requests made by the test itself. click() and me() idle the main looper after each tap so
 * fragment transactions finish before current() is read. Each test asserts the fields of the
 * request, the values saved through SPTool or the database, and the screen that ends up current.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.DBHelper;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.login.ChooseBookActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.LoginActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.ProtocActivity;
import com.velronex.educhina.educhinaproject_teacher.module.service.MyService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserJobsTest extends ServerTest {
    @Before
    public void signIn() throws Exception {
        main = login();
        // Clearing after login keeps login's own requests from satisfying later waits.
        server.clear();
    }

    private MyMessageFragment me() {
        // The tab bar belongs to the activity, not a fragment; the cast fails if Me is not current
        // after idling.
        main.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MyMessageFragment) current();
    }

    private void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Runs posted work and pending fragment transactions so the caller can read current() at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answer to a request already sent reach the screen. */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    private JSONObject sent(final String route) throws Exception {
        // Waits until the route has a request, then parses the last one's body as JSON; a body
        // that is not JSON throws.
        waitFor(() -> server.last(route) != null);
        return new JSONObject(server.last(route).data);
    }

    @Override
    protected View popup() {
        // Fails if the latest popup was already dismissed before the base class returns its view.
        assertTrue(latestWindow().isShowing());
        return super.popup();
    }

    /** What the album answers: a file:// Uri of a small JPEG. */
    private Intent picked() throws Exception {
        // Writes an 8×8 black RGB JPEG into the cache directory, so the app receives a real,
        // decodable image file.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return new Intent().setData(Uri.fromFile(jpeg));
    }

    private long rows(String table) {
        // Counts rows in the app's own database through DBHelper.
        return DatabaseUtils.queryNumEntries(DBHelper.getInstance(RuntimeEnvironment.getApplication()).openDataBase(), table);
    }

    /** The password is changed from Me; the new one is saved and Me returns. */
    @Test
    public void passwordIsChanged() throws Exception {
        click(me(), R.id.tv_password);
        PwdFragment pwd = (PwdFragment) current();
        type(pwd, R.id.et_pwd, "teacher01pw");
        type(pwd, R.id.et_new_pwd, "newpass1");
        type(pwd, R.id.et_confirm_pwd, "newpass1");
        // Save is the title bar's right text, which belongs to the activity.
        main.findViewById(R.id.right_tv).performClick();
        JSONObject sent = sent("sys/set_passwd_1_3_1");
        // Ticket and user id come from the logged-in session.
        assertEquals("ticket-10001", sent.getString("sLoginTicket"));
        assertEquals("10001", sent.getString("idUserNo"));
        waitFor(() -> current() instanceof MyMessageFragment);
        // The new password is saved locally only after the request succeeds and Me is current
        // again.
        assertEquals("newpass1", SPTool.getString("password", ""));
    }

    /** A new password typed differently twice is refused and the fields are cleared. */
    @Test
    public void mismatchedNewPasswordIsRefused() throws Exception {
        PwdFragment pwd = open(main, PwdFragment.class);
        type(pwd, R.id.et_pwd, "teacher01pw");
        type(pwd, R.id.et_new_pwd, "newpass1");
        type(pwd, R.id.et_confirm_pwd, "newpass2");
        main.findViewById(R.id.right_tv).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // The new password field is cleared, and no request was sent.
        assertEquals("", text(pwd.getView(), R.id.et_new_pwd));
        assertNull(server.last("sys/set_passwd_1_3_1"));
    }

    /** Logging out clears caches, drafts and the login record, keeps the shared videos and opens login. */
    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        // Seeds a login record, a draft belonging to user 10001 and a share-video preference keyed
        // by the user id, so the test can check what logout removes and what it keeps.
        SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).openDataBase();
        ContentValues row = new ContentValues();
        row.put("loginTicket", "ticket-10001");
        db.insert("loginMessage", null, row);
        row = new ContentValues();
        row.put("name", "draft");
        row.put("userId", "10001");
        db.insert("examInfo", null, row);
        SPTool.saveString("10001-shareVideo", "701");

        click(me(), R.id.tv_setup);
        click(current(), R.id.exit_login);
        popup().findViewById(R.id.agree_exit).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", SPTool.getString("ticket", ""));
        // The preference keyed by the user id survives logout.
        assertEquals("701", SPTool.getString("10001-shareVideo", ""));
        assertEquals(0, rows("loginMessage"));
        assertEquals(0, rows("examInfo"));
    }

    /** The account is deleted after confirmation, then the user is logged out. */
    @Test
    public void accountIsDeletedAfterConfirmation() throws Exception {
        click(me(), R.id.tv_setup);
        click(current(), R.id.pll_cancel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the deletion.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("ticket-10001", sent("user/del_user_account_1_0_0").getString("sLoginTicket"));
        // LoginActivity starts only after server answers the deletion, so the test waits for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPTool.getString("ticket", ""));
    }

    /** My textbook shows the current book; "change" opens the choice, whose save restarts Main. */
    @Test
    public void myTextbookShowsTheBookAndChangesIt() throws Exception {
        click(me(), R.id.tv_book);
        final MyTxtBookFragment book = (MyTxtBookFragment) current();
        assertEquals("ticket-10001", sent("user/my_textbook_1_3_1").getString("sLoginTicket"));
        // The book name is filled in once server answers.
        waitFor(() -> text(book.getView(), R.id.tv_book_name).length() > 0);
        assertEquals("人教版三年级上册", text(book.getView(), R.id.tv_book_name));

        click(book, R.id.tv_change_book);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("type", 0));
        // Robolectric only records the intent, so the activity is built by hand with the same
        // intent.
        final ChooseBookActivity choose = Robolectric.buildActivity(ChooseBookActivity.class, intent).setup().get();
        choose.findViewById(R.id.ll1).performClick();
        final GridView editions = choose.findViewById(R.id.EDBook_gv);
        // The editions grid gets its adapter after its data loads.
        waitFor(() -> editions.getAdapter() != null);
        // Item clicks with no view pick the first edition, then the first book.
        editions.performItemClick(null, 0, 0);
        ((GridView) choose.findViewById(R.id.txtBook_gv)).performItemClick(null, 0, 0);
        choose.findViewById(R.id.submit).performClick();
        waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // Saving starts a new MainActivity and finishes the old one.
        assertTrue(main.isFinishing());
    }

    /** Sex, birthday and location are set in the profile and sent with their set types. */
    @Test
    public void profileFieldsAreEdited() throws Exception {
        MyMessageFragment me = me();
        // Waits for the location from the login profile, so the later change can be detected.
        waitFor(() -> "110101".equals(SPTool.getString("location", "")));
        click(me, R.id.rl_userMessage);
        final AccountFragment account = (AccountFragment) current();

        click(account, R.id.sex_layout);
        // Confirms the picker's default choice; for sex that sends "M", shown as 男.
        popup().findViewById(R.id.confirm_button).performClick();
        JSONObject sent = sent("user/set_info_1_3_1");
        // Set types seen in these tests: 1 account name, 2 nickname, 3 location, 4 sex, 5
        // birthday.
        assertEquals("4", sent.getString("chSetType"));
        assertEquals("M", sent.getString("chSetContent"));
        waitFor(() -> "M".equals(SPTool.getString("sex", "")));
        assertEquals("男", text(account.getView(), R.id.tv_sex));

        // Cleared between fields so sent() returns the new request, not the previous one.
        server.clear();
        click(account, R.id.birth_layout);
        popup().findViewById(R.id.confirm_button).performClick();
        sent = sent("user/set_info_1_3_1");
        assertEquals("5", sent.getString("chSetType"));
        final String birth = sent.getString("chSetContent");
        // Month and day may have one or two digits, e.g. 1990-1-5.
        assertTrue(birth.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        waitFor(() -> birth.equals(SPTool.getString("birth", "")));
        assertEquals(birth, text(account.getView(), R.id.tv_birth));

        server.clear();
        click(account, R.id.location_layout);
        popup().findViewById(R.id.confirm_button).performClick();
        sent = sent("user/set_info_1_3_1");
        assertEquals("3", sent.getString("chSetType"));
        assertEquals("1_1_1", sent.getString("chSetContent"));
        // The screen is checked only after the stored location has changed.
        waitFor(() -> !"110101".equals(SPTool.getString("location", "")));
        assertEquals(SPTool.getString("location", ""), text(account.getView(), R.id.tv_location));
    }

    /** The nickname is changed from the profile and shown there. */
    @Test
    public void nicknameIsChanged() throws Exception {
        click(me(), R.id.rl_userMessage);
        click(current(), R.id.nickname_layout);
        NickNameFragment nick = (NickNameFragment) current();
        // The nickname field opens pre-filled with the current name.
        assertEquals("teacher01", text(nick.getView(), R.id.et_nickname));
        type(nick, R.id.et_nickname, "王老师");
        main.findViewById(R.id.right_tv).performClick();
        JSONObject sent = sent("user/set_info_1_3_1");
        assertEquals("2", sent.getString("chSetType"));
        assertEquals("王老师", sent.getString("chSetContent"));
        waitFor(() -> current() instanceof AccountFragment);
        assertEquals("王老师", text(current().getView(), R.id.tv_nickname));
    }

    /** A picture from the album is compressed and uploaded as the avatar. */
    @Test
    public void avatarIsPickedCompressedAndUploaded() throws Exception {
        // Granted up front so the permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(me(), R.id.rl_userMessage);
        click(current(), R.id.photo_layout);
        PhotoFragment photo = (PhotoFragment) current();
        main.findViewById(R.id.right_img).performClick();
        popup().findViewById(R.id.albums).performClick();
        // Choosing the album starts MyService.
        assertTrue(shadowOf(main).getAllStartedServices().stream()
                .anyMatch(service -> MyService.class.getName().equals(service.getComponent().getClassName())));
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        // The result is delivered straight to the fragment with request code 1 instead of through
        // the activity.
        photo.onActivityResult(1, Activity.RESULT_OK, picked());
        popup().findViewById(R.id.save).performClick();
        waitFor(() -> server.last("user/set_icon_1_3_1") != null);
        StubServer.Request upload = server.last("user/set_icon_1_3_1");
        // Part 0 holds "1", part 1 the ticket and part 2 the compressed image file.
        assertEquals("1", upload.parts.get(0).value);
        assertEquals("ticket-10001", upload.parts.get(1).value);
        assertNotNull(upload.parts.get(2).filename);
        waitFor(() -> current() instanceof AccountFragment);
        // The stored avatar path comes from server's answer.
        assertEquals("avatar/10001.jpg", SPTool.getString("user_photo", ""));
    }

    /** The account name is changed (no caller: opened as the app would). */
    @Test
    public void accountNameIsChanged() throws Exception {
        AccountChangeFragment change = open(main, AccountChangeFragment.class);
        type(change, R.id.et_account, "teacher02");
        main.findViewById(R.id.right_tv).performClick();
        JSONObject sent = sent("user/set_info_1_3_1");
        assertEquals("1", sent.getString("chSetType"));
        assertEquals("teacher02", sent.getString("chSetContent"));
        waitFor(() -> current() instanceof AccountFragment);
        assertEquals("teacher02", SPTool.getString("account", ""));
    }

    /** The mobile number is changed with an SMS code (no caller: opened as the app would). */
    @Test
    public void mobileNumberIsChangedWithSmsCode() throws Exception {
        // Seeds the current number that the bind screen shows.
        SPTool.saveString("mobile", "13800138000");
        BindMobileFragment bind = open(main, BindMobileFragment.class);
        assertEquals("13800138000", text(bind.getView(), R.id.tv_mobile));
        click(bind, R.id.bt_change_mobile);
        ChangeMobileFragment change = (ChangeMobileFragment) current();
        type(change, R.id.et_phone, "13900139000");
        click(change, R.id.get_validate);
        assertEquals("4", sent("sys/send_pin_1_3_1").getString("chVcodeType"));
        // The update request must carry the code id 5001, which has to come back from the PIN
        // request first.
        settle();
        type(change, R.id.et_validate, "123456");
        click(change, R.id.tv_submit);
        JSONObject sent = sent("user/update_mobile_1_3_1");
        assertEquals("13900139000", sent.getString("sUserMobile"));
        assertEquals("5001", sent.getString("idVcodeNo"));
        assertEquals("123456", sent.getString("sVcodeNo"));
        waitFor(() -> current() instanceof BindMobileFragment);
        assertEquals("13900139000", text(current().getView(), R.id.tv_mobile));
        // The login user name is also replaced by the new number.
        assertEquals("13900139000", SPTool.getString("user_name", ""));
    }

    /** Teacher certification sends the picked picture as multipart (no caller: opened as the app would). */
    @Test
    public void teacherCertificationUploadsThePicture() throws Exception {
        TeacherRegister register = open(main, TeacherRegister.class);
        click(register, R.id.select_photo);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        register.onActivityResult(1, Activity.RESULT_OK, picked());
        click(register, R.id.tv_submit);
        waitFor(() -> server.last("user/auth_teacher") != null);
        StubServer.Request upload = server.last("user/auth_teacher");
        // The upload must have exactly two named parts in this order, the second holding the
        // picked file.
        assertEquals("sLoginTicket", upload.parts.get(0).name);
        assertEquals("ticket-10001", upload.parts.get(0).value);
        assertEquals("sPicFile", upload.parts.get(1).name);
        assertEquals("picked.jpg", upload.parts.get(1).filename);
        waitFor(() -> current() instanceof AccountFragment);
        // Exactly one upload was sent.
        assertEquals(1, server.requests("user/auth_teacher").size());
    }

    /** Settings: about us shows the version, the feature introduction and the agreements. */
    @Test
    public void aboutUsOpensIntroductionAndAgreements() throws Exception {
        click(me(), R.id.tv_setup);
        click(current(), R.id.ll_aboutus);
        AboutUsFragment about = (AboutUsFragment) current();
        assertTrue(text(about.getView(), R.id.version).startsWith("当前版本："));
        click(about, R.id.pl_agreement);
        Intent agreement = shadowOf(main).getNextStartedActivity();
        assertEquals(ProtocActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement page is chosen by the file name extra.
        assertEquals("user_agreement.html", agreement.getStringExtra("filename"));

        click(about, R.id.introduce);
        FunctionIntroduceFragment intro = (FunctionIntroduceFragment) current();
        assertTrue(text(intro.getView(), R.id.content).contains("语文教学与互动学习的专业平台"));
        // The title bar's left image goes back one screen.
        main.findViewById(R.id.left_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof AboutUsFragment);
    }

    /** Settings: the official-account page shows the QR code the server names and returns to Me. */
    @Test
    public void officialAccountPageShowsTheQrCode() throws Exception {
        click(me(), R.id.tv_wx_public);
        final WXContactFragment wx = (WXContactFragment) current();
        assertEquals("ticket-10001", sent("jzt/get_jzt_qr_1_0_0").getString("sLoginTicket"));
        // The QR image is requested from server at the name in the first reply.
        waitFor(() -> server.last("qr.jpg") != null);
        waitFor(() -> ((ImageView) wx.getView().findViewById(R.id.iv_qr)).getDrawable() != null);
        main.findViewById(R.id.left_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back returns to Me.
        assertTrue(current() instanceof MyMessageFragment);
    }
}
