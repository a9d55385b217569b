/*
 * Plays the video programme from Home through to its result screens. The user has joined activity
 * 105 in the test backend's state, and local time is set to ten o'clock. play clicks Home's start
 * button and passes the intent to ended. ended starts the video screen, fires its completion
 * listener three times and returns whatever that screen starts within 3000 ms. The first result
 * earns coins; the second in the same period only shows the score. A screen started directly with
 * the test extra ends on the perfect-coin screen.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.PerfactCoinActivity;
import com.example.insai.activity.ShareCoinActivity;
import com.example.insai.activity.ShareScoreActivity;
import com.example.insai.activity.VideoViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video programme played from Home to its result screens: H-coins, score, the test path's perfect coin. */
public class VideoExerciseTest extends SessionTestBase {

    @Test
    public void resultEarnsTheRunningActivitysCoinsOncePerPeriodAndTheTestPathShowsItsPerfectCoin() throws Exception {
        // Hour 10 falls inside 08:00-11:59, one of the periods that ActivityDetailTest shows for
        // activity 105.
        hour(10);
        State.User user = backend.state.addUser("13800000002", "123456");
        user.msid = 16;
        State.Join join = new State.Join(); // the user is in 8H运动打卡周 (10 H-coins)
        join.userId = user.id;
        join.aid = 105;
        join.approved = true;
        // The join takes its time from the backend's own clock.
        join.time = backend.state.now();
        backend.state.joins.add(join);
        final MainActivity home = homeLoggedIn("13800000002").get();
        started(home); // the tutorial
        // An empty move071.mp4 is enough for Home to play the programme instead of opening the
        // library.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "game9666/move071.mp4")).close();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "陈明办公室六步操(非体感)".equals(HomeTest.text(home, R.id.tv_sportName));
            }
        });

        Activity coins = start(play(home));
        assertEquals(ShareCoinActivity.class, coins.getClass());
        assertEquals("+10", text(coins, R.id.tv_sharehcoins_sure));
        assertEquals("80", text(coins, R.id.tv_getcoin_perfectscore));

        Activity score = start(play(home)); // this period has its result: no coins
        assertEquals(ShareScoreActivity.class, score.getClass());
        assertEquals("80", text(score, R.id.tv_sharescore));

        Intent test = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("test", "test");
        VideoViewActivity broken = (VideoViewActivity) start(test); // its video can't be played: the loading dialog goes
        assertTrue(broken.dialog.isShowing());
        shadowOf(broken.videoView).getOnErrorListener().onError(MediaPlayer.create(broken, R.raw.bg), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(broken.dialog.isShowing());
        Activity perfect = start(ended(test));
        assertEquals(PerfactCoinActivity.class, perfect.getClass());
        assertEquals("80", text(perfect, R.id.tv_perfact_hcoin));
        // Three result screens were shown, but only two points posts reached the backend.
        assertEquals(2, backend.callsTo("/insertuserintegral").size());
    }

    /** Home's 开始运动 opens the video screen: the screen it opens after the last video. */
    private static Intent play(MainActivity home) throws Exception {
        // Settling first lets the earlier screen's queued work run before Home is clicked again.
        settle();
        home.findViewById(R.id.bt_start_sport).performClick();
        return ended(started(home));
    }

    /** Plays each video of the programme to its end: the screen opened next. */
    private static Intent ended(Intent video) throws Exception {
        VideoViewActivity screen = (VideoViewActivity) start(video);
        MediaPlayer player = MediaPlayer.create(RuntimeEnvironment.getApplication(), R.raw.bg);
        // Each call stands for one video ending, and three are called before the next started
        // screen is read.
        for (int i = 0; i < 3; i++) {
            shadowOf(screen.videoView).getOnCompletionListener().onCompletion(player);
        }
        return nextStarted(screen, 3000);
    }
}
