/*
 * Two tests of the programme list screen with no active network. The first caches two moves,
 * checks that both are listed, takes up the programme and waits for the screen to finish. Both
 * videos must then be on external storage, the result must be OK, the preferences must name
 * programme 20, and the user's move table must hold the two moves in order. The second serves a
 * video with no content length from a local HTTP server and expects a failure toast, an open
 * screen and no file.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;

import com.example.insai.AppTestBase;
import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.db.info.AllSportListDBInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.SPUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline: a programme's cached moves are listed; choosing it downloads their videos and makes it my programme. */
public class SportListActivityTest extends AppTestBase {

    @Test
    public void choosingProgrammeDownloadsMovesAndMakesItMine() throws Exception {
        DbManager db = ((XutilsApplication) RuntimeEnvironment.getApplication()).getDbManager();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen is left with the moves saved in the local table below.
        shadowOf(network).setActiveNetworkInfo(null);
        db.save(move(71, "071扩胸运动", "move071.mp4"));
        db.save(move(72, "072颈部绕环", "move072.mp4"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportListActivity.class)
                .putExtra("id", 20).putExtra("SportName", "强化版工间操").putExtra("video", 0);
        final SportListActivity activity = Robolectric.buildActivity(SportListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_sportlist);
        // Footer rows are subtracted so the count covers only the two cached moves.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

        activity.findViewById(R.id.sportlist_formalsport).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        // Each downloaded file bears the name at the end of the gif URL that move() set.
        File dir = new File(Environment.getExternalStorageDirectory(), "game9666");
        assertTrue(new File(dir, "move071.mp4").length() > 0);
        assertTrue(new File(dir, "move072.mp4").length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(20, SPUtil.getInt(x.app(), "sportId"));
        assertEquals(20, SPUtil.getInt(x.app(), "msid"));
        assertEquals("强化版工间操", SPUtil.getString(x.app(), "sportname"));
        List<SportListDBInfo> mine = db.findAll(SportListDBInfo.class);
        assertEquals(2, mine.size());
        // Row 1 being 72 checks that the moves keep the order they were saved in.
        assertEquals(72, mine.get(1).getId());
    }

    /** A server that sends a move's video with no length: nothing is written, so the move is not chosen as downloaded. */
    @Test
    public void aVideoSentWithNoLengthIsNotTakenAsDownloaded() throws Exception {
        // Port 0 lets the system pick a free loopback port; the one handler answers every path.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked, no Content-Length
            // 32 KB of zero bytes is still sent, so the failure must come from the missing length,
            // not from an empty body.
            exchange.getResponseBody().write(new byte[32 * 1024]);
            exchange.close();
        });
        files.start();
        try {
            ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(null);
            AllSportListDBInfo move = move(72, "072颈部绕环", "move072.mp4");
            // The gif URL is what the download fetches, so pointing it at the local server sends
            // this move's video request there.
            move.setGif("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + files.getAddress().getPort() + "/move072.mp4");
            ((XutilsApplication) RuntimeEnvironment.getApplication()).getDbManager().save(move);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportListActivity.class).putExtra("id", 20);
            final SportListActivity activity = Robolectric.buildActivity(SportListActivity.class, intent).setup().get();
            activity.findViewById(R.id.sportlist_formalsport).performClick();
            // The wait is for the button to be enabled again rather than for the screen to finish,
            // because here the screen must stay open.
            waitUntil(() -> activity.findViewById(R.id.sportlist_formalsport).isEnabled());

            assertEquals("下载失败,请重新下载", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "game9666/move072.mp4").exists());
        } finally {
            // Stopping with no delay in finally frees the port even when an assertion fails.
            files.stop(0);
        }
    }

    /**
     * Builds a cached move with fixed type, interval, count and key place; only id, name and video
     * file name differ between moves.
     */
    private static AllSportListDBInfo move(int id, String name, String file) {
        AllSportListDBInfo move = new AllSportListDBInfo();
        move.setId(id);
        move.setName(name);
        move.setType(1);
        move.setInterval(2313);
        move.setNum(16);
        move.setGif("https://server.example/files/" + file);
        move.setKeyPlace("20");
        return move;
    }
}
