/*
 * Drives the explore screens end to end under Robolectric: the points shop, the points ledger,
 * academic journals and the paid skill video. Each test logs in, opens a screen inside the main
 * activity or builds an activity from the intent the app started, and clicks through real views.
 * It polls with waitFor for asynchronous loads, then checks the on-screen text, the payloads the
 * server recorded and the local Realm or SPTool state. Video tests advance the main looper clock
 * to pass the free-viewing limit without waiting in real time.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.beans.AddressInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PointList;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideos;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.view.LandLayoutVideo;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.video.PlaySkillActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.video.PxCookVideoActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.IntegralFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.IntegralItemFragment;

import com.andview.refreshview.XRefreshView;
import com.artifex.mupdfdemo.ReaderView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExploreJobsTest extends ServerTest {
    /**
     * No-op change listener for Realm queries that take one; the tests only read the results.
     */
    private static final RealmChangeListener NONE = element -> { };

    /** Products -> cart -> address -> confirm -> result. */
    @Test
    public void pointsShop() throws Exception {
        main = login();
        // Clearing the cart and the saved address makes the counts start at zero and forces the
        // missing-address branch on the first submit.
        RealmUtils.getInstance().removePointList();
        RealmUtils.getInstance().removeAddress();
        PointChangeFragment shop = open(main, PointChangeFragment.class);
        final RecyclerView products = shop.getView().findViewById(R.id.point_recycle);
        waitFor(() -> products.getChildCount() == 1);
        products.getChildAt(0).findViewById(R.id.add_point).performClick();
        final TextView badge = shop.getView().findViewById(R.id.select_count);
        waitFor(() -> "1".equals(badge.getText().toString()));
        // Adding a product writes a cart row keyed by its product id, found here by "901".
        RealmResults<PointList> cart = RealmUtils.getInstance().QueryPointList(NONE, "901");
        assertEquals(1, cart.size());
        shop.getView().findViewById(R.id.selected).performClick();
        waitFor(() -> current() instanceof ShopCarFragment);
        View car = current().getView();
        assertEquals("所需积分：50", ((TextView) car.findViewById(R.id.sum_point)).getText().toString());
        car.findViewById(R.id.submit).performClick();
        // Submitting with no address is refused with a toast and no navigation, so the test opens
        // the address editor next.
        assertEquals("请完善收件人信息", ShadowToast.getTextOfLatestToast());
        car.findViewById(R.id.info_layout).performClick();
        waitFor(() -> current() instanceof EditAddressFragment);
        View edit = current().getView();
        ((EditText) edit.findViewById(R.id.et_name)).setText("王老师");
        ((EditText) edit.findViewById(R.id.et_tel)).setText("13800000000");
        ((EditText) edit.findViewById(R.id.et_address)).setText("实验小学");
        edit.findViewById(R.id.submit).performClick();
        // Saving the address returns to the cart, whose view is fetched again because the fragment
        // was shown anew.
        waitFor(() -> current() instanceof ShopCarFragment);
        car = current().getView();
        assertEquals("收件地址：实验小学", ((TextView) car.findViewById(R.id.address)).getText().toString());
        car.findViewById(R.id.submit).performClick();
        waitFor(() -> current() instanceof ShopFinishFragment);
        String sent = server.last("user/buy_products_1_3_1").data;
        // The message argument dumps the payload if any of the three fields is missing.
        assertTrue(sent, sent.contains("\"credits\":50") && sent.contains("\"p_id\":\"901\"") && sent.contains("\"contact\":\"王老师\""));
        View finish = current().getView();
        assertEquals("150", ((TextView) finish.findViewById(R.id.point_remain)).getText().toString());
        assertEquals("联系电话: 13800000000", ((TextView) finish.findViewById(R.id.tel)).getText().toString());
        // A successful purchase empties the whole cart (a null id queries every row) but keeps the
        // address for the next order.
        assertEquals(0, RealmUtils.getInstance().QueryPointList(NONE, null).size());
        AddressInfo kept = (AddressInfo) RealmUtils.getInstance().QueryAddress(NONE).get(0);
        assertEquals("实验小学", kept.getAddress());
    }

    /** Points ledger, income/spending tabs, time range, a trade's records. */
    @Test
    public void pointsLedger() throws Exception {
        main = login();
        IntegralFragment ledger = open(main, IntegralFragment.class);
        final RecyclerView list = ledger.getView().findViewById(R.id.integral_recycler);
        // Both trades show first; the income and spending tabs then each filter down to one row
        // with a signed amount.
        waitFor(() -> list.getChildCount() == 2);
        ledger.getView().findViewById(R.id.income_integral).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("+10", ((TextView) list.getChildAt(0).findViewById(R.id.integral_pay)).getText().toString());
        ledger.getView().findViewById(R.id.spending_integral).performClick();
        waitFor(() -> list.getChildCount() == 1 && "-50".equals(((TextView) list.getChildAt(0).findViewById(R.id.integral_pay)).getText().toString()));
        // The time-range popup is opened from the main activity's toolbar, not from the fragment.
        main.findViewById(R.id.right_img).performClick();
        popup().findViewById(R.id.one_month).performClick();
        // The first query comes from opening the ledger, so a count of two means the range choice
        // sent a second query.
        waitFor(() -> server.requests("user/query_user_trades_1_3_1").size() == 2);
        assertTrue(server.last("user/query_user_trades_1_3_1").data.contains("\"time\":\"一月内\""));
        waitFor(() -> list.getChildCount() == 1);
        // Opening a trade loads its records with a detail request carrying that trade's id.
        list.getChildAt(0).performClick();
        waitFor(() -> current() instanceof IntegralItemFragment);
        final RecyclerView records = current().getView().findViewById(R.id.all_recycle);
        waitFor(() -> records.getChildCount() == 1);
        assertEquals("语文学习笔记本", ((TextView) records.getChildAt(0).findViewById(R.id.integral_title)).getText().toString());
        assertTrue(server.last("user/query_trade_detail_1_3_1").data.contains("\"trade_id\":\"T0901\""));
        // A pull reloads the records (both refresh callbacks ask), and once they are back the
        // next pull does again.
        final XRefreshView pull = current().getView().findViewById(R.id.swipeRefreshLayout);
        // startRefresh is repeated inside the poll, so five requests are reached only if a pull is
        // accepted again after an earlier one finished; a refresh that never re-armed would leave
        // the count short.
        waitFor(() -> {
            pull.startRefresh();
            return server.requests("user/query_trade_detail_1_3_1").size() >= 5;
        });
    }

    /** Journals -> search -> download the PDF -> read it (a PDF decodes to no bitmap, as on a device). */
    @Test
    public void academicJournals() throws Exception {
        main = login();
        // With invalid image data refused, decoding the PDF yields no bitmap, so the reader must
        // cope as it would on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        QikListFragment journals = open(main, QikListFragment.class);
        final RecyclerView shown = journals.getView().findViewById(R.id.all_recycle);
        waitFor(() -> shown.getChildCount() == 1);
        // The total-count label stays hidden on the plain list.
        assertEquals(View.GONE, journals.getView().findViewById(R.id.tv_sub_total_nums).getVisibility());
        journals.getView().findViewById(R.id.right_img).performClick();
        waitFor(() -> current() instanceof QikSearchFragment);
        ((EditText) current().getView().findViewById(R.id.et_search)).setText("语文");
        // In this screen tv_cancle sends the search for the typed key.
        current().getView().findViewById(R.id.tv_cancle).performClick();
        waitFor(() -> server.last("magazine/search_1_3_1") != null);
        assertTrue(server.last("magazine/search_1_3_1").data.contains("\"key\":\"语文\""));
        final RecyclerView found = current().getView().findViewById(R.id.all_recycle);
        waitFor(() -> found.getChildCount() == 1);
        assertEquals("语文建设 2024年第1期", ((TextView) found.getChildAt(0).findViewById(R.id.qik_title)).getText().toString());
        found.getChildAt(0).performClick();
        waitFor(() -> current() instanceof QiKInfoFragment);
        // Opening a result downloads the PDF from the server and stores it under BitmapUtil.path
        // as the id followed by "_qik.pdf".
        assertNotNull(server.last("magazine/801.pdf"));
        assertTrue(new File(BitmapUtil.path + "801_qik.pdf").exists());
        ViewGroup reader = current().getView().findViewById(R.id.container);
        // The reader view is added last to the container, above anything already there.
        assertTrue(reader.getChildAt(reader.getChildCount() - 1) instanceof ReaderView);
        // The page indicator sits in the main activity's title bar and shows page one of two.
        waitFor(() -> "(1/2)".equals(((TextView) main.findViewById(R.id.content_tv)).getText().toString()));
    }

    /** Opens the play page the way the catalogue's item click does. */
    private ActivityController<PlaySkillActivity> play(int isBuy) throws Exception {
        // isBuy is the only varying field; the tests rely on it to decide whether the free-viewing
        // limit applies.
        PxVideos video = new PxVideos();
        video.setvId(701);
        video.setName("古诗词教学示范");
        video.setVideo(server.baseUrl() + "video/701.mp4");
        video.setIsBuy(isBuy);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaySkillActivity.class)
                .putExtra("videoData", video).putExtra("number", 1);
        // setup() runs create, start and resume, so playback begins without further calls.
        final ActivityController<PlaySkillActivity> controller = Robolectric.buildActivity(PlaySkillActivity.class, intent).setup();
        final LandLayoutVideo player = controller.get().findViewById(R.id.detail_player);
        waitFor(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        return controller;
    }

    /** Explore -> videos -> play with comments -> free minute ends -> share -> free to watch. */
    @Test
    public void skillVideo() throws Exception {
        main = login();
        ExploreFragment explore = open(main, ExploreFragment.class);
        explore.getView().findViewById(R.id.video_icon).performClick();
        // The intent the explore icon started is consumed to build the catalogue activity by hand.
        ActivityController<PxCookVideoActivity> videos = Robolectric.buildActivity(PxCookVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final PxCookVideoActivity catalogue = videos.get();
        waitFor(() -> catalogue.findViewById(R.id.all_recycle) != null && ((RecyclerView) catalogue.findViewById(R.id.all_recycle)).getChildCount() == 1);
        final View item = ((RecyclerView) catalogue.findViewById(R.id.all_recycle)).getChildAt(0);
        // The item's marker view is visible before the share; the last step expects it GONE after
        // the catalogue resumes.
        assertEquals(View.VISIBLE, item.findViewById(R.id.view).getVisibility());
        item.performClick();
        waitFor(() -> shadowOf(catalogue).peekNextStartedActivity() != null);
        // Pausing the catalogue lets the later resume refresh it, as on returning from the player.
        videos.pause();
        Intent played = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(server.baseUrl() + "video/701.mp4", ((PxVideos) played.getSerializableExtra("videoData")).getVideo());
        final ActivityController<PlaySkillActivity> controller = Robolectric.buildActivity(PlaySkillActivity.class, played).setup();
        final PlaySkillActivity skill = controller.get();
        final RecyclerView comments = skill.findViewById(R.id.disc_recycle);
        waitFor(() -> comments.getChildCount() == 1);
        assertEquals("点评 (1)", ((TextView) skill.findViewById(R.id.disc_title)).getText().toString());
        ((EditText) skill.findViewById(R.id.et_folder_name)).setText("很有启发");
        // tv_create responds to a touch-down rather than a click, so the event is dispatched
        // directly.
        skill.findViewById(R.id.tv_create).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The adapter count is checked because the new row may not be laid out yet.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("点评 (2)", ((TextView) skill.findViewById(R.id.disc_title)).getText().toString());
        assertTrue(server.last("sys/discuss_reply_1_3_1").data.contains("\"sCommentText\":\"很有启发\""));

        LandLayoutVideo player = skill.findViewById(R.id.detail_player);
        waitFor(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        // Advancing the fake clock 61 seconds runs past the free minute; the unbought video pauses
        // and the share layout appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertEquals(View.VISIBLE, skill.findViewById(R.id.share_layout).getVisibility());

        skill.findViewById(R.id.tv_share).performClick();
        popup().findViewById(R.id.share_wx).performClick();
        // getLastShare returns the share most recently built, letting the test read its platform
        // and link.
        ShareAction shared = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("https://www.edu-portal.example/isvc/share/article_video?vId=701&apptype=T", shared.getWeb().toUrl());
        // Pause then resume stands for returning from the share target, which is when the app
        // records the share under the user-keyed preference.
        controller.pause().resume();
        assertEquals("-701", SPTool.getString("10001-shareVideo", ""));
        // Confirming the popup hides the share layout; after restarting, another 61 seconds no
        // longer pauses playback.
        popup().findViewById(R.id.submit).performClick();
        assertEquals(View.GONE, skill.findViewById(R.id.share_layout).getVisibility());
        player.clickStartIcon();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // Resuming the catalogue reloads it, and the marker of the shared video is then gone.
        videos.resume();
        final RecyclerView grid = catalogue.findViewById(R.id.all_recycle);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view).getVisibility() == View.GONE);
    }

    /** A bought video plays on past the free minute. */
    @Test
    public void boughtVideoPlaysOn() throws Exception {
        login();
        // isBuy 1 marks the video as bought, so the 61-second advance leaves it playing with no
        // share prompt.
        ActivityController<PlaySkillActivity> controller = play(1);
        LandLayoutVideo player = controller.get().findViewById(R.id.detail_player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(View.GONE, controller.get().findViewById(R.id.share_layout).getVisibility());
    }
}
