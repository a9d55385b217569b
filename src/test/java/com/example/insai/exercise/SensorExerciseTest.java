/*
 * Drives the shake-counted exercise through SessionTestBase's helpers, which start it from Home,
 * move to a move's page, feed shakes and set the hour. The first test follows one programme move
 * by move: scoring by shake interval, pausing, the music switch, the timed move's seconds and the
 * exit dialog. The other two run a whole group and check the upload to /insertuserintegral against
 * the backend's points. It is made at 10 and 14 and skipped at 20, a refused upload is retried,
 * and nothing is stored twice in one period.
 */
package com.example.insai.exercise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.StartSportActivity;
import com.example.insai.fragment.StartSportFragment;
import com.example.insai.utils.T;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sensor exercise from Home; its group result uploaded inside 08-18, once a period, retried after a refusal. */
public class SensorExerciseTest extends SessionTestBase {

    @Test
    public void shakesAreCountedAndScoredMoveByMoveThenTheTimedMoveCountsSeconds() throws Exception {
        // The user is added with msid 21 before logging in, so the logged-in session carries that
        // msid.
        backend.state.addUser("13800000001", "123456").msid = 21;
        MainActivity home = homeLoggedIn("13800000001").get();
        started(home); // the tutorial
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "game9666/move072.mp4")).close();
        StartSportActivity exercise = exercise(home);
        View page = playing(exercise, 0); // after the start cue
        assertEquals("1/3仰头望掌", text(page, R.id.tv_group_name));
        shakes(1, 2300); // the move's interval is 2313 ms
        assertEquals("完美度得分: 100分", text(page, R.id.tv_sport_count));
        shakes(1, 3200); // 38% slow
        assertEquals("完美度得分: 71分", text(page, R.id.tv_sport_count));
        shakes(1, 1000); // too quick, then over 4 s from the same dip: neither counts
        shakes(1, 5000);
        // Of the four shakes only the first two counted, so two of sixteen are done.
        assertEquals("已完成2/16", text(page, R.id.tv_sport_content));

        touch(page.findViewById(R.id.bt_start_sport)); // pause: shakes are not felt
        shakes(1, 2300);
        page.findViewById(R.id.iv_sport_music).performClick(); // music off stays off on play
        page.findViewById(R.id.bt_stop_sport).performClick();
        shakes(1, 2300);
        // The shake during the pause was ignored and the one after play counted, making three; the
        // music stays off even though play was pressed.
        assertEquals("已完成3/16", text(page, R.id.tv_sport_content));
        assertFalse(StartSportFragment.bgMedia.isPlaying());
        page.findViewById(R.id.iv_sport_stop_music).performClick();
        assertTrue(StartSportFragment.bgMedia.isPlaying());
        // Thirteen more shakes bring the count to sixteen, completing the first move.
        shakes(13, 2300);
        assertEquals("已完成", text(page, R.id.tv_sport_content));

        MediaPlayer grade = T.numMedia; // the last shake's spoken grade, let go for the next move's cue
        assertEquals("2/3L字伸展", text(playing(exercise, 1), R.id.tv_group_name));
        // Moving on released the grade's player, which is now in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(grade).getState());
        shakes(16, 2300);
        final View timed = playing(exercise, 2);
        assertEquals("目标运动时间: 20秒", text(timed, R.id.tv_sport_count));
        assertEquals(View.GONE, timed.findViewById(R.id.iv_sport_music).getVisibility());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(timed, R.id.tv_sport_content).matches("已完成\\d+秒"); // each second, in real time
            }
        });
        // After the pause, the first sleep lets any tick already under way land before the text is
        // read. The 1.2 s wait then spans more than a second, so unchanged text shows that the
        // count stopped.
        timed.findViewById(R.id.bt_start_sport).performClick(); // pause stops the seconds
        Thread.sleep(100);
        settle();
        String paused = text(timed, R.id.tv_sport_content);
        Thread.sleep(1200);
        settle();
        assertEquals(paused, text(timed, R.id.tv_sport_content));

        timed.findViewById(R.id.iv_start_back).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出运动吗?", shadowOf(exit).getMessage());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(exercise.isFinishing());
    }

    @Test
    public void groupResultIsUploadedInTheWindowOncePerPeriod() throws Exception {
        // 10 o'clock lies inside the upload window.
        hour(10);
        // the user's programme: three shake moves
        JsonArray three = new JsonArray();
        three.add(55);
        three.add(59);
        three.add(62);
        // Replaces the moves of programme row 0 with three shake moves, so the group below runs
        // exactly these.
        backend.state.rows("programmes").get(0).add("moves", three);
        ActivityController<MainActivity> main = homeLoggedIn("13800000001");
        started(main.get()); // the tutorial
        StartSportActivity exercise = exercise(main.get());
        group(exercise);
        AlertDialog done = finished();
        assertEquals("您已完成训练", shadowOf(done).getMessage());
        assertEquals(1, backend.state.points.size());
        assertEquals(40, backend.state.points.get(0).integral);
        assertEquals(100, backend.state.points.get(0).perfect);
        // Splitting on the pattern and subtracting one counts its occurrences, so all three moves
        // must carry perfect 100.
        assertEquals(3, backend.state.points.get(0).moves.split("\"perfect\":100").length - 1);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
        settle();
        assertTrue(exercise.isFinishing());
        main.pause().resume();
        // Resuming Home shows the new result's perfect score.
        assertEquals("100", HomeTest.text(main.get(), R.id.tv_perfectscore));

        group(exercise(main.get())); // this period has its result (1014): done all the same
        assertEquals("您已完成训练", shadowOf(finished()).getMessage());
        // Both runs called the upload, yet the second added no line, so the period keeps one
        // result.
        assertEquals(2, backend.callsTo("/insertuserintegral").size());
        assertEquals(1, backend.state.points.size());
    }

    @Test
    public void noUploadOutsideTheWindowAndARefusedUploadIsRetried() throws Exception {
        // At 20 o'clock the group ends without any upload call.
        hour(20);
        MainActivity home = homeLoggedIn("13800000001").get();
        started(home); // the tutorial
        group(exercise(home));
        assertEquals("您已完成训练", shadowOf(finished()).getMessage());
        assertTrue(backend.callsTo("/insertuserintegral").isEmpty());

        hour(14);
        State.User user = backend.state.userByPhone("13800000001");
        Date timeout = user.timeout;
        user.timeout = new Date(0); // the server refuses the upload (401): the login has run out
        group(exercise(home));
        AlertDialog retry = finished();
        assertEquals("积分未上传成功，需要重新上传吗？", shadowOf(retry).getMessage());
        // The old expiry is restored before the retry, so the second upload is accepted.
        user.timeout = timeout;
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 重新上传
        assertEquals("您已完成训练", shadowOf(finished()).getMessage());
        assertEquals(2, backend.callsTo("/insertuserintegral").size());
        // The refused call and the retry make two calls, and only the retry stored a line.
        assertEquals(1, backend.state.points.size());
    }

    /**
     * The last end dialog that finished returned; it is static so that each call waits for a
     * dialog newer than the previous one.
     */
    private static AlertDialog seen;

    /** The dialog the group's end shows, once the upload (if any) has its answer. */
    private static AlertDialog finished() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll runs the main looper, so the dialog posted after the upload's answer
                // can appear.
                settle();
                return ShadowAlertDialog.getLatestAlertDialog() != seen;
            }
        });
        seen = ShadowAlertDialog.getLatestAlertDialog();
        return seen;
    }
}
