package com.example.insai.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.insai.R;
import com.example.insai.activity.SportDetailActivity;
import com.example.insai.activity.SportInstructionsActivity;
import com.example.insai.bean.SportInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plan's moves, and a move's detail pages from the server and then from the offline cache. */
public class InstructionsTest extends ExerciseTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsThePlanAndShowsAMovesPagesOnlineAndOffline() throws Exception {
        firstRun();
        // No screen of the app starts the move list; it reads only the stored plan.
        Activity plan = start(new Intent(RuntimeEnvironment.getApplication(), SportInstructionsActivity.class));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing(); // "加载中..." until the server answers
            }
        });
        settle();
        assertEquals(Arrays.asList("基础版工间操(新)", "仰头望掌", "L字伸展", "体侧运动2", "徒手深蹲", "原地踏步"),
                visibleTexts(plan).subList(1, 7));

        ListView moves = (ListView) plan.findViewById(R.id.lv_sportinstructions_list);
        moves.performItemClick(moves.getChildAt(1), 1, 0);
        Intent detail = started(plan);
        assertEquals(SportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(59, ((SportInfo) detail.getSerializableExtra("resultInfo")).getId());
        Activity online = start(detail);
        assertPages(online);
        assertEquals("59", backend.callsTo("/getmovementelement").get(0).params.get("movementid"));
        // the first step's page shows its picture
        shownPicture(((ViewGroup) online.findViewById(R.id.vp_sport_detail)).getChildAt(1).findViewById(R.id.iv_header));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        assertPages(start(detail));
        assertEquals(1, backend.callsTo("/getmovementelement").size());
    }

    /** A row tapped while the move list is on its way (its loading dialog timed out) opens the move once it has come. */
    @Test
    public void aRowTappedBeforeTheMoveListArrivesOpensItOnceItHas() throws Exception {
        firstRun();
        Activity plan;
        ListView moves;
        synchronized (backend.state) { // the stand-in answers once the test lets it go on
            plan = start(new Intent(RuntimeEnvironment.getApplication(), SportInstructionsActivity.class));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            moves = (ListView) plan.findViewById(R.id.lv_sportinstructions_list);
            moves.performItemClick(moves.getChildAt(1), 1, 0);
            assertNull(shadowOf(plan).getNextStartedActivity());
        }
        waitUntil(() -> moves.performItemClick(moves.getChildAt(1), 1, 0) && shadowOf(plan).peekNextStartedActivity() != null);
        assertEquals(59, ((SportInfo) started(plan).getSerializableExtra("resultInfo")).getId());
    }

    /** The overview page, then one page for each of the move's two steps, with the indicator. */
    private static void assertPages(final Activity detail) throws Exception {
        final ViewPager pages = (ViewPager) detail.findViewById(R.id.vp_sport_detail);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pages.getAdapter().getCount() == 3;
            }
        });
        settle();
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("L字伸展", "锻炼部位:肩部", "第一步：站立准备，肩部放松。")));
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.bottomlayoutl)).getChildCount());
    }
}
