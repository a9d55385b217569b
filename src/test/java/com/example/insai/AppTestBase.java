package com.example.insai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.insai.activity.LoginActivity;
import com.example.insai.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.xutils.x;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in: starts the stand-in once per JVM,
 * starts its state again before each test, and clears xUtils' static state after each test.
 */
@RunWith(AppRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Before
    public void resetBackend() {
        backend.state.reset();
        backend.calls.clear();
        // The app's sounds are placeholder files: Robolectric's media player plays them as 1 s clips.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    /** Starts the app as the phone's launcher does: the manifest's launch intent. */
    protected static Activity launchApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        while (shadowOf((android.app.Application) app).getNextStartedActivity() != null) {
            // screens an earlier run asked for are not this start's
        }
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Logs a user in through the app's Login screen (the stand-in knows the user, as if registered)
     * and waits until the app has stored the token and synced the user's moves. Returns the screen
     * Login opened: Setting on the first login, Main later.
     */
    protected static Intent logIn(String phone, String password) throws Exception {
        if (backend.state.userByPhone(phone) == null) {
            backend.state.addUser(phone, password);
        }
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_psw)).setText(password);
        login.findViewById(R.id.rl_submit).performClick();
        Intent next = nextStarted(login, 5000);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SPUtil.getInt(RuntimeEnvironment.getApplication(), "msid") != 0;
            }
        });
        return next;
    }

    /** Starts the activity an intent names, as Android would, and returns it resumed. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the app run (its threads, the stand-in, its delayed messages) until the activity starts
     * another one, and returns that next intent, or null when none comes within the given time.
     */
    protected static Intent nextStarted(Activity activity, long simulatedMillis) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long realEnd = System.currentTimeMillis() + 15000;
        for (long waited = 0; ; waited += 100) {
            main.idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (waited >= simulatedMillis || System.currentTimeMillis() > realEnd) {
                return null;
            }
            Thread.sleep(20);
            main.idleFor(Duration.ofMillis(100));
        }
    }

    /** A finger's tap at the view's centre, as the screen hands it to the window: whatever lies on top there takes it. */
    protected static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the image view shows a loaded picture (the loaders hand theirs over in timed
     * batches, xUtils inside its own drawable), and returns it.
     */
    protected static Bitmap shownPicture(final View image) throws Exception {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Drawable shown = ((ImageView) image).getDrawable();
            return shown != null && shown.getCurrent() instanceof BitmapDrawable;
        });
        return ((BitmapDrawable) ((ImageView) image).getDrawable().getCurrent()).getBitmap();
    }

    /** The texts that a user sees on the screen, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @After
    public void clearXutils() throws Exception {
        Class<?> dbImpl = Class.forName("org.xutils.db.DbManagerImpl");
        Field daoMap = dbImpl.getDeclaredField("DAO_MAP");
        daoMap.setAccessible(true);
        for (Object db : new ArrayList<Object>(((Map<?, ?>) daoMap.get(null)).values())) {
            ((java.io.Closeable) db).close();
        }
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
    }

    /** Runs the main looper until the condition holds, while xUtils' threads talk to the stand-in. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            main.idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
