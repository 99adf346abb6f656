/*
 * Exercises the login screen against the test server. Typing a phone triggers a shop lookup that
 * fills or hides the shop row. The login button runs local checks in a fixed order before any
 * request. A successful login stores the user and opens the main screen. Each test starts a fresh
 * login screen with permissions granted and the toast record cleared, so a toast read later
 * belongs to that test. field() and type() fill the phone, user name and password fields, and
 * loginToast() taps log in and waits for the resulting toast. The failure cases check that no
 * token is stored and the dialog is closed.
 */
package com.renrotro.printphone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.LoginActivity;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.User;

import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Logging in, looking up the shops and the password switch on the login screen against the stand-in server, and the rules the log-in rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    @Before
    public void open() throws Exception {
        Host.grantAll();
        login = Host.start(LoginActivity.class);
        // Cleared after the start so that a toast shown while the screen opens cannot satisfy
        // loginToast's wait.
        ShadowToast.reset();
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    /**
     * All three fields are set each time, so a step that leaves one empty also clears what the
     * previous step typed there.
     */
    private void type(String phone, String user, String password) {
        field(R.id.edt_name).setText(phone);
        field(R.id.edt_username).setText(user);
        field(R.id.edt_password).setText(password);
    }

    /** Taps "log in" and waits for the toast the attempt ends in. */
    private String loginToast() throws Exception {
        Ui.click(login.findViewById(R.id.btn_login));
        Host.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneLooksUpShopsAndDropdownPicksOne() throws Exception {
        // a phone with no shop hides the shop row; a corrected phone shows it again
        View row = login.findViewById(R.id.ll_sn);
        // Setting the phone text alone starts the lookup, with no button pressed, so each change
        // is followed by a wait that covers the request's round trip.
        field(R.id.edt_name).setText("13800000009");
        Host.until(() -> row.getVisibility() == View.GONE);
        field(R.id.edt_name).setText("13800000001");
        Host.until(() -> field(R.id.edt_sn).length() > 0);
        assertEquals("一号店", field(R.id.edt_sn).getText().toString());
        assertEquals(View.VISIBLE, row.getVisibility());

        Ui.click(login.findViewById(R.id.img_sn));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Picking position 1 must put that shop's name in the field and set the activity's private
        // resultSn, read by reflection, to S1002. It must also close the popup.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("二号店", field(R.id.edt_sn).getText().toString());
        assertEquals("S1002", ReflectionHelpers.getField(login, "resultSn"));
        assertFalse(pop.isShowing());
    }

    @Test
    public void logsInStoresSessionAndOpensMain() throws Exception {
        type("13800000001", "admin", "123456");
        Ui.click(login.findViewById(R.id.btn_login));
        // Success is detected by a started activity rather than a toast; the session is checked
        // only after that.
        Host.until(() -> shadowOf(login).peekNextStartedActivity() != null);

        // The logged-in uin must appear both on the current user and on the copy kept under "user"
        // in the data keeper.
        User user = App.getInstance().getCurrentUser();
        assertEquals("1001", user.getUin());
        assertEquals("1", user.getShop_id());
        assertFalse(user.getToken().isEmpty());
        assertEquals("1001", ((User) App.getInstance().getDataKeeper().get("user")).getUin());
        // The print counter entry holds a count of 0, a '#', and today's date as
        // LocalModel.DataToString2 formats it.
        assertEquals("0#" + LocalModel.DataToString2(new Date()),
                App.getInstance().getDataKeeper().get("print_numberandtime", ""));
        assertTrue(login.isFinishing());
        // A dialog was shown during the request and is closed by the time the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Host.start(MainActivity.class, next);
        // The main screen, started from the captured intent, shows the name of the shop the user
        // logged in to.
        assertEquals("一号店", ((TextView) main.findViewById(R.id.tv_shopname)).getText().toString());
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        field(R.id.edt_password).setText("123456");
        View eye = login.findViewById(R.id.img_passwordopen);
        // The first tap switches to HideReturnsTransformationMethod so the text shows; the second
        // switches back to PasswordTransformationMethod and masks it.
        Ui.click(eye);
        assertTrue(field(R.id.edt_password).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        Ui.click(eye);
        assertTrue(field(R.id.edt_password).getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void loginChecksRunInOrderAndSendNothing() {
        // Each row holds a phone, a user name, a password and the expected toast, in check order.
        // The user name is checked first, then the password, then an empty phone, then a phone not
        // starting with 1, then one of ten digits. Both bad phones give the same message.
        String[][] steps = {
                {"", "", "", "请输入用户名"},
                {"", "admin", "", "请输入密码"},
                {"", "admin", "123456", "请输入手机号"},
                {"23800000001", "admin", "123456", "手机号错误格式"},
                {"1380000000", "admin", "123456", "手机号错误格式"},
        };
        for (String[] s : steps) {
            type(s[0], s[1], s[2]);
            Ui.click(login.findViewById(R.id.btn_login));
            // The toast is read right after the tap with no wait, since these checks answer before
            // any request.
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, valid input still stops before a request: no dialog opens and no
        // token is stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        type("13800000001", "admin", "123456");
        Ui.click(login.findViewById(R.id.btn_login));
        assertEquals("无网络连接,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(App.getInstance().getCurrentUser().getToken());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysLoggedOut() throws Exception {
        type("13800000001", "admin", "000000");
        // The toast carries the server's error message.
        assertEquals("用户名或密码错误", loginToast());
        assertNull(App.getInstance().getCurrentUser().getToken());
        // Null here means the screen stayed and nothing was started.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownPhoneHidesShopRowAndLoginEndsInServerMessage() throws Exception {
        // Waiting for the hidden row first makes the lookup finish before login is tapped; type()
        // then sets the same phone again along with the other fields.
        field(R.id.edt_name).setText("13900000009");
        Host.until(() -> login.findViewById(R.id.ll_sn).getVisibility() == View.GONE);
        type("13900000009", "admin", "123456");
        // Without a shop, the attempt still ends in the server's message rather than a local check
        // toast.
        assertEquals("用户名或密码错误", loginToast());
        assertNull(App.getInstance().getCurrentUser().getToken());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
