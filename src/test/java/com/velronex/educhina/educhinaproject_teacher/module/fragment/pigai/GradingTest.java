/*
 * Runs the grading flows under Robolectric: online answers in PigaiNewFragment (an activity),
 * essay auto-correction with price, payment and result, text review templates, video correction,
 * the original question, answer sheets, offline photo grading and the storage permission kept at
 * login. Helpers share the pattern: openPigai and openCheck log in, grant audio and build the
 * activity from extras, while settle and next drive the answer pager until its scroll has
 * finished. drawOn adds one stroke to a photo and saves it, and record makes a voice note through
 * the recording prompt. The @Before hook makes AsyncTask downloads finish inline, and seed lets a
 * test change one field of a server fixture before answering with it.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.RecordService;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.FragmentAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.factory.FragmentFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.HomeworkManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.view.DrawZoomImageView;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.VoiceView;
import com.velronex.educhina.educhinaproject_teacher.module.activity.PayResultActivity;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.CheckPaperCorrectFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.CorrectOfflineHomeworkActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.TxtReviewActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.CommentListFragment;
import com.velronex.educhina.educhinaproject_teacher.module.login.LoginActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.OfflineHomeworkAnalyzeActivity;
import com.velronex.educhina.educhinaproject_teacher.module.service.HttpStaticApi;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executor;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GradingTest extends ServerTest {

    /**
     * Downloads (AsyncTask) run to the end before their progress reaches the screen: Robolectric's
     * BitmapFactory throws on a half-written picture where Android reports no size.
     */
    @Before
    public void downloadsCompleteFirst() {
        // Each task runs to completion on the calling thread before execute returns, so no
        // progress update sees a partly written file.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    /**
     * Reads the fixture JSON for a route as UTF-8. Tests edit it with String.replace, which
     * changes nothing if the exact text, spacing included, is absent.
     */
    private String seed(String route) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", route + ".json")), StandardCharsets.UTF_8);
    }

    private ActivityController<PigaiNewFragment> openPigai() throws Exception {
        login();
        // Granted before the activity is built so voice recording is allowed from the first
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PigaiNewFragment.class)
                .putExtra("studentId", "301").putExtra("homeWorkId", "401").putExtra("classId", "201").putExtra("position", 0);
        final ActivityController<PigaiNewFragment> controller = Robolectric.buildActivity(PigaiNewFragment.class, intent).setup();
        // The pager adapter is set only once the homework has loaded, so tests can start clicking
        // after this.
        waitFor(() -> controller.get().answer_pager.getAdapter() != null);
        return controller;
    }

    private void frame(View view) {
        View root = view.getRootView();
        // Forces a draw pass that Robolectric does not run by itself. The root must already have a
        // size, since createBitmap rejects a zero width or height.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void settle(final ViewPager pager, final int page) throws Exception {
        waitFor(() -> {
            frame(pager);
            // Done only when the item is selected and the scroll has fully landed; for example,
            // page 2 on a pager 1080 pixels wide needs scrollX 2160.
            return pager.getCurrentItem() == page && pager.getScrollX() == page * pager.getWidth();
        });
        frame(pager);
        // One more frame plus 100 ms of looper time lets work posted by the settled page run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void next(PigaiNewFragment pigai) throws Exception {
        // The target is computed before the click, because the click changes the current item.
        int page = pigai.answer_pager.getCurrentItem() + 1;
        pigai.findViewById(R.id.next_topic).performClick();
        settle(pigai.answer_pager, page);
    }

    private CheckPaperCorrectFragment openCheck() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The fixture is given one answer picture so the offline page has a photo to save and
        // mark.
        server.answer("user/qry_cls_offline_wk_statis_1_3_1", seed("user/qry_cls_offline_wk_statis_1_3_1")
                .replace("\"answerPicPath\": []", "\"answerPicPath\": [\"" + server.baseUrl() + "homework/401-301-paper-1.jpg\"]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPaperCorrectFragment.class)
                .putExtra("homeWorkId", "401").putExtra("classId", "201").putExtra("position", 0).putExtra("studentId", "301");
        CheckPaperCorrectFragment check = Robolectric.buildActivity(CheckPaperCorrectFragment.class, intent).setup().get();
        // The flag is keyed by the saved page path, built from user 10001, homework 401, class
        // 201, student 301 and position 0, and is set once the page image is stored.
        waitFor(() -> SPTool.getBoolean(BitmapUtil.path + "10001-401-201-301-0-offline.png", false));
        return check;
    }

    private void touch(View view, int action) {
        // Down and up share a fixed point (10, 10) and the current uptime; only the move in drawOn
        // goes elsewhere.
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    private void drawOn(final CorrectOfflineHomeworkActivity pad) throws Exception {
        final DrawZoomImageView photo = (DrawZoomImageView) pad.findViewById(R.id.iv_photo);
        waitFor(() -> {
            frame(photo);
            // Width is zero until a frame has laid the photo out.
            return photo.getWidth() > 0;
        });
        pad.findViewById(R.id.plan).performClick();
        // The page comes from a thread of its own; the view takes strokes once a frame has fitted it.
        waitFor(() -> {
            frame(photo);
            touch(photo, MotionEvent.ACTION_DOWN);
            photo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 80, 0));
            touch(photo, MotionEvent.ACTION_UP);
            return photo.getPathSize() == 1;
        });
        // Confirming saves the marked image and finishes the pad, which the caller checks through
        // the file's changed length.
        pad.findViewById(R.id.tv_confilm).performClick();
        waitFor(pad::isFinishing);
    }

    private void record(VoiceView voice) throws Exception {
        touch(voice, MotionEvent.ACTION_DOWN);
        // The touch-down comes first so that the long click that starts recording is followed by a
        // matching up.
        voice.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // DialogManager puts the label at child 1 of its layout, and recording() has just set the
        // slide-up hint on it.
        ViewGroup prompt = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("手指上滑，取消发送", ((TextView) prompt.getChildAt(1)).getText().toString());
        // A real second of recording keeps the note from being rejected as too short.
        Thread.sleep(1000);
        touch(voice, MotionEvent.ACTION_UP);
    }

    /** Score each question, voice/text comment and picture marks on one, submit the sheet. */
    @Test
    public void gradeOnlineSubmission() throws Exception {
        // Presets the storage flag that storageGrantAtLoginIsKeptForGrading shows login writes, so
        // pictures can be saved here.
        SPTool.saveBoolean("10001read_external", true);
        server.answer("user/qry_one_homework_1_3_1", seed("user/qry_one_homework_1_3_1")
                .replace("\"apics\": []", "\"apics\": [\"" + server.baseUrl() + "homework/401-301-1.jpg\"]"));
        final PigaiNewFragment pigai = openPigai().get();
        // The counter shows question one of three.
        assertEquals("1/3题", ((TextView) pigai.findViewById(R.id.content_tv)).getText().toString());

        // Full marks store "100" for question 1001 and move the pager to page 1.
        pigai.findViewById(R.id.right_item).performClick();
        settle(pigai.answer_pager, 1);
        assertEquals("100", pigai.scores.get("1001"));

        pigai.findViewById(R.id.txt).performClick();
        TxtReviewActivity review = Robolectric.buildActivity(TxtReviewActivity.class, shadowOf(pigai).getNextStartedActivity()).setup().get();
        ((EditText) review.findViewById(R.id.et_review)).setText("要点答到了，再具体些。");
        review.findViewById(R.id.right_tv).performClick();
        assertTrue(review.isFinishing());

        record((VoiceView) pigai.findViewById(R.id.pigai_voice));
        // paths holds the marked picture first and the voice file second, in the same order the
        // two uploads are answered below.
        waitFor(() -> pigai.paths.size() == 2 && pigai.paths.get(1).endsWith(".mp3"));
        final String picture = BitmapUtil.path + "1006-10001-401-201-301-0.png";
        assertEquals(picture, pigai.paths.get(0));
        String voicePath = pigai.paths.get(1);
        assertEquals(1, pigai.voiceInfo.size());
        pigai.findViewById(R.id.voice).performClick();
        final RecyclerView voices = (RecyclerView) pigai.findViewById(R.id.voice_recycle);
        waitFor(() -> voices.getChildCount() == 1);
        // ShadowMediaPlayer plays only registered sources: 1000 ms long, with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voicePath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        voices.getChildAt(0).findViewById(R.id.ll_audioComment).performClick();
        final View playing = voices.getChildAt(0).findViewById(R.id.iv_voice);
        // The icon's background becomes an animation while the note plays.
        waitFor(() -> playing.getBackground() instanceof AnimationDrawable);

        AnswerItemNewFragment page = (AnswerItemNewFragment) ((FragmentAdapter) pigai.answer_pager.getAdapter()).getItem(1);
        final RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.rl_answer_photos);
        // The page lists two rows, and the second row holds the answer photo that opens the
        // drawing pad.
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.iv_item_answer_photo).performClick();
        long before = new File(picture).length();
        drawOn(Robolectric.buildActivity(CorrectOfflineHomeworkActivity.class, shadowOf(pigai).getNextStartedActivity()).setup().get());
        assertTrue(new File(picture).length() != before);

        pigai.findViewById(R.id.half_item).performClick();
        // Half credit followed by the keypad entry 8, 0 stores 80 for the second question before
        // the pager advances to page 2.
        pigai.findViewById(R.id.number_8).performClick();
        pigai.findViewById(R.id.number_0).performClick();
        pigai.findViewById(R.id.number_finish).performClick();
        settle(pigai.answer_pager, 2);
        // Wrong gives 0 and moves to page 3, the submit sheet.
        pigai.findViewById(R.id.wrong_item).performClick();
        settle(pigai.answer_pager, 3);

        // Answers are consumed in order, picture first then voice, each mapping an uploaded
        // address to its local path with "|".
        server.answerOnce("sys/file_upload", "{\"datas\":[\"" + server.baseUrl() + "upload/p.png|" + picture + "\"]}");
        server.answerOnce("sys/file_upload", "{\"datas\":[\"" + server.baseUrl() + "upload/v.mp3|" + voicePath + "\"]}");
        StudentWorkNewFragment sheet = (StudentWorkNewFragment) ((FragmentAdapter) pigai.answer_pager.getAdapter()).getItem(3);
        // The upload address is loaded, as after an earlier upload, and then the ticket is renewed.
        assertTrue(HttpStaticApi.FILE_UPLOAD.contains("sys/file_upload"));
        // Changing the ticket just before submitting shows that each upload reads the current
        // ticket, as the second upload's body proves.
        SPTool.saveString("ticket", "ticket-20002");
        sheet.getView().findViewById(R.id.submit).performClick();
        waitFor(() -> server.last("user/submit_hk_marked_1_3_1") != null);
        assertEquals(2, server.requests("sys/file_upload").size());
        assertEquals("sLoginTicket=ticket-20002", server.requests("sys/file_upload").get(1).data);
        assertEquals(picture, server.requests("sys/file_upload").get(0).parts.get(0).filename);
        String marks = server.last("user/submit_hk_marked_1_3_1").data;
        assertTrue(marks, marks.contains("\"score\":100") && marks.contains("\"score\":80") && marks.contains("\"score\":0"));
        assertTrue(marks, marks.contains("要点答到了，再具体些。") && marks.contains("upload/p.png") && marks.contains("upload/v.mp3"));
        waitFor(pigai::isFinishing);
        // need_fresh tells the list screen to reload after the sheet was submitted.
        assertTrue(SPTool.getBoolean("need_fresh", false));
    }

    /** The essay correction's price, WeChat and Alipay up to the SDK call, the unpaid order answer. */
    @Test
    public void essayCorrectionPaymentAnswersUnpaid() throws Exception {
        alipayAnswersRepeated();
        ActivityController<PigaiNewFragment> controller = openPigai();
        final PigaiNewFragment pigai = controller.get();
        // Two steps forward reach the essay question on page 2.
        next(pigai);
        next(pigai);
        // correct_layout opens its popup once the app has the price
        waitFor(() -> {
            pigai.findViewById(R.id.correct_layout).performClick();
            return latestWindow() != null && latestWindow().isShowing();
        });
        assertEquals("自动批改需支付2.0元", ((TextView) popup().findViewById(R.id.title)).getText().toString());
        popup().findViewById(R.id.submit).performClick();
        View pay = popup();
        assertEquals("2.0元", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        pay.findViewById(R.id.wechat_layout).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        // In the test the WeChat app is absent, so paying stops at this toast, but the order id is
        // already stored.
        waitFor(() -> "请下载微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ART10001001", RetrievalCondition.getPayInfo().getOrderId());

        // A posted payment response followed by a resume makes the app query the order and open
        // the result screen.
        EventBus.getDefault().post(new PayResp());
        controller.pause().resume();
        waitFor(() -> shadowOf(pigai).peekNextStartedActivity() != null);
        Intent result = shadowOf(pigai).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The order query answers with code 2, which the result screen receives.
        assertEquals(2, result.getIntExtra("payResultCode", 0));
        assertTrue(server.last("pay/order_query_1_3_1").data.contains("ART10001001"));

        pigai.findViewById(R.id.correct_layout).performClick();
        popup().findViewById(R.id.submit).performClick();
        popup().findViewById(R.id.zhifb_layout).performClick();
        // The Alipay attempt buys with payType 1 and, since nothing is paid, never submits the
        // essay.
        popup().findViewById(R.id.tv_pay).performClick();
        waitFor(() -> !"请下载微信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.last("user/buy_article_test_1_3_1").data.contains("\"payType\":1"));
        assertNull(server.last("user/submit_article_test_1_3_1"));
    }

    /** A correction the server has a result for, its result page toggled and shared. */
    @Test
    public void essayCorrectionResultToggledAndShared() throws Exception {
        // One free use left makes the popup offer a free correction instead of a price.
        server.answer("sys/get_test_price_1_3_1", seed("sys/get_test_price_1_3_1").replace("\"freeTimes\": 0", "\"freeTimes\": 1"));
        final PigaiNewFragment pigai = openPigai().get();
        waitFor(() -> server.last("sys/get_test_price_1_3_1") != null);
        next(pigai);
        next(pigai);
        pigai.findViewById(R.id.correct_layout).performClick();
        assertEquals("你还可以免费自动批改1次", ((TextView) popup().findViewById(R.id.title)).getText().toString());
        popup().findViewById(R.id.submit).performClick();
        waitFor(() -> shadowOf(pigai).peekNextStartedActivity() != null);
        // The free submission is flagged isFree 1 and opens the result page with a key joined from
        // the ids.
        assertTrue(server.last("user/submit_article_test_1_3_1").data.contains("\"isFree\":1"));
        Intent intent = shadowOf(pigai).getNextStartedActivity();
        assertEquals("10001-301-401-1003-201", intent.getStringExtra("key"));

        final GetArticleActivity article = Robolectric.buildActivity(GetArticleActivity.class, intent).setup().get();
        assertEquals("得分\n86", ((TextView) article.findViewById(R.id.comment_rrate)).getText().toString());
        TextView status = (TextView) article.findViewById(R.id.use_status);
        assertEquals("已使用", status.getText().toString());
        // Toggling the status writes false under the key followed by "useByTeacher".
        article.findViewById(R.id.use_article).performClick();
        assertEquals("未使用", status.getText().toString());
        assertFalse(SPTool.getBoolean("10001-301-401-1003-201useByTeacher", true));
        article.findViewById(R.id.right_tv).performClick();
        assertEquals(View.VISIBLE, article.findViewById(R.id.share_board).getVisibility());
        article.findViewById(R.id.share_wx).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        // The shared link carries the record number of the correction.
        assertTrue(ShareAction.getLastShare().getWeb().toUrl().contains("idRecordNo=9001"));
    }

    /** The essay's text review written from two ready-made comments and kept for the question. */
    @Test
    public void textReviewFromCommentTemplates() throws Exception {
        ActivityController<PigaiNewFragment> controller = openPigai();
        final PigaiNewFragment pigai = controller.get();
        // The saved comment templates must be loaded before the review screen can list them.
        waitFor(() -> server.last("sys/get_mycomment_1_3_1") != null);
        next(pigai);
        next(pigai);
        pigai.findViewById(R.id.txt).performClick();
        Intent intent = shadowOf(pigai).getNextStartedActivity();
        // The essay question opens the review with subType 6.
        assertEquals(6, intent.getIntExtra("subType", 0));
        TxtReviewActivity review = Robolectric.buildActivity(TxtReviewActivity.class, intent).setup().get();
        review.findViewById(R.id.template_click).performClick();
        final RecyclerView comments = (RecyclerView) popup().findViewById(R.id.select_recycle);
        waitFor(() -> comments.getChildCount() == 2);
        comments.getChildAt(0).findViewById(R.id.txt).performClick();
        // Each chosen template is appended on a new line.
        comments.getChildAt(1).findViewById(R.id.txt).performClick();
        String text = ((EditText) review.findViewById(R.id.et_review)).getText().toString();
        assertEquals("中心明确，内容具体。\n描写生动，语言优美。", text);
        // The two 10-character comments plus the newline make 21 characters, and the counter shows
        // 179 left.
        assertEquals("最多可输入179字", ((TextView) review.findViewById(R.id.review_count)).getText().toString());
        popup().findViewById(R.id.tv_cancel).performClick();
        review.findViewById(R.id.right_tv).performClick();
        assertTrue(review.isFinishing());
        // The review is stored under the user, student and question ids joined without separators.
        assertEquals(text, SPTool.getString("100013011003", ""));
        controller.pause().resume();
        // Resuming refreshes the marker that shows a text review exists.
        assertEquals(View.VISIBLE, pigai.has_txt.getVisibility());
    }

    /** The essay opened for video correction, run up to the screen-capture consent (a device). */
    @Test
    public void videoCorrectionRunsUpToScreenCapture() throws Exception {
        final PigaiNewFragment pigai = openPigai().get();
        next(pigai);
        next(pigai);
        pigai.findViewById(R.id.video).performClick();
        Intent intent = shadowOf(pigai).getNextStartedActivity();
        // The recording file is named after the joined ids with ".mp4".
        assertEquals("10001-301-401-1003-201.mp4", intent.getStringExtra("fileName"));
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), RecordService.class);
        // Robolectric connects bindService only to a registered binder, so a real RecordService
        // binder is registered for its component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(RecordService.class).create().get().onBind(bind));
        VideoCorrectActivity video = Robolectric.buildActivity(VideoCorrectActivity.class, intent).setup().get();
        final TextView essay = (TextView) video.findViewById(R.id.canvas_text);
        waitFor(() -> essay.getText().toString().contains("以“春天”为题写一篇短文。"));
        video.findViewById(R.id.tv_plan).performClick();
        // Starting the plan before recording is refused with a toast.
        assertEquals("清先点击开始录制讲解", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.tv_video).performClick();
        // Starting recording asks for consent through an activity started with request code 101.
        assertEquals(101, shadowOf(video).getNextStartedActivityForResult().requestCode);
    }

    /** The original question opened from grading, liked, collected and its comments opened. */
    @Test
    public void originalQuestionLikedCollectedCommented() throws Exception {
        final PigaiNewFragment pigai = openPigai().get();
        pigai.findViewById(R.id.original_topic).performClick();
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, shadowOf(pigai).getNextStartedActivity()).setup().get();
        final TextView liked = (TextView) topic.findViewById(R.id.liked);
        final TextView analysis = (TextView) topic.findViewById(R.id.analysis);
        waitFor(() -> "3".equals(liked.getText().toString()) && analysis.getText().toString().contains("出自孟浩然《春晓》。"));
        liked.performClick();
        // The count rises at once on the click, before the server request is seen.
        assertEquals("4", liked.getText().toString());
        topic.findViewById(R.id.collect).performClick();
        waitFor(() -> server.last("sys/set_csliked_1_3_1") != null && server.last("user/save_folder_1_3_1") != null);
        // Both the like and the collect requests carry question id 1001.
        assertTrue(server.last("sys/set_csliked_1_3_1").data.contains("1001"));
        assertTrue(server.last("user/save_folder_1_3_1").data.contains("1001"));
        topic.findViewById(R.id.comment).performClick();
        waitFor(() -> server.last("sys/get_discuss_1_3_1") != null);
        assertTrue(topic.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof CommentListFragment);
    }

    /** A marked student's answer sheet, then the corrected view built through the type switch. */
    @Test
    public void answerSheetOpensCorrectedView() throws Exception {
        main = login();
        FragmentFactory factory = new FragmentFactory(main);
        // The factory returns a fragment that is given its arguments before startFragment shows it
        // in content_layout.
        PersonalSheetFragment sheet = (PersonalSheetFragment) factory.getFragment(PersonalSheetFragment.class);
        Bundle args = new Bundle();
        args.putString("studentName", "张三");
        args.putString("workId", "401");
        args.putString("studentId", "301");
        args.putString("classId", "201");
        sheet.setArguments(args);
        factory.startFragment(sheet);
        final View page = main.findViewById(R.id.content_layout);
        waitFor(() -> "72".equals(((TextView) page.findViewById(R.id.correct)).getText().toString()));
        assertEquals("总题数\n5", ((TextView) page.findViewById(R.id.topic_count)).getText().toString());
        // The sheet loads the homework with corrected set to 1.
        assertTrue(server.last("user/qry_one_homework_1_3_1").data.contains("\"corrected\":1"));
        final RecyclerView packages = (RecyclerView) page.findViewById(R.id.all_recycle);
        // Scrolling first makes sure the holder at position 3 is bound before it is read.
        packages.scrollToPosition(3);
        waitFor(() -> packages.findViewHolderForAdapterPosition(3) != null);
        RecyclerView essay = (RecyclerView) packages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.EDBook_gv);
        essay.getChildAt(0).findViewById(R.id.tv_content).performClick();

        // The intent is taken before the shared list is edited, so the corrected activity built
        // next sees the added entries.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A question and a reading sub-question of a type with no page, each after one with a page.
        SubjectBean unknown = new SubjectBean();
        unknown.setType("8");
        // A type-8 subject is appended to the first question, and another is inserted at index 1
        // among the sub-questions of the third question's first subject.
        HomeworkManager.getHomeworkExplainList().get(0).getSubjects().add(unknown);
        HomeworkManager.getHomeworkExplainList().get(2).getSubjects().get(0).getSubjects().add(1, unknown);
        OnlineCorrectedActivity corrected = Robolectric.buildActivity(OnlineCorrectedActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) corrected.findViewById(R.id.viewPager);
        // With those entries present the pager counts 4 pages and opens at item 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, ((ViewPager) corrected.findViewById(R.id.viewPager_bottom)).getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        assertEquals("5", ((TextView) corrected.findViewById(R.id.tv_false)).getText().toString());
        assertEquals("/5", ((TextView) corrected.findViewById(R.id.tv_total)).getText().toString());
    }

    /** Offline homework graded on its page photo: scores, marks, voice and text, totals submitted. */
    @Test
    public void gradeOfflineHomeworkFromPhotos() throws Exception {
        final CheckPaperCorrectFragment check = openCheck();
        final String page = BitmapUtil.path + "10001-401-201-301-0-offline.png";
        assertEquals("1/1", ((TextView) check.findViewById(R.id.tv_index)).getText().toString());
        // The chips of the question strip are the children of the list's first child; index 2 and
        // index 3 are selected below.
        ViewGroup strip = (ViewGroup) ((ViewGroup) check.findViewById(R.id.topic_recycle)).getChildAt(0);

        // Full marks go to the current question; the next chip is then graded with half credit and
        // 50 typed on the keypad.
        check.findViewById(R.id.right_item).performClick();
        strip.getChildAt(2).performClick();
        check.findViewById(R.id.half_item).performClick();
        check.findViewById(R.id.number_5).performClick();
        check.findViewById(R.id.number_0).performClick();
        check.findViewById(R.id.number_finish).performClick();
        record((VoiceView) check.findViewById(R.id.pigai_voice));
        // The voice note is stored in Realm under the question key "2.1005.2" with the user,
        // student, homework and class ids.
        waitFor(() -> RealmUtils.getInstance().queryVoice("2.1005.2", "10001", "301", "401", "201").size() == 1);
        String voicePath = RealmUtils.getInstance().queryVoice("2.1005.2", "10001", "301", "401", "201").get(0).getPath();
        check.findViewById(R.id.txt).performClick();
        TxtReviewActivity review = Robolectric.buildActivity(TxtReviewActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        ((EditText) review.findViewById(R.id.et_review)).setText("第二问再想想。");
        review.findViewById(R.id.right_tv).performClick();
        strip.getChildAt(3).performClick();
        check.findViewById(R.id.wrong_item).performClick();

        long before = new File(page).length();
        check.findViewById(R.id.iv_correct).performClick();
        drawOn(Robolectric.buildActivity(CorrectOfflineHomeworkActivity.class, shadowOf(check).getNextStartedActivity()).setup().get());
        assertTrue(new File(page).length() != before);

        server.answerOnce("sys/file_upload", "{\"datas\":[\"" + server.baseUrl() + "upload/page1.jpg|page1.jpg\"]}");
        server.answerOnce("sys/file_upload", "{\"datas\":[\"" + server.baseUrl() + "upload/v1.mp3|" + voicePath + "\"]}");
        // The first submit is answered with code -1 and must show the failure toast; the retry
        // then gets the normal answer.
        server.answerOnce("usr/submit_offline_marked_1_3_1", "{\"code\":-1}");
        check.findViewById(R.id.iv_submit_mark).performClick();
        assertEquals("确认提交批改？", ((TextView) popup().findViewById(R.id.title)).getText().toString());
        popup().findViewById(R.id.submit).performClick();
        waitFor(() -> "批改失败！".equals(ShadowToast.getTextOfLatestToast()));
        check.findViewById(R.id.iv_submit_mark).performClick();
        popup().findViewById(R.id.submit).performClick();
        waitFor(() -> server.requests("usr/submit_offline_marked_1_3_1").size() == 2);
        // The second upload recorded is the voice file, sent under its local path.
        assertEquals(voicePath, server.requests("sys/file_upload").get(1).parts.get(0).filename);
        String marked = server.last("usr/submit_offline_marked_1_3_1").data;
        // The payload carries the computed total, the right count as a string, the uploaded page
        // and voice, and the text review.
        assertTrue(marked, marked.contains("\"totalScore\":15.0") && marked.contains("\"rigthCnt\":\"1\"") && marked.contains("upload/page1.jpg"));
        assertTrue(marked, marked.contains("upload/v1.mp3") && marked.contains("第二问再想想。"));
        waitFor(check::isFinishing);
        // The class rate kept for the list screen is stored under the homework id.
        assertEquals(50, SPTool.getInt("need_fresh_rate401", 0));
    }

    /** A marked offline sheet, the marked photo with one question's marks, then the analysis. */
    @Test
    public void markedOfflineSheetAndAnalysis() throws Exception {
        main = login();
        // The marked photo entry holds the address and the file name separated by "|".
        server.answer("user/qry_marked_offlinework_1_3_1", seed("user/qry_marked_offlinework_1_3_1").replace("\"markedPicPath\": []",
                "\"markedPicPath\": [\"" + server.baseUrl() + "homework/401-301-paper-1.jpg|401-301-paper-1.jpg\"]"));
        OfflineSheetFragment sheet = new OfflineSheetFragment();
        Bundle args = new Bundle();
        args.putString("studentName", "张三");
        args.putString("workId", "401");
        args.putString("classId", "201");
        args.putString("studentId", "301");
        sheet.setArguments(args);
        new FragmentFactory(main).startFragment(sheet);
        final View page = main.findViewById(R.id.content_layout);
        waitFor(() -> "50".equals(((TextView) page.findViewById(R.id.correct)).getText().toString()));
        assertEquals("答对数\n1", ((TextView) page.findViewById(R.id.right_topic_count)).getText().toString());
        page.findViewById(R.id.skip_correct).performClick();
        // Idling lets the marked page finish the setup it posted before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1/1", ((TextView) page.findViewById(R.id.tv_index)).getText().toString());
        ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.topic_recycle)).getChildAt(0);
        strip.getChildAt(2).performClick();
        // Chip 2 has one voice note and the text review saved during offline grading.
        assertEquals("1", ((TextView) page.findViewById(R.id.voice_count)).getText().toString());
        page.findViewById(R.id.txt_ll).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_scroll).getVisibility());
        assertEquals("第二问再想想。", ((TextView) page.findViewById(R.id.txt_content)).getText().toString());
        page.findViewById(R.id.iv_analyze).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent intent = shadowOf(main).getNextStartedActivity();
        // Chip 2 opens the analysis at topic 1, subject 0.
        assertEquals(1, intent.getIntExtra("topicIndex", -1));
        assertEquals(0, intent.getIntExtra("subjectIndex", -1));
        OfflineHomeworkAnalyzeActivity analyze = Robolectric.buildActivity(OfflineHomeworkAnalyzeActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) analyze.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("2", ((TextView) analyze.findViewById(R.id.tv_false)).getText().toString());
        assertEquals("/3", ((TextView) analyze.findViewById(R.id.tv_total)).getText().toString());
    }

    /** Submitting before every question has a score is refused. */
    @Test
    public void offlineSubmitRefusedUntilEveryQuestionMarked() throws Exception {
        CheckPaperCorrectFragment check = openCheck();
        check.findViewById(R.id.right_item).performClick();
        check.findViewById(R.id.iv_submit_mark).performClick();
        assertEquals("你还没有批改完呢", ShadowToast.getTextOfLatestToast());
        // 500 ms of looper time gives any posted upload a chance to run before checking that
        // nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(server.last("sys/file_upload"));
        assertNull(server.last("usr/submit_offline_marked_1_3_1"));
    }

    /** Automatic correction of an essay the student left empty is refused before any price or payment. */
    @Test
    public void essayCorrectionRefusedForUnansweredEssay() throws Exception {
        server.answer("user/qry_one_homework_1_3_1", seed("user/qry_one_homework_1_3_1")
                .replace("春天来了，柳树发芽了，小草从地里钻出来，燕子从南方飞回来了。", ""));
        final PigaiNewFragment pigai = openPigai().get();
        // Waiting for the price shows that the refusal comes from the empty answer and not from a
        // price still loading.
        waitFor(() -> server.last("sys/get_test_price_1_3_1") != null);
        next(pigai);
        next(pigai);
        pigai.findViewById(R.id.correct_layout).performClick();
        assertEquals("学生未作答，无法测评", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(server.last("user/buy_article_test_1_3_1"));
    }

    /** Grading rests on this: storage granted at login is kept under the key grading reads for pictures and uploads. */
    @Test
    public void storageGrantAtLoginIsKeptForGrading() throws Exception {
        // Denying storage makes login ask for it through an alert dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("teacher01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("teacher01pw");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> "10001".equals(SPTool.getString("idUserNo", "")));
        // Accepting the dialog stores the grant under the user id followed by "read_external", the
        // key grading reads.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SPTool.getBoolean("10001read_external", false));
    }
}
