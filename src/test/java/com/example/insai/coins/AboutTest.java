/*
 * Walks the About screen reached from Main, and the FAQ it links to. The first test checks the
 * version text, that each link row starts its screen, and that the service number starts a call.
 * The second opens each FAQ topic in turn, checks the page class and that its back view finishes
 * it. It then loads a news URL into WebActivity and checks that sharing records one points entry
 * under 6 for the user.
 */
package com.example.insai.coins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.example.insai.R;
import com.example.insai.activity.AboutWebActivity;
import com.example.insai.activity.ClauseActivity;
import com.example.insai.activity.FaqActivity;
import com.example.insai.activity.IntroduceActivity;
import com.example.insai.activity.WebActivity;
import com.example.insai.activity.faqchild.FaqChildActivity;
import com.example.insai.activity.faqchild.FaqHcoinActivity;
import com.example.insai.activity.faqchild.FaqIntegralActivity;
import com.example.insai.activity.faqchild.FaqOtherActivity;
import com.example.insai.activity.faqchild.FaqPayActivity;
import com.example.insai.activity.faqchild.FaqPerfectActivity;
import com.example.insai.activity.faqchild.FaqPointActivity;
import com.example.insai.bean.ResultInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, its links and the service phone call; the FAQ and its seven pages, WebActivity and its share. */
public class AboutTest extends CoinsTestBase {

    /**
     * Returns the class name from the next started intent without starting that activity, using up
     * that entry of the queue.
     */
    private static String opens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutShowsTheVersionLinksAndCallsTheServicePhone() throws Exception {
        Activity about = tap(mainAs("13800000071", 2), R.id.rl_guanyu);
        assertTrue(visibleTexts(about).contains("Version 4.0.2"));
        assertEquals(AboutWebActivity.class.getName(), opens(about, R.id.tv_url));
        assertEquals(ClauseActivity.class.getName(), opens(about, R.id.tv_tiaokuan));
        assertEquals(IntroduceActivity.class.getName(), opens(about, R.id.rl_jianjie));
        assertEquals(FaqActivity.class.getName(), opens(about, R.id.rl_problem));
        about.findViewById(R.id.tv_telphone).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        // ACTION_CALL places the call directly instead of opening the dialer with the number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), call.getData());
    }

    @Test
    public void faqTopicsOpenAndAWebPageIsShared() throws Exception {
        Activity faq = tap(tap(mainAs("13800000072", 2), R.id.rl_guanyu), R.id.rl_problem);
        // The three arrays line up by index: row i must open page i, whose back view is backs[i],
        // so adding a topic means adding to all three.
        int[] rows = {R.id.rl_faq_program_uses, R.id.rl_rl_faq_hcoin, R.id.rl_faq_pay, R.id.rl_faq_perfect,
                R.id.rl_faq_integral_and_experience, R.id.rl_faq_point, R.id.rl_faq_otherproblems};
        Class<?>[] pages = {FaqChildActivity.class, FaqHcoinActivity.class, FaqPayActivity.class, FaqPerfectActivity.class,
                FaqIntegralActivity.class, FaqPointActivity.class, FaqOtherActivity.class};
        int[] backs = {R.id.rl_faq_child_back, R.id.rl_faq_hcoin_back, R.id.rl_faq_pay_back, R.id.rl_faq_perfect_back,
                R.id.rl_faq_integra_back, R.id.rl_faq_point_back, R.id.rl_faq_other_back};
        for (int i = 0; i < rows.length; i++) {
            Activity page = tap(faq, rows[i]);
            assertEquals(pages[i], page.getClass());
            page.findViewById(backs[i]).performClick();
            assertTrue(page.isFinishing());
        }

        // The ResultInfo built from JSON carries only a url, the one field WebActivity is checked
        // to load.
        ResultInfo news = new Gson().fromJson("{\"url\":\"https://server.example/files/news.html\"}", ResultInfo.class);
        Activity web = start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("resultInfo", news));
        assertEquals("https://server.example/files/news.html", shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
        web.findViewById(R.id.iv_fx).performClick();
        // Sharing starts another activity; the test waits for that start before checking that
        // exactly one points entry was recorded.
        nextStarted(web, 1500);
        assertEquals(1, backend.state.points(user, 6).size());
    }
}
