package com.example.insai;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
