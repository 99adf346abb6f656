package com.renrotro.printphone.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.LoginActivity;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.R;


/** Taps as a user makes them in the login tests. */
final class Ui {
    private Ui() {
    }

    /** Logs in on the login screen as the shop's admin and opens the main screen it leads to. */
    static MainActivity loginAsAdmin() throws Exception {
        Host.grantAll();
        LoginActivity login = Host.start(LoginActivity.class);
        ((TextView) login.findViewById(R.id.edt_name)).setText("13800000001");
        ((TextView) login.findViewById(R.id.edt_username)).setText("admin");
        ((TextView) login.findViewById(R.id.edt_password)).setText("123456");
        click(login.findViewById(R.id.btn_login));
        Host.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Host.start(MainActivity.class, next);
    }

    /** A tap, then the frame runs (ButterKnife's click listeners ignore a tap until the looper has run since the last one). */
    static void click(View v) {
        v.performClick();
        Host.idle(0);
    }

    /** Taps the text's view, or the nearest container that takes the tap (android:onClick on a row without an id). */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
