/*
 * Checks the sign-in calendar opened from Home. Two calendar screens are opened before anyone
 * signs in, and both then sign in. The backend must keep one type-2 record, while each screen
 * turns to its signed state showing one day. A third screen opened afterwards starts already
 * signed.
 */
package com.example.insai.coins;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.insai.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The sign-in calendar: signing in today, once. */
public class SignDateTest extends CoinsTestBase {

    /**
     * Returns once the calendar has asked for its check-in list and a further second has passed.
     */
    private static Activity calendar(Activity main) throws Exception {
        final Activity sign = tap(main, R.id.pay_rl);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !backend.callsTo("/getcheckInlist").isEmpty();
            }
        });
        nextStarted(sign, 1000);
        return sign;
    }

    /**
     * calls is the total number of /insertuserintegral requests expected so far, counting earlier
     * sign-ins.
     */
    private void signIn(final Activity sign, final int calls) throws Exception {
        sign.findViewById(R.id.rl_click_qiandao).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.callsTo("/insertuserintegral").size() == calls
                        && sign.findViewById(R.id.rl_yiqiandao).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, sign.findViewById(R.id.rl_click_qiandao).getVisibility());
        assertEquals("1", ((TextView) sign.findViewById(R.id.tv_qiandaodays)).getText().toString());
    }

    @Test
    public void signingInTodayMarksTheDayOnce() throws Exception {
        Activity main = mainAs("13800000041", 0);
        Activity first = calendar(main);
        Activity second = calendar(main);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_click_qiandao).getVisibility());

        signIn(first, 1);
        assertEquals(1, backend.state.points(user, 2).size());
        // The second screen still sends its request, making two calls, but no second record is
        // stored.
        signIn(second, 2);
        assertEquals(1, backend.state.points(user, 2).size());

        // A screen opened after signing starts with the signed view shown and the sign button
        // gone.
        Activity again = calendar(main);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_yiqiandao).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_click_qiandao).getVisibility());
    }
}
