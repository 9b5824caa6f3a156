/*
 * Drives the teacher app's question-bank screens end to end under Robolectric against a scripted
 * server, reaching each screen by real clicks and gallery taps. bank() logs in and leaves the bank
 * home open with its unit gallery measured, and unitPacks() builds on it by tapping the first unit
 * card. Each test then checks views, the JSON bodies the server recorded, or the local search
 * history. Replies set with server.answer must be registered before bank() runs, because the home
 * requests its data while opening. The main field set by bank() is used to reach toolbar buttons
 * that sit outside the current fragment's view.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.question;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.HistorySearchDao;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.ExploreFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.SelectBasicFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// 题库首页的视图较多，需要比默认更高的屏幕才能排下列表和单元画廊
@Config(qualifiers = "w360dp-h800dp")
public class QuestionBankJobsTest extends ServerTest {
    /**
     * Sets main as a side effect, so every test that uses main.findViewById must go through bank()
     * or unitPacks() first.
     */
    private void bank() throws Exception {
        main = login();
        final ExploreFragment explore = open(main, ExploreFragment.class);
        // Explore asks for the counts again once its activity has loaded, through the same request
        // object the bank then uses.
        waitFor(() -> "积分兑换".contentEquals(((TextView) explore.getView().findViewById(R.id.point_title)).getText()));
        explore.getView().findViewById(R.id.question_icon).performClick();
        waitFor(() -> current() instanceof QuestionBankFragment);
        final ViewGroup gallery = (ViewGroup) view(R.id.gallery);
        // Both cards must be measured before returning, because tap() takes its touch point from
        // the card's bounds and a card of zero height would be touched on its top edge.
        waitFor(() -> gallery.getChildCount() == 2 && gallery.getChildAt(0).getHeight() > 0);
    }

    /**
     * Taps a gallery child by sending a down and an up event to the gallery's own
     * dispatchTouchEvent, so the gallery's touch handling sees the tap. getLeft and getTop are
     * relative to the gallery, which matches the coordinates the gallery expects. For a card at
     * left 40 and width 200, x = 40 + 200 / 2 = 140. The up event comes 50 ms after the down.
     */
    private void tap(ViewGroup gallery, int position) {
        View item = gallery.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Opens the pack list of the first unit card and returns its RecyclerView for the caller to
     * read through row().
     */
    private RecyclerView unitPacks() throws Exception {
        bank();
        tap((ViewGroup) view(R.id.gallery), 0);
        waitFor(() -> current() instanceof SimulationTopicsFragment);
        return (RecyclerView) view(R.id.all_recycle);
    }

    /** Question-bank home shows units, synced lessons and the counts. */
    @Test
    public void homeShowsUnitsLessonsAndCounts() throws Exception {
        // Must be registered before bank() triggers the request. The assertions below tie fields
        // to text: bCount 12 gives the basic-keys line, mocksRealTest count 2 gives the mock-keys
        // line, and the unit's cCount 3 becomes 3套.
        server.answer("sys/search_by_type_1_3_1", "{\"code\":0,\"msg\":\"\",\"data\":{\"singleKnowledge\":{\"bCount\":\"12\",\"rCount\":\"8\",\"wCount\":\"5\"},\"mocksRealTest\":{\"count\":\"2\"},\"exploreMain\":{\"pCount\":\"30\",\"creditorditemCount\":0,\"magcount\":1},\"unitTest\":{\"datas\":[{\"unitId\":\"111\",\"cCount\":\"3\",\"tCount\":\"10\",\"vCount\":\"20\"}]},\"bookId\":{\"datas\":[{\"lessonId\":\"121\",\"cCount\":\"2\",\"tCount\":\"6\",\"vCount\":\"15\"}]}}}");
        // Lesson 121 has size 2, which its row shows as 2套; lesson 122 becomes the second row.
        server.answer("sys/syncCourse_1_3_1", "{\"code\":0,\"msg\":\"\",\"data\":{\"content\":{\"name\":\"三年级上册\",\"datas\":[{\"lessonId\":\"121\",\"name\":\"1 大青树下的小学\",\"size\":2},{\"lessonId\":\"122\",\"name\":\"2 花的学校\",\"size\":1}]}}}");
        bank();
        View lesson = row((RecyclerView) view(R.id.simulationScroll), 0);
        assertEquals("1 大青树下的小学", text(lesson, R.id.tv_title));
        assertEquals("2套", text(lesson, R.id.count));
        // The unit-training count is polled rather than read at once, so the check does not depend
        // on it being filled before the lesson row.
        waitFor(() -> "2".equals(text(current().getView(), R.id.tv_unitTraining)));
        assertEquals("第一单元", text(((ViewGroup) view(R.id.gallery)).getChildAt(0), R.id.iv_content));
        assertEquals("3套", text(current().getView(), R.id.dysjs));
        assertEquals("2", text(current().getView(), R.id.tv_synTraining));
        assertEquals("覆盖12个基础知识点", text(current().getView(), R.id.basic_keys));
        assertEquals("适用模拟真题2套", text(current().getView(), R.id.moni_keys));
    }

    /** Basic-knowledge questions, narrowed by a knowledge point. */
    @Test
    public void basicQuestionsByKnowledgePoint() throws Exception {
        bank();
        view(R.id.basic_layout).performClick();
        waitFor(() -> current() instanceof BasicTopicFragment);
        // The check is on the back arrow's parent container, not left_img itself, so the whole
        // left slot must be hidden on this path.
        assertEquals(View.GONE, ((View) view(R.id.left_img).getParent()).getVisibility());
        // The row's result is dropped; it is fetched only so the list has content before the
        // request that filled it is read. Branch 3 marks the basic list, while the reading list
        // sends branch 2.
        row((RecyclerView) view(R.id.all_recycle), 1);
        assertTrue(server.last("user/qry_bas_hot_subs_1_3_1").data.contains("\"branch\":3"));
        // The filter button lives in the activity's toolbar, not the fragment's view, so it is
        // looked up through main.
        main.findViewById(R.id.right_img).performClick();
        waitFor(() -> current() instanceof SelectBasicFragment);
        final ViewGroup points = (ViewGroup) view(R.id.select_recyler);
        waitFor(() -> points.getChildCount() == 2);
        assertEquals("字词", ((TextView) points.getChildAt(0)).getText().toString());
        points.getChildAt(0).performClick();
        view(R.id.tv_confirm).performClick();
        waitFor(() -> current() instanceof BasicTopicFragment);
        row((RecyclerView) view(R.id.all_recycle), 1);
        String sent = server.last("user/qry_bas_subsbycons_1_3_1_1").data;
        // Choosing the first point, 字词, and confirming must send its id 1031 as strId together
        // with level C; both parts are required.
        assertTrue(sent.contains("\"strId\":[\"1031\"]") && sent.contains("\"level\":\"C\""));
    }

    /** A keyword typed on the search page narrows the questions and is kept as a recent search. */
    @Test
    public void keywordSearchRemembered() throws Exception {
        bank();
        view(R.id.basic_layout).performClick();
        waitFor(() -> current() instanceof BasicTopicFragment);
        main.findViewById(R.id.right_img).performClick();
        waitFor(() -> current() instanceof SelectBasicFragment);
        // Tapping the field opens a separate TeachSearchFragment, whose own et_search receives the
        // text. Submitting returns to SelectBasicFragment with the keyword copied into its field.
        view(R.id.et_search).performClick();
        waitFor(() -> current() instanceof TeachSearchFragment);
        ((EditText) view(R.id.et_search)).setText("注音");
        view(R.id.tv_submit).performClick();
        waitFor(() -> current() instanceof SelectBasicFragment);
        assertEquals("注音", text(current().getView(), R.id.et_search));
        view(R.id.tv_confirm).performClick();
        // Confirming sends the query without switching screens, so the test waits for the request
        // to be recorded before reading its body.
        waitFor(() -> server.last("user/qry_bas_subsbycons_1_3_1_1") != null);
        assertTrue(server.last("user/qry_bas_subsbycons_1_3_1_1").data.contains("\"keyWord\":\"注音\""));
        List<String> recent = new ArrayList<>();
        // Reads the history back through HistorySearchDao under the historySearch name, so the
        // test checks what was stored, not what the screen shows.
        for (SearchInfo info : new HistorySearchDao().getAllHistorySearch("historySearch")) {
            recent.add(info.getSearchContent());
        }
        assertTrue(recent.contains("注音"));
    }

    /** The reading question list. */
    @Test
    public void readingQuestions() throws Exception {
        bank();
        view(R.id.read_layout).performClick();
        waitFor(() -> current() instanceof BasicTopicFragment);
        row((RecyclerView) view(R.id.all_recycle), 1);
        // The title is looked up from the window's decor view because it is drawn outside the
        // fragment's view.
        assertEquals("阅读", text(main.getWindow().getDecorView(), R.id.content_tv));
        assertTrue(server.last("user/qry_bas_hot_subs_1_3_1").data.contains("\"branch\":2"));
    }

    /** Share a pack's question list. */
    @Test
    public void shareQuestionList() throws Exception {
        // The first pack of the first unit has idTstFileNo 1401, which both its question request
        // and the share link's query carry.
        row(unitPacks(), 0).performClick();
        waitFor(() -> current() instanceof BasicTopicFragment);
        row((RecyclerView) view(R.id.all_recycle), 0);
        assertTrue(server.last("user/qry_subBy_idTstFileNo_1_3_1").data.contains("\"idTstFileNo\":\"1401\""));
        main.findViewById(R.id.right_img).performClick();
        popup().findViewById(R.id.share_wx).performClick();
        // The share made by the click is read back; its title matches the pack name that
        // unitPacksList expects.
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("share/paper?idTstFileNo=1401", share.getWeb().toUrl());
        assertEquals("第一单元 测试卷", share.getWeb().getTitle());
    }

    /** Mock and real papers, collect one. */
    @Test
    public void mockAndRealPapersCollect() throws Exception {
        bank();
        view(R.id.moni_layout).performClick();
        waitFor(() -> current() instanceof ExamsFragment);
        RecyclerView papers = (RecyclerView) view(R.id.all_recycle);
        assertEquals("2022年上海市三年级语文期末真题", text(row(papers, 1), R.id.topics_name));
        // Collecting the first paper sends idCourseNo 1501 with chFavorType 1, while a lesson pack
        // in lessonPacksCollect sends type 3.
        row(papers, 0).findViewById(R.id.collect).performClick();
        waitFor(() -> server.last("user/save_folder_1_3_1") != null);
        String sent = server.last("user/save_folder_1_3_1").data;
        assertTrue(sent.contains("\"idCourseNo\":\"1501\"") && sent.contains("\"chFavorType\":\"1\""));
    }

    /** Search papers by type, year, province and keyword. */
    @Test
    public void searchPapers() throws Exception {
        bank();
        view(R.id.moni_layout).performClick();
        waitFor(() -> current() instanceof ExamsFragment);
        main.findViewById(R.id.right_img).performClick();
        waitFor(() -> current() instanceof MoniSearchFragment);
        // zhenti_keys picks the paper type sent as 6. Each popup is confirmed without changing its
        // selection, so the year and province are read from their labels afterwards instead of
        // being fixed in the test.
        view(R.id.zhenti_keys).performClick();
        view(R.id.time_layout).performClick();
        popup().findViewById(R.id.confirm_button).performClick();
        view(R.id.address_layout).performClick();
        popup().findViewById(R.id.confirm_button).performClick();
        ((EditText) view(R.id.et_search)).setText("期末");
        // add_text applies the typed 期末 as a keyword before submitting.
        view(R.id.add_text).performClick();
        String year = text(current().getView(), R.id.tv_time);
        String province = text(current().getView(), R.id.tv_address);
        view(R.id.submit_button).performClick();
        waitFor(() -> current() instanceof ExamsFragment);
        RecyclerView found = (RecyclerView) view(R.id.all_recycle);
        row(found, 0);
        // Exactly one paper must match all filters; row(found, 0) first makes sure the list has
        // loaded.
        assertEquals(1, found.getAdapter().getItemCount());
        String sent = server.last("sys/find_tstfiles_1_3_1").data;
        assertTrue(sent, sent.contains("\"type\":[\"6\"]") && sent.contains("期末"));
        // The year label carries 年, which the request does not, so a label of 2022年 must appear as
        // 2022. Passing sent as the message prints the body if the check fails.
        assertTrue(sent, sent.contains(year.replace("年", "")) && sent.contains(province));
    }

    /** Exercise packs of a synced lesson, collect one. */
    @Test
    public void lessonPacksCollect() throws Exception {
        bank();
        row((RecyclerView) view(R.id.simulationScroll), 0).performClick();
        waitFor(() -> current() instanceof SimulationTopicsFragment);
        View pack = row((RecyclerView) view(R.id.all_recycle), 0);
        assertEquals("大青树下的小学 课时练习", text(pack, R.id.topics_name));
        // Lesson 121 from the first row is sent as corsId when its packs are requested.
        assertTrue(server.last("user/qry_qb_syn_subpks_1_3_1").data.contains("\"corsId\":\"121\""));
        pack.findViewById(R.id.collect).performClick();
        waitFor(() -> server.last("user/save_folder_1_3_1") != null);
        String sent = server.last("user/save_folder_1_3_1").data;
        assertTrue(sent.contains("\"idCourseNo\":\"1301\"") && sent.contains("\"chFavorType\":\"3\""));
    }

    /** Exercise packs of a unit. */
    @Test
    public void unitPacksList() throws Exception {
        View pack = row(unitPacks(), 0);
        assertEquals("第一单元 测试卷", text(pack, R.id.topics_name));
        // The pack list of the first card asks by unitId 111.
        assertTrue(server.last("user/qry_qb_unit_subpks_1_3_1").data.contains("\"unitId\":\"111\""));
    }
}
