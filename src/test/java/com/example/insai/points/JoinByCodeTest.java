/*
 * Types an activity code on the add-code screen, opened from the points screen, and checks the
 * backend's joins for three outcomes: a valid code, refused codes, and a failed request that is
 * sent again. typeCode does the shared steps: it waits for rl_notice_red, touches 活动码, checks that
 * AddCodeActivity was started, types the code and presses tv_sure. Each test then waits on the add
 * screen finishing, the latest toast or the latest dialog. Setting the ChangeUrl preference makes
 * a request fail, and clearing it restores the normal address.
 */
package com.example.insai.points;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.insai.R;
import com.example.insai.activity.AddCodeActivity;
import com.example.insai.activity.SettingActivity;
import com.example.insai.ui.CustomDialog;
import com.example.insai.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining an activity by the code typed on the add-code screen, and the server's refusals. */
public class JoinByCodeTest extends PointsTestBase {

    @Test
    public void codeJoinsTheActivityItNames() throws Exception {
        Activity main = openPoints("13800000031");
        final Activity add = typeCode(main, "105");
        waitUntil(add::isFinishing);
        // The code is sent as the aid parameter of /joinactivity, and the backend records the join
        // for that user.
        assertEquals("105", backend.callsTo("/joinactivity").get(0).param("aid"));
        assertNotNull(backend.state.join(backend.state.userByPhone("13800000031"), 105));
    }

    @Test
    public void wrongCodeAndAnotherCompanysActivityAreRefused() throws Exception {
        Activity main = openPoints("13800000032");
        final Activity wrong = typeCode(main, "999");
        waitUntil(wrong::isFinishing);
        // An unknown code closes the add screen and shows this toast.
        assertEquals("活动码错误，没有可参加的活动", ShadowToast.getTextOfLatestToast());

        // 101 is the company's own activity: the user has no company ID yet, so Settings is offered
        Activity other = typeCode(main, "101");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("该活动仅限示例科技有限公司的员工参加，请在设置中填写公司ID",
                ((android.widget.TextView) refused.findViewById(R.id.message)).getText().toString());
        // The negative button is the one that opens Settings. The assertions below show that no
        // join was recorded.
        refused.findViewById(R.id.negativeButton).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.state.joins.isEmpty());
    }

    @Test
    public void failedRequestSaysSoAndTheCodeCanBeSentAgain() throws Exception {
        Activity main = openPoints("13800000033");
        // the server answers with an error page (its address, as the hidden switch stores it, is wrong)
        SPUtil.put(RuntimeEnvironment.getApplication(), "ChangeUrl", "https://server.example/down");
        final Activity add = typeCode(main, "105");
        waitUntil(() -> "网络请求出错,请重新参加".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the sure button is enabled again, so the same code can be sent a
        // second time.
        assertTrue(add.findViewById(R.id.tv_sure).isEnabled());
        // Clearing ChangeUrl points requests back at the normal address before the retry.
        SPUtil.put(RuntimeEnvironment.getApplication(), "ChangeUrl", "");
        add.findViewById(R.id.tv_sure).performClick();
        waitUntil(add::isFinishing);
        assertNotNull(backend.state.join(backend.state.userByPhone("13800000033"), 105));
    }

    private static Activity typeCode(Activity main, String code) throws Exception {
        // a finger on 活动码, while the message box beside it shows its dot
        waitUntil(() -> main.findViewById(R.id.rl_notice_red).getVisibility() == View.VISIBLE);
        touch(main.findViewById(R.id.tv_add_code));
        // The add-code screen must be started within 500 ms of the touch.
        Intent intent = nextStarted(main, 500);
        assertEquals(AddCodeActivity.class.getName(), intent.getComponent().getClassName());
        Activity add = start(intent);
        ((EditText) add.findViewById(R.id.et_code)).setText(code);
        add.findViewById(R.id.tv_sure).performClick();
        return add;
    }
}
