/*
 * Walks the teacher's homework flows end to end. They cover choosing questions from several
 * sources, reviewing them, publishing online, offline or as a reading-club paper, and then
 * viewing, urging, grading and deleting homework. Small helpers wrap the inherited ServerTest
 * tools: screen waits for the current fragment to have a given type and a view, popup(id) waits
 * for a popup holding an id, list waits for an exact adapter count, and sent parses a route's last
 * recorded request as JSON. Selected questions live in a local table read through TopicDao, so
 * tests check both the screens and that store. server.answer replaces a route's reply before the
 * screen that requests it is opened. The helpers build on each other: startSelecting feeds review,
 * review feeds assign, and publishPaper expects AssignFragment to be current.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.DBHelper;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.HistorySearchDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.factory.FragmentFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.view.cityView.ScrollerNumberPicker;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PigaiNewFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.BasicTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.ExamsFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.MoniSearchFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.TeachSearchFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.EditETopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.ExamSelectFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.OffLineWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.CommentListFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.MyHomeworkFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkJobsTest extends ServerTest {
    /**
     * Reply naming an agent school for the teacher; with it, the add-homework button shows the
     * popup for choosing the kind of homework.
     */
    private static final String SCHOOL = "{\"code\":0,\"data\":{\"idAgentNo\":1,\"idSchoolNo\":1,\"schoolName\":\"实验小学\"}}";

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T screen(final Class<T> type) throws Exception {
        // Waiting for both the type and a view means callers can use getView() at once; the
        // isInstance check also makes the unchecked cast below hold.
        waitFor(() -> type.isInstance(current()) && current().getView() != null);
        return (T) current();
    }

    /** The view id in the latest popup, once it shows. */
    private View popup(final int id) throws Exception {
        // A popup may show before its content view, so the wait also requires the id to be found
        // in it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && popup().findViewById(id) != null);
        return popup().findViewById(id);
    }

    private void click(Fragment fragment, int id) {
        // Clicks at once, without waiting; if the id is absent, findViewById returns null and this
        // throws a NullPointerException.
        fragment.getView().findViewById(id).performClick();
    }

    private RecyclerView list(View root, int id, final int count) throws Exception {
        final RecyclerView list = root.findViewById(id);
        // The count must match exactly, so a list that loads more rows than expected never ends
        // the wait.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Lays the list out tall enough to hold every row, then returns the row's view. */
    private JsonObject sent(final String route) throws Exception {
        // The route's most recent request is parsed as a JSON object, so fields can be read by
        // name.
        waitFor(() -> server.last(route) != null);
        return JsonParser.parseString(server.last(route).data).getAsJsonObject();
    }

    private String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private SelectHomeWorkFragment startSelecting() throws Exception {
        main = login();
        // The agent-school reply must be set before the click, otherwise the kind popup is
        // skipped.
        server.answer("jzt/get_tch_agent_school_1_0_0", SCHOOL);
        main.findViewById(R.id.add_homework).performClick();
        popup(R.id.tv_work_select).performClick();
        SelectHomeWorkFragment select = screen(SelectHomeWorkFragment.class);
        // The hot-question list holds four questions, one per question type used in the tests
        // below.
        list(select.getView(), R.id.all_recycle, 4);
        return select;
    }

    private void source(SelectHomeWorkFragment select, int entry) throws Exception {
        // right_tv opens the question-source popup; entry is the source picked in it, such as
        // unit, history, basic or simulate.
        click(select, R.id.right_tv);
        popup(entry).performClick();
    }

    /** Adds the first two hot questions and opens the review screen. */
    private EditHomeWorkFragment review(SelectHomeWorkFragment select) throws Exception {
        RecyclerView hot = list(select.getView(), R.id.all_recycle, 4);
        // Adding hot questions 0 and 1 stores both under parent "0"; the wait on TopicDao makes
        // sure both are saved before going on.
        laidOutRow(hot, 0).findViewById(R.id.add_topic).performClick();
        laidOutRow(hot, 1).findViewById(R.id.add_topic).performClick();
        waitFor(() -> new TopicDao().queryTopics("0", "", 0).size() == 2);
        click(select, R.id.selected);
        return screen(EditHomeWorkFragment.class);
    }

    /** Reviews two questions, opens publishing and picks the whole class. */
    private void assign() throws Exception {
        EditHomeWorkFragment edit = review(startSelecting());
        // The review shows three rows: one part heading plus the two questions.
        list(edit.getView(), R.id.all_recycle, 3);
        main.findViewById(R.id.right_tv).performClick();
        AssignFragment assign = screen(AssignFragment.class);
        // all_select on the only class row picks every student in it.
        laidOutRow(list(assign.getView(), R.id.class_recycle, 1), 0).findViewById(R.id.all_select).performClick();
    }

    /** Publishes the assignment's paper and chooses its kind (in class). */
    private void publishPaper() throws Exception {
        // In AssignFragment, right_tv sends the publish request and opens the popup that chooses
        // between in-class work and other kinds.
        main.findViewById(R.id.right_tv).performClick();
        popup(R.id.in_course_work).performClick();
    }

    /** Signs in and pulls the homework list down to load it. */
    private void homeworkList() throws Exception {
        main = login();
        ((XRefreshView) main.findViewById(R.id.swipeRefreshLayout)).startRefresh();
    }

    private int rows(String sql) {
        DBHelper helper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // Counts rows with a raw query on the app's own database, then closes the cursor and the
        // database.
        Cursor cursor = helper.openDataBase().rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        helper.closeDataBase();
        return count;
    }

    /** Hot questions: with an agent school the kind popup shows; selected questions open on hot. */
    @Test
    public void chooseSelectedQuestionsListsHot() throws Exception {
        SelectHomeWorkFragment select = startSelecting();
        // The first hot-question page is requested for signed-in user 10001.
        JsonObject hot = sent("user/qry_hot_subs_1_3_1");
        assertEquals("10001", hot.get("userId").getAsString());
        assertEquals(1, hot.get("page").getAsInt());
        // The selected-count badge starts at 0 because nothing has been added yet.
        assertEquals("0", text(select.getView(), R.id.select_count));
    }

    /** Without an agent school the question screen opens directly. */
    @Test
    public void noAgentSchoolSkipsKindChoice() throws Exception {
        main = login();
        // No agent-school reply is set here, so the click must go straight to the question screen.
        main.findViewById(R.id.add_homework).performClick();
        screen(SelectHomeWorkFragment.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** One question shows answer and analysis; like, collect, comment, add and remove. */
    @Test
    public void questionLikeCollectCommentSelect() throws Exception {
        SelectHomeWorkFragment select = startSelecting();
        laidOutRow(list(select.getView(), R.id.all_recycle, 4), 0).performClick();
        final TopicFragment topic = screen(TopicFragment.class);
        // Question 0 opens the basic question screen, which loads its analysis and standard answer
        // from the server.
        waitFor(() -> text(topic.getView(), R.id.analysis).contains("孟浩然"));
        waitFor(() -> text(topic.getView(), R.id.standardAnswers).contains("啼鸟"));

        click(topic, R.id.liked);
        // The like count updates on the click itself, read without a wait, while the like request
        // is sent with the question id.
        assertEquals("4", text(topic.getView(), R.id.liked));
        JsonObject like = sent("sys/set_csliked_1_3_1");
        assertEquals("1001", like.get("nClassId").getAsString());
        assertEquals("1", like.get("chUnsetStatus").getAsString());
        click(topic, R.id.collect);
        assertEquals("1001", sent("user/save_folder_1_3_1").get("idCourseNo").getAsString());

        // isSelect toggles the question in and out of the local selection under parent "0"; two
        // clicks leave it removed.
        click(topic, R.id.isSelect);
        assertTrue(new TopicDao().hasTopic("0", "1001", 0, ""));
        click(topic, R.id.isSelect);
        assertFalse(new TopicDao().hasTopic("0", "1001", 0, ""));

        // Both replies are set before opening the comments: the list loads one comment, and
        // posting returns the new one.
        server.answer("sys/get_discuss_1_3_1", "{\"code\":0,\"data\":{\"nCount\":1,\"discussInfo\":"
                + "[{\"idCommentNo\":1,\"sNickName\":\"teacher01\",\"sCommentText\":\"好题\"}]}}");
        server.answer("sys/discuss_reply_1_3_1", "{\"code\":0,\"data\":{\"idCommentNo\":2,"
                + "\"sNickName\":\"teacher01\",\"sCommentText\":\"适合复习\"}}");
        click(topic, R.id.comment);
        CommentListFragment comments = screen(CommentListFragment.class);
        list(comments.getView(), R.id.recycler_view, 1);
        EditText input = comments.getView().findViewById(R.id.et_folder_name);
        input.setText("适合复习");
        // The keyboard's done action posts the comment, and the list then grows from one to two
        // items.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        JsonObject reply = sent("sys/discuss_reply_1_3_1");
        assertEquals("适合复习", reply.get("sCommentText").getAsString());
        assertEquals("1001", reply.get("nClassId").getAsString());
        list(comments.getView(), R.id.recycler_view, 2);
    }

    /** Choice, writing and material questions open their own screens with stem and answer. */
    @Test
    public void otherQuestionTypesOpen() throws Exception {
        SelectHomeWorkFragment select = startSelecting();
        // Each reply set before a row click decides which screen opens. Type 2 here opens the
        // choice screen, type 6 below the writing screen, and type 5 the material screen.
        server.answer("user/qry_sub_1_3_1", "{\"code\":0,\"data\":{\"subId\":\"1002\",\"type\":2,"
                + "\"trunk\":\"<p>“晓”的意思是：</p>\",\"answers\":[{\"seq\":\"A\",\"content\":\"<p>天亮</p>\",\"flag\":1},"
                + "{\"seq\":\"B\",\"content\":\"<p>晚上</p>\",\"flag\":0},{\"seq\":\"C\",\"content\":\"晨\",\"flag\":0}],\"analysis\":[\"晓即天亮。\"]}}");
        laidOutRow(list(select.getView(), R.id.all_recycle, 4), 1).performClick();
        final Fragment choice = screen(ChooseTopicFragment.class);
        waitFor(() -> text(choice.getView(), R.id.analysis).contains("天亮") && !text(choice.getView(), R.id.tv_content).trim().isEmpty());
        // The HTML paragraph tags around the stem are not shown; only the trimmed text is.
        assertEquals("“晓”的意思是：", text(choice.getView(), R.id.tv_content).trim());
        final View shortOption = laidOutRow((RecyclerView) choice.getView().findViewById(R.id.item_recycle), 2);
        // An option shows its letter and content joined by a dot; option C has plain text with no
        // HTML.
        waitFor(() -> text(shortOption, R.id.tv_content).contains("C.晨"));
        // left_img goes back to the question list, which is fetched again as a new fragment.
        main.findViewById(R.id.left_img).performClick();

        select = screen(SelectHomeWorkFragment.class);
        server.answer("user/qry_sub_1_3_1", "{\"code\":0,\"data\":{\"subId\":\"1003\",\"type\":6,"
                + "\"trunk\":\"<p>以“春天”为题写一篇短文。</p>\",\"referAnswers\":[\"写出春天的景色。\"],\"analysis\":[\"注意描写。\"]}}");
        laidOutRow(list(select.getView(), R.id.all_recycle, 4), 2).performClick();
        final Fragment write = screen(WriteTopicFragment.class);
        waitFor(() -> text(write.getView(), R.id.referAnswers).contains("春天的景色"));
        main.findViewById(R.id.left_img).performClick();

        select = screen(SelectHomeWorkFragment.class);
        server.answer("user/qry_sub_1_3_1", "{\"code\":0,\"data\":{\"subId\":\"1004\",\"type\":5,"
                + "\"trunk\":\"<p>阅读短文《春》。</p>\",\"subjects\":[{\"subId\":\"1005\",\"type\":2,"
                + "\"trunk\":\"<p>短文写的是哪个季节？</p>\",\"answers\":[{\"seq\":\"A\",\"content\":\"<p>春天</p>\",\"flag\":1}]}]}}");
        laidOutRow(list(select.getView(), R.id.all_recycle, 4), 3).performClick();
        final Fragment material = screen(MaterialTopicFragment.class);
        waitFor(() -> ((ViewPager) material.getView().findViewById(R.id.material_view)).getAdapter() != null);
        // The material question asks for its child questions by id.
        assertEquals("[\"1005\"]", sent("user/qry_sub_1_3_1").get("subIds").toString());
        // Selecting the material question stores the child under parent 1004 and the material
        // question itself under "0".
        click(material, R.id.isSelect);
        assertTrue(new TopicDao().hasTopic("1004", "1005", 0, ""));
        assertTrue(new TopicDao().hasTopic("0", "1004", 0, ""));
    }

    /** By unit (as synced lesson): pick a unit, its questions come by unitId. */
    @Test
    public void pickQuestionsByUnit() throws Exception {
        source(startSelecting(), R.id.unit);
        SelectTopicsFragment units = screen(SelectTopicsFragment.class);
        laidOutRow(list(units.getView(), R.id.all_recycle, 2), 0).performClick();
        SelectTopicFragment topics = screen(SelectTopicFragment.class);
        list(topics.getView(), R.id.all_recycle, 2);
        // Tapping the first unit asks for its questions by that unit's id, 111.
        assertEquals("111", sent("user/qry_unit_coursubs_1_3_1").get("unitId").getAsString());
    }

    /** From my past homework: its questions become the selection. */
    @Test
    public void reusePastHomework() throws Exception {
        source(startSelecting(), R.id.history);
        SelectTopicsFragment works = screen(SelectTopicsFragment.class);
        View work = laidOutRow(list(works.getView(), R.id.all_recycle, 1), 0);
        // Past homework rows hide the total counter and leave the count field empty; the count
        // appears in the title instead.
        assertEquals(View.GONE, works.getView().findViewById(R.id.tv_sub_total_nums).getVisibility());
        assertEquals("", text(work, R.id.topics_count));
        assertEquals("春晓练习(共2道题)", text(work, R.id.topics_title));
        work.performClick();
        SelectTopicFragment topics = screen(SelectTopicFragment.class);
        list(topics.getView(), R.id.all_recycle, 2);
        assertEquals("401", sent("user/qry_his_worksubs_1_3_1").get("workId").getAsString());
        // Choosing a past homework makes its two questions the selection, in the badge and in
        // TopicDao.
        assertEquals("2", text(topics.getView(), R.id.select_count));
        assertEquals(2, new TopicDao().queryTopics("0", "", 0).size());
    }

    /** By knowledge tree: a node two levels down and a difficulty filter the search. */
    @Test
    public void filterByKnowledgeTree() throws Exception {
        // RetrievalCondition keeps the selected knowledge nodes in static state, so clearing it
        // keeps earlier tests from changing the search.
        RetrievalCondition.setSelectTopics(null);
        source(startSelecting(), R.id.basic);
        final SelectBasicFragment basic = screen(SelectBasicFragment.class);
        final ViewGroup tree = basic.getView().findViewById(R.id.select_recyler);
        waitFor(() -> tree.getChildCount() == 2);
        assertEquals("字词", ((TextView) tree.getChildAt(0)).getText().toString());
        // The same position is clicked twice to go down the tree; the request below shows the node
        // reached, 10311 at level S.
        tree.getChildAt(0).performClick();
        tree.getChildAt(0).performClick();
        click(basic, R.id.easy);
        click(basic, R.id.blank);
        click(basic, R.id.tv_confirm);
        SelectTopicFragment topics = screen(SelectTopicFragment.class);
        list(topics.getView(), R.id.all_recycle, 2);
        JsonObject search = sent("user/qry_bas_subsbycons_1_3_1_1");
        // The easy level is sent as difficulty 40 and the blank type as 1, each inside an array.
        assertEquals("[\"40\"]", search.get("diff").toString());
        assertEquals("[\"1\"]", search.get("type").toString());
        assertEquals("{\"level\":\"S\",\"strId\":[\"10311\"]}", search.get("cst").toString());
        assertEquals("3", search.get("branch").getAsString());
    }

    /** By keyword: the search screen hands the word back to the filter, which sends it. */
    @Test
    public void searchByKeyword() throws Exception {
        source(startSelecting(), R.id.basic);
        SelectBasicFragment basic = screen(SelectBasicFragment.class);
        // Tapping the search field opens a separate search screen instead of typing in place.
        click(basic, R.id.et_search);
        TeachSearchFragment search = screen(TeachSearchFragment.class);
        ((EditText) search.getView().findViewById(R.id.et_search)).setText("春晓");
        click(search, R.id.tv_submit);
        // Submitting returns to the filter screen with the word already filled in.
        basic = screen(SelectBasicFragment.class);
        assertEquals("春晓", text(basic.getView(), R.id.et_search));
        click(basic, R.id.tv_confirm);
        screen(SelectTopicFragment.class);
        assertEquals("春晓", sent("user/qry_bas_subsbycons_1_3_1_1").get("keyWord").getAsString());
        // The keyword is also saved in the local search-history table under "historySearch".
        assertEquals("春晓", new HistorySearchDao().getAllHistorySearch("historySearch").get(0).getSearchContent());
    }

    /** Mock-exam filters and past paper: search papers, then take one paper's questions. */
    @Test
    public void pickQuestionsFromMockPaper() throws Exception {
        // The paper-search reply is set first so the results screen lists one paper, id 501.
        server.answer("sys/find_tstfiles_1_3_1", "{\"code\":0,\"datas\":[{\"id\":\"501\",\"title\":\"春季模拟试卷\"}]}");
        source(startSelecting(), R.id.simulate);
        MoniSearchFragment filters = screen(MoniSearchFragment.class);
        // moni_keys opens keyword entry; add_text adds the typed word to the filter, and
        // submit_button runs the search.
        click(filters, R.id.moni_keys);
        ((EditText) filters.getView().findViewById(R.id.et_search)).setText("古诗");
        click(filters, R.id.add_text);
        click(filters, R.id.submit_button);
        ExamsFragment papers = screen(ExamsFragment.class);
        JsonObject search = sent("sys/find_tstfiles_1_3_1");
        // The mock-exam source sends type 5, and the added keyword is sent as a one-element array.
        assertEquals("[\"5\"]", search.get("type").toString());
        assertEquals("[\"古诗\"]", search.get("key").toString());
        laidOutRow(list(papers.getView(), R.id.all_recycle, 1), 0).performClick();
        SelectTopicFragment topics = screen(SelectTopicFragment.class);
        list(topics.getView(), R.id.all_recycle, 2);
        // Taking the paper asks for its questions by the paper id under the field name pperId.
        assertEquals("501", sent("user/qry_paper_subs_1_3_1").get("pperId").getAsString());
        main.findViewById(R.id.right_img).performClick();
        popup(R.id.share_qq).performClick();
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastShare().getPlatform());
        // The share link is built from the paper id, and the share title is the paper's title.
        assertEquals("http://127.0.0.1/paper/501.html", ShareAction.getLastShare().getWeb().toUrl());
        assertEquals("春季模拟试卷", ShareAction.getLastShare().getWeb().getTitle());
    }

    /** Entered as the paper editor's change does, 1001 is replaced by a unit's similar 1002. */
    @Test
    public void replaceQuestionWithSimilar() throws Exception {
        main = login();
        // Stores question 1001 as the only paper question and puts it in RetrievalCondition, as
        // the paper editor's change action does before opening this screen.
        TopicInfo original = new TopicInfo();
        original.setSubId("1001");
        original.setType(1);
        original.setBranchNo(3);
        original.setSelectType(1);
        original.setExamType("1");
        new TopicDao().addTopic(original, "1", 1, "0");
        RetrievalCondition.setTopicInfo(original);
        RetrievalCondition.setTopicCount(1);
        ExamSelectFragment change = (ExamSelectFragment) new FragmentFactory(main).getFragment(ExamSelectFragment.class);
        Bundle args = new Bundle();
        args.putInt("branch", 3);
        args.putInt("topicCount", 1);
        change.setArguments(args);
        // The fragment is started through FragmentFactory with branch 3 and a count of 1, the
        // arguments the editor passes.
        new FragmentFactory(main).startFragment(change);
        change = screen(ExamSelectFragment.class);

        click(change, R.id.right_tv);
        popup(R.id.unit).performClick();
        SelectTopicsFragment units = screen(SelectTopicsFragment.class);
        laidOutRow(list(units.getView(), R.id.all_recycle, 2), 0).performClick();
        EditTopicFragment similar = screen(EditTopicFragment.class);
        // The unit offers one similar question, which is added and confirmed.
        laidOutRow(list(similar.getView(), R.id.all_recycle, 1), 0).findViewById(R.id.add_topic).performClick();
        click(similar, R.id.selected);
        screen(EditETopicFragment.class);
        ArrayList<TopicInfo> paper = new TopicDao().queryTopics("0", "1", 1);
        assertEquals(1, paper.size());
        // The paper still holds exactly one question, now 1002, so the change replaces the
        // question instead of appending one.
        assertEquals("1002", paper.get(0).getSubId());
        assertEquals(1, RetrievalCondition.getTopicCount());
        // the knowledge points under the key the editor's rows read
        assertEquals("字词-", SPTool.getString("10001" + "1002" + paper.get(0).getType() + "knpoint", ""));
    }

    /** Nothing selected is refused; the review lists the selection by part and deletes one. */
    @Test
    public void reviewAndEditSelection() throws Exception {
        SelectHomeWorkFragment select = startSelecting();
        click(select, R.id.selected);
        // Confirming with an empty selection is refused with a toast and stays on the screen.
        assertEquals("你还没有选择题呢", lastToast());
        EditHomeWorkFragment edit = review(select);
        RecyclerView rows = list(edit.getView(), R.id.all_recycle, 3);
        assertEquals("基础知识", text(laidOutRow(rows, 0), R.id.tv_title));
        // Row 2 is the second question after the part heading; deleting it leaves the heading and
        // one question, and one stored topic.
        laidOutRow(rows, 2).findViewById(R.id.del_topic).performClick();
        list(edit.getView(), R.id.all_recycle, 2);
        assertEquals(1, new TopicDao().queryTopics("0", "", 0).size());
    }

    /** Publish online to one student with a name and a two-day deadline. */
    @Test
    public void publishOnline() throws Exception {
        EditHomeWorkFragment edit = review(startSelecting());
        list(edit.getView(), R.id.all_recycle, 3);
        main.findViewById(R.id.right_tv).performClick();
        AssignFragment assign = screen(AssignFragment.class);
        RecyclerView classes = list(assign.getView(), R.id.class_recycle, 1);
        main.findViewById(R.id.right_tv).performClick();
        // Publishing before any class or student is picked is refused.
        assertEquals("请选择布置班级", lastToast());
        // The class row holds its own student list, two students; tapping the first student's icon
        // picks only student 301.
        RecyclerView students = list(laidOutRow(classes, 0), R.id.class_recycle, 2);
        laidOutRow(students, 0).findViewById(R.id.iv_userIcon).performClick();

        click(assign, R.id.homeWork_Name);
        HomeworkNameFragment name = screen(HomeworkNameFragment.class);
        ((EditText) name.getView().findViewById(R.id.et_homework_name)).setText("春晓作业");
        // Saving the name returns to the assign screen, which is fetched again.
        main.findViewById(R.id.right_tv).performClick();
        assign = screen(AssignFragment.class);
        assertEquals("春晓作业", text(assign.getView(), R.id.tv_homework));
        click(assign, R.id.endTime);
        popup(R.id.yourself).performClick();
        ((ScrollerNumberPicker) popup(R.id.province)).setDefault(1);
        popup(R.id.confirm_button).performClick();
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(text(assign.getView(), R.id.tv_endTime).startsWith(nextYear + "年"));
        click(assign, R.id.endTime);
        // Choosing the two-day preset replaces the custom date, and the request below checks this.
        popup(R.id.twoday).performClick();

        publishPaper();
        JsonObject paper = sent("user/publish_homewks_new_1_3_1");
        assertEquals("春晓作业", paper.get("wkName").getAsString());
        long end = Long.parseLong(paper.get("endTime").getAsString());
        // The end time is sent in milliseconds. Two days is 2 × 86,400,000 = 172,800,000 ms after
        // now, within a 600,000 ms (10 minute) margin.
        assertTrue(Math.abs(end - System.currentTimeMillis() - 2 * 86400000L) < 600000L);
        // Only the one picked student is sent under class 201.
        assertEquals("[{\"classId\":\"201\",\"studentIds\":[\"301\"]}]", paper.get("classes").toString());
        popup(R.id.online_work).performClick();
        JsonObject work = sent("user/publish_freeFile_work_1_3_1");
        // Choosing online sends the paper file 502 returned by the publish step, with work type 2
        // and offline flag 0.
        assertEquals("502", work.get("freeFileNo").getAsString());
        assertEquals("2", work.get("workType").getAsString());
        assertEquals("0", work.get("offlineWork").getAsString());
        screen(HomeWorkFragment.class);
        // After publishing, the new homework 402 is stored locally and the question selection is
        // emptied.
        assertEquals(1, rows("select * from homeworkInfo where workId = '402'"));
        assertEquals(0, new TopicDao().queryTopics("0", "", 0).size());
    }

    /** Reading club: category, book, paper, its questions, then publish to the class. */
    @Test
    public void assignReadingClubPaper() throws Exception {
        main = login();
        server.answer("jzt/get_tch_agent_school_1_0_0", SCHOOL);
        main.findViewById(R.id.add_homework).performClick();
        // With an agent school, the kind popup offers the reading-club flow as well.
        popup(R.id.tv_work_reading).performClick();
        ReadingBookTypeFragment types = screen(ReadingBookTypeFragment.class);
        laidOutRow(list(types.getView(), R.id.all_recycle, 1), 0).findViewById(R.id.rl_readingbook).performClick();
        ReadingTypeBooksFragment books = screen(ReadingTypeBooksFragment.class);
        laidOutRow(list(books.getView(), R.id.all_recycle, 1), 0).findViewById(R.id.rl_readingbook).performClick();
        ReadingBookPapersFragment papers = screen(ReadingBookPapersFragment.class);
        laidOutRow(list(papers.getView(), R.id.all_recycle, 1), 0).findViewById(R.id.rl_book_paper).performClick();
        ReadingPaperSubsFragment subs = screen(ReadingPaperSubsFragment.class);
        list(subs.getView(), R.id.all_recycle, 2);
        // The paper's questions are requested by its id 501, sent as a number.
        assertEquals(501, sent("user/qry_subBy_idTstFileNo_1_3_1").get("idTstFileNo").getAsInt());
        click(subs, R.id.right_tv);

        AssignFragment assign = screen(AssignFragment.class);
        // The assign screen opens with the paper's name already set as the homework name.
        assertEquals("《丑小鸭》阅读测试", text(assign.getView(), R.id.tv_homework));
        laidOutRow(list(assign.getView(), R.id.class_recycle, 1), 0).findViewById(R.id.all_select).performClick();
        // Here right_tv publishes at once through the reading-club route, with no kind popup.
        main.findViewById(R.id.right_tv).performClick();
        JsonObject work = sent("app/pub_rb_works_1_0_0");
        assertEquals(151, work.get("bookId").getAsInt());
        assertEquals(501, work.get("idTstFileNo").getAsInt());
        assertEquals(4, work.get("workType").getAsInt());
        assertEquals("[{\"classId\":\"201\",\"studentIds\":[\"301\",\"302\"]}]", work.get("classes").toString());
        screen(HomeWorkFragment.class);
    }

    /** Hand the paper to the offline flow, share its link, publish it as paper homework. */
    @Test
    public void publishOfflineAndShare() throws Exception {
        assign();
        publishPaper();
        // Choosing offline opens the paper-homework screen, which lists the class's students.
        popup(R.id.offline_work).performClick();
        OffLineWorkFragment offline = screen(OffLineWorkFragment.class);
        list(offline.getView(), R.id.student_recyle, 1);
        click(offline, R.id.share_wechat);
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("http://127.0.0.1/freefile/502.html", share.getWeb().toUrl());
        click(offline, R.id.submit);
        JsonObject work = sent("user/publish_freeFile_work_1_3_1");
        assertEquals("1", work.get("offlineWork").getAsString());
        // The offline request sends the class id as a number, unlike the quoted id in the online
        // request, with both students included.
        assertEquals("[{\"classId\":201,\"studentIds\":[\"301\",\"302\"]}]", work.get("classes").toString());
        screen(HomeWorkFragment.class);
    }

    /** A homework's overview: rates and students, urge, unsubmitted refused, grading opened. */
    @Test
    public void homeworkOverviewUrgeAndGrade() throws Exception {
        homeworkList();
        HomeWorkFragment home = screen(HomeWorkFragment.class);
        // The home list has three rows; row 1 holds the homework item.
        laidOutRow(list(home.getView(), R.id.all_recycle, 3), 1).findViewById(R.id.homework_main).performClick();
        HomeworkViewFragment view = screen(HomeworkViewFragment.class);
        waitFor(() -> "80%".equals(text(view.getView(), R.id.right_rate)));
        RecyclerView groups = list(view.getView(), R.id.student_recyle, 2);
        // The first student group shows one of two students, "1/2(人)".
        assertEquals("1/2(人)", text(laidOutRow(groups, 0), R.id.tv_title));

        // right_tv on this screen sends a reminder to the class for homework 401.
        main.findViewById(R.id.right_tv).performClick();
        JsonObject urge = sent("sys/urge_homework_1_3_1");
        assertEquals("401", urge.get("homeworkId").getAsString());
        assertEquals("201", urge.get("classId").getAsString());

        // Group 1 holds the student who has not submitted; tapping them only shows a toast.
        laidOutRow(list(laidOutRow(groups, 1), R.id.EDBook_gv, 1), 0).performClick();
        assertEquals("该学生未提交", lastToast());
        laidOutRow(list(laidOutRow(groups, 0), R.id.EDBook_gv, 1), 0).performClick();
        // Tapping the submitted student starts grading, whose intent carries the student and
        // homework ids.
        Intent grading = shadowOf(main).getNextStartedActivity();
        assertEquals(PigaiNewFragment.class.getName(), grading.getComponent().getClassName());
        assertEquals("301", grading.getStringExtra("studentId"));
        assertEquals("401", grading.getStringExtra("homeWorkId"));
    }

    /** An offline homework's overview uses the offline statistics and opens paper grading. */
    @Test
    public void offlineHomeworkOverviewOpensPaperGrading() throws Exception {
        // The homework reply marks work 401 as offline, so the overview asks the offline
        // statistics route instead.
        server.answer("user/qry_nd_mrk_hwk_1_3_1", "{\"code\":0,\"datas\":[{\"classId\":\"201\",\"className\":\"一班\","
                + "\"classType\":-1,\"works\":[{\"workId\":\"401\",\"workName\":\"春晓练习\",\"offlineWork\":\"1\","
                + "\"endTime\":\"2030-06-30 18:00:00\",\"status\":1,\"classType\":-1}]}]}");
        server.answer("user/qry_cls_offline_wk_statis_1_3_1", "{\"code\":0,\"data\":{\"rrate\":\"70\",\"exrate\":\"50\","
                + "\"psrate\":\"100\",\"users\":[{\"studentId\":\"301\",\"studentName\":\"张三\",\"status\":0,\"submitStatus\":1}]}}");
        homeworkList();
        HomeWorkFragment home = screen(HomeWorkFragment.class);
        laidOutRow(list(home.getView(), R.id.all_recycle, 3), 1).findViewById(R.id.homework_main).performClick();
        HomeworkViewFragment view = screen(HomeworkViewFragment.class);
        assertEquals("401", sent("user/qry_cls_offline_wk_statis_1_3_1").get("workId").getAsString());
        RecyclerView groups = list(view.getView(), R.id.student_recyle, 1);
        laidOutRow(list(laidOutRow(groups, 0), R.id.EDBook_gv, 1), 0).performClick();
        Intent grading = shadowOf(main).getNextStartedActivity();
        // For offline work, tapping the student opens paper grading.
        assertEquals(CheckPaperCorrectFragment.class.getName(), grading.getComponent().getClassName());
        assertEquals("301", grading.getStringExtra("studentId"));
    }

    /** All homework of the class grouped by end month; delete one. */
    @Test
    public void allHomeworkByDateAndDelete() throws Exception {
        // Two works ending in different months make the list group them by month.
        server.answer("user/qry_nd_mrk_hwk_1_3_1", "{\"code\":0,\"datas\":[{\"classId\":\"201\",\"className\":\"一班\","
                + "\"classType\":-1,\"works\":[{\"workId\":\"401\",\"workName\":\"春晓练习\",\"endTime\":\"2030-06-30 18:00:00\","
                + "\"status\":1,\"classType\":-1},{\"workId\":\"403\",\"workName\":\"古诗复习\",\"endTime\":\"2030-05-31 18:00:00\","
                + "\"status\":2,\"classType\":-1}]}]}");
        homeworkList();
        HomeWorkFragment home = screen(HomeWorkFragment.class);
        laidOutRow(list(home.getView(), R.id.all_recycle, 3), 2).findViewById(R.id.all_homework).performClick();
        AllHomeworkFragment all = screen(AllHomeworkFragment.class);
        // Four rows: a month heading before each work, newest month first.
        RecyclerView works = list(all.getView(), R.id.all_recycle, 4);
        assertEquals("2030年06月", text(laidOutRow(works, 0), R.id.tv_time));
        assertEquals("春晓练习", text(laidOutRow(works, 1), R.id.homework_title));
        assertEquals("2030年05月", text(laidOutRow(works, 2), R.id.tv_time));

        // Row 3 is homework 403, under the May heading.
        laidOutRow(works, 3).findViewById(R.id.delete).performClick();
        JsonObject delete = sent("user/delete_homework_1_3_1");
        assertEquals("403", delete.get("homeworkId").getAsString());
        assertEquals("201", delete.get("classId").getAsString());
        // The deleted row leaves the list and a toast names the homework.
        list(all.getView(), R.id.all_recycle, 3);
        assertEquals("已删除作业\"古诗复习\"", lastToast());
    }

    /** My homework history: view its questions, share its paper link, delete it. */
    @Test
    public void myHomeworkViewShareDelete() throws Exception {
        main = login();
        // The me tab's homework entry is waited for because it exists only after the tab's screen
        // is built.
        main.findViewById(R.id.tab_me).performClick();
        waitFor(() -> main.findViewById(R.id.tv_homework) != null);
        main.findViewById(R.id.tv_homework).performClick();
        MyHomeworkFragment mine = screen(MyHomeworkFragment.class);
        laidOutRow(list(mine.getView(), R.id.all_recycle, 1), 0).findViewById(R.id.homework_main).performClick();
        // Opening a past homework shows its questions, fetched by its work id.
        screen(BasicTopicFragment.class);
        assertEquals("401", sent("user/qry_his_worksubs_1_3_1").get("workId").getAsString());
        main.findViewById(R.id.left_img).performClick();

        mine = screen(MyHomeworkFragment.class);
        RecyclerView works = list(mine.getView(), R.id.all_recycle, 1);
        laidOutRow(works, 0).findViewById(R.id.iv_work_share).performClick();
        // Sharing first asks the server for the homework's share link; the popup then shares that
        // link.
        assertEquals("401", sent("ext/get_workfile_url_1_3_0").get("workId").getAsString());
        popup(R.id.share_wx).performClick();
        assertEquals("https://www.app-host.example/isvc/share/workfile?workId=401", ShareAction.getLastShare().getWeb().toUrl());

        laidOutRow(works, 0).findViewById(R.id.delete).performClick();
        assertEquals("401", sent("user/delete_homework_1_3_1").get("homeworkId").getAsString());
        // Deleting the only past homework leaves the list empty.
        list(mine.getView(), R.id.all_recycle, 0);
    }
}
