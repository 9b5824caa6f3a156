/*
 * Tests the sharing flows on three screens and the share SDK's start-up gate. Each flow signs in,
 * sets the server's answer for the screen's content or list, opens the screen with open() and
 * presses its share controls. It then checks ShareAction.getLastShare() for platform, link and
 * title. The last test runs the application's onCreate twice and reads the UMConfigure log to see
 * whether init ran before and after consent is stored.
 */
package com.velronex.educhina.educhinaproject_teacher.common.share;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.factory.FragmentFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.MyExamFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.HandoutFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.MyHomeworkFragment;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareJobsTest extends ServerTest {

    /**
     * The board is whichever popup was shown last, so it has to be looked up again after the click
     * that shows it.
     */
    private View board() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    private void assertShared(SHARE_MEDIA platform, String url, String title) {
        // Only the last share is kept, so each click is asserted before the next one.
        ShareAction shared = ShareAction.getLastShare();
        assertEquals(platform, shared.getPlatform());
        assertEquals(url, shared.getWeb().toUrl());
        assertEquals(title, shared.getWeb().getTitle());
    }

    /** A handout's share board sends its link to each platform. */
    @Test
    public void shareHandoutLink() throws Exception {
        main = login();
        server.answer("sys/get_course_1_3_1", "{\"code\":0,\"datas\":[{\"courseId\":\"601\",\"lectInfo\":{\"idLectNo\":\"6011\",\"sTitle\":\"静夜思\",\"txtRawContent\":\"<p>床前明月光</p>\"}}]}");
        Bundle args = new Bundle();
        args.putStringArrayList("courseIds", new ArrayList<>(Arrays.asList("601")));
        args.putString("courseName", "静夜思");
        args.putInt("type", 1);
        // The arguments go onto the instance FragmentFactory hands out for HandoutFragment, which
        // open() then shows, so the fragment finds courseIds, courseName and type when it starts.
        new FragmentFactory(main).getFragment(HandoutFragment.class).setArguments(args);
        final HandoutFragment handout = open(main, HandoutFragment.class);
        final WebView content = handout.getView().findViewById(R.id.handout_content);
        // Share is pressed only after the content is loaded into the WebView, because the link is
        // built from the course data in the server's answer.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        handout.getView().findViewById(R.id.tv_share).performClick();
        // On this screen tv_share shows a board inside the fragment rather than a popup.
        assertEquals(View.VISIBLE, handout.getView().findViewById(R.id.share_board).getVisibility());
        // The link's nClassId is 6011, the lectInfo idLectNo from the answer, not the 201 used in
        // PushTest.
        String link = "https://www.app-host.example/isvc/share/content?gtype=6&courseId=601&nClassId=6011&apptype=T";
        int[] buttons = {R.id.share_qq, R.id.share_qq_zone, R.id.share_wx, R.id.share_wx_zone, R.id.share_sina};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
        // buttons and platforms are paired by index, five of each.
        for (int i = 0; i < buttons.length; i++) {
            handout.getView().findViewById(buttons[i]).performClick();
            // The title is the same fixed text for every platform, while the description carries
            // the course name.
            assertShared(platforms[i], link, "轻松备课 优质资源分享给你");
            assertEquals("静夜思", ShareAction.getLastShare().getWeb().getDescription());
        }
    }

    /** My papers -> share with answers, then without. */
    @Test
    public void sharePaperWithAndWithoutAnswers() throws Exception {
        main = login();
        server.answer("user/my_freefile_list_1_3_1", "{\"code\":0,\"totalCnt\":1,\"datas\":[{\"freeFileNo\":501,\"freeFileTitle\":\"第一单元测试\","
                + "\"freeFileUrl\":\"https://www.app-host.example/isvc/file/501.docx\",\"freeFileWithAnswersUrl\":\"https://www.app-host.example/isvc/file/501_answer.docx\","
                + "\"createTime\":\"2024-01-02\",\"openStatus\":0,\"fileScore\":\"100\"}]}");
        MyExamFragment papers = open(main, MyExamFragment.class);
        final RecyclerView list = papers.getView().findViewById(R.id.all_recycle);
        waitFor(() -> list.getChildCount() == 1);
        // tv_share_answer selects the file with answers, so the share carries
        // freeFileWithAnswersUrl and the title with the answer suffix.
        list.getChildAt(0).findViewById(R.id.tv_share).performClick();
        board().findViewById(R.id.tv_share_answer).performClick();
        board().findViewById(R.id.share_wx_zone).performClick();
        assertShared(SHARE_MEDIA.WEIXIN_CIRCLE, "https://www.app-host.example/isvc/file/501_answer.docx", "第一单元测试答案");
        // The choice is made each time the board opens, so the row's share is pressed again for
        // the variant without answers, which carries freeFileUrl and the plain title.
        list.getChildAt(0).findViewById(R.id.tv_share).performClick();
        board().findViewById(R.id.tv_share_examination).performClick();
        board().findViewById(R.id.share_qq).performClick();
        assertShared(SHARE_MEDIA.QQ, "https://www.app-host.example/isvc/file/501.docx", "第一单元测试");
    }

    /** My homework -> share: the link comes from the server. */
    @Test
    public void shareHomework() throws Exception {
        main = login();
        server.answer("user/qry_his_works_1_3_1", "{\"code\":0,\"totalCnt\":1,\"datas\":[{\"workId\":\"401\",\"workName\":\"古诗默写\","
                + "\"className\":\"一班\",\"classId\":\"201\",\"endTime\":\"2024-01-05\",\"status\":1}]}");
        MyHomeworkFragment works = open(main, MyHomeworkFragment.class);
        final RecyclerView list = works.getView().findViewById(R.id.all_recycle);
        waitFor(() -> list.getChildCount() == 1);
        // The homework link is not in the list answer: the click asks ext/get_workfile_url_1_3_0
        // for it, and the board appears only after that reply, hence the wait on the popup.
        list.getChildAt(0).findViewById(R.id.iv_work_share).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(server.last("ext/get_workfile_url_1_3_0").data.contains("\"workId\":\"401\""));
        board().findViewById(R.id.share_sina).performClick();
        assertShared(SHARE_MEDIA.SINA, "https://www.app-host.example/isvc/share/workfile?workId=401", "轻松备课 优质资源分享给你");
        assertEquals("古诗默写", ShareAction.getLastShare().getWeb().getDescription());
    }

    /**
     * Init counts as having run when a line under the UMConfigure tag starts with this prefix;
     * with no such line, the result is false.
     */
    private boolean umengInitRan() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) {
            if (item.msg.startsWith("common version is")) {
                return true;
            }
        }
        return false;
    }

    /** A later launch runs the share SDK's init only once consent is stored (the SDK then stops: its asms part is not served). */
    @Test
    public void shareSdkSetUpAfterConsent() {
        // Logging is switched on first, or umengInitRan would find nothing. onCreate is then
        // called by hand on the same application, first without the FLAT_ACCEPT_PROTO value and
        // then with it set to 1.
        UMConfigure.setLogEnabled(true);
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(umengInitRan());
        // Stored before the second onCreate, as a later launch of the app would find it.
        SPTool.saveInt("FLAT_ACCEPT_PROTO", 1);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(umengInitRan());
    }
}
