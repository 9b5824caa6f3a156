/*
 * Drives the payment flows end to end under Robolectric against the inherited test server: a VIP
 * renewal paid with WeChat or Alipay, a skill-video purchase, and the order list. The renewal and
 * choosePlan helpers carry a test from the login screen to the confirmed pay popup. The test then
 * reads the order request the screen sent, registers the server's order-query answer, and calls
 * wechatReturns to feed a WeChat reply into WXPayEntryActivity before checking the result screen.
 * Server answers must be registered before wechatReturns, because handling the reply is what sends
 * the order query.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideos;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.video.PlaySkillActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.MyMessageFragment;
import com.velronex.educhina.educhinaproject_teacher.module.login.LoginActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.RenewalActivity;
import com.velronex.educhina.educhinaproject_teacher.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test uses the server's seeded answers unless it registers its own with server.answer before
 * the step that sends that request.
 */
public class PayJobsTest extends ServerTest {

    /** WeChat hands its pay result to the app's wxapi.WXPayEntryActivity. */
    private void wechatReturns(ActivityController<?> payScreen, int errCode) {
        // Pausing first and resuming last means the pay screen's onResume runs only after
        // WXPayEntryActivity has handled the reply, as when the user returns from WeChat.
        payScreen.pause();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The PayResp is packed into the bundle in the SDK's own format, and the token entry is
        // added the way the SDK's message channel marks its messages.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is this app's package and WXPayEntryActivity, so send launches that activity
        // inside the test application.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Under Robolectric a started activity is only recorded, so the recorded intent is taken
        // and the activity is built from it by hand; its setup is what processes the reply.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        payScreen.resume();
    }

