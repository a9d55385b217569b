package com.example.insai.exercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.TestSportActivity;
import com.example.insai.activity.TestVideoViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E9: one move tried alone from a programme's list (训练): the sensor test with its score, the video test with its 80 points. */
public class TestMoveTest extends SessionTestBase {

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
        TestSportActivity move = (TestSportActivity) start(train(library, R.id.gv, 0, 0));
        assertEquals("仰头望掌", text(move, R.id.tv_group_name_test));
        shakes(2, 2300);
        settle();
        assertEquals("完美度得分: 100分", text(move, R.id.tv_sport_perfect_test));
        assertEquals("2", text(move, R.id.tv_sport_cntent_test));
        move.findViewById(R.id.iv_sport_List_test).performClick(); // the move's detail pages
        final Activity detail = start(shadowOf(move).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(detail).contains("仰头望掌");
            }
        });
        MediaPlayer player = MediaPlayer.create(RuntimeEnvironment.getApplication(), R.raw.bg);
        shadowOf(move.videoView).getOnCompletionListener().onCompletion(player);
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());

        library.findViewById(R.id.rl_programmeselect_ordinary).performClick();
        TestVideoViewActivity video = (TestVideoViewActivity) start(train(library, R.id.gv_kinect, 0, 1));
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(player);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您已完成训练,完美度为：80", shadowOf(done).getMessage());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(video.isFinishing());
    }

    /** Opens a programme of the library and taps 训练 on one of its moves: the screen that opens. */
    private static Intent train(Activity library, int grid, int programme, int row) throws Exception {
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
        assertEquals("训练", button.getText().toString());
        button.performClick();
        return shadowOf(moves).getNextStartedActivity();
    }
}
