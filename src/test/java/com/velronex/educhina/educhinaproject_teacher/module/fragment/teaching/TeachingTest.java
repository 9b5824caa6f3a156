/*
 * Robolectric UI tests that drive the teacher app's teaching tab and its favourites screen against
 * the stub server inherited from ServerTest. They check what appears on screen and the JSON each
 * screen posts. Each test logs in and opens a tab through a helper. It then stubs the replies it
 * needs, clicks views, and asserts on the current fragment, the adapters' row counts and the last
 * request recorded for each endpoint path. A stub must be registered before the click that sends
 * its request. Replies arrive asynchronously, so the tests combine idle(), which drains the main
 * looper, with waitFor polls on a condition.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.HistorySearchDao;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.view.LandLayoutVideo;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.CommentActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.BasicTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.CollectFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeachingTest extends ServerTest {
    /**
     * Handout item with idLectNo 601, two likes and one comment. handoutSetCollectAndOpen builds a
     * second item by replacing every "601", which changes both courseId and idLectNo to 602.
     */
    private static final String LECT = "{'courseId':'601','lectInfo':{'idLectNo':'601','sTitle':'第一课讲义',"
            + "'txtRawContent':'<p>第一课</p>','nLikedCount':2,'nCommentCount':1}}";

    /** 名著导读 -> 外国 sub-tab -> search -> the book's lessons -> its handout. */
    @Test
    public void textbooksBySubTabSearchAndABooksLessons() throws Exception {
        // The synced-lesson stub in teachingTab is registered here, but the classics list below is
        // served by the server's default reply for ext/qry_ext_books_1_3_1.
        teachingTab();
        click(R.id.lv_classics);
        final RecyclerView books = view(R.id.all_recycle);
        // The adapter is attached only after the reply is handled, so the null check must come
        // before counting rows.
        waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1);
        assertEquals("名著导读", ((TextView) view(R.id.content_tv)).getText().toString());
        // The first request for the classics list must carry extType 2.
        assertTrue(server.last("ext/qry_ext_books_1_3_1").data.contains("\"extType\":2"));

        String book = "{'idTxtBookNo':103,'bookTitle':'鲁滨逊漂流记','bookName':'鲁滨逊漂流记','author':'笛福'}";
        // The two-book reply is registered before the 外国 sub-tab is clicked, so that click's
        // request receives it and the list grows from 1 row to 2.
        server.answerOnce("ext/qry_ext_books_1_3_1", json("{'code':0,'totalCnt':2,'datas':[" + book + "," + book + "]}"));
        click(R.id.tv_abroad);
        waitFor(() -> books.getAdapter().getItemCount() == 2);
        assertTrue(server.last("ext/qry_ext_books_1_3_1").data.contains("\"moduleNo\":1"));
        // Switching back to 国内 and then to 外国 shows 1 and then 2 rows, yet only two requests are
        // recorded in total. Each sub-tab therefore keeps its list after the first load instead of
        // fetching it again.
        click(R.id.tv_china);
        assertEquals(1, books.getAdapter().getItemCount());
        click(R.id.tv_abroad);
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals(2, server.requests("ext/qry_ext_books_1_3_1").size());

        click(R.id.tv_search);
        EditText search = view(R.id.et_search);
        search.setText("西游");
        // Sending IME_ACTION_SEARCH through onEditorAction starts the search the same way the
        // keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView found = view(R.id.all_recycle);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        String sent = server.last("user/srch_fam_bks_1_3_1").data;
        // The search request carries the typed keyword and type 2.
        assertTrue(sent.contains("\"keyw\":\"西游\"") && sent.contains("\"type\":2"));
        // The keyword is also stored in the local history table under the key "teachSearch", and
        // it is the first entry returned.
        assertEquals("西游", new HistorySearchDao().getAllHistorySearch("teachSearch").get(0).getSearchContent());

        row(found, 0).performClick();
        idle();
        assertTrue(current() instanceof HandoutListFragment);
        final RecyclerView lessons = view(R.id.all_recycle);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 1);
        // The bookId is sent as the string "102", which is taken from the search result row, not
        // from the 103 of the stubbed sub-tab rows.
        assertTrue(server.last("sys/get_course_list_1_3_1").data.contains("\"bookId\":\"102\""));
        row(lessons, 0).performClick();
        idle();
        assertTrue(current() instanceof HandoutFragment);
        // Opening the lesson's handout only has to trigger the course request. Its content is
        // checked in the other tests.
        waitFor(() -> server.last("sys/get_course_1_3_1") != null);
    }

    /** A synced lesson's handout: read, like, collect, share; its hub entries are on. */
    @Test
    public void handoutReadLikeCollectShare() throws Exception {
        // openHandout leaves the app on HandoutFragment for lesson 第一课 with its comment count
        // loaded.
        openHandout();
        WebView content = view(R.id.handout_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("第一课"));
        assertTrue(server.last("sys/get_course_1_3_1").data.contains("\"gtype\":\"6\""));
        // For a synced lesson, both the 课件 and 微课 entries are shown as selected.
        assertTrue(view(R.id.tv_course).isSelected() && view(R.id.tv_micro).isSelected());

        click(R.id.liked);
        // The label reads 3 right after the click, before the set_csliked request is even awaited,
        // so the count is raised locally rather than taken from a reply.
        assertEquals("3", ((TextView) view(R.id.liked)).getText().toString());
        waitFor(() -> server.last("sys/set_csliked_1_3_1") != null);
        String like = server.last("sys/set_csliked_1_3_1").data;
        // The like request must carry chUnsetStatus "1" and the handout's id 601 as nClassId.
        assertTrue(like.contains("\"chUnsetStatus\":\"1\"") && like.contains("\"nClassId\":\"601\""));

        click(R.id.collect);
        waitFor(() -> server.last("user/save_folder_1_3_1") != null);
        assertTrue(server.last("user/save_folder_1_3_1").data.contains("\"chFavorType\":\"6\""));

        click(R.id.tv_share);
        // The share board is hidden until tv_share is clicked. share_wx only works once the board
        // is visible.
        assertEquals(View.VISIBLE, view(R.id.share_board).getVisibility());
        click(R.id.share_wx);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        // The shared link is built from gtype 6, the course id and the handout id. For this
        // handout the course id and the handout id are both 601.
        assertTrue(ShareAction.getLastShare().getWeb().toUrl().contains("gtype=6&courseId=601&nClassId=601"));
    }

    /** A book lesson with two handouts lists them; collect one, open the other. */
    @Test
    public void handoutSetCollectAndOpen() throws Exception {
        // The lesson lists two course ids, so opening it leads to HandoutsFragment rather than
        // straight to a single handout.
        server.answer("sys/get_course_list_1_3_1", json("{'code':0,'datas':[{'title':'第一课','courseIds':['601','602'],'size':2}]}"));
        server.answer("sys/get_course_1_3_1", json("{'code':0,'datas':[" + LECT + "," + LECT.replace("601", "602") + "]}"));
        teachingTab();
        click(R.id.lv_classics);
        // First click: open the first classics book. Second click: open its first lesson, whose
        // reply is stubbed above.
        row(view(R.id.all_recycle), 0).performClick();
        idle();
        row(view(R.id.all_recycle), 0).performClick();
        idle();
        assertTrue(current() instanceof HandoutsFragment);
        final RecyclerView list = view(R.id.all_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // All of the lesson's course ids are requested together as one JSON array.
        assertTrue(server.last("sys/get_course_1_3_1").data.contains("\"courseIds\":[\"601\",\"602\"]"));

        // The collect button inside row 1 collects the 602 handout without opening it.
        row(list, 1).findViewById(R.id.collect_course).performClick();
        waitFor(() -> server.last("user/save_folder_1_3_1") != null);
        assertTrue(server.last("user/save_folder_1_3_1").data.contains("\"idCourseNo\":\"602\""));

        row(list, 0).findViewById(R.id.course).performClick();
        idle();
        assertTrue(current() instanceof HandoutFragment);
        // The comment count comes from LECT's nCommentCount of 1.
        assertEquals("1", ((TextView) view(R.id.comment)).getText().toString());
        // Only one course request is recorded, so the opened handout reuses the data already
        // fetched for the list.
        assertEquals(1, server.requests("sys/get_course_1_3_1").size());
    }

    /** Handout -> 课件 -> the PDF courseware is downloaded from the server and opened. */
    @Test
    public void coursewarePdfDownloadedAndOpened() throws Exception {
        openHandout();
        // This reply is registered after openHandout, so the handout itself was loaded with the
        // default reply. Only the courseware request receives this stub.
        server.answer("sys/get_course_1_3_1", json("{'code':0,'datas':[{'courseInfo':{'idDocNo':'611','sTitle':'第一课课件',"
                + "'pdfPath':'course/courseware611.pdf','nViewCount':3,'nLikedCount':1,'nCommentCount':0,'desc':'课件'}}]}"));
        click(R.id.tv_course);
        assertTrue(current() instanceof CourseFragment);
        final RecyclerView list = view(R.id.all_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        String sent = server.last("sys/get_course_1_3_1").data;
        // The courseware request uses gtype 8 and lectureId 611.
        assertTrue(sent.contains("\"gtype\":\"8\"") && sent.contains("\"lectureId\":\"611\""));

        // The download and the opening of the PDF happen asynchronously, so the test polls for the
        // fragment instead of asserting right after idle().
        row(list, 0).performClick();
        waitFor(() -> current() instanceof CourseInfoFragment);
        // The relative pdfPath from the reply is fetched from the stub server with a GET.
        assertEquals("GET", server.last("course/courseware611.pdf").method);
        // Once the document is open, the page label reads 1/2.
        assertEquals("1/2", ((TextView) view(R.id.course_page)).getText().toString());
        click(R.id.liked);
        waitFor(() -> server.last("sys/set_csliked_1_3_1") != null);
        // Likes on courseware are sent with the courseware's idDocNo 611 as nClassId.
        assertTrue(server.last("sys/set_csliked_1_3_1").data.contains("\"nClassId\":\"611\""));
    }

    /** Handout -> 教案 with two plans -> the list -> one plan's detail, liked. */
    @Test
    public void teachingPlansListAndDetail() throws Exception {
        openHandout();
        String plan = "{'courseId':'601','lectInfo':{'idLectNo':'621','sTitle':'第一课教案','txtRawContent':'<p>教学目标</p>','nLikedCount':0,'nCommentCount':0}}";
        // Two plans with ids 621 and 622 give the list two rows.
        server.answer("sys/get_course_1_3_1", json("{'code':0,'datas':[" + plan + "," + plan.replace("621", "622") + "]}"));
        click(R.id.tv_plan);
        waitFor(() -> current() instanceof TeachPlanFragment);
        // Plans are requested with gtype 7.
        assertTrue(server.last("sys/get_course_1_3_1").data.contains("\"gtype\":\"7\""));
        final RecyclerView list = view(R.id.all_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Row 1 is the 622 plan, which the like request below must name.
        row(list, 1).performClick();
        idle();
        assertTrue(current() instanceof TeachInfoFragment);
        WebView content = view(R.id.handout_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("教学目标"));
        click(R.id.liked);
        waitFor(() -> server.last("sys/set_csliked_1_3_1") != null);
        String like = server.last("sys/set_csliked_1_3_1").data;
        // A plan like carries the plan's own id and gtype 7, not the handout's id 601.
        assertTrue(like.contains("\"nClassId\":\"622\"") && like.contains("\"gtype\":\"7\""));
    }

    /** Handout -> 练习 -> the lesson's exercises; collect one, open one. */
    @Test
    public void practiceExercisesOfALesson() throws Exception {
        openHandout();
        // Unlike the other kinds, which are read from a "datas" array, the practice reply is a
        // "data" object that holds a practiceInfo array.
        server.answer("sys/get_course_1_3_1", json("{'code':0,'data':{'practiceInfo':[{'idTstfileNo':'631','sFileTitle':'第一课练习'}]}}"));
        click(R.id.tv_practive);
        assertTrue(current() instanceof PracticeFragments);
        final RecyclerView list = view(R.id.all_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        String sent = server.last("sys/get_course_1_3_1").data;
        // Exercises are requested with gtype 3 and the handout's id 601 as lectureId.
        assertTrue(sent.contains("\"gtype\":\"3\"") && sent.contains("\"lectureId\":\"601\""));

        row(list, 0).findViewById(R.id.collect_practice).performClick();
        waitFor(() -> server.last("user/save_folder_1_3_1") != null);
        // Collecting an exercise sends its idTstfileNo as idCourseNo.
        assertTrue(server.last("user/save_folder_1_3_1").data.contains("\"idCourseNo\":\"631\""));
        row(list, 0).performClick();
        idle();
        // Opening an exercise leads to the question screen, BasicTopicFragment.
        assertTrue(current() instanceof BasicTopicFragment);
    }

    /** Handout -> 微课: plays, like, collect; more comments -> CommentActivity -> count back. */
    @Test
    public void microLessonPlayLikeCollectComments() throws Exception {
        openHandout();
        String disc = "{'idCommentNo':1101,'sNickName':'张三','sCommentText':'好'}";
        server.answer("sys/get_course_1_3_1", json("{'code':0,'datas':[{'authorInfo':{'sAuthorName':'teacher01','school':'实验小学'},"
                + "'miclassinfo':{'idMiclassNo':701,'sTitle':'第一课微课','sFilePath':'video/701.mp4','nViewCount':9,'nLikedCount':1,"
                + "'nCommentCount':4,'discInfo':[" + disc + "," + disc + "," + disc + "]}}]}"));
        click(R.id.tv_micro);
        // The micro lesson opens as an Activity despite its class name. Robolectric only records
        // the started Intent, so the test builds the activity from that Intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        final MicroFragment micro = Robolectric.buildActivity(MicroFragment.class, intent).setup().get();
        // The title fills in only after the gtype 9 reply is handled.
        waitFor(() -> "第一课微课".contentEquals(((TextView) micro.findViewById(R.id.micro_title)).getText()));
        assertTrue(server.last("sys/get_course_1_3_1").data.contains("\"gtype\":\"9\""));
        assertEquals("实验小学", ((TextView) micro.findViewById(R.id.teacher_loc)).getText().toString());

        final LandLayoutVideo player = micro.findViewById(R.id.detail_player);
        // The start click is retried until the player leaves its normal state, because a click
        // that comes before the player is ready leaves it in the normal state.
        waitFor(() -> {
            player.clickStartIcon();
            return player.getCurrentState() != GSYVideoPlayer.CURRENT_STATE_NORMAL;
        });
        waitFor(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);

        micro.findViewById(R.id.liked).performClick();
        micro.findViewById(R.id.collect).performClick();
        // Both requests are awaited together, since the two clicks are made without idling in
        // between.
        waitFor(() -> server.last("sys/set_csliked_1_3_1") != null && server.last("user/save_folder_1_3_1") != null);
        assertTrue(server.last("sys/set_csliked_1_3_1").data.contains("\"nClassId\":\"701\""));
        assertTrue(server.last("user/save_folder_1_3_1").data.contains("\"chFavorType\":\"9\""));

        micro.findViewById(R.id.more_comment).performClick();
        ShadowActivity.IntentForResult comments = shadowOf(micro).getNextStartedActivityForResult();
        final CommentActivity list = Robolectric.buildActivity(CommentActivity.class, comments.intent).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        // CommentActivity starts with one row, and the reply posted below adds a second one.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        EditText input = list.findViewById(R.id.et_folder_name);
        input.setText("很好");
        // IME_ACTION_DONE on the input posts the comment, just as in CommentListFragment.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(server.last("sys/discuss_reply_1_3_1").data.contains("\"nClassId\":\"701\""));
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back stores the new total in SPTool under "commentCount": 4 from the reply plus 1 posted
        // gives 5.
        assertEquals(5, SPTool.getInt("commentCount", 0));
        // Robolectric does not deliver activity results on its own. Feeding RESULT_OK here is what
        // makes the micro lesson re-read the count, so the title becomes "点评 (5)".
        shadowOf(micro).receiveResult(comments.intent, Activity.RESULT_OK, null);
        assertEquals("点评 (5)", ((TextView) micro.findViewById(R.id.disc_title)).getText().toString());
    }

    /** Handout -> 作品 -> ProductionActivity lists two productions -> one's detail, liked and shared. */
    @Test
    public void studentProductionsListAndDetail() throws Exception {
        openHandout();
        String work = "{'authorInfo':{'sAuthorName':'张三'},'writInfo':{'idNo':'901','sTitle':'我的妈妈','txtRawContent':'<p>我的妈妈</p>','nLikedCount':0,'nCommentCount':0}}";
        // Two productions with ids 901 and 902 are served.
        server.answer("sys/get_course_1_3_1", json("{'code':0,'datas':[" + work + "," + work.replace("901", "902") + "]}"));
        click(R.id.tv_production);
        Intent intent = shadowOf(main).getNextStartedActivity();
        final ProductionActivity production = Robolectric.buildActivity(ProductionActivity.class, intent).setup().get();
        // ProductionActivity swaps its screens inside content_layout, so both the list and the
        // detail are found through its fragment manager.
        waitFor(() -> production.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof ProductionsFragment);
        assertTrue(server.last("sys/get_course_1_3_1").data.contains("\"gtype\":\"10\""));
        RecyclerView list = production.findViewById(R.id.all_recycle);
        row(list, 0).performClick();
        idle();
        Fragment detail = production.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertTrue(detail instanceof ProductionFragment);
        // The author label is the 作者： prefix followed by authorInfo.sAuthorName.
        assertEquals("作者：张三", ((TextView) detail.getView().findViewById(R.id.product_author)).getText().toString());
        detail.getView().findViewById(R.id.liked).performClick();
        waitFor(() -> server.last("sys/set_csliked_1_3_1") != null);
        assertTrue(server.last("sys/set_csliked_1_3_1").data.contains("\"gtype\":\"10\""));
        detail.getView().findViewById(R.id.share_qq).performClick();
        // The QQ share link carries gtype 10, the course id 601 and the first production's id 901.
        assertTrue(ShareAction.getLastShare().getWeb().toUrl().contains("gtype=10&courseId=601&nClassId=901"));
    }

    /** Handout -> 评论: list, post a comment, reply to one; the count goes back to the handout. */
    @Test
    public void commentsListPostAndReply() throws Exception {
        openHandout();
        click(R.id.comment);
        assertTrue(current() instanceof CommentListFragment);
        final RecyclerView list = view(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The comment list for a handout is requested with gtype 6.
        assertTrue(server.last("sys/get_discuss_1_3_1").data.contains("\"gtype\":\"6\""));

        EditText input = view(R.id.et_folder_name);
        input.setText("谢谢");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A new top-level comment is posted with idReferComment 0.
        assertTrue(server.last("sys/discuss_reply_1_3_1").data.contains("\"idReferComment\":0"));

        // Clicking row 1 picks that comment as the target of the next post, which is then sent
        // with idReferComment 1.
        row(list, 1).performClick();
        input.setText("同意");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> server.requests("sys/discuss_reply_1_3_1").size() == 2);
        assertTrue(server.last("sys/discuss_reply_1_3_1").data.contains("\"idReferComment\":1"));
        // The input is cleared after the reply succeeds. The row count below is checked only after
        // that, to be sure the reply has been handled.
        waitFor(() -> "".contentEquals(input.getText()));
        // A reply does not add a row, so the list still has 2 rows.
        assertEquals(2, list.getAdapter().getItemCount());

        click(R.id.left_img);
        assertTrue(current() instanceof HandoutFragment);
        // Going back shows the handout's count raised from 1 to 2 by the comment posted above.
        assertEquals("2", ((TextView) view(R.id.comment)).getText().toString());
    }

    /** Favourites -> 教案 category -> open the single plan; delete a favourite. */
    @Test
    public void favouritesOpenSinglePlanAndDelete() throws Exception {
        CollectFragment collect = favourites();
        click(R.id.select_folder_ll);
        click(R.id.plan);
        // Opening favourites already sent a folder_list request, so the poll waits specifically
        // for the one that carries type "7".
        waitFor(() -> server.last("user/folder_list_1_3_1") != null && server.last("user/folder_list_1_3_1").data.contains("\"type\":\"7\""));
        assertEquals("教案", ((TextView) view(R.id.right_tv)).getText().toString());
        final RecyclerView list = view(R.id.collect_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Registered before the row click so that the plan-info request receives it.
        server.answer("sys/get_course_info_1_3_1", json("{'code':0,'data':{'courseInfo':{'id':'621','title':'第一课教案','content':'<p>教学目标</p>','lCount':0,'cCount':0,'cStatus':1,'uStatus':0}}}"));
        row(list, 0).performClick();
        idle();
        assertTrue(current() instanceof TeachPlanInfoFragment);
        waitFor(() -> server.last("sys/get_course_info_1_3_1") != null);
        assertTrue(server.last("sys/get_course_info_1_3_1").data.contains("\"nClassId\":\"621\""));
        final WebView content = view(R.id.handout_content);
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("教学目标"));
        // Collect is shown as selected and like is not, matching the stub's cStatus 1 and uStatus
        // 0.
        assertTrue(view(R.id.collect).isSelected() && !view(R.id.liked).isSelected());

        click(R.id.left_img);
        // Back returns to the same CollectFragment instance, so the list view captured earlier is
        // still the one on screen.
        assertTrue(current() == collect);
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Deleting removes the row from the list and sends the favourite's idFavorNo.
        assertTrue(server.last("user/del_my_folder_1_3_1").data.contains("\"idFavorNo\":\"1001\""));
    }

    /** A courseware favourite is downloaded from the server and opened in the PDF viewer. */
    @Test
    public void favouriteCoursewareDownloadedAndOpened() throws Exception {
        favourites();
        final RecyclerView list = view(R.id.collect_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 1 is a courseware favourite. Opening it downloads the file before CourseInfoFragment
        // appears.
        row(list, 1).performClick();
        waitFor(() -> current() instanceof CourseInfoFragment);
        assertEquals("GET", server.last("course/courseware611.pdf").method);
        // The downloaded file is expected under BitmapUtil.path and named with the favourite's id
        // followed by its title, not by the server's file name.
        assertTrue(new File(BitmapUtil.path + "612第二课课件.pdf").isFile());
        assertEquals("1/2", ((TextView) view(R.id.course_page)).getText().toString());
    }

    /** A synced lesson without handouts opens nothing. */
    @Test
    public void lessonWithoutHandoutIsRefused() throws Exception {
        teachingTab();
        final RecyclerView sync = view(R.id.recyclerView);
        waitFor(() -> sync.getAdapter() != null && sync.getAdapter().getItemCount() == 2);
        // Row 1 is 第二课, whose courseIds list is empty and whose size is 0.
        row(sync, 1).performClick();
        idle();
        assertTrue(current() instanceof TachingMainFragment);
        // The app refuses to open the lesson: it stays on TachingMainFragment and shows a toast
        // instead.
        assertEquals("当前课程没有讲义", ShadowToast.getTextOfLatestToast());
    }

    /** With no synced textbook the teaching tab still opens. */
    @Test
    public void teachingTabWithoutSyncedTextbook() throws Exception {
        // The reply has a code but no data, so the screen has to cope with a missing textbook.
        server.answer("sys/syncCourse_1_3_1", "{\"code\":0}");
        main = login();
        main.findViewById(R.id.tab_teaching).performClick();
        waitFor(() -> server.last("sys/syncCourse_1_3_1") != null);
        // No visible change can be polled for here, so the loop sleeps and drains the main looper
        // ten times. This gives the reply time to be handled before the screen is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(current() instanceof TachingMainFragment);
    }

    /**
     * Logs in, opens the 我 tab and then its collect entry, and returns the fragment shown, which
     * every caller expects to be a CollectFragment.
     */
    private CollectFragment favourites() throws Exception {
        main = login();
        main.findViewById(R.id.tab_me).performClick();
        idle();
        click(R.id.tv_collect);
        return (CollectFragment) current();
    }

    /** The teaching tab with the synced lessons 第一课 (one handout) and 第二课 (none). */
    private void teachingTab() throws Exception {
        // Lesson 121 has the single course 601 and lesson 122 has none, which are the cases used
        // by openHandout and lessonWithoutHandoutIsRefused.
        server.answer("sys/syncCourse_1_3_1", json("{'code':0,'data':{'content':{'name':'语文一年级上册','datas':["
                + "{'lessonId':'121','name':'第一课','courseIds':['601'],'size':1},{'lessonId':'122','name':'第二课','courseIds':[],'size':0}]}}}"));
        main = login();
        main.findViewById(R.id.tab_teaching).performClick();
        idle();
    }

    /** Teaching tab -> the synced lesson 第一课. */
    private void openHandout() throws Exception {
        teachingTab();
        final RecyclerView sync = view(R.id.recyclerView);
        waitFor(() -> sync.getAdapter() != null && sync.getAdapter().getItemCount() == 2);
        row(sync, 0).performClick();
        idle();
        // The comment count reads "1" only once the handout's reply has been shown, which marks
        // the page as loaded.
        waitFor(() -> "1".contentEquals(((TextView) view(R.id.comment)).getText()));
    }

    /**
     * Lets the fixtures be written with single quotes inside Java strings. Any apostrophe in the
     * text would become a double quote as well.
     */
    private static String json(String text) {
        return text.replace('\'', '"');
    }

    /**
     * Idles after the click so that the fragment transactions it starts are committed before the
     * next view lookup.
     */
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Runs only the tasks already queued on the main looper. It does not wait for replies still in
     * flight, which is why the tests also use waitFor.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
