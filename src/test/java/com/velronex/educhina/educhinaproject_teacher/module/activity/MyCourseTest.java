/*
 * Walks the course screens reached from MainActivity's homework tab. myCourse() signs in and
 * follows the 我的课程 entry into MyCourseActivity. One test covers the one-to-one tab: a pending
 * lesson leads to a courseware upload, and a prepared lesson to the student's message. The other
 * opens a small-class topic in LiveNoticeActivity with its unfinished and finished sessions, then
 * publishes homework with a two-day deadline. Each started activity is built by hand from the
 * intent the previous one recorded, and request bodies are checked on the server.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.beans.OneInfo;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.live.LiveFinishFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.live.LiveFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.live.LiveUnfinishFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.one.TeacherMessageActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.one.UpdataCourseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCourseTest extends ServerTest {

    /** 一对一: a pending lesson's courseware is uploaded; a prepared lesson's message is read. */
    @Test
    public void oneToOnePendingUploadAndPreparedMessage() throws Exception {
        MyCourseActivity course = myCourse();
        // MyCourseActivity opens on the one-to-one fragment; its pager holds pending lessons on
        // page 0 and prepared ones on page 1.
        Fragment one = current(course);
        ViewPager pager = one.getView().findViewById(R.id.video_pager);
        RecyclerView pending = pager.getChildAt(0).findViewById(R.id.all_recycle);
        // Pressing to_skip on a pending lesson starts UpdataCourseActivity; the list behind it was
        // requested with status 0.
        row(pending, 0).findViewById(R.id.to_skip).performClick();
        idle();
        assertTrue(server.last("topic/tch_topic_2_1_2").data.contains("\"status\":0"));
        Intent upload = shadowOf(course).getNextStartedActivity();
        UpdataCourseActivity ware = Robolectric.buildActivity(UpdataCourseActivity.class, upload).setup().get();
        // A visible bottom_layout means the upload controls are offered. Submitting sends the
        // upload request and finishes the activity, so the wait is on isFinishing.
        assertEquals(View.VISIBLE, ware.findViewById(R.id.bottom_layout).getVisibility());
        ware.findViewById(R.id.tv_submit).performClick();
        waitFor(ware::isFinishing);
        assertTrue(server.last("ooo/tch_upload_ware_2_1_2").data.contains("\"cId\":\"221\""));
        assertEquals("课件上传成功", ShadowToast.getTextOfLatestToast());
        // Pressing the same row again now passes a OneInfo whose docStatus is 2, showing that the
        // row's data changed after the upload.
        row(pending, 0).findViewById(R.id.to_skip).performClick();
        idle();
        OneInfo uploaded = (OneInfo) shadowOf(course).getNextStartedActivity().getSerializableExtra("oneInfo");
        assertEquals(2, uploaded.getDocStatus());

        // tv_haved switches to the prepared page, which requests the topic list with status 1. The
        // wait makes sure that request, not the earlier one with status 0, is the last one
        // recorded.
        one.getView().findViewById(R.id.tv_haved).performClick();
        waitFor(() -> server.last("topic/tch_topic_2_1_2") != null && server.last("topic/tch_topic_2_1_2").data.contains("\"status\":1"));
        RecyclerView prepared = pager.getChildAt(1).findViewById(R.id.all_recycle);
        row(prepared, 0).findViewById(R.id.to_skip).performClick();
        idle();
        Intent message = shadowOf(course).getNextStartedActivity();
        assertEquals(TeacherMessageActivity.class.getName(), message.getComponent().getClassName());
        TeacherMessageActivity read = Robolectric.buildActivity(TeacherMessageActivity.class, message).setup().get();
        assertEquals("老师好，我已经预习了。", ((TextView) read.findViewById(R.id.teacher_content)).getText().toString());
    }

    /** 小班课: a topic's sessions, unfinished and finished; homework published after a session. */
    @Test
    public void smallClassSessionsAndHomeworkAfterASession() throws Exception {
        MyCourseActivity course = myCourse();
        // tv_selected switches MyCourseActivity to LiveFragment, whose list holds the topics.
        course.findViewById(R.id.tv_selected).performClick();
        idle();
        assertTrue(current(course) instanceof LiveFragment);
        RecyclerView topics = current(course).getView().findViewById(R.id.all_recycle);
        row(topics, 0).performClick();
        idle();
        Intent intent = shadowOf(course).getNextStartedActivity();
        // The topic's tId, 211, is carried to LiveNoticeActivity and is sent back in its session
        // requests.
        assertEquals("211", intent.getStringExtra("tId"));

        LiveNoticeActivity notice = Robolectric.buildActivity(LiveNoticeActivity.class, intent).setup().get();
        assertTrue(current(notice) instanceof LiveUnfinishFragment);
        // row() is used only to wait until the first unfinished session is bound; by then the
        // request with tId 211 and status 0 has been sent.
        row(current(notice).getView().findViewById(R.id.all_recycle), 0);
        String sent = server.last("openclass/tch_course_1_3_1").data;
        assertTrue(sent.contains("\"tId\":\"211\"") && sent.contains("\"status\":0"));

        // The finished tab sends the same route with status 1, which the wait below looks for
        // before touching its rows.
        notice.findViewById(R.id.tv_selected).performClick();
        idle();
        assertTrue(current(notice) instanceof LiveFinishFragment);
        final RecyclerView finished = current(notice).getView().findViewById(R.id.all_recycle);
        waitFor(() -> server.last("openclass/tch_course_1_3_1") != null && server.last("openclass/tch_course_1_3_1").data.contains("\"status\":1"));
        row(finished, 0).findViewById(R.id.tv_assign).performClick();
        // tv_assign shows a deadline popup; twoday chooses two days, and the click on cencle is
        // what sends the homework.
        PopupWindow deadline = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        deadline.getContentView().findViewById(R.id.twoday).performClick();
        // The expected end is taken right after choosing. The sent endTime, milliseconds in a
        // string, must be within 60 s of now + 172,800,000 ms.
        long twoDays = System.currentTimeMillis() + 2 * 86400000L;
        deadline.getContentView().findViewById(R.id.cencle).performClick();
        waitFor(() -> server.last("openclass/tch_pub_hwk_1_3_1") != null);
        String hwk = server.last("openclass/tch_pub_hwk_1_3_1").data;
        assertTrue(hwk.contains("\"cId\":\"221\""));
        long end = Long.parseLong(JsonParser.parseString(hwk).getAsJsonObject().get("endTime").getAsString());
        assertTrue(Math.abs(end - twoDays) < 60000);
        // tv_assign becomes selected only after the publish reply is handled, so this is waited
        // for as well.
        waitFor(() -> finished.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_assign).isSelected());
    }

    /** Login -> homework tab -> 我的课程 (clears the live-class mark) -> MyCourseActivity on 一对一. */
    private MyCourseActivity myCourse() throws Exception {
        main = login();
        // live_class is set to 2 before the entry is pressed; the click must reset it to 0.
        SPTool.saveInt("live_class", 2);
        final View entry = current(main).getView().findViewById(R.id.left_tv);
        // The 我的课程 entry left_tv becomes visible only after the tab has loaded, hence the wait
        // before clicking.
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        assertEquals(0, SPTool.getInt("live_class", -1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyCourseActivity.class, intent).setup().get();
    }

    /**
     * Unlike ServerTest.current(), which reads the main field, this works on any activity that
     * hosts content_layout.
     */
    private Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