    /**
     * Reaches RenewalActivity the way a user does, through skip_renewal on the login screen. It
     * waits for the price list to load from the server and then fills in the account name. The
     * controller is returned, not the activity, so that wechatReturns can pause and resume the
     * screen.
     */
    private ActivityController<RenewalActivity> renewal() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.skip_renewal).performClick();
        ActivityController<RenewalActivity> controller = Robolectric.buildActivity(RenewalActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        final RecyclerView prices = controller.get().findViewById(R.id.renewal_recycle);
        // Both checks are needed: the adapter is set when prices arrive, and two children means
        // both rows are laid out, so findViewHolderForAdapterPosition in choosePlan finds a holder
        // instead of returning null.
        waitFor(() -> prices.getAdapter() != null && prices.getChildCount() == 2);
        ((EditText) controller.get().findViewById(R.id.et_renewal)).setText("teacher01");
        return controller;
    }

    /**
     * Selects the plan at adapter position, opens the pay popup, ticks the payment-method layout
     * and confirms with tv_pay. It returns the popup's view so the caller can read the price shown
     * in it.
     */
    private View choosePlan(RenewalActivity renewal, int position, int payLayout) {
        RecyclerView prices = renewal.findViewById(R.id.renewal_recycle);
        prices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_layout).performClick();
        renewal.findViewById(R.id.pay).performClick();
        // popup() is read only after the pay click, because the popup exists only once pay has
        // been pressed with a plan selected.
        View window = popup();
        window.findViewById(payLayout).performClick();
        window.findViewById(R.id.tv_pay).performClick();
        return window;
    }

    /** Renewal -> plan -> WeChat -> paid (the test's own answer) -> result -> valid days refreshed. */
    @Test
    public void renewVipWithWechat() throws Exception {
        ActivityController<RenewalActivity> controller = renewal();
        final RenewalActivity renewal = controller.get();
        View window = choosePlan(renewal, 0, R.id.wechat_layout);
        assertEquals("98元", ((TextView) window.findViewById(R.id.tv_price)).getText().toString());
        // The 请下载微信 toast (install WeChat) follows the order request, so waiting for it ensures
        // the buy request has reached the server before server.last reads it.
        waitFor(() -> "请下载微信".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.last("user/buy_teacher_vip_1_3_1").data;
        // idPriceNo 1 comes from the first plan and payType 2 from WeChat; the Alipay test expects
        // payType 1 for the same field.
        assertTrue(sent, sent.contains("\"userAccount\":\"teacher01\"") && sent.contains("\"idPriceNo\":1") && sent.contains("\"payType\":2"));

        // Both answers go in before the reply. Flag 1 marks the order paid, and 188 is the expire
        // time that the valid-days refresh stores and shows.
        server.answer("pay/order_query_1_3_1", "{\"code\":0,\"data\":{\"flag\":1}}");
        server.answer("user/qry_valid_days_1_3_1", "{\"code\":0,\"data\":{\"tmExpireTime\":188}}");
        wechatReturns(controller, 0);
        // peek leaves the result intent queued, so the getNextStartedActivity call below still
        // gets it.
        waitFor(() -> shadowOf(renewal).peekNextStartedActivity() != null);
        // VIP10001001 is the order id from the server's seeded buy answer, so the query is made
        // for the order just placed.
        assertTrue(server.last("pay/order_query_1_3_1").data.contains("\"orderId\":\"VIP10001001\""));
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, shadowOf(renewal).getNextStartedActivity()).setup().get();
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("￥98", ((TextView) result.findViewById(R.id.tv_price)).getText().toString());
        // The valid days arrive by a separate request, so the test waits for ExpireTime to reach
        // 188 before reading the text built from it.
        waitFor(() -> SPTool.getInt("ExpireTime", 0) == 188);
        assertEquals("你的账号使用期限已增加到188天", ((TextView) result.findViewById(R.id.tv_expireTime)).getText().toString());
    }

    /** The server still says unpaid, so the result screen shows a failure and the days stay. */
    @Test
    public void unpaidOrderIsNotRenewed() throws Exception {
        ActivityController<RenewalActivity> controller = renewal();
        final RenewalActivity renewal = controller.get();
        choosePlan(renewal, 0, R.id.wechat_layout);
        waitFor(() -> "请下载微信".equals(ShadowToast.getTextOfLatestToast()));
        // No order-query answer is registered here, so the server's seeded answer is used, and the
        // result screen reads it as unpaid.
        wechatReturns(controller, 0);
        waitFor(() -> shadowOf(renewal).peekNextStartedActivity() != null);
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, shadowOf(renewal).getNextStartedActivity()).setup().get();
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("由于第三方支付延迟，\n请稍后在我的订单中查询状态", ((TextView) result.findViewById(R.id.tv_error_describe)).getText().toString());
        // A failed payment must not refresh the valid days, so the valid-days endpoint is never
        // requested.
        assertNull(server.last("user/qry_valid_days_1_3_1"));
    }

    /** Paying without a plan is refused. */
    @Test
    public void renewalWithoutPlanIsRefused() throws Exception {
        RenewalActivity renewal = renewal().get();
        renewal.findViewById(R.id.pay).performClick();
        // The refusal happens inside the click handler, so the toast can be checked at once
        // without waiting, and no pay popup is opened.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        assertNull(latestWindow());
    }

    /** Alipay runs through PayTask; its answer here is no success, so no result screen opens. */
    @Test
    public void renewVipWithAlipay() throws Exception {
        // Called before anything else so that it is in effect by the time choosePlan confirms the
        // Alipay payment.
        alipayAnswersRepeated();
        final RenewalActivity renewal = renewal().get();
        choosePlan(renewal, 1, R.id.zhifb_layout);
        // Any toast ends the wait, because the Alipay outcome is reported by a toast rather than
        // by a new screen.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(server.last("user/buy_teacher_vip_1_3_1").data.contains("\"payType\":1"));
        // An unsuccessful Alipay answer leads to neither a result screen nor an order query.
        assertNull(shadowOf(renewal).peekNextStartedActivity());
        assertNull(server.last("pay/order_query_1_3_1"));
    }

    /** Play page -> buy -> order -> WeChat -> paid (the test's own answer) -> result, video unlocked. */
    @Test
    public void buySkillVideo() throws Exception {
        // Login comes first because the buy request carries the session ticket, which is checked
        // below as ticket-10001.
        login();
        PxVideos video = new PxVideos();
        video.setvId(701);
        video.setName("古诗词教学示范");
        video.setPrice(9.9);
        // Points the video at the test server's base URL.
        video.setVideo(server.baseUrl() + "video/701.mp4");
        Intent play = new Intent(RuntimeEnvironment.getApplication(), PlaySkillActivity.class)
                .putExtra("videoData", video).putExtra("number", 1);
        PlaySkillActivity skill = Robolectric.buildActivity(PlaySkillActivity.class, play).setup().get();
        skill.findViewById(R.id.tv_to_buy).performClick();
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, shadowOf(skill).getNextStartedActivity()).setup();
        final OrderActivity order = controller.get();
        // A price of 9.9 is shown as ¥9.9, with no padding to two decimals.
        assertEquals("¥9.9", ((TextView) order.findViewById(R.id.tv_price)).getText().toString());
        order.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "请下载微信".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.last("user/uni_comp_skill_video_1_3_1").data;
        assertTrue(sent, sent.contains("\"vId\":701") && sent.contains("\"payType\":2") && sent.contains("ticket-10001"));

        server.answer("pay/order_query_1_3_1", "{\"code\":0,\"data\":{\"flag\":1}}");
        wechatReturns(controller, 0);
        // OrderActivity finishes itself after starting the result screen, so isFinishing marks the
        // end of the paid flow.
        waitFor(order::isFinishing);
        Intent result = shadowOf(order).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default of -1 makes a missing payResultCode extra fail the check instead of matching
        // by accident.
        assertEquals(3, result.getIntExtra("payResultCode", -1));
        // The unlock is stored per video id, here under the key video:701.
        assertTrue(SPTool.getBoolean("video:701", false));
    }

    /** Me -> my orders. */
    @Test
    public void myOrders() throws Exception {
        // login() returns the main activity, and it is kept in the inherited main field for open
        // and for shadowOf below.
        main = login();
        MyMessageFragment me = open(main, MyMessageFragment.class);
        me.getView().findViewById(R.id.tv_order_list).performClick();
        final OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView list = orders.findViewById(R.id.all_recycle);
        // A single row means the seeded order list has loaded; that order is the VIP10001001
        // placed by the renewal flow, and it is still unpaid.
        waitFor(() -> list.getChildCount() == 1);
        View item = list.getChildAt(0);
        assertEquals("订单编号：VIP10001001", ((TextView) item.findViewById(R.id.order_code)).getText().toString());
        assertEquals("未支付", ((TextView) item.findViewById(R.id.pay_status)).getText().toString());
        // The list request must ask for the first page.
        assertTrue(server.last("user/qry_orders_1_3_1").data.contains("\"curPage\":1"));
    }
}
