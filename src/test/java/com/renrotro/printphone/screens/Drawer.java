package com.renrotro.printphone.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;

import java.util.ArrayList;

/** The way to the drawer's screens: a logged-in session, the main screen, a tap on a drawer entry. */
final class Drawer {
    private Drawer() {
    }

    /** Opens the main screen as the clerk, taps the drawer entry and returns the intent it started for the screen. */
    static Intent open(int entry, Class<? extends Activity> screen) throws Exception {
        Host.grantAll();
        Host.login("clerk", "111111", "S1001");
        MainActivity main = Host.start(MainActivity.class);
        main.findViewById(entry).performClick();
        Host.idle(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row (the clickable parent) of the text the user sees. */
    static View row(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }
}
