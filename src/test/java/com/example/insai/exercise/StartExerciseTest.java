/*
 * Checks where Home's start button leads under different local states: an empty move table, a
 * logged-out session with a missing video, and a video programme whose file appears later. Each
 * test logs a user in against the test backend and clears the tutorial that Home opens first. It
 * then clicks the start button and inspects the intent Home starts next. Between clicks, local
 * state is changed directly: rows are deleted through the app's DbManager, files are removed or
 * written in the external video folder, and the token is cleared through SPUtil.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.ProgrammeActivity;
import com.example.insai.activity.StartSportActivity;
import com.example.insai.activity.VideoViewActivity;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.DbManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting exercise from Home: a missing move list is fetched, missing videos send the user to the library, then the exercise or video screen opens. */
public class StartExerciseTest extends ExerciseTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void missingMoveListIsFetchedThenTheExerciseOpens() throws Exception {
        firstRun();
        logIn("13800000001", "123456");
        DbManager db = ((XutilsApplication) RuntimeEnvironment.getApplication()).getDbManager();
        // Deleting every SportListDBInfo row leaves Home with no move list, so it must fetch one
        // from the server before it can start.
        db.delete(SportListDBInfo.class);
        final MainActivity home = home().get();
        started(home); // the tutorial

        home.findViewById(R.id.bt_start_sport).performClick();
        // The fetch is asynchronous, so the test waits until Home has started some screen before
        // reading the intent.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        Intent exercise = started(home);
        assertEquals(StartSportActivity.class.getName(), exercise.getComponent().getClassName());
        // Home asked for the list with id 19 and saved five moves, which the exercise header then
        // shows as 1/5.
        assertEquals("19", backend.callsTo("/GetMovementlist").get(0).params.get("id"));
        assertEquals(5, db.findAll(SportListDBInfo.class).size());
        Activity pages = start(exercise);
        assertTrue(visibleTexts(pages).contains("1/5仰头望掌"));
        // The header shows the move's picture, and the moves' videos stay for the next start.
        shownPicture(pages.findViewById(R.id.iv_start_header));
        // One file per move, five in all.
        assertEquals(5, new File(Environment.getExternalStorageDirectory(), "game9666").list().length);

        // Logged out (an expired session clears the token) with a video gone: the library opens first.
        SPUtil.put(RuntimeEnvironment.getApplication(), "token", "");
        new File(Environment.getExternalStorageDirectory(), "game9666/2017041817520877.mp4").delete();
        // The main looper runs for a second before the next click, so that whatever Home has
        // scheduled can run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.bt_start_sport).performClick();
        assertEquals(ProgrammeActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void videoProgrammeOpensTheLibraryUntilItsVideosAreThereThenPlays() throws Exception {
        firstRun();
        // The new user is given msid 16, and the wait below checks that Home then shows the video
        // programme's name.
        backend.state.addUser("13800000002", "123456").msid = 16;
        logIn("13800000002", "123456");
        ActivityController<MainActivity> main = home();
        final MainActivity home = main.get();
        started(home); // the tutorial
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "陈明办公室六步操(非体感)".equals(HomeTest.text(home, R.id.tv_sportName));
            }
        });

        home.findViewById(R.id.bt_start_sport).performClick();
        // move071.mp4 is not on storage yet, so the click opens the library instead of a video.
        assertEquals(ProgrammeActivity.class.getName(), started(home).getComponent().getClassName());

        // The missing video is there now (downloaded in the library).
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "game9666/move071.mp4"))) {
            // A one-byte file is enough for the video to count as present.
            out.write(1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The button is checked as enabled before it is clicked, after the looper has run for a
        // second.
        assertTrue(home.findViewById(R.id.bt_start_sport).isEnabled());
        home.findViewById(R.id.bt_start_sport).performClick();
        Intent video = started(home);
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        start(video);

        // Logged out (an expired session clears the token), the video programme still plays as videos.
        SPUtil.put(RuntimeEnvironment.getApplication(), "token", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the token cleared, this video programme still goes straight to the video screen,
        // not to the library.
        home.findViewById(R.id.bt_start_sport).performClick();
        assertEquals(VideoViewActivity.class.getName(), started(home).getComponent().getClassName());
    }
}
