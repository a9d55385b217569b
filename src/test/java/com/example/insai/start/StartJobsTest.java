/*
 * Runs the app's start-up and shell behaviour from launchApp or MainActivity. It covers
 * server-time sync at the splash, database setup and upgrade in the Application, the update dialog
 * and download, and the first run's reminders, seeded moves and guide. It also covers later runs
 * into Main with its tabs, token expiry, daily progress resets, the double-back exit, reminder
 * notifications and the hidden server-address switch. Each test first sets backend state or
 * preferences through SPUtil, starts a screen, then follows the started intents with nextStarted
 * or the Robolectric shadows. It asserts on preferences, database rows, files and what the shadows
 * recorded. NoExit and ExitCalled turn System.exit into a catchable exception, so the exit path
 * can be seen without ending the test JVM.
 */
package com.example.insai.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.insai.AppTestBase;
import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.activity.AboutActivity;
import com.example.insai.activity.CheckUrlActivity;
import com.example.insai.activity.GuideActivity;
import com.example.insai.activity.LoginActivity;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.RegisterActivity;
import com.example.insai.bean.AlarmInfo;
import com.example.insai.dao.AlarmDBManager;
import com.example.insai.db.info.AllSportListDBInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.fragment.HomeFragment;
import com.example.insai.fragment.MeFragment;
import com.example.insai.fragment.PointFragment;
import com.example.insai.service.AlarmService;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and shell jobs, each from the app's start. */
public class StartJobsTest extends AppTestBase {
    /**
     * The one application context every test reads preferences, files and system services from.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The splash gets the server time and keeps the server's lead over the phone's clock. */
    @Test
    public void splashKeepsTheServerTimeOffset() throws Exception {
        // fixedNow an hour ahead makes the backend's clock lead the phone's by 3,600,000 ms.
        backend.state.fixedNow = new Date(System.currentTimeMillis() + 3600 * 1000);
        Activity welcome = launchApp();
        assertNotNull(nextStarted(welcome, 10000));

        // Without a ChangeUrl the first /gettime goes to the default host.
        assertEquals("server.example", backend.callsTo("/gettime").get(0).host);
        long offset = SPUtil.getLong(app, "ServerTime");
        // The stored offset need only be within 60 s of the hour, which allows for time passing
        // during the run.
        assertTrue("offset " + offset, Math.abs(offset - 3600 * 1000) < 60 * 1000);
        // the Application's media folder and database settings
        assertTrue(new File(Environment.getExternalStorageDirectory(), "game9666").isDirectory());
        DbManager.DaoConfig config = ((XutilsApplication) app).getDaoConfig();
        assertEquals("Insaidb", config.getDbName());
        assertEquals(4, config.getDbVersion());
        assertEquals(new File(app.getFilesDir(), "dBfile"), config.getDbDir());
    }

