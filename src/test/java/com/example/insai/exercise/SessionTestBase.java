package com.example.insai.exercise;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.StartSportActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * The exercise sessions on a phone in the user's hand: an accelerometer, moves timed by the
 * simulated clock (the screens' System.currentTimeMillis follows it), and the hour of the day.
 */
@Config(instrumentedPackages = {"com.example.insai.fragment", "com.example.insai.activity"},
        shadows = SessionTestBase.PhoneVideoView.class)
public abstract class SessionTestBase extends ExerciseTestBase {
    private static ShadowSensorManager sensors;
    private final TimeZone zone = TimeZone.getDefault();

    /** A phone's VideoView has no duration (-1) until its video is prepared; Robolectric's answers 0. */
    @Implements(VideoView.class)
    public static class PhoneVideoView extends ShadowVideoView {
        @Implementation
        protected int getDuration() {
            return -1;
        }
    }

    @Before
    public void phone() {
        // Robolectric's player floods its queue when a looping 1 s clip wraps: the sounds last an hour here.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3600000, 0);
            }
        });
        // As a fresh start of the app has them: the exercise screen's counters of the period, music on.
        StartSportActivity.allperfectscore = 0;
        StartSportActivity.perfectcount = 1;
        StartSportActivity.isMusicOff = 0;
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts the local time (the app's and the stand-in's) in the given hour. */
    protected static void hour(int hour) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 24) % 24));
    }

    /** Home's 开始运动: the exercise screen it opens. */
    protected static StartSportActivity exercise(MainActivity home) throws Exception {
        home.findViewById(R.id.bt_start_sport).performClick();
        return (StartSportActivity) start(started(home));
    }

    /** Shakes the phone: the pull falls off, then rises again after the given time. */
    protected static void shakes(int times, long millis) {
        feel(30);
        for (int i = 0; i < times; i++) {
            feel(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            feel(30);
        }
        settle();
    }

    private static void feel(float pull) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {pull, 0, 0}).build());
    }

    /** The page at the index (0 the first), once the pager shows it and it plays (its pause button shows). */
    protected static View playing(StartSportActivity exercise, int index) {
        for (int i = 0; i < 100 && (exercise.vp_start_sport.getCurrentItem() != index
                || page(exercise).findViewById(R.id.bt_start_sport).getVisibility() != View.VISIBLE); i++) {
            settle();
        }
        return page(exercise);
    }

    private static View page(StartSportActivity exercise) {
        return ((FragmentPagerAdapter) exercise.vp_start_sport.getAdapter()).getItem(exercise.vp_start_sport.getCurrentItem()).getView();
    }

    /** Does every move of a shake-only group, each shake as long as the move's interval. */
    protected static void group(StartSportActivity exercise) {
        for (int i = 0; i < exercise.vp_start_sport.getAdapter().getCount(); i++) {
            playing(exercise, i);
            shakes(16, 2300);
        }
    }

    protected static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
