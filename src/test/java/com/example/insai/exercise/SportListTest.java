/*
 * Drives the programme library through a full download-and-choose cycle against the test backend.
 * Home opens the library, a grid item opens the move list, and the move list's result is handed
 * back to the library by hand. Each screen is started from the intent the previous screen started
 * last, and waitUntil and settle let background loads finish before views are read. A first
 * attempt at choosing fails because one move's video address is changed in the backend's rows. The
 * address is then restored, so the row's own download and the final choice succeed.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A programme's moves from the server, a move's video downloaded with its progress, and the programme chosen as mine. */
public class SportListTest extends ExerciseTestBase {

    @Test
    public void downloadsAMoveThenChoosesTheProgramme() throws Exception {
        firstRun();
        logIn("13800000001", "123456");
        ActivityController<MainActivity> main = home();
        MainActivity home = main.get();
        started(home); // the tutorial
        home.findViewById(R.id.rl_sportName).performClick();
        // The grid is read only after the ordinary tab becomes enabled and the looper settles, so
        // its third item (index 2) is there to click.
        final Activity library = start(started(home));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return library.findViewById(R.id.rl_programmeselect_ordinary).isEnabled();
            }
        });
        settle();
        final GridView grid = (GridView) library.findViewById(R.id.gv);
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        // The move list is started for a result, so its intent is taken with
        // getNextStartedActivityForResult and kept to deliver that result later.
        Intent programme = shadowOf(library).getNextStartedActivityForResult().intent;
        final Activity moves = start(programme);
        final ListView list = (ListView) moves.findViewById(R.id.lv_sportlist);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Footer rows are subtracted so that the count covers the moves alone; three moves
                // are expected.
                return list.getAdapter().getCount() - list.getFooterViewsCount() == 3;
            }
        });
        settle();
        // Visible texts 2 to 10 are three rows of three: the move's name, its body parts and its
        // button, which reads 下载 for the third move.
        assertEquals(Arrays.asList("仰头望掌", "颈部、肩部", "训练", "L字伸展", "肩部", "训练", "颈部绕环", "颈部", "下载"),
                visibleTexts(moves).subList(2, 11));

        // The server has lost a video: choosing fetches it, the download fails and nothing is chosen.
        JsonObject lost = backend.state.rows("moves").get(6); // move 72
        // The real address is kept so that it can be put back once the failed download has been
        // checked.
        String gif = lost.get("gif").getAsString();
        lost.addProperty("gif", "https://server.example/files/gone.mp4");
        moves.findViewById(R.id.sportlist_formalsport).performClick();
        // Waiting until the choose button is enabled again marks the end of the failed attempt.
        waitUntil(() -> moves.findViewById(R.id.sportlist_formalsport).isEnabled());
        assertEquals("下载失败,请重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(moves.isFinishing());
        // No partial file is left behind in the download folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "game9666/move072.mp4").exists());
        lost.addProperty("gif", gif);

        // Row 2 is the move whose video failed. Every text change of its button is recorded, so
        // both the progress text and the final 训练 can be checked.
        final TextView download = (TextView) list.getChildAt(2).findViewById(R.id.bt_download);
        final List<String> shown = new ArrayList<String>();
        download.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        download.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown.contains("训练");
            }
        });
        assertTrue(shown.get(0).startsWith("下载中"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "game9666/move072.mp4").length() > 0);

        moves.findViewById(R.id.sportlist_formalsport).performClick();
        assertTrue(moves.isFinishing());
        // The move list's result code is fed to the library by hand, with the intent it was
        // started with, so the library can mark the chosen programme.
        shadowOf(library).receiveResult(programme, shadowOf(moves).getResultCode(), null);
        settle();
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_choose).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_choose).getVisibility());

        library.finish();
        // Home is paused and resumed so that it shows the chosen programme's name on resume.
        main.pause().resume();
        assertEquals("颈部版工间操", ((TextView) home.findViewById(R.id.tv_sportName)).getText().toString());
    }
}
