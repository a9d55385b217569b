/*
 * Drives the Join tab of the Points screen by tapping a row's button, and checks where each tap
 * leads: the join-success screen, the refusal screen with its reason, or the pay screen. Each test
 * opens the tab through openPoints and showTab, taps through button, and reads the screen started
 * next with nextStarted. The backend's recorded calls and state show what the app sent. The paid
 * path goes on into the pay screen, then feeds WeChat-style answers through answer, which builds
 * the intent the SDK delivers to WXPayEntryActivity and returns the one screen that entry opens.
 */
package com.example.insai.points;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.example.insai.R;
import com.example.insai.activity.JionErrActivity;
import com.example.insai.activity.JionSuccessActivity;
import com.example.insai.wxapi.PayEventActivity;
import com.example.insai.wxapi.WXPayEntryActivity;
import com.example.insai.wxapi.WXPayErrorActivity;
import com.example.insai.wxapi.WXPaySuccessActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining from a list row: free, refused, free through an order, and paid up to WeChat and its answer. */
public class JoinFromRowTest extends PointsTestBase {

    @Test
    public void freeRowsJoinAndARefusalSaysWhy() throws Exception {
        // No user is added here, so the login relies on the backend already knowing this phone;
        // openPoints waits until the all-activities list holds more than two rows.
        Activity main = openPoints("13800000041");
        ListView open = showTab(main, R.id.rl_pointselect_join);

        button(open, "8H运动打卡周").performClick();
        // The tap must start JionSuccessActivity within 3000 ms, and the first /joinactivity call
        // must carry aid 105, which ties this row's name to activity 105.
        assertEquals(JionSuccessActivity.class.getName(), nextStarted(main, 3000).getComponent().getClassName());
        assertEquals("105", backend.callsTo("/joinactivity").get(0).param("aid"));

        // paid-flag activity of no money: its order answers with no data and the user is in
        button(open, "公益瑜伽课").performClick();
        // This row does not go through /joinactivity: success comes after an order lookup, and the
        // first /getorderinfo call carries id 106.
        assertEquals(JionSuccessActivity.class.getName(), nextStarted(main, 3000).getComponent().getClassName());
        assertEquals("106", backend.callsTo("/getorderinfo").get(0).param("id"));

        button(open, "全员健步走挑战").performClick();
        // The refusal screen is itself started from the intent, so the check reads the reason the
        // user would actually see.
        Intent refused = nextStarted(main, 3000);
        assertEquals(JionErrActivity.class.getName(), refused.getComponent().getClassName());
        assertTrue(visibleTexts(start(refused)).contains("该活动仅限示例科技有限公司的员工参加，请在设置中填写公司ID"));
        // Only the joins for 105 and 106 are recorded, so the refused tap added none.
        assertEquals(2, backend.state.joins.size());
    }

    @Test
    public void paidRowGoesToWeChatWhichAnswersUnpaid() throws Exception {
        State.User user = backend.state.addUser("13800000042", PASSWORD);
        // The company is set on the backend before openPoints logs in, so it is already part of
        // the user's data when the list loads.
        user.company = "示例健身俱乐部";
        Activity main = openPoints("13800000042");
        button(showTab(main, R.id.rl_pointselect_join), "燃脂训练营").performClick();
        Intent payIntent = nextStarted(main, 3000);
        assertEquals(PayEventActivity.class.getName(), payIntent.getComponent().getClassName());
        final Activity pay = start(payIntent);
        // The pay screen shows the activity's name and its 99 H-coin fee.
        assertTrue(visibleTexts(pay).contains("「燃脂训练营」报名费99H币，使用微信支付"));

        pay.findViewById(R.id.tv_payevent_zhifu).performClick();
        // The pay screen finishes itself once it has handed the payment on, so the toast and the
        // order can be checked only after that.
        waitUntil(pay::isFinishing);
        assertEquals("正在开启微信支付", ShadowToast.getTextOfLatestToast());
        State.Order order = backend.state.orders.get(0);
        assertEquals("unpaid", order.status);
        // The order exists but is unpaid, and no join exists for activity 103 yet: joining waits
        // on WeChat's answer.
        assertNull(backend.state.join(user, 103));

        // WeChat's answers, as its SDK hands them to the pay entry screen
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel answer must open the error screen, report one /PayFail for aid 103, and mark
        // the order failed.
        Intent failed = answer(resp);
        assertEquals(WXPayErrorActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(1, backend.callsTo("/PayFail").size());
        assertEquals("103", backend.callsTo("/PayFail").get(0).param("aid"));
        assertEquals("failed", order.status);
        // The same PayResp is reused with ERR_OK; answer builds a fresh entry screen, so the
        // earlier answer does not carry over.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Intent paid = answer(resp);
        assertEquals(WXPaySuccessActivity.class.getName(), paid.getComponent().getClassName());
        assertTrue(visibleTexts(start(paid)).contains("微信支付成功"));
    }

    @Test
    public void rowOfAnotherPaidFlagAlsoGoesToPay() throws Exception {
        // Sets ismoney to 2 on the third stored activity row; the test then expects the 燃脂训练营 row
        // to lead to the pay screen with the same fee text as the default paid flag.
        backend.state.rows("activities").get(2).addProperty("ismoney", 2);
        backend.state.addUser("13800000043", PASSWORD).company = "示例健身俱乐部";
        Activity main = openPoints("13800000043");
        button(showTab(main, R.id.rl_pointselect_join), "燃脂训练营").performClick();
        Intent payIntent = nextStarted(main, 3000);
        assertEquals(PayEventActivity.class.getName(), payIntent.getComponent().getClassName());
        assertTrue(visibleTexts(start(payIntent)).contains("「燃脂训练营」报名费99H币，使用微信支付"));
    }

    /** WeChat hands its answer to the pay entry screen in an intent its SDK reads; one answer opens one screen. */
    private static Intent answer(PayResp resp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target package and class make MMessageActV2.send start WXPayEntryActivity inside
        // this app.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        // toBundle writes errCode and the other response fields into the bundle, and the entry's
        // SDK handler reads them back from there.
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        MMessageActV2.send(app, args);
        // send only records a started activity on the shadow application; the captured intent gets
        // the wx_token_key extra before the entry screen reads it.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup runs create, start and resume, so the entry handles the intent before the next
        // line looks for what it started.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        Intent next = nextStarted(entry, 3000);
        // A second screen within a further 1000 ms fails the test, so each answer opens exactly
        // one screen.
        assertNull(nextStarted(entry, 1000));
        return next;
    }
}
