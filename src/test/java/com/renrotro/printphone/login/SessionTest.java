/*
 * Checks how the main screen ends a session. The drawer exit asks first, and cancelling it keeps
 * everything. The top-bar logout acts at once. Both clear the stored user and open login. The main
 * screen is also started with no session and with a token the server refuses, and both cases must
 * lead to login. Sessions come from Ui.loginAsAdmin or Host.user. assertLoggedOutTo holds the
 * shared checks and takes the next started intent off the shadow, so it runs once per screen.
 */
package com.renrotro.printphone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.LoginActivity;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The session on the main screen: log out, the drawer's call support, a token the server no longer takes. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /**
     * Both the current user and the user kept under "user" must lose their uin, while the objects
     * themselves stay non-null.
     */
    private static void assertLoggedOutTo(MainActivity main) {
        assertNull(App.getInstance().getCurrentUser().getUin());
        assertNull(((User) App.getInstance().getDataKeeper().get("user")).getUin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * Opens the drawer by tapping its shown text, clicks the entry by id, and returns the
     * confirmation that entry raises so the caller can pick a button.
     */
    private static AlertDialog drawerEntry(MainActivity main, int id) {
        Ui.tap(main.getWindow().getDecorView(), "菜单");
        Ui.click(main.findViewById(id));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void drawerExitAsksThenClearsSessionAndOpensLogin() throws Exception {
        MainActivity main = Ui.loginAsAdmin();
        // The negative button leaves the session, the screen and the intent queue untouched.
        Ui.click(drawerEntry(main, R.id.exit).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("1001", App.getInstance().getCurrentUser().getUin());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The drawer is opened again, which raises a new dialog; its positive button logs out.
        Ui.click(drawerEntry(main, R.id.exit).getButton(AlertDialog.BUTTON_POSITIVE));
        assertLoggedOutTo(main);
    }

    @Test
    public void topBarLogoutClearsSessionAndOpensLogin() throws Exception {
        MainActivity main = Ui.loginAsAdmin();
        // No dialog here: the tap alone logs out.
        Ui.click(main.findViewById(R.id.tv_loginout));
        assertLoggedOutTo(main);
    }

    @Test
    public void withoutASessionTheMainScreenOpensLoginAndCloses() throws Exception {
        Host.grantAll();
        // Built with setup() instead of Host.start so the controller stays at hand for destroy();
        // no login is made first.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertLoggedOutTo(main);
        // Android destroys the closed screen; it had bound no service, so it unbinds none
        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void drawerHelpConfirmsThenHandsTheCallToTheDialer() throws Exception {
        MainActivity main = Ui.loginAsAdmin();
        // The help entry's positive button starts a call the same way the login screen's support
        // entry does, with a different number.
        Ui.click(drawerEntry(main, R.id.help).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01055550100", call.getDataString());
    }

    @Test
    public void tokenTheServerNoLongerTakesSendsTheMainScreenToLogin() throws Exception {
        Host.grantAll();
        // A stored user with a token the server refuses; the main screen learns this from the
        // server after it starts, hence the wait for a started activity.
        Host.user("{\"uin\":\"1001\",\"shop_id\":\"1\",\"token\":\"expired\",\"shop_name\":\"一号店\"}");
        MainActivity main = Host.start(MainActivity.class);
        Host.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
