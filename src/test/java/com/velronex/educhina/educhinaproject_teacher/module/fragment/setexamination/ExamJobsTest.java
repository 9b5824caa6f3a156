/*
 * Robolectric UI tests drive the teacher app's exam-paper screens against the stub server from
 * ServerTest. Each test logs in through myPapers or newPaper. Tests either work on an existing
 * paper (details, preview, share, delete, assign) or compose a new one from unit 111 (start, edit,
 * allot points, swap or add questions, generate). Much of the work finishes on other threads, so
 * tests poll with waitFor until the expected fragment or data appears before asserting. Assertions
 * check request bodies recorded by server, preferences read through SPTool, rows in ExamDao and
 * TopicDao, on-screen text and toasts.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SelectHomeWorkFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamJobsTest extends ServerTest {
    /**
     * Stores the logged-in activity in main, which later steps use to reach the toolbar buttons
     * left_img and right_tv, then opens the My Papers list.
     */
    private RecyclerView myPapers() throws Exception {
        main = login();
        open(main, ExaminationFragment.class).getView().findViewById(R.id.my_test).performClick();
        waitFor(() -> current() instanceof MyExamFragment);
        return (RecyclerView) view(R.id.all_recycle);
    }

    /** My papers list, then a paper's details. */
    @Test
    public void myPapersListAndDetails() throws Exception {
        RecyclerView list = myPapers();
        // Row 0 is paper 501, the paper every My Papers test works on.
        View paper = row(list, 0);
        assertEquals("期中测试", ((TextView) paper.findViewById(R.id.exam_title)).getText().toString());
        paper.performClick();
        waitFor(() -> current() instanceof ExamInfoFragment);
        final RecyclerView info = (RecyclerView) view(R.id.info_recycle);
        waitFor(() -> info.getAdapter() != null);
        assertEquals(3, info.getAdapter().getItemCount());
        // The detail request sends the paper number as a quoted string under freeFileNo.
        assertTrue(server.last("user/get_freeFile_subs_1_3_1").data.contains("\"freeFileNo\":\"501\""));
    }

    /** Preview downloads the paper and its answers, then shows the paper. */
    @Test
    public void previewDownloadsAndShowsThePaper() throws Exception {
        // Deleting both cached files forces the preview to download them again; with a file still
        // cached, the request count asserted below could be zero.
        new File(BitmapUtil.path, "exam_501.docx").delete();
        new File(BitmapUtil.path, "exam_501_answer.docx").delete();
        row(myPapers(), 0).findViewById(R.id.tv_preview).performClick();
        popup().findViewById(R.id.submit).performClick();
        waitFor(() -> current() instanceof ExamViewFragment);
        assertEquals(1, server.requests("paper/exam_501_answer.docx").size());
        // The WebView is given a file URI for an HTML rendering of the paper, and the file is read
        // back from disk as UTF-8 to check the paper's text.
        String shown = shadowOf((WebView) view(R.id.show)).getLastLoadedUrl();
        assertTrue(shown.endsWith("exam_501.docx.html"));
        String html = new String(Files.readAllBytes(Paths.get(URI.create(shown))), StandardCharsets.UTF_8);
        assertTrue(html.contains("给加点字注音"));
    }

    /** Share a paper with its answers. */
    @Test
    public void shareWithAnswers() throws Exception {
        row(myPapers(), 0).findViewById(R.id.tv_share).performClick();
        // Picking the answer option in the first popup makes the shared URL and title those of the
        // answer file, not the paper.
        popup().findViewById(R.id.tv_share_answer).performClick();
        popup().findViewById(R.id.share_wx).performClick();
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("paper/exam_501_answer.docx", share.getWeb().toUrl());
        assertEquals("期中测试答案", share.getWeb().getTitle());
    }

    /** Delete a paper after confirming. */
    @Test
    public void deletePaper() throws Exception {
        final RecyclerView list = myPapers();
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        popup().findViewById(R.id.submit).performClick();
        // Polls the adapter because the list changes only after the confirmed delete has been
        // processed.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        String sent = server.last("user/del_my_freefile_1_3_1").data;
        // Unlike the detail request, the delete request writes the number unquoted under
        // freefileNo, and it carries status "2".
        assertTrue(sent.contains("\"freefileNo\":501") && sent.contains("\"status\":\"2\""));
    }

    /**
     * Takes the standard start, which stores setType 2.
     */
    private RecyclerView newPaper() throws Exception {
        return newPaper(R.id.start_set);
    }

    /** A paper of the first unit, started by 标准组卷 (start_set) or 自由组卷 (start_free). */
    private RecyclerView newPaper(int start) throws Exception {
        main = login();
        open(main, ExaminationFragment.class).getView().findViewById(R.id.to_exam).performClick();
        waitFor(() -> current() instanceof ExamMainFragment);
        // The first unit row is unit 111; the preference and DAO checks in later tests key on this
        // id.
        row((RecyclerView) view(R.id.exam_unit), 0).findViewById(R.id.tv_unit).performClick();
        view(start).performClick();
        waitFor(() -> current() instanceof EditExamFragment);
        // The paper is stored on a thread of its own, its exam record last; the screens that
        // follow read it.
        waitFor(() -> new ExamDao().queryExams("111").size() == 1);
        return (RecyclerView) view(R.id.edit_recycle);
    }

    /** Start a paper from a chosen unit and the server's template. */
    @Test
    public void startPaperFromUnitAndTemplate() throws Exception {
        RecyclerView modules = newPaper();
        assertTrue(server.last("user/qry_file_units_model_1_3_1").data.contains("\"unitIds\":[\"111\"]"));
        // The chosen unit id is kept under unitId10001, and setType 2 marks a standard paper.
        assertEquals("111", SPTool.getString("unitId10001", ""));
        assertEquals(2, SPTool.getInt("setType", 0));
        assertEquals("一、基础知识", ((TextView) row(modules, 0).findViewById(R.id.exam_name)).getText().toString());
        assertEquals("已选3/50小题，", ((TextView) view(R.id.topic_count)).getText().toString());
        assertEquals("100分", ((TextView) view(R.id.point_sum)).getText().toString());
    }

    /** 自由组卷 again, its prompt closed, then 标准组卷 starts a standard paper, not the free draft. */
    @Test
    public void standardPaperAfterAFreeOne() throws Exception {
        newPaper(R.id.start_free);
        // The free start stores setType 1, which the standard start below must replace with 2.
        assertEquals(1, SPTool.getInt("setType", 0));
        main.findViewById(R.id.left_img).performClick();
        waitFor(() -> current() instanceof ExamMainFragment);
        // With a free draft already saved, start_free opens a window instead of the editor, and
        // dismissing it leaves ExamMainFragment showing.
        view(R.id.start_free).performClick();
        latestWindow().dismiss();
        // The standard start opens the editor with no confirm click and resets setType to 2.
        view(R.id.start_set).performClick();
        waitFor(() -> current() instanceof EditExamFragment);
        assertEquals(2, SPTool.getInt("setType", 0));
    }

    /** A module's description and points are kept in ExamDao and the draft is continued. */
    @Test
    public void editModuleAndContinueDraft() throws Exception {
        RecyclerView modules = newPaper();
        // One click raises the allocated figure to 101 and, once saved, the first module's stored
        // pointCount to 41.
        row(modules, 0).findViewById(R.id.tv_plus).performClick();
        assertEquals("已分配101/", ((TextView) view(R.id.point_count)).getText().toString());
        row(modules, 0).findViewById(R.id.desc_layout).performClick();
        waitFor(() -> current() instanceof ExamDescFragment);
        ((EditText) view(R.id.et_desc)).setText("看拼音写词语");
        view(R.id.tv_confirm).performClick();
        waitFor(() -> current() instanceof EditExamFragment);
        final ExamDao dao = new ExamDao();
        // The isEmpty check comes first so get(0) is not called while the module row has not yet
        // been written.
        waitFor(() -> !dao.queryExamModule("111").isEmpty() && dao.queryExamModule("111").get(0).getPointCount() == 41);
        assertEquals("看拼音写词语", dao.queryExamModule("111").get(0).getDesc());

        main.findViewById(R.id.left_img).performClick();
        waitFor(() -> current() instanceof ExamMainFragment);
        // With a draft stored, start_set asks first, and submit continues the draft.
        view(R.id.start_set).performClick();
        popup().findViewById(R.id.submit).performClick();
        waitFor(() -> current() instanceof EditExamFragment);
        // The restored 101 and a single template request show the draft came back from ExamDao,
        // not from a second fetch.
        assertEquals("已分配101/", ((TextView) view(R.id.point_count)).getText().toString());
        assertEquals(1, server.requests("user/qry_file_units_model_1_3_1").size());
    }

    /** Generate the paper from the edited draft. */
    @Test
    public void generatePaper() throws Exception {
        newPaper();
        // right_tv in the editor leads to the naming screen, SetExamFragment.
        main.findViewById(R.id.right_tv).performClick();
        waitFor(() -> current() instanceof SetExamFragment);
        ((EditText) view(R.id.et_name)).setText("第一、二单元");
        view(R.id.submit).performClick();
        waitFor(() -> current() instanceof SetCompleteFragment);
        String sent = server.last("user/gen_freeFile_1_3_1").data;
        // genOrView "1" asks the server to generate the paper; the preview test expects "0" on the
        // same path.
        assertTrue(sent.contains("\"genOrView\":\"1\"") && sent.contains("\"freeFileTitleSub\":\"第一、二单元\""));
        assertTrue(sent.contains("\"subId\":\"1003\""));
        assertEquals("试卷标题：第一、二单元", ((TextView) view(R.id.tv_name)).getText().toString());
        // The default "x" makes this pass only if the key holds an empty string after generation,
        // not if the key was removed.
        assertEquals("", SPTool.getString("unitId10001", "x"));
    }

    /** Preview the paper before generating it. */
    @Test
    public void previewBeforeGenerating() throws Exception {
        newPaper();
        main.findViewById(R.id.right_tv).performClick();
        waitFor(() -> current() instanceof SetExamFragment);
        // A second right_tv click, this time on SetExamFragment, previews the paper instead of
        // generating it.
        main.findViewById(R.id.right_tv).performClick();
        waitFor(() -> current() instanceof ExamViewFragment);
        // The preview request carries genOrView "0", and the test then waits for the WebView to
        // load something.
        assertTrue(server.last("user/gen_freeFile_1_3_1").data.contains("\"genOrView\":\"0\""));
        waitFor(() -> shadowOf((WebView) view(R.id.show)).getLastLoadedUrl() != null);
    }

    /** Questions of the unit that the paper doesn't hold yet. */
    private static final String OTHER_QUESTIONS = "{\"code\":0,\"totalCnt\":2,\"datas\":["
            + "{\"subId\":\"1004\",\"type\":1,\"branchNo\":3,\"trunk\":\"<p>看拼音写词语：fú xiǎo</p>\",\"knpoints\":[\"字音\"]},"
            + "{\"subId\":\"1005\",\"type\":2,\"branchNo\":3,\"trunk\":\"<p>下列加点字读音正确的一项是</p>\",\"knpoints\":[\"字音\"]}]}";

    /** Replace a module's question by one found through the search. */
    @Test
    public void replaceQuestion() throws Exception {
        // The canned reply is registered before navigating so the search screen receives it.
        server.answer("user/qry_bas_subsbycons_1_3_1_1", OTHER_QUESTIONS);
        row(newPaper(), 0).findViewById(R.id.edit_topic_layout).performClick();
        waitFor(() -> current() instanceof EditETopicFragment);
        // Row 1 holds the module's first question, so replacing it gives the stored order 1004
        // then 1002.
        row((RecyclerView) view(R.id.edit_recycle), 1).findViewById(R.id.change).performClick();
        waitFor(() -> current() instanceof ExamSelectFragment);
        // Row 0 of the search results is question 1004, the first entry of OTHER_QUESTIONS.
        row((RecyclerView) view(R.id.all_recycle), 0).findViewById(R.id.add_topic).performClick();
        view(R.id.selected).performClick();
        waitFor(() -> current() instanceof EditETopicFragment);
        // The search is limited to module 11, the same id used for the TopicDao queries below.
        assertTrue(server.last("user/qry_bas_subsbycons_1_3_1_1").data.contains("\"strId\":[\"11\"]"));
        final TopicDao dao = new TopicDao();
        // The module's questions are written back in order on a thread of their own.
        waitFor(() -> dao.queryTopics("0", "11", 1).size() == 2);
        List<String> kept = new ArrayList<>();
        for (TopicInfo topic : dao.queryTopics("0", "11", 1)) {
            kept.add(topic.getSubId());
        }
        assertEquals(Arrays.asList("1004", "1002"), kept);
        // The replaced row lists the knowledge point given for 1004 in the canned reply.
        View points = row((RecyclerView) view(R.id.edit_recycle), 1).findViewById(R.id.point_recycle);
        assertEquals("字音", ((TextView) ((ViewGroup) points).getChildAt(0)).getText().toString());
    }

    /**
     * Picks the first student of the first class (class 201, student 301 in the assertions) and
     * the pre_course_work option, then leaves the last popup open so the caller can choose online
     * or offline.
     */
    private void assignFromMyPapers() throws Exception {
        row(myPapers(), 0).findViewById(R.id.tv_assign).performClick();
        waitFor(() -> current() instanceof AssignFragment);
        View oneClass = row((RecyclerView) view(R.id.class_recycle), 0);
        row((RecyclerView) oneClass.findViewById(R.id.class_recycle), 0).findViewById(R.id.iv_userIcon).performClick();
        main.findViewById(R.id.right_tv).performClick();
        popup().findViewById(R.id.pre_course_work).performClick();
    }

    /** Assign a generated paper online to a student of a class. */
    @Test
    public void assignPaperOnline() throws Exception {
        assignFromMyPapers();
        popup().findViewById(R.id.online_work).performClick();
        waitFor(() -> current() instanceof MyExamFragment);
        String sent = server.last("user/publish_freeFile_work_1_3_1").data;
        // workType "1" is sent for the online choice together with paper 501.
        assertTrue(sent.contains("\"freeFileNo\":\"501\"") && sent.contains("\"workType\":\"1\""));
        assertTrue(sent.contains("\"classId\":\"201\"") && sent.contains("\"studentIds\":[\"301\"]"));
        assertEquals("布置作业成功", ShadowToast.getTextOfLatestToast());
    }

    /** Publishing with no student chosen is refused. */
    @Test
    public void assignWithoutStudentsRefused() throws Exception {
        row(myPapers(), 0).findViewById(R.id.tv_assign).performClick();
        waitFor(() -> current() instanceof AssignFragment);
        row((RecyclerView) view(R.id.class_recycle), 0);
        main.findViewById(R.id.right_tv).performClick();
        assertEquals("请选择布置班级", ShadowToast.getTextOfLatestToast());
        // The refusal is decided on the client, since the publish path records no request.
        assertEquals(0, server.requests("user/publish_freeFile_work_1_3_1").size());
    }

    /** Hand the paper and the chosen students to the offline flow. */
    @Test
    public void handPaperToOfflineFlow() throws Exception {
        assignFromMyPapers();
        popup().findViewById(R.id.offline_work).performClick();
        waitFor(() -> current() instanceof OffLineWorkFragment);
        // The offline screen receives the chosen students and the paper number as fragment
        // arguments instead of a server call.
        ArrayList<Student> students = current().getArguments().getParcelableArrayList("students");
        assertEquals("301", students.get(0).getIdStudentNo());
        assertEquals(501, current().getArguments().getInt("freeFileNo"));
    }

    /** Points per question; a split above the module's points is refused. */
    @Test
    public void pointsPerQuestion() throws Exception {
        row(newPaper(), 0).findViewById(R.id.tv_allot_count).performClick();
        waitFor(() -> current() instanceof AllocationPointFragment);
        RecyclerView questions = (RecyclerView) view(R.id.edit_recycle);
        ((EditText) row(questions, 1).findViewById(R.id.et_point)).setText("30");
        main.findViewById(R.id.right_tv).performClick();
        assertEquals("总分数不能超过可分配分数", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof AllocationPointFragment);
        ((EditText) row(questions, 1).findViewById(R.id.et_point)).setText("25");
        ((EditText) row(questions, 2).findViewById(R.id.et_point)).setText("15");
        main.findViewById(R.id.right_tv).performClick();
        waitFor(() -> current() instanceof EditExamFragment);
        final TopicDao dao = new TopicDao();
        // Polls because the points are saved on another thread; the float comparison is exact
        // since 25 and 15 are stored as typed.
        waitFor(() -> dao.queryTopics("0", "11", 1).get(0).getTopicPoint() == 25f);
        assertEquals(15f, dao.queryTopics("0", "11", 1).get(1).getTopicPoint(), 0f);
    }

    /** Generating without a paper title is refused. */
    @Test
    public void generateWithoutTitleRefused() throws Exception {
        newPaper();
        main.findViewById(R.id.right_tv).performClick();
        waitFor(() -> current() instanceof SetExamFragment);
        // With the title left empty, the toast appears and no generate request is sent.
        view(R.id.submit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("user/gen_freeFile_1_3_1").size());
    }

    /** Add a question to a module from the question sources. */
    @Test
    public void addQuestionFromSources() throws Exception {
        server.answer("user/qry_bas_subsbycons_1_3_1_1", OTHER_QUESTIONS);
        View module = row(newPaper(), 0);
        module.findViewById(R.id.select_topic_layout).performClick();
        // select_topic_layout reveals the source list inside the module row, and its first source
        // opens the homework question picker.
        row((RecyclerView) module.findViewById(R.id.classify_recycle), 0).findViewById(R.id.topics_main).performClick();
        waitFor(() -> current() instanceof SelectHomeWorkFragment);
        row((RecyclerView) view(R.id.all_recycle), 0).findViewById(R.id.add_topic).performClick();
        final TopicDao dao = new TopicDao();
        // add_topic saves the question at once, before confirming, so the module's two stored
        // questions become three.
        waitFor(() -> dao.queryTopics("0", "11", 1).size() == 3);
        view(R.id.selected).performClick();
        waitFor(() -> current() instanceof EditExamFragment);
        // The paper count goes from 3 to 4, and the new question is appended last, at index 2.
        assertEquals("已选4/50小题，", ((TextView) view(R.id.topic_count)).getText().toString());
        assertEquals("1004", dao.queryTopics("0", "11", 1).get(2).getSubId());
    }
}
