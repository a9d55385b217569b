package com.example.insai.coins;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.insai.AppTestBase;
import com.example.insai.R;
import com.example.insai.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.State;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app, logs a user in and opens Main; small steps the coin, notice and share tests share. */
public abstract class CoinsTestBase extends AppTestBase {

    protected State.User user;

    /** From the app's start: the user logs in and Main opens on the given tab (0 Home, 2 Me). */
    protected Activity mainAs(String phone, int tab) throws Exception {
        logInAs(phone);
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((RadioButton) ((ViewGroup) main.findViewById(R.id.main_bottom_rg)).getChildAt(tab)).setChecked(true);
        nextStarted(main, 500);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tap under test (the first-run tutorial)
        }
        return main;
    }

    /** From the app's start: the user logs in. */
    protected void logInAs(String phone) throws Exception {
        nextStarted(launchApp(), 3000);
        logIn(phone, "secret");
        user = backend.state.userByPhone(phone);
    }

    /** Taps a view and starts the screen it opens. */
    protected static Activity tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return start(shadowOf(activity).getNextStartedActivity());
    }

    /** The rows a list shows, without the XListView's header and footer. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Waits until the list shows that many rows. */
    protected static void waitRows(final ListView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == count;
            }
        });
    }

    /** Taps an XListView's footer ("查看更多") and lets the app load the next page. */
    protected static void loadMore(Activity activity, ListView list) throws Exception {
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        nextStarted(activity, 1500);
    }
}