    /** A start over an older database upgrades that database: stale moves go, the built-in ones and their videos come. */
    @Test
    public void startUpgradesAnOlderDatabase() throws Exception {
        // Creates a version-3 database with the same name and folder holding a move with id 99,
        // then closes it so the next Application opens it again at version 4.
        DbManager older = x.getDb(new DbManager.DaoConfig().setDbName("Insaidb")
                .setDbDir(new File(app.getFilesDir(), "dBfile")).setDbVersion(3));
        SportListDBInfo stale = new SportListDBInfo();
        stale.setId(99);
        older.save(stale);
        older.close();

        // the app's process starts again: a new Application over the same files
        XutilsApplication started = new XutilsApplication();
        // attachBaseContext is protected on ContextWrapper, so it is called reflectively to give
        // the new Application the real base context before onCreate.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, started, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, ((Application) app).getBaseContext()));
        started.onCreate();

        List<SportListDBInfo> moves = started.getDbManager().findAll(SportListDBInfo.class);
        // Five moves with 55 first and no id 99: the stale row is gone and the built-in moves are
        // present.
        assertEquals(5, moves.size());
        assertEquals(55, moves.get(0).getId());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "game9666/2017041819131820.mp4").isFile());
    }

    /** A newer version on the update file asks to update; 升级 downloads it and asks to install. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // 4.1.0 counts as newer than the app, whereas 4.0.2 further down counts as the same
        // version.
        backend.state.updateVersion = "4.1.0";
        Activity welcome = launchApp();
        AlertDialog dialog = waitForDialog(welcome);
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download may take up to 10 s before the install intent starts.
        Intent install = nextStarted(welcome, 10000);

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("insai-4.1.0.apk", apk.getName());
        // 32 × 1024 = 32768 bytes must be on disk, so the whole download was written.
        assertEquals(32 * 1024, apk.length());
    }

    /** 取消 on the update dialog goes on into the app; the same version or no update file asks nothing. */
    @Test
    public void cancelledOrSameVersionGoesOn() throws Exception {
        backend.state.updateVersion = "4.1.0";
        Activity welcome = launchApp();
        waitForDialog(welcome).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Without keyFirstRun set this is a first run, so going on from the dialog leads to the
        // guide.
        assertEquals(GuideActivity.class.getName(), nextStarted(welcome, 5000).getComponent().getClassName());

        backend.state.updateVersion = "4.0.2";
        // Clears the dialog left by the previous launch, so the null check below sees only this
        // launch.
        ShadowAlertDialog.reset();
        Activity again = launchApp();
        assertEquals(GuideActivity.class.getName(), nextStarted(again, 10000).getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // null means the backend has no update file at all.
        backend.state.updateVersion = null;
        Activity noUpdateFile = launchApp();
        assertEquals(GuideActivity.class.getName(), nextStarted(noUpdateFile, 10000).getComponent().getClassName());
    }

    /** The first run arms two weekday reminders, seeds the built-in moves and shows the guide. */
    @Test
    public void firstRunArmsRemindersSeedsMovesAndGuides() throws Exception {
        // A fresh install's first run leads from the splash to the guide.
        Activity guide = start(nextStarted(launchApp(), 10000));

        List<AlarmInfo> alarms = new AlarmDBManager(app).getAlarms();
        // Two reminders, at 10 and 15 o'clock, in that order.
        assertEquals(2, alarms.size());
        assertEquals(10, alarms.get(0).getHour());
        assertEquals(15, alarms.get(1).getHour());
        List<ShadowAlarmManager.ScheduledAlarm> armed =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Each reminder is armed with the system as a PendingIntent aimed at AlarmService.
        assertEquals(2, armed.size());
        assertEquals(AlarmService.class.getName(),
                shadowOf(armed.get(0).operation).getSavedIntent().getComponent().getClassName());

        List<SportListDBInfo> moves = ((XutilsApplication) app).getDbManager().findAll(SportListDBInfo.class);
        assertEquals(5, moves.size());
        assertEquals(55, moves.get(0).getId());
        // The fifth row of the full move table must have key place "19", which checks that the
        // seeding filled that table too.
        assertEquals("19", ((XutilsApplication) app).getDbManager().findAll(AllSportListDBInfo.class).get(4).getKeyPlace());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "game9666/2017041819131820.mp4").isFile());

        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_vp);
        assertEquals(2, pages.getAdapter().getCount());
        // The guide's start button stays hidden until the last of its two pages is shown.
        assertEquals(View.GONE, guide.findViewById(R.id.guide_btn).getVisibility());
        pages.setCurrentItem(1);
        guide.findViewById(R.id.guide_btn).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // A fresh guide is needed because the first one already started Register; its other button
        // leads to Login.
        Activity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        again.findViewById(R.id.guide_dl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once Main has run, a later start goes to Main; its tabs switch; the dot shows waiting activities. */
    @Test
    public void laterRunOpensMainWithTabsAndTheActivityDot() throws Exception {
        // This walk through guide, Login and the screen it starts lets Main run once, so the next
        // launch counts as a later run.
        Activity guide = start(nextStarted(launchApp(), 10000));
        ((ViewPager) guide.findViewById(R.id.guide_vp)).setCurrentItem(1);
        guide.findViewById(R.id.guide_tv).performClick();
        Activity login = start(shadowOf(guide).getNextStartedActivity());
        login.findViewById(R.id.tv_sy).performClick();
        start(shadowOf(login).getNextStartedActivity());
        logIn("13800000001", "abc123");

        // On a later run the splash leads to Main, with Home as the first fragment.
        MainActivity main = (MainActivity) start(nextStarted(launchApp(), 10000));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof HomeFragment);
        ((RadioButton) main.findViewById(R.id.main_rb_news)).setChecked(true);
        // nextStarted here only waits up to 1000 ms for the switch and any loads to settle.
        nextStarted(main, 1000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof PointFragment);
        ((RadioButton) main.findViewById(R.id.main_rb_service)).setChecked(true);
        // The Me tab replaces Points in the same container.
        nextStarted(main, 1000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof MeFragment);
        // The points dot on Main is visible for this logged-in user.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_point).getVisibility());
    }

    /** A token within two days of its end is dropped at the start and Login opens. */
    @Test
    public void tokenNearItsEndIsDroppedAndLoginOpens() throws Exception {
        // Logging in while the backend's clock is 29 days behind leaves a token near its end by
        // the time Main starts; fixedNow is then cleared so later calls use the real clock.
        backend.state.fixedNow = new Date(System.currentTimeMillis() - 29L * 24 * 3600 * 1000);
        logIn("13800000002", "abc123");
        backend.state.fixedNow = null;

        Activity main = start(new Intent(app, MainActivity.class));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Main may first start its own guide screen, so that one is skipped before Login is
        // expected.
        if (next != null && next.getComponent().getClassName().endsWith("TeacheOneActivity")) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The token is cleared to an empty string, not just ignored, and the expiry toast is
        // shown.
        assertEquals("", SPUtil.getString(app, "token"));
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
    }

    /** Another period of the day clears the page, a new day the day's progress; BACK twice within 2 s records the exit and ends the app. */
    @Test
    public void newPeriodOrDayResetsProgressAndDoubleBackExits() throws Exception {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Periods: 8–12 is 1, 12–18 is 2, any other hour is 0; at 14:00 the period is 2.
        int period = hour >= 8 && hour < 12 ? 1 : hour >= 12 && hour < 18 ? 2 : 0;
        // Dates are stored as month/day with Calendar's zero-based month, so 5 March is "2/5".
        SPUtil.put(app, "stopAppDate", now.get(Calendar.MONTH) + "/" + now.get(Calendar.DAY_OF_MONTH));
        // (period + 1) % 3 is always a different period on the same date; at 14:00 it is (2 + 1) %
        // 3 = 0.
        SPUtil.put(app, "stopAppSign", (period + 1) % 3);
        SPUtil.put(app, "newcurrentPage", 3);
        Robolectric.buildActivity(MainActivity.class).setup();
        // A changed period on the same day resets only the page.
        assertEquals(0, SPUtil.getInt(app, "newcurrentPage"));

        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls back over month and year boundaries, so yesterday is right even on
        // the 1st.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        SPUtil.put(app, "stopAppDate", yesterday.get(Calendar.MONTH) + "/" + yesterday.get(Calendar.DAY_OF_MONTH));
        SPUtil.put(app, "total_jd", 2);
        SPUtil.put(app, "newcurrentPage", 3);

        Activity main = start(new Intent(app, MainActivity.class));
        // A new day resets the day's progress and the page, and sets isClean.
        assertEquals(0, SPUtil.getInt(app, "total_jd"));
        assertEquals(0, SPUtil.getInt(app, "newcurrentPage"));
        assertTrue(SPUtil.getBoolean(app, "isClean"));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first BACK only warns with a toast.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        Integer status = null;
        // NoExit is installed just around the second BACK, and the previous manager is restored in
        // finally so later tests run under the usual setup.
        System.setSecurityManager(new NoExit());
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (ExitCalled e) {
            status = e.status;
        } finally {
            System.setSecurityManager(before);
        }
        // The exit path must call System.exit with status 0.
        assertEquals(Integer.valueOf(0), status);
        Calendar today = Calendar.getInstance();
        // On exit today's date is written back to stopAppDate, in the same month/day form.
        assertEquals(today.get(Calendar.MONTH) + "/" + today.get(Calendar.DAY_OF_MONTH), SPUtil.getString(app, "stopAppDate"));
    }

    /** A reminder re-armed at the start fires: the notification, its sound, and its tap opens Main. */
    @Test
    public void reminderFiresNotificationSoundAndOpensMain() throws Exception {
        AlarmInfo reminder = new AlarmInfo();
        reminder.setEnable(true);
        reminder.setHour(10);
        reminder.setMinute(30);
        // Enabled on all seven days at 10:30, so starting Main arms it whatever today is.
        reminder.setRepeating_days(new boolean[] {true, true, true, true, true, true, true});
        new AlarmDBManager(app).createAlarm(reminder);
        start(new Intent(app, MainActivity.class));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The saved intent inside the armed PendingIntent is exactly what the system would hand
        // AlarmService when the alarm fires.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();

        // startCommand runs with flags 0 and start id 1, as for a first delivery.
        Robolectric.buildService(AlarmService.class, fired).create().startCommand(0, 1);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("8H运动提醒！", shadowOf(shown).getContentTitle().toString());
        // The reminder's sound plays through the MediaPlayer held in T.numMedia.
        assertTrue(T.numMedia.isPlaying());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Ten taps on About's icon open the server switch; the address saved there serves the next call. */
    @Test
    public void hiddenServerSwitchChangesTheAddress() throws Exception {
        MainActivity main = (MainActivity) start(new Intent(app, MainActivity.class));
        ((RadioButton) main.findViewById(R.id.main_rb_service)).setChecked(true);
        nextStarted(main, 500);
        // About is reached from the Me tab's about row.
        main.findViewById(R.id.rl_guanyu).performClick();
        Activity about = start(shadowOf(main).getNextStartedActivity());
        assertTrue(about instanceof AboutActivity);

        for (int tap = 0; tap < 10; tap++) {
            // The switch opens only after ten taps on About's icon.
            about.findViewById(R.id.iv_icon).performClick();
        }
        Activity check = start(shadowOf(about).getNextStartedActivity());
        assertTrue(check instanceof CheckUrlActivity);
        check.findViewById(R.id.tv_url_change).performClick();
        // tv_url_change fills the field with the other server's address.
        assertEquals("https://service.example/api", ((EditText) check.findViewById(R.id.et_url)).getText().toString());
        check.findViewById(R.id.tv_url_sure).performClick();
        // Confirming saves the address and closes the screen.
        assertTrue(check.isFinishing());

        // Clearing the recorded calls makes index 0 below the first call of the new launch.
        backend.calls.clear();
        Activity welcome = launchApp();
        nextStarted(welcome, 10000);
        // The splash's time call now goes to the saved host.
        assertEquals("service.example", backend.callsTo("/gettime").get(0).host);
    }

    private static AlertDialog waitForDialog(final Activity activity) throws Exception {
        // Polls until any alert dialog has been shown; the shadow keeps the latest across
        // launches, so callers reset it before relying on a null.
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Turns System.exit into an exception the test catches. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops System.exit before the JVM ends and hands its status to the
            // catch.
            throw new ExitCalled(status);
        }
    }

    /**
     * SecurityException is unchecked, so this passes out through onKeyDown, which does not declare
     * it, to the test's catch.
     */
    private static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }
}
