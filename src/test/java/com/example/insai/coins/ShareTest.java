/*
 * Checks the share buttons on Home, Me, the result screens and a web page, and the points recorded
 * for sharing. Result screens are started directly with the extras they read. Shares are reported
 * through /insertuserintegral, and the type 4 and type 6 reports are counted apart. The backend
 * must keep one record per user and type even when two reports arrive. The last test expects at
 * most one report of each type across all screens.
 */
package com.example.insai.coins;

import android.app.Activity;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.activity.PerfactCoinActivity;
import com.example.insai.activity.ShareActivity;
import com.example.insai.activity.ShareCoinActivity;
import com.example.insai.activity.ShareRandomCoinActivity;
import com.example.insai.activity.ShareScoreActivity;
import com.example.insai.activity.UseHbActivity;
import com.example.insai.activity.WebActivity;
import com.example.insai.bean.ResultInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing the app from Home, Me, the result screens and a web page, and the daily share points. */
public class ShareTest extends CoinsTestBase {

    /**
     * Copies the given extras into a new intent and aims it at the screen type.
     */
    private static Activity screen(Class<? extends Activity> type, Intent extras) throws Exception {
        return start(new Intent(extras).setClass(RuntimeEnvironment.getApplication(), type));
    }

    private static int sent(int type) {
        int count = 0;
        for (standin.Call call : backend.callsTo("/insertuserintegral")) {
            // Calls without a type count as type 0, so they never match 4 or 6.
            count += call.intParam("type", 0) == type ? 1 : 0;
        }
        return count;
    }

    @Test
    public void sharingFromHomeAndMeEarnsTheDaysPointsOnce() throws Exception {
        Activity main = mainAs("13800000051", 0);
        main.findViewById(R.id.ll_share).performClick();
        nextStarted(main, 1500);
        // The first share stores one type-4 record worth 10 points.
        assertEquals(1, backend.state.points(user, 4).size());
        assertEquals(10, backend.state.points(user, 4).get(0).integral);

        main.findViewById(R.id.main_rb_service).performClick();
        nextStarted(main, 500);
        main.findViewById(R.id.rl_share).performClick();
        nextStarted(main, 1500);
        // Sharing from Me sends a second report, but the backend still keeps one record.
        assertEquals(2, sent(4));
        assertEquals(1, backend.state.points(user, 4).size());
    }

    @Test
    public void resultScreensShareAndClose() throws Exception {
        logInAs("13800000053");
        // hCoin is passed as a string and shown as +5.
        Activity coin = screen(ShareCoinActivity.class, new Intent().putExtra("hCoin", "5"));
        assertTrue(visibleTexts(coin).contains("+5"));
        coin.findViewById(R.id.img_getcoin_weixin).performClick();
        assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
        nextStarted(coin, 1500);
        assertTrue(coin.isFinishing());

        Activity random = screen(ShareRandomCoinActivity.class, new Intent().putExtra("hCoin", "7"));
        assertTrue(visibleTexts(random).contains("+7"));
        random.findViewById(R.id.img_randomrandomhcoins_qqzone).performClick();
        nextStarted(random, 1500);
        assertTrue(random.isFinishing());

        Activity score = screen(ShareScoreActivity.class, new Intent());
        score.findViewById(R.id.rlayout_sharescore_sinaweibo).performClick();
        nextStarted(score, 1500);
        assertTrue(score.isFinishing());

        // dayCount is an int extra. This screen and the perfect-score one close on iv_stop rather
        // than after a share.
        Activity share = screen(ShareActivity.class, new Intent().putExtra("dayCount", 3));
        share.findViewById(R.id.ll_weixing).performClick();
        share.findViewById(R.id.ll_weibo).performClick();
        share.findViewById(R.id.iv_stop).performClick();
        assertTrue(share.isFinishing());

        Activity perfect = screen(PerfactCoinActivity.class, new Intent().putExtra("perfectscore", 80));
        assertTrue(visibleTexts(perfect).contains("80"));
        perfect.findViewById(R.id.iv_stop).performClick();
        assertTrue(perfect.isFinishing());
        assertTrue(visibleTexts(screen(UseHbActivity.class, new Intent())).contains("使用H币"));
    }

    @Test
    public void eachScreenAsksForTheDaysSharePointsOnlyOnce() throws Exception {
        Activity main = mainAs("13800000052", 2);
        // Six share taps on five screens, two of them on the web page, must produce only one
        // type-4 report and one type-6 report.
        screen(ShareCoinActivity.class, new Intent().putExtra("hCoin", "5")).findViewById(R.id.img_getcoin_tenxunqq).performClick();
        main.findViewById(R.id.rl_share).performClick();
        screen(ShareScoreActivity.class, new Intent()).findViewById(R.id.rlayout_sharescore_weixin).performClick();
        screen(ShareRandomCoinActivity.class, new Intent().putExtra("hCoin", "7")).findViewById(R.id.img_randomrandomhcoins_weixin).performClick();
        // ResultInfo is built from JSON with only its url set, and is passed whole as the extra
        // that WebActivity reads.
        ResultInfo page = new Gson().fromJson("{\"url\":\"https://server.example/files/news.html\"}", ResultInfo.class);
        Activity web = screen(WebActivity.class, new Intent().putExtra("resultInfo", page));
        web.findViewById(R.id.iv_fx).performClick();
        web.findViewById(R.id.iv_fx).performClick();
        nextStarted(web, 1500);
        assertEquals(1, sent(4));
        assertEquals(1, sent(6));
        assertEquals(1, backend.state.points(user, 4).size());
        assertEquals(1, backend.state.points(user, 6).size());
    }
}
