/*
 * Tries single moves from the library. A sensor move runs in TestSportActivity, driven by
 * accelerometer events and the simulated clock. A video move runs in TestVideoViewActivity, driven
 * by calling the VideoView's registered listeners directly. train opens a programme from a grid,
 * taps a row's 训练 button and returns the intent that the move list starts. shake sends the same
 * pull values as SessionTestBase, and shownProgress reads the bar by drawing it onto a recording
 * Canvas. PreparedVideoView changes the base class's -1 duration to 60 s, so video positions turn
 * into progress percentages.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.TestSportActivity;
import com.example.insai.activity.TestVideoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One move tried alone from a programme's list (训练): the sensor test with its score, the video test with its 80 points. */
@Config(shadows = TestMoveTest.PreparedVideoView.class)
public class TestMoveTest extends SessionTestBase {

    /** The move's video once a phone has prepared it: 60 s long. */
    @Implements(VideoView.class)
    public static class PreparedVideoView extends PhoneVideoView {
        @Implementation
        protected int getDuration() {
            // At 60000 ms, a seek to 30000 is exactly half, which the 50 percent check below
            // relies on.
            return 60000;
        }
    }

    @Test
    public void triesAMoveWithTheSensorThenAVideoMove() throws Exception {
        MainActivity home = homeLoggedIn("13800000001").get();
        started(home); // the tutorial
        home.findViewById(R.id.rl_sportName).performClick();
        final Activity library = start(started(home));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return library.findViewById(R.id.rl_programmeselect_ordinary).isEnabled();
            }
        });
        settle();
        // Programme 0, row 0 of the ordinary grid. The controller is kept so that the screen can
        // be paused, stopped and destroyed later.
        ActivityController<TestSportActivity> trying = Robolectric.buildActivity(TestSportActivity.class, train(library, R.id.gv, 0, 0)).setup();
        TestSportActivity move = trying.get();
        assertEquals("仰头望掌", text(move, R.id.tv_group_name_test));
        // Two shakes of 2300 ms each must give a count of 2 and a perfect score of 100.
        shakes(2, 2300);
        settle();
        assertEquals("完美度得分: 100分", text(move, R.id.tv_sport_perfect_test));
        assertEquals("2", text(move, R.id.tv_sport_cntent_test));
        move.videoView.seekTo(30000); // a shake halfway through the video: the bar shows half
        // Unlike shakes, shake only runs the looper once after the last event, so the bar is read
        // as the shake left it.
        shake(2300);
        assertEquals(50, shownProgress(move.findViewById(R.id.current_progress_test)));
        move.findViewById(R.id.iv_sport_List_test).performClick(); // the move's detail pages
        final Activity detail = start(shadowOf(move).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(detail).contains("仰头望掌");
            }
        });
        MediaPlayer player = MediaPlayer.create(RuntimeEnvironment.getApplication(), R.raw.bg);
        // The completion listener set by the screen is called by hand, with a MediaPlayer built
        // from R.raw.bg as its argument.
        shadowOf(move.videoView).getOnCompletionListener().onCompletion(player);
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());
        trying.pause().stop().destroy(); // nothing polls the closed screen's video any more
        TextView count = (TextView) move.findViewById(R.id.tv_sport_cntent_test);
        // The count is blanked after the screen is destroyed. If a second of simulated time filled
        // it again, something would still be updating the closed screen.
        count.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("", count.getText().toString());

        library.findViewById(R.id.rl_programmeselect_ordinary).performClick();
        TestVideoViewActivity video = (TestVideoViewActivity) start(train(library, R.id.gv_kinect, 0, 1));
        assertTrue(video.dialog.isShowing()); // the video can't be played: its loading dialog goes
        // An unknown media error must show the 未知错误 toast and dismiss the loading dialog.
        shadowOf(video.videoView).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        assertFalse(video.dialog.isShowing());
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(player);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您已完成训练,完美度为：80", shadowOf(done).getMessage());
        // Confirming the completion dialog must finish the video screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(video.isFinishing());
    }

    /** Opens a programme of the library and taps 训练 on one of its moves: the screen that opens. */
    private static Intent train(Activity library, int grid, int programme, int row) throws Exception {
        // The grid item starts the move list for a result. The list is then waited on until at
        // least one move row is there, not counting footers.
        GridView programmes = (GridView) library.findViewById(grid);
        programmes.performItemClick(programmes.getChildAt(programme), programme, 0);
        Activity moves = start(shadowOf(library).getNextStartedActivityForResult().intent);
        final ListView list = (ListView) moves.findViewById(R.id.lv_sportlist);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - list.getFooterViewsCount() > 0;
            }
        });
        settle();
        TextView button = (TextView) list.getChildAt(row).findViewById(R.id.bt_download);
        // The row must show 训练 rather than 下载 for the click to open a trial screen.
        assertEquals("训练", button.getText().toString());
        button.performClick();
        return shadowOf(moves).getNextStartedActivity();
    }

    /** One shake, the screen looked at as soon as the phone has felt it. */
    private static void shake(long millis) {
        // A steady pull of 30, a drop to 25 held for the given time, then 30 again: the same
        // pattern as one round of shakes.
        feel(30);
        feel(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        feel(30);
        // idle runs only what is due now; settle, which shakes ends with, is not called here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void feel(float pull) {
        // The SensorManager is looked up on each call, because the base class's field is private.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {pull, 0, 0}).build());
    }

    /** The share of the bar drawn filled, in percent. */
    private static int shownProgress(View bar) {
        final float[] right = new float[1];
        // The Canvas subclass ignores every drawing call except drawRoundRect, where it records
        // the right edge of the last rounded rectangle drawn.
        bar.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                right[0] = rect.right;
            }
        });
        // For example, a bar 200 px wide whose fill ends at 100 gives round(100 * 100 / 200) = 50.
        return Math.round(right[0] * 100 / bar.getWidth());
    }
}
