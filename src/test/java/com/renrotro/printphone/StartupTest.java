/*
 * Checks where the splash screen WelActivity sends the user in three cases: a fresh install with
 * permissions granted, every permission denied, and a session restored by App.onCreate. next idles
 * 1900 ms after starting the splash and reads the class it started; only the restored session
 * expects MainActivity.
 */
package com.renrotro.printphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.renrotro.printphone.MVP.activity.LoginActivity;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.MVP.activity.WelActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The splash sends a fresh install to the login screen and a stored session to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private String next() throws Exception {
        Host.grantAll();
        WelActivity wel = Host.start(WelActivity.class);
        Host.idle(1900);
        // Returns null when the splash has started nothing within the 1900 ms, so the test fails
        // with a NullPointerException.
        return shadowOf(wel).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallLandsOnLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void deniedPermissionsStillLeaveTheSplash() throws Exception {
        // No grantAll here, so the splash has to ask for the permissions.
        WelActivity wel = Host.start(WelActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(wel).getLastRequestedPermission();
        // One DENIED result per requested permission, fed back with the splash's own request code,
        // as if the user refused each.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        wel.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        Host.idle(1900);
        assertEquals(LoginActivity.class.getName(), shadowOf(wel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedSessionIsRestoredAndLandsOnMain() throws Exception {
        Host.user("{\"uin\":\"1001\",\"shop_id\":\"1\",\"token\":\"t\"}");
        // a new process: App restores the session stored under "user"
        App.getInstance().onCreate();
        assertEquals(MainActivity.class.getName(), next());
    }
}
