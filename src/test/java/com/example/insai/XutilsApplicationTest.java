package com.example.insai;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S1, first half: the manifest's Application sets up the media folder and the database settings. */
@RunWith(RobolectricTestRunner.class)
public class XutilsApplicationTest {

    @Test
    public void startMakesMediaFolderAndInsaidbSettings() {
        XutilsApplication app = (XutilsApplication) RuntimeEnvironment.getApplication();

        assertTrue(new File(Environment.getExternalStorageDirectory(), "game9666").isDirectory());
        DbManager.DaoConfig config = app.getDaoConfig();
        assertEquals("Insaidb", config.getDbName());
        assertEquals(4, config.getDbVersion());
        assertEquals(new File(app.getFilesDir(), "dBfile"), config.getDbDir());
    }
}
