/*
 * Follows each link out of the login screen and checks where it leads. The register link opens a
 * web page whose success address closes it with a result. The guide opens from both the login and
 * settings screens, and the support entry dials after a confirmation dialog. A fresh login screen
 * is started before each test. started() reads the class name of the next intent the shadow
 * recorded. Views with ids are pressed with Ui.click, rows without ids are found by their shown
 * text with Ui.tap.
 */
package com.renrotro.printphone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.GuideActivity;
import com.renrotro.printphone.MVP.activity.LoginActivity;
import com.renrotro.printphone.MVP.activity.RegisterActivity;
import com.renrotro.printphone.MVP.activity.SetupActivity02;
import com.renrotro.printphone.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's ways out: register, the guide, call support. */
@RunWith(RobolectricTestRunner.class)
public class LoginLinksTest {
    private LoginActivity login;

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    @Before
    public void open() throws Exception {
        Host.grantAll();
        login = Host.start(LoginActivity.class);
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so a second call would see
     * the one started after it.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void registrationSiteSuccessAddressClosesWithToastAndPhone() {
        Ui.click(login.findViewById(R.id.tv_register));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Host.start(RegisterActivity.class, next);
        WebView web = register.findViewById(R.id.activity_store_webview);
        // the page is handed to the registration site (a host that can't be had here)
        assertEquals("https://register.example/#/public/mzuce?userfrom='androidPrint'", shadowOf(web).getLastLoadedUrl());

        // The client is driven directly with addresses instead of loading pages: an intermediate
        // step address leaves the screen open, while the success address carrying loginPhone
        // closes it.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "https://register.example/#/public/mzuce?step=2");
        assertFalse(register.isFinishing());
        client.shouldOverrideUrlLoading(web, "https://register.example/#/public/msuccess?loginPhone=13800000009");
        assertEquals("注册成功,请登录", ShadowToast.getTextOfLatestToast());
        // The phone from the success address comes back as the loginPhone extra of a RESULT_OK
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("13800000009", shadowOf(register).getResultIntent().getStringExtra("loginPhone"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void guideOpensFromLoginAndSettingsAndCloses() {
        // Found by its text because the row has no id; Ui.tap climbs from the text view to the
        // parent that holds the click handler.
        Ui.tap(login.getWindow().getDecorView(), "使用指南");
        assertEquals(GuideActivity.class.getName(), started(login));

        // The settings screen is started on its own, with no login, to show that its guide entry
        // starts the same activity.
        SetupActivity02 settings = Host.start(SetupActivity02.class);
        Ui.tap(settings.getWindow().getDecorView(), "使用指南");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Host.start(GuideActivity.class, next);
        // The guide's imgbtn finishes it.
        Ui.click(guide.findViewById(R.id.imgbtn));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void callSupportConfirmsThenHandsTheCallToTheDialer() {
        // The dialog must be showing and no intent may be queued yet: nothing starts until the
        // positive button is pressed.
        Ui.tap(login.getWindow().getDecorView(), "联系客服");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(login).peekNextStartedActivity());

        // ACTION_CALL places the call without the dialer's own confirm step, so this dialog is
        // where the user confirms it.
        Ui.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:055512340000", call.getDataString());
    }
}
