package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.HistorySearchDao;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeachingTest extends ServerTest {
    private MainActivity main;

    /** I1: 名著导读 -> 外国 sub-tab -> search -> the book's lessons -> its handout. */
    @Test
    public void textbooksBySubTabSearchAndABooksLessons() throws Exception {
        teachingTab();
        click(R.id.lv_classics);
        final RecyclerView books = view(R.id.all_recycle);
        waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1);
        assertEquals("名著导读", ((TextView) view(R.id.content_tv)).getText().toString());
        assertTrue(server.last("ext/qry_ext_books_1_3_1").data.contains("\"extType\":2"));

        click(R.id.tv_abroad);
        waitFor(() -> server.requests("ext/qry_ext_books_1_3_1").size() == 2);
        assertTrue(server.last("ext/qry_ext_books_1_3_1").data.contains("\"moduleNo\":1"));

        click(R.id.tv_search);
        EditText search = view(R.id.et_search);
        search.setText("西游");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView found = view(R.id.all_recycle);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        String sent = server.last("user/srch_fam_bks_1_3_1").data;
        assertTrue(sent.contains("\"keyw\":\"西游\"") && sent.contains("\"type\":2"));
        assertEquals("西游", new HistorySearchDao().getAllHistorySearch("teachSearch").get(0).getSearchContent());

        row(found, 0).performClick();
        idle();
        assertTrue(current() instanceof HandoutListFragment);
        final RecyclerView lessons = view(R.id.all_recycle);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 1);
        assertTrue(server.last("sys/get_course_list_1_3_1").data.contains("\"bookId\":\"102\""));
        row(lessons, 0).performClick();
        idle();
        assertTrue(current() instanceof HandoutFragment);
        waitFor(() -> server.last("sys/get_course_1_3_1") != null);
    }

    /** I2: a synced lesson's handout: read, like, collect, share; its hub entries are on. */
    @Test
    public void handoutReadLikeCollectShare() throws Exception {
        openHandout();
        WebView content = view(R.id.handout_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("第一课"));
        assertTrue(server.last("sys/get_course_1_3_1").data.contains("\"gtype\":\"6\""));
        assertTrue(view(R.id.tv_course).isSelected() && view(R.id.tv_micro).isSelected());

        click(R.id.liked);
        assertEquals("3", ((TextView) view(R.id.liked)).getText().toString());
        waitFor(() -> server.last("sys/set_csliked_1_3_1") != null);
        String like = server.last("sys/set_csliked_1_3_1").data;
        assertTrue(like.contains("\"chUnsetStatus\":\"1\"") && like.contains("\"nClassId\":\"601\""));

        click(R.id.collect);
        waitFor(() -> server.last("user/save_folder_1_3_1") != null);
        assertTrue(server.last("user/save_folder_1_3_1").data.contains("\"chFavorType\":\"6\""));

        click(R.id.tv_share);
        assertEquals(View.VISIBLE, view(R.id.share_board).getVisibility());
        click(R.id.share_wx);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        assertTrue(ShareAction.getLastShare().getWeb().toUrl().contains("gtype=6&courseId=601&nClassId=601"));
    }

    private void teachingTab() throws Exception {
        main = login();
        main.findViewById(R.id.tab_teaching).performClick();
        idle();
    }

    /** Teaching tab -> the synced lesson 第一课 (one handout). */
    private void openHandout() throws Exception {
        teachingTab();
        final RecyclerView sync = view(R.id.recyclerView);
        waitFor(() -> sync.getAdapter() != null && sync.getAdapter().getItemCount() == 2);
        row(sync, 0).performClick();
        idle();
        waitFor(() -> "1".contentEquals(((TextView) view(R.id.comment)).getText()));
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) current().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private View row(final RecyclerView list, final int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
