package com.example.insai.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.insai.AppTestBase;
import com.example.insai.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The taps the account tests share: typing, the screen a tap opens, toasts, dialogs and the Me tab. */
abstract class AccountTestBase extends AppTestBase {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the screen it opens, checking it is the expected one. */
    static Activity tapOpens(Activity screen, int id, Class<? extends Activity> expected) throws Exception {
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens opened earlier (e.g. Home's first-use tutorial) are not what this tap opens
        }
        screen.findViewById(id).performClick();
        Intent next = nextStarted(screen, 5000);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(next);
    }

    /** Waits until the app shows this toast (its callbacks run when the stand-in has answered). */
    static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Taps a view and waits until the app shows this toast (another screen's late toast may follow it). */
    static void tapForToast(Activity screen, int id, final String text) throws Exception {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Taps "get code" and returns the code the stand-in's SMS gateway sent to the phone, as the user reads it. */
    static String requestCode(Activity screen, int button, final String phone) throws Exception {
        final int sent = backend.state.outbox.size();
        screen.findViewById(button).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.state.outbox.size() > sent;
            }
        });
        assertEquals(phone, backend.state.outbox.get(sent).phone);
        return backend.state.outbox.get(sent).text;
    }

    static void openMeTab(Activity main) {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_bottom_rg);
        ((RadioButton) tabs.getChildAt(2)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the dialog on screen (its listener runs through the main looper). */
    static AlertDialog confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
