package com.example.insai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;

import com.example.insai.AppTestBase;
import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.db.info.AllSportListDBInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E3 offline: a programme's cached moves are listed; choosing it downloads their videos and makes it my programme. */
public class SportListActivityTest extends AppTestBase {

    @Test
    public void choosingProgrammeDownloadsMovesAndMakesItMine() throws Exception {
        DbManager db = ((XutilsApplication) RuntimeEnvironment.getApplication()).getDbManager();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        db.save(move(71, "071扩胸运动", "move071.mp4"));
        db.save(move(72, "072颈部绕环", "move072.mp4"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportListActivity.class)
                .putExtra("id", 20).putExtra("SportName", "强化版工间操").putExtra("video", 0);
        final SportListActivity activity = Robolectric.buildActivity(SportListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_sportlist);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

        activity.findViewById(R.id.sportlist_formalsport).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        File dir = new File(Environment.getExternalStorageDirectory(), "game9666");
        assertTrue(new File(dir, "move071.mp4").length() > 0);
        assertTrue(new File(dir, "move072.mp4").length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(20, SPUtil.getInt(x.app(), "sportId"));
        assertEquals(20, SPUtil.getInt(x.app(), "msid"));
        assertEquals("强化版工间操", SPUtil.getString(x.app(), "sportname"));
        List<SportListDBInfo> mine = db.findAll(SportListDBInfo.class);
        assertEquals(2, mine.size());
        assertEquals(72, mine.get(1).getId());
    }

    private static AllSportListDBInfo move(int id, String name, String file) {
        AllSportListDBInfo move = new AllSportListDBInfo();
        move.setId(id);
        move.setName(name);
        move.setType(1);
        move.setInterval(2313);
        move.setNum(16);
        move.setGif("https://server.example/files/" + file);
        move.setKeyPlace("20");
        return move;
    }
}
