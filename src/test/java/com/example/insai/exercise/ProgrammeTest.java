/*
 * Checks the programme library opened from Home's programme name, which openLibrary reaches by
 * first consuming the tutorial intent and then waiting until the tabs are enabled. One test walks
 * the somatic and ordinary tabs and the search box to a chosen programme. Another shows that,
 * logged out, the basic programme opens while the next one raises a login dialog. The last shows
 * the library served from an earlier visit's cache once the network is gone.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.SportListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a programme from the library: two tabs, the search box, the login gate and the offline cache. */
public class ProgrammeTest extends ExerciseTestBase {

    /**
     * Native graphics mode makes the grid's pictures really draw, so their pixels can be compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsAndSearchLeadToTheProgramme() throws Exception {
        firstRun();
        logIn("13800000001", "123456");
        // With its img field removed, this third programme row must show an empty picture after
        // the search below.
        backend.state.rows("programmes").get(2).remove("img"); // 颈部版工间操 has no picture
        Activity library = openLibrary();
        assertTrue(visibleTexts(library).containsAll(Arrays.asList("基础版工间操(新)", "强化版工间操", "颈部版工间操")));
        assertFalse(visibleTexts(library).contains("陈明办公室六步操(非体感)"));
        // each programme shows its own picture
        GridView grid = (GridView) library.findViewById(R.id.gv);
        // Pixel (0,0) differs between the first two cells only if each drew its own image.
        assertNotEquals(shownPicture(grid.getChildAt(0).findViewById(R.id.item_sport_iv)).getPixel(0, 0),
                shownPicture(grid.getChildAt(1).findViewById(R.id.item_sport_iv)).getPixel(0, 0));

        library.findViewById(R.id.rl_programmeselect_ordinary).performClick();
        settle();
        assertTrue(visibleTexts(library).contains("陈明办公室六步操(非体感)"));
        assertFalse(visibleTexts(library).contains("强化版工间操"));

        library.findViewById(R.id.rl_programmeselect_somatic).performClick();
        ((EditText) library.findViewById(R.id.programme_sports_searchview).findViewById(R.id.et_search)).setText("颈部");
        // The search text alone filters the somatic tab, leaving 颈部版工间操 in the first cell.
        settle();
        assertFalse(visibleTexts(library).contains("强化版工间操"));
        assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.item_sport_iv)).getDrawable());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The grid starts the programme for a result, and the intent's extras carry the
        // programme's id, its name and the video flag.
        Intent programme = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(SportListActivity.class.getName(), programme.getComponent().getClassName());
        assertEquals(21, programme.getIntExtra("id", 0));
        assertEquals("颈部版工间操", programme.getStringExtra("SportName"));
        assertEquals(0, programme.getIntExtra("video", -1));
    }

    @Test
    public void loggedOutOnlyTheBasicProgrammeOpens() throws Exception {
        firstRun();
        Activity library = openLibrary();
        GridView grid = (GridView) library.findViewById(R.id.gv);
        // Logged out, cell 1 shows the 请登陆 dialog and starts nothing, while cell 0, id 19, still
        // opens.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请登陆", shadowOf(gate).getTitle().toString());
        assertEquals(null, shadowOf(library).getNextStartedActivity());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(19, shadowOf(library).getNextStartedActivityForResult().intent.getIntExtra("id", 0));
    }

    /** Offline: the library shows the programmes cached on the last visit, each on its tab, and a chosen one comes back. */
    @Test
    public void offlineTheCachedProgrammesShow() throws Exception {
        firstRun();
        // One online visit fills the cache that the offline visit below reads.
        openLibrary().finish();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        // Only the first Home opens the tutorial, so this Home's first started intent is the
        // library itself.
        MainActivity home = home().get();
        home.findViewById(R.id.rl_sportName).performClick();
        Activity library = start(started(home));
        settle();
        assertTrue(visibleTexts(library).containsAll(Arrays.asList("基础版工间操(新)", "强化版工间操", "颈部版工间操")));
        GridView grid = (GridView) library.findViewById(R.id.gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent programme = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(19, programme.getIntExtra("id", 0));
        // The chosen programme is handed back as the result, and the ordinary tab must then still
        // be filled from the cache.
        shadowOf(library).receiveResult(programme, Activity.RESULT_OK, null);
        touch(library.findViewById(R.id.rl_programmeselect_ordinary));
        assertTrue(visibleTexts(library).contains("陈明办公室六步操(非体感)"));
        assertFalse(visibleTexts(library).contains("强化版工间操"));
    }

    /** Home's programme name opens the library, which loads from the server. */
    private static Activity openLibrary() throws Exception {
        MainActivity home = home().get();
        started(home); // the tutorial
        home.findViewById(R.id.rl_sportName).performClick();
        final Activity library = start(started(home));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The ordinary tab becoming enabled is taken as the sign that the server's list
                // has arrived.
                return library.findViewById(R.id.rl_programmeselect_ordinary).isEnabled();
            }
        });
        settle();
        return library;
    }
}
