package com.example.insai.activity;

import android.view.View;

import com.example.insai.AppTestBase;
import com.example.insai.R;
import com.example.insai.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** E14: the exercise task shows how many of the day's two exercises are done ("total_jd"). */
public class TaskActivityTest extends AppTestBase {

    @Test
    public void oneExerciseDoneShowsOneLeft() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "total_jd", 1);
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_twonoyundong).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_onenoyundong).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_yesyundong).getVisibility());
    }
}
