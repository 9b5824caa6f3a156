/*
 * Exercises class management reached from the homework home. It covers creating ordinary and
 * reading-club classes, the roster with join approval, rejection and deletion, dissolving and
 * renaming a class, the class picture, class notices, and a student's homework history and
 * statistics. Most screens are fragments inside the main activity, so click() idles the main
 * looper after each tap to run the fragment transaction, and tests check current() for the
 * fragment on top. openHome logs in and returns the class row, and openClass taps its title and
 * waits for the roster. The seeded server answers supply class 201, students 301 and 302, and
 * homework 401.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PersonalSheetFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PigaiNewFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.NoticeFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.NotifyHistoryFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassesTest extends ServerTest {
    /**
     * Taps and then drains the main looper, so any fragment change or posted work from the tap has
     * run before the next assertion.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in, waits until the homework home list has its three seeded items, and returns row 0,
     * the class row holding class_title.
     */
    private View openHome() throws Exception {
        main = login();
        final RecyclerView list = main.findViewById(R.id.all_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return laidOutRow(list, 0);
    }

    /** Opens the class detail as the homework home does: a tap on the class title. */
    private RecyclerView openClass() throws Exception {
        click(openHome().findViewById(R.id.class_title));
        assertEquals(ClassInfoFragment.class, current().getClass());
        final RecyclerView roster = main.findViewById(R.id.student_recyle);
        waitFor(() -> roster.getAdapter() != null && roster.getAdapter().getItemCount() == 3);
        return roster;
    }

    /** Area from the city picker, a new school, the school list, a class name, then create. */
    @Test
    public void createClassThroughAreaSchoolAndName() throws Exception {
        // create_class is not inside the row but on the screen, so the lookup goes through the
        // row's root view.
        click(openHome().getRootView().findViewById(R.id.create_class));
        waitFor(() -> current() instanceof CreateClassFragment);
        View form = current().getView();
        // ll1 and class_item open the city picker, and confirming it without scrolling yields
        // 北京市东城区.
        click(form.findViewById(R.id.ll1));
        click(form.findViewById(R.id.class_item));
        click(popup().findViewById(R.id.confirm_button));
        assertEquals("北京市东城区", text(form, R.id.tv_city));

        click(form.findViewById(R.id.school_item));
        waitFor(() -> current() instanceof SchoolListFragment);
        // right_img in the main toolbar opens the new-school form, and right_tv below saves it.
        click(main.findViewById(R.id.right_img));
        assertEquals(CreateSchoolFragment.class, current().getClass());
        ((EditText) current().getView().findViewById(R.id.et_name)).setText("新建小学");
        click(main.findViewById(R.id.right_tv));
        // After the school is created the school list reloads, so get_schools has been requested
        // twice.
        waitFor(() -> current() instanceof SchoolListFragment && server.requests("user/get_schools_1_3_1").size() == 2);
        String school = server.last("user/create_school_1_3_1").data;
        // The new school carries the area chosen above as 1_1_1 and grade stage P.
        assertTrue(school, school.contains("新建小学") && school.contains("\"sArea\":\"1_1_1\"") && school.contains("\"sGradeStages\":\"P\""));
        final RecyclerView schools = main.findViewById(R.id.recycler_view);
        waitFor(() -> schools.getAdapter() != null && schools.getAdapter().getItemCount() == 1);
        // Picking the single listed school returns to the form with 实验小学 filled in; its id 2001
        // shows up in the create request.
        click(laidOutRow(schools, 0).findViewById(R.id.tv_text));
        assertEquals(CreateClassFragment.class, current().getClass());
        assertEquals("实验小学", text(form, R.id.tv_school));

        // class_ll opens the name form; saving it with right_tv pops back and writes the name into
        // tv_class.
        click(form.findViewById(R.id.class_ll));
        assertEquals(ClassNameFragment.class, current().getClass());
        ((EditText) current().getView().findViewById(R.id.et_name)).setText("二班");
        click(main.findViewById(R.id.right_tv));
        assertEquals(CreateClassFragment.class, current().getClass());
        assertEquals("二班", text(form, R.id.tv_class));

        click(form.findViewById(R.id.create_class));
        // Creating the class returns to the homework home, whose reload sends qry_nd_mrk_hwk
        // again.
        waitFor(() -> current() instanceof HomeWorkFragment && server.requests("user/qry_nd_mrk_hwk_1_3_1").size() > 1);
        String created = server.last("user/creat_class_1_3_1").data;
        // sCalssName is the field name as the request sends it.
        assertTrue(created, created.contains("\"sCalssName\":\"二班\"") && created.contains("\"idSchoolNo\":\"2001\"")
                && created.contains("\"sArea\":\"1_1_1\""));
    }

    /** Creating a class with no grade chosen is refused before any request. */
    @Test
    public void createClassWithoutGradeIsRefused() throws Exception {
        click(openHome().getRootView().findViewById(R.id.create_class));
        waitFor(() -> current() instanceof CreateClassFragment);
        // With nothing chosen the grade check fails first, so the toast appears and no create
        // request is sent.
        click(current().getView().findViewById(R.id.create_class));
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("user/creat_class_1_3_1"));
    }

    /** With an agency school the class-type popup offers a reading-club class. */
    @Test
    public void createReadingClubClass() throws Exception {
        // With an agency school answered, the create button opens a class-type popup instead of
        // going straight to the form. The answer is registered before login so the home already
        // has it.
        server.answer("jzt/get_tch_agent_school_1_0_0",
                "{\"code\":0,\"data\":{\"idAgentNo\":1,\"idSchoolNo\":3001,\"schoolName\":\"读书会\"}}");
        click(openHome().getRootView().findViewById(R.id.create_class));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        click(popup().findViewById(R.id.tv_class_reading));
        assertEquals(CreateAgentClassFragment.class, current().getClass());
        View form = current().getView();
        assertEquals("读书会", text(form, R.id.tv_school_name));
        ((EditText) form.findViewById(R.id.ed_class_name)).setText("读书一班");
        click(form.findViewById(R.id.create_agent_class));
        waitFor(() -> current() instanceof HomeWorkFragment);
        String created = server.last("user/creat_agent_class_1_0_0").data;
        // idSchoolNo is sent as the number 3001 from the agency answer, unlike the quoted 2001 of
        // an ordinary class.
        assertTrue(created, created.contains("\"sCalssName\":\"读书一班\"") && created.contains("\"idSchoolNo\":3001"));
    }

    /** Roster reloaded on a join message; a join request approved, rejected; a student deleted. */
    @Test
    public void classDetailApprovesRejectsAndDeletes() throws Exception {
        final RecyclerView roster = openClass();
        // A type 14 message for class 201, sent from main, makes the roster reload, giving the
        // second class_details request.
        main.sendBroadcast(new Intent("com.velronex.educhina.msgoper").putExtra("type", 14).putExtra("msgInfo", "{\"classId\":\"201\"}"));
        waitFor(() -> server.requests("user/class_details_1_3_1_1").size() == 2);
        assertEquals("共有2位同学", text(laidOutRow(roster, 0), R.id.student_count));
        assertEquals("李四", text(laidOutRow(roster, 1), R.id.student_name));
        // Row 1 is student 302's pending join request, so its agree button is visible.
        assertEquals(View.VISIBLE, laidOutRow(roster, 1).findViewById(R.id.agree).getVisibility());
        assertEquals("张三", text(laidOutRow(roster, 2), R.id.student_name));

        // Approving sends chApproveStatus 1 and reloads the roster, which is the third details
        // request.
        click(laidOutRow(roster, 1).findViewById(R.id.agree));
        waitFor(() -> server.requests("user/class_details_1_3_1_1").size() == 3);
        assertTrue(server.last("user/agree_refuse_1_3_1").data.contains("\"chApproveStatus\":\"1\""));
        // The details answer is swapped before the rejection so that the reload afterwards lists
        // only student 301. The roster then drops to the header plus one row.
        server.answer("user/class_details_1_3_1_1", "{\"code\":0,\"data\":{\"canEdit\":1,\"datas\":[{\"classId\":\"201\","
                + "\"userId\":\"301\",\"sNickName\":\"张三\",\"sIconPortrait\":\".\",\"chApproveStatus\":1}]}}");
        click(laidOutRow(roster, 1).findViewById(R.id.reject));
        waitFor(() -> roster.getAdapter().getItemCount() == 2);
        // The rejection goes out for student 302 with status 2, as a quoted string like the
        // approval's status.
        String reject = server.last("user/agree_refuse_1_3_1").data;
        assertTrue(reject, reject.contains("\"chApproveStatus\":\"2\"") && reject.contains("\"idStudentNo\":\"302\""));

        // Row 1 is now student 301; deleting it leaves only the header row.
        click(laidOutRow(roster, 1).findViewById(R.id.delete));
        waitFor(() -> roster.getAdapter().getItemCount() == 1);
        assertTrue(server.last("user/delete_student_1_3_1").data.contains("\"studentUserId\":\"301\""));
    }

    /** Dissolving the class returns to the homework home. */
    @Test
    public void dissolveClass() throws Exception {
        openClass();
        click(current().getView().findViewById(R.id.delete_class));
        // Dissolving needs the popup's tv_delete confirmation before the cancel request is sent.
        click(popup().findViewById(R.id.tv_delete));
        waitFor(() -> current() instanceof HomeWorkFragment);
        assertTrue(server.last("user/cancel_class_1_3_1").data.contains("\"classId\":\"201\""));
    }

    /** A picture picked from the album is uploaded as the class picture. */
    @Test
    public void changeClassPictureFromAlbum() throws Exception {
        // Camera permission is granted beforehand so no runtime permission request interrupts the
        // picture popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView roster = openClass();
        click(laidOutRow(roster, 0).findViewById(R.id.icon_class));
        click(popup().findViewById(R.id.albums));
        // The album choice starts an ACTION_GET_CONTENT picker for a result, which the test
        // answers itself.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "class.jpg");
        // A real 64x64 JPEG is written to the cache directory so the app has a decodable file,
        // then returned as the picker's data.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits on RetrievalCondition.isAdd as the sign that the upload step has run.
        waitFor(() -> RetrievalCondition.isAdd());
        // The upload is multipart; its first part is 2 and its second the class id 201.
        assertEquals("2", server.last("user/set_icon_1_3_1").parts.get(0).value);
        assertEquals("201", server.last("user/set_icon_1_3_1").parts.get(1).value);
    }

    /** Rename the class from its detail page. */
    @Test
    public void renameClass() throws Exception {
        openClass();
        // change_classname opens the same name form used when creating a class, and right_tv saves
        // it.
        click(current().getView().findViewById(R.id.change_classname));
        assertEquals(ClassNameFragment.class, current().getClass());
        ((EditText) current().getView().findViewById(R.id.et_name)).setText("三班");
        click(main.findViewById(R.id.right_tv));
        waitFor(() -> current() instanceof ClassInfoFragment);
        String renamed = server.last("user/mod_classname_1_3_1_1").data;
        // The rename request carries both the old and the new name.
        assertTrue(renamed, renamed.contains("\"newName\":\"三班\"") && renamed.contains("\"oldName\":\"一班\""));
        // The new name is also saved under the key classId-name and shown in the detail page's
        // content_tv.
        assertEquals("三班", SPTool.getString("201-name", ""));
        assertEquals("三班", text(current().getView(), R.id.content_tv));
    }

    /** Send a class notice; it is kept locally and shown in the notice history. */
    @Test
    public void sendNoticeAndSeeHistory() throws Exception {
        openClass();
        // right_tv on the class detail opens the notice form when the class has students.
        click(current().getView().findViewById(R.id.right_tv));
        assertEquals(NoticeFragment.class, current().getClass());
        View form = current().getView();
        ((EditText) form.findViewById(R.id.notify_title)).setText("家长会");
        ((EditText) form.findViewById(R.id.notify_content)).setText("周五下午三点开家长会");
        click(form.findViewById(R.id.submit));
        waitFor(() -> current() instanceof NotifyHistoryFragment);
        String sent = server.last("user/class_notice_1_3_1").data;
        assertTrue(sent, sent.contains("\"idClassNo\":\"201\"") && sent.contains("家长会"));
        // A sent notice is also kept in Realm, keyed by user 10001 and class 201.
        assertEquals(1, RealmUtils.getInstance().queryNotifyInfo("10001", "201").size());
        RecyclerView history = main.findViewById(R.id.all_recycle);
        // History rows show the notice title and the class name it went to.
        assertEquals("家长会", text(laidOutRow(history, 0), R.id.title));
        assertEquals("一班", text(laidOutRow(history, 0), R.id.class_name));
    }

    /** A class with no student can't be sent a notice. */
    @Test
    public void noticeToClassWithoutStudentsIsRefused() throws Exception {
        // An empty roster answer, registered before the class is opened.
        server.answer("user/class_details_1_3_1_1", "{\"code\":0,\"data\":{\"canEdit\":1,\"datas\":[]}}");
        click(openHome().findViewById(R.id.class_title));
        // openClass is not used because it waits for three roster items. The test instead waits
        // for the details request and idles so the empty answer is applied before the tap.
        waitFor(() -> server.last("user/class_details_1_3_1_1") != null);
        shadowOf(Looper.getMainLooper()).idle();
        click(current().getView().findViewById(R.id.right_tv));
        // The refusal keeps the class detail on top, and no notice form opens.
        assertEquals("请添加学生", ShadowToast.getTextOfLatestToast());
        assertEquals(ClassInfoFragment.class, current().getClass());
    }

    /** A student's homework history; a submitted homework opens grading, a graded one the answer sheet. */
    @Test
    public void studentHistoryOpensGrading() throws Exception {
        RecyclerView roster = openClass();
        // Row 2 is the approved student 301, whose row opens the homework history for that
        // student.
        click(laidOutRow(roster, 2).findViewById(R.id.student_ll));
        assertEquals(HistoryHomeworkFragment.class, current().getClass());
        final RecyclerView works = main.findViewById(R.id.all_recycle);
        waitFor(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 1);
        // The history request is made for student 301.
        assertTrue(server.last("user/qry_class_hwk_1_3_1").data.contains("\"userId\":\"301\""));
        assertEquals("待批改", text(laidOutRow(works, 0), R.id.homework_submitstatus));
        assertEquals("正确率80%", text(laidOutRow(works, 0), R.id.homework_submit));

        // A submitted, ungraded homework opens grading as an activity, with homework 401 and
        // student 301 passed as string extras.
        click(laidOutRow(works, 0).findViewById(R.id.homework_main));
        Intent grading = shadowOf(main).getNextStartedActivity();
        assertEquals(PigaiNewFragment.class.getName(), grading.getComponent().getClassName());
        assertEquals("401", grading.getStringExtra("homeWorkId"));
        assertEquals("301", grading.getStringExtra("studentId"));

        // Setting need_fresh and a rate of 90 for homework 401, then pausing and resuming main,
        // makes the history refresh that row as graded at 90%.
        SPTool.saveBoolean("need_fresh", true);
        SPTool.saveInt("need_fresh_rate401", 90);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> "已批改".equals(text(laidOutRow(works, 0), R.id.homework_submitstatus)));
        assertEquals("正确率90%", text(laidOutRow(works, 0), R.id.homework_submit));
        // Once graded, the same tap opens the answer sheet as a fragment, with workId 401 in its
        // arguments.
        click(laidOutRow(works, 0).findViewById(R.id.homework_main));
        assertEquals(PersonalSheetFragment.class, current().getClass());
        assertEquals("401", current().getArguments().getString("workId"));
    }

    /** The statistics page (a student not yet approved opens only this page). */
    @Test
    public void studentStatisticsPage() throws Exception {
        RecyclerView roster = openClass();
        // Row 1 is the not-yet-approved student 302, whose row opens only the statistics page.
        click(laidOutRow(roster, 1).findViewById(R.id.student_ll));
        assertEquals(StudentStatisticsFragment.class, current().getClass());
        final RecyclerView list = main.findViewById(R.id.statistics_list);
        // The default statistics view lists 20 items.
        assertEquals(20, list.getAdapter().getItemCount());
        // Called only to lay out the list before the toggle; its result is not used.
        laidOutRow(list, 0);
        click(current().getView().findViewById(R.id.tv_knowledge));
        // The tv_knowledge toggle switches the same list to 9 items.
        assertEquals(9, list.getAdapter().getItemCount());
    }
}
