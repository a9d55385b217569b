/*
 * Drives one evaluation from start to end. A logged-in user opens the evaluation list and picks
 * its second row, and the web page must load with that evaluation's id and the user's id. The
 * page's submit is then made by hand as a plain HTTP request, and the history screen opened from
 * the list must show one completed row.
 */
package com.example.insai.coins;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.insai.R;
import com.example.insai.activity.EvaluationListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluations: the list, one taken in its web page, and the user's history of them. */
public class EvaluationTest extends CoinsTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void takeAnEvaluationThenSeeItInTheHistory() throws Exception {
        logInAs("13800000061");
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), EvaluationListActivity.class));
        ListView evaluations = (ListView) list.findViewById(R.id.lv_evalist);
        // Rows only appear once the list's request has answered, so the test waits for both before
        // reading the child views and their pictures.
        waitRows(evaluations, 2);
        // each row shows its own picture
        assertNotEquals(shownPicture(evaluations.getChildAt(0).findViewById(R.id.iv_eva)).getPixel(0, 0),
                shownPicture(evaluations.getChildAt(1).findViewById(R.id.iv_eva)).getPixel(0, 0));
        // Position 1 is the second row, and the URL below expects id=2.
        evaluations.performItemClick(evaluations.getAdapter().getView(1, null, evaluations), 1, 0);
        Activity page = start(shadowOf(list).getNextStartedActivity());
        String url = shadowOf((WebView) page.findViewById(R.id.wv_eva)).getLastLoadedUrl();
        assertEquals("https://server.example/eva?id=2&uid=" + user.id, url);

        // what the page's form sends when the user submits it (the WebView here loads nothing)
        HttpURLConnection submit = (HttpURLConnection) new URL("https://server.example/eva/done?id=2&a=1&uid=" + user.id).openConnection();
        // The history check below expects one row, so this request has to be accepted with a 200
        // first.
        assertEquals(200, submit.getResponseCode());

        // The history screen is opened from the list screen's own button, not by intent, so that
        // button's wiring is covered too.
        Activity history = tap(list, R.id.rl_jilu);
        waitRows((ListView) history.findViewById(R.id.lv_evalist), 1);
        assertTrue(visibleTexts(history).contains("已完成评测"));
    }
}
