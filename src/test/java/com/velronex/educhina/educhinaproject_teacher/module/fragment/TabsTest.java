/*
 * Checks what each main tab shows after login, using the test server's seeded answers, and how the
 * tabs react to the app's message broadcasts. tab() switches tabs and drains the main looper so
 * the new fragment is attached before its views are read. broadcast() sends a
 * com.velronex.educhina.msgoper intent carrying msgInfo JSON and a type; these tests use 14 for a
 * class join, 0 for a chat message and 26 for a class notice. A test that needs a different server
 * answer registers it before login(), because the home data loads during login.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TeacherNotifyDao;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.activity.MessageActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.RenewalActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends ServerTest {

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if the activity
     * has no view with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // The click posts the fragment transaction to the main looper; idling runs it so the new
        // tab's views exist before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String msgInfo, int type) {
        Intent intent = new Intent("com.velronex.educhina.msgoper");
        intent.putExtra("msgInfo", msgInfo);
        intent.putExtra("type", type);
        // Sent through the application context, so every receiver registered for this action gets
        // it, not only one activity.
        UIUtils.getContext().sendBroadcast(intent);
    }

    /** Homework home lists the class and its homework to grade, the ranking, a new-student dot. */
    @Test
    public void homeworkHomeShowsClassesRankingAndNewStudentDot() throws Exception {
        main = login();
        final RecyclerView list = main.findViewById(R.id.all_recycle);
        // The seeded home data gives three items, with the class in row 0 and its homework to
        // grade in row 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("一班", text(laidOutRow(list, 0), R.id.class_name));
        assertEquals("学校：实验小学", text(laidOutRow(list, 0), R.id.school_name));
        assertEquals("第一课课后作业", text(laidOutRow(list, 1), R.id.homework_title));
        assertEquals("待批改", text(laidOutRow(list, 1), R.id.homework_submitstatus));
        assertEquals("1/2人已提交", text(laidOutRow(list, 1), R.id.homework_submit));
        String ranking = text(main, R.id.bg_txt);
        // Only the numbers 3 and 12 are checked, so the wording around them can change.
        assertTrue(ranking, ranking.contains("3") && ranking.contains("12"));
        // Before any join message the new-student dot is hidden and no popup is showing.
        assertEquals(View.GONE, laidOutRow(list, 0).findViewById(R.id.is_add).getVisibility());
        assertNull(latestWindow());

        // Type 14 with classId and userId reports a student joining class 201. The home answers by
        // requesting the homework list a second time, and only after that does the dot become
        // visible.
        broadcast("{\"classId\":\"201\",\"userId\":\"302\"}", 14);
        waitFor(() -> server.requests("user/qry_nd_mrk_hwk_1_3_1").size() == 2);
        waitFor(() -> laidOutRow(list, 0).findViewById(R.id.is_add).getVisibility() == View.VISIBLE);
    }

    /** With few valid days left the renewal reminder shows once, and 续费 opens the renewal page. */
    @Test
    public void fewDaysLeftShowsTheRenewalReminder() throws Exception {
        // Reads the seeded login answer from the stub file and lowers tmExpireTime from 30 to 5.
        // The replace only matches if the file has exactly this spacing, and otherwise the answer
        // goes through unchanged.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/data/sys/user_login_1_3_1.json")), "UTF-8");
        // Registered before login() because the reminder is decided from the login answer.
        server.answer("sys/user_login_1_3_1", seed.replace("\"tmExpireTime\": 30", "\"tmExpireTime\": 5"));
        main = login();
        // The reminder is a popup window opened after login, so the test waits for it to exist and
        // be showing.
        waitFor(() -> latestWindow() != null && latestWindow().isShowing());
        assertTrue(text(popup(), R.id.title).contains("5"));
        // Showing the reminder records a time under last_show_time followed by the user id 10001.
        assertTrue(SPTool.getLong("last_show_time10001", 0) > 0);

        // The submit button (续费) both starts RenewalActivity and dismisses the reminder.
        popup().findViewById(R.id.submit).performClick();
        assertEquals(RenewalActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!latestWindow().isShowing());
    }

    /** The exam-paper home cycles its statistics. */
    @Test
    public void examHomeShowsStatistics() throws Exception {
        main = login();
        // tab_examination switches to the exam-paper home, which loads its statistics from the
        // server.
        tab(main, R.id.tab_examination);
        final TextSwitcher switcher = main.findViewById(R.id.id_main_switcher);
        // The switcher cycles through texts, so the test waits until this particular statistic is
        // the current view instead of reading it once.
        waitFor(() -> "覆盖12个基础知识点".equals(((TextView) switcher.getCurrentView()).getText().toString()));
        // The statistics request must carry the type unit_test101.
        assertTrue(server.last("sys/search_by_type_1_3_1").data.contains("unit_test101"));
    }

    /** Teaching materials: category tiles with counts, synced lessons with their counts. */
    @Test
    public void teachingHomeShowsTilesAndSyncedLessons() throws Exception {
        main = login();
        // tab_teaching switches to the teaching-materials home.
        tab(main, R.id.tab_teaching);
        final RecyclerView lessons = main.findViewById(R.id.recyclerView);
        // Two synced lessons come from the seeded answer; the adapter check also guards against
        // reading before the list is set.
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 2);
        View motif = main.findViewById(R.id.lv_motif);
        assertEquals("母题阅读", text(motif, R.id.tv_title));
        // The two category tiles, lv_motif and lv_knowledge, reuse the same layout, so
        // tv_catalogCount is looked up inside each tile. The unscoped lookup two lines below gets
        // the synced-book count of 2.
        assertEquals("3", text(motif, R.id.tv_catalogCount));
        assertEquals("5", text(main.findViewById(R.id.lv_knowledge), R.id.tv_catalogCount));
        assertEquals("语文一年级上册", text(main, R.id.sync_book));
        assertEquals("2", text(main, R.id.tv_catalogCount));
        assertEquals("第一课", text(laidOutRow(lessons, 0), R.id.tv_title));
        assertEquals("3次", text(laidOutRow(lessons, 0), R.id.used));
        assertEquals("1套", text(laidOutRow(lessons, 0), R.id.count));

        // In the seeded data the second lesson has no handout, so tapping it shows the 当前课程没有讲义
        // toast instead of opening a page.
        laidOutRow(lessons, 1).performClick();
        assertEquals("当前课程没有讲义", ShadowToast.getTextOfLatestToast());
    }

    /** Explore: activity banner and exchange/journal counts. */
    @Test
    public void exploreHomeShowsBannerAndCounts() throws Exception {
        main = login();
        // tab_explore switches to the explore home.
        tab(main, R.id.tab_explore);
        // Both texts come from different requests, so the wait covers the journal count and the
        // banner title together.
        waitFor(() -> "3".equals(text(main, R.id.qik_count)) && "积分兑换".equals(text(main, R.id.point_title)));
        assertEquals("活动内容：用积分兑换图书", text(main, R.id.point_content));
        assertEquals("125人已兑换", text(main, R.id.people_count));
    }

    /** Me: profile header from get_info, and the unread-chat dot when a message comes in. */
    @Test
    public void meShowsProfileAndUnreadChatDot() throws Exception {
        main = login();
        // tab_me switches to the Me tab.
        tab(main, R.id.tab_me);
        // Waiting for the account name means the get_info answer has been applied to the header.
        waitFor(() -> "teacher01".equals(text(main, R.id.user_flag)));
        assertEquals("ID:10001", text(main, R.id.userID));
        assertEquals("100", text(main, R.id.integral_count));
        // Loading the profile also saves the textbook name to SPTool under TextName.
        assertEquals("语文一年级上册", SPTool.getString("TextName", ""));
        // The unread-chat dot starts hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_me_red_point_msg).getVisibility());

        Msg msg = new Msg();
        msg.setFromUser("iyw0301@chat.example");
        msg.setToUser("teacher01@chat.example");
        msg.setContent("老师好");
        msg.setIsReaded("0");
        // The message is stored locally, marked unread with isReaded 0, before the broadcast, so
        // it is already in MsgDAO when the tab handles the broadcast.
        MsgDAO.insert(msg);
        // Type 0 carries the message itself as JSON.
        broadcast(StringUtil.createJsonString(msg), 0);
        waitFor(() -> main.findViewById(R.id.tv_me_red_point_msg).getVisibility() == View.VISIBLE);
    }

    /** A class notice lights the message entry; opening the inbox lists it and clears the dot. */
    @Test
    public void classNoticeInboxListsNoticesAndClearsTheDot() throws Exception {
        main = login();
        final View entry = main.findViewById(R.id.message_layout);
        // Waits for the has-class request so the entry's first state is settled before it is
        // asserted hidden.
        waitFor(() -> server.last("topic/tch_has_class_2_1_2") != null);
        assertEquals(View.GONE, entry.getVisibility());

        String notice = "{\"cName\":\"阅读课\",\"cCount\":\"2\",\"stuName\":\"张三\",\"startDt\":\"2024-03-01\","
                + "\"startTm\":\"09:00\",\"endTm\":\"10:00\",\"status\":1}";
        // The notice is saved to TeacherNotifyDao first and then announced with type 26, which
        // makes the message entry visible.
        new TeacherNotifyDao().addNotify(notice);
        broadcast(notice, 26);
        waitFor(() -> entry.getVisibility() == View.VISIBLE);

        entry.performClick();
        Intent inbox = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), inbox.getComponent().getClassName());
        // Opening the inbox sets teacher_notice to 0; the default of 1 makes a missing key fail
        // the check.
        assertEquals(0, SPTool.getInt("teacher_notice", 1));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, inbox).setup().get();
        RecyclerView list = activity.findViewById(R.id.message_recycle);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("课程：阅读课", text(laidOutRow(list, 0), R.id.course_name));
        assertEquals("张三", text(laidOutRow(list, 0), R.id.teacher_name));
        // Listing the notices in the inbox empties the local notify table.
        assertEquals(0, new TeacherNotifyDao().qryNotify().size());

        activity.finish();
        // Pausing and resuming main runs its onResume again, which rechecks the notices and hides
        // the entry now that none are left.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> entry.getVisibility() == View.GONE);
    }
}
