package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamJobsTest extends ServerTest {
    private MainActivity main;

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    private View row(final RecyclerView list, final int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private RecyclerView myPapers() throws Exception {
        main = login();
        open(main, ExaminationFragment.class).getView().findViewById(R.id.my_test).performClick();
        waitFor(() -> current() instanceof MyExamFragment);
        return (RecyclerView) current().getView().findViewById(R.id.all_recycle);
    }

    /** G1: my papers list, then a paper's details. */
    @Test
    public void myPapersListAndDetails() throws Exception {
        RecyclerView list = myPapers();
        View paper = row(list, 0);
        assertEquals("期中测试", ((TextView) paper.findViewById(R.id.exam_title)).getText().toString());
        paper.performClick();
        waitFor(() -> current() instanceof ExamInfoFragment);
        final RecyclerView info = (RecyclerView) current().getView().findViewById(R.id.info_recycle);
        waitFor(() -> info.getAdapter() != null);
        assertEquals(3, info.getAdapter().getItemCount());
        assertTrue(server.last("user/get_freeFile_subs_1_3_1").data.contains("\"freeFileNo\":\"501\""));
    }

    /** G1: preview downloads the paper and its answers, then shows the paper. */
    @Test
    public void previewDownloadsAndShowsThePaper() throws Exception {
        new File(BitmapUtil.path, "exam_501.docx").delete();
        new File(BitmapUtil.path, "exam_501_answer.docx").delete();
        row(myPapers(), 0).findViewById(R.id.tv_preview).performClick();
        popup().findViewById(R.id.submit).performClick();
        waitFor(() -> current() instanceof ExamViewFragment);
        assertEquals(1, server.requests("paper/exam_501_answer.docx").size());
        String shown = shadowOf((WebView) current().getView().findViewById(R.id.show)).getLastLoadedUrl();
        assertTrue(shown.endsWith("exam_501.docx.html"));
        String html = new String(Files.readAllBytes(Paths.get(URI.create(shown))), StandardCharsets.UTF_8);
        assertTrue(html.contains("给加点字注音"));
    }

    /** G1: share a paper with its answers. */
    @Test
    public void shareWithAnswers() throws Exception {
        row(myPapers(), 0).findViewById(R.id.tv_share).performClick();
        popup().findViewById(R.id.tv_share_answer).performClick();
        popup().findViewById(R.id.share_wx).performClick();
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("paper/exam_501_answer.docx", share.getWeb().toUrl());
        assertEquals("期中测试答案", share.getWeb().getTitle());
    }

    /** G1: delete a paper after confirming. */
    @Test
    public void deletePaper() throws Exception {
        final RecyclerView list = myPapers();
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        popup().findViewById(R.id.submit).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        String sent = server.last("user/del_my_freefile_1_3_1").data;
        assertTrue(sent.contains("\"freefileNo\":501") && sent.contains("\"status\":\"2\""));
    }
}
