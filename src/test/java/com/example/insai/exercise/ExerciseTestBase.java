package com.example.insai.exercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.insai.AppTestBase;
import com.example.insai.activity.MainActivity;
import com.example.insai.bean.InsertUserInfo;
import com.example.insai.bean.InsertUserJson;
import com.example.insai.utils.InsertUserIntegralUtil;
import com.example.insai.utils.SPUtil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The exercise jobs start where a user starts them: the app's first run, logged in, on Home. */
public abstract class ExerciseTestBase extends AppTestBase {

    /** Runs the app's first start (splash, then the guide, which seeds the built-in moves and their videos). */
    protected static void firstRun() throws Exception {
        start(nextStarted(launchApp(), 5000));
    }

    /** The main screen on its Home tab; the first Home also opens the tutorial, which is left queued. */
    protected static ActivityController<MainActivity> home() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** First run, log in as the user, then Home. */
    protected static ActivityController<MainActivity> homeLoggedIn(String phone) throws Exception {
        firstRun();
        logIn(phone, "123456");
        return home();
    }

    /** Lets the app run for a while (its frames, its delayed messages). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Posts an exercise result for the logged-in user, as the exercise screen builds and sends it. */
    protected static void postExercise(int integral, int perfect, int... moves) throws Exception {
        InsertUserJson body = new InsertUserJson();
        String token = SPUtil.getString(RuntimeEnvironment.getApplication(), "token");
        body.setToken(token);
        body.setType(1);
        body.setIntegral(integral);
        body.setId(SPUtil.getInt(RuntimeEnvironment.getApplication(), "msid"));
        body.setPerfect(perfect);
        List<InsertUserInfo> list = new ArrayList<InsertUserInfo>();
        for (int mid : moves) {
            InsertUserInfo move = new InsertUserInfo();
            move.setMid(mid);
            move.setLongtime(60);
            move.setPerfect(perfect);
            list.add(move);
        }
        body.setList(list);
        int lines = backend.state.points.size();
        InsertUserIntegralUtil.insertUserIntegralUtil(new Gson().toJson(body), token);
        awaitLine(lines);
    }

    /** Earns the logged-in user the points of a sign-in (2) or a share (4), as those screens send them. */
    protected static void postPoints(int type) throws Exception {
        int lines = backend.state.points.size();
        InsertUserIntegralUtil.insertUserIntegralUtil(SPUtil.getString(RuntimeEnvironment.getApplication(), "token"), 10, type, 0, 0);
        awaitLine(lines);
    }

    private static void awaitLine(final int lines) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.state.points.size() > lines;
            }
        });
    }

    /** The intent the activity started last, or fails. */
    protected static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
        }
        return next;
    }
}
