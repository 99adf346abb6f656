/*
 * Drives the forgot-password screen against the shared test server. It is reached from the login
 * screen's link. The first test requests a code, is refused with a wrong code, then changes the
 * password with the right code. The second test checks the phone checks that run before any code
 * is asked. The server from Host.server() is kept in a static field so the test can read the code
 * it issued for the cashier's phone. Both tests open the screen through open(). The first test
 * changes the cashier's password, so that account must stay unused by other tests.
 */
package com.renrotro.printphone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.ForgetPasswordActivity;
import com.renrotro.printphone.MVP.activity.LoginActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.http.HttpMethods;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Forgot password, with the cashier's account (kept for this test: no other test logs in with it). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    /**
     * Phone of the cashier account; the first test sets this account's password to 222222, and the
     * direct API login at its end expects that value.
     */
    private static final String CASHIER = "13800000004";
    /**
     * Set once per class in server(), then read by the test to fetch the code the server issued
     * for CASHIER.
     */
    private static ShopServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = Host.server();
    }

    /**
     * Opens the screen the way a user does, so each test also proves that the login link starts
     * this activity; the captured intent is the one the screen is then started with.
     */
    private static ForgetPasswordActivity open() throws Exception {
        Host.grantAll();
        LoginActivity login = Host.start(LoginActivity.class);
        Ui.click(login.findViewById(R.id.tv_forgetpassword));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Host.start(ForgetPasswordActivity.class, next);
    }

    @Test
    public void codeCountdownResetAndClose() throws Exception {
        ForgetPasswordActivity forget = open();
        TextView getCode = forget.findViewById(R.id.getyanzhen);
        ((EditText) forget.findViewById(R.id.phone)).setText(CASHIER);
        Ui.click(getCode);
        // The wait needs both conditions: the server holds a code for the phone, and the button
        // shows the first countdown tick, which shows that the request went out and the countdown
        // began.
        Host.until(() -> server.codeFor(CASHIER) != null && "59秒".equals(getCode.getText().toString()));

        // a wrong code: the server's refusal is shown and the screen stays
        ((EditText) forget.findViewById(R.id.yanzhen)).setText("x");
        ((EditText) forget.findViewById(R.id.psd)).setText("222222");
        Ui.click(forget.findViewById(R.id.imgbtn));
        Host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Read after the toast has appeared, so the refusal has been handled before the screen's
        // state is checked.
        assertFalse(forget.isFinishing());

        ((EditText) forget.findViewById(R.id.yanzhen)).setText(server.codeFor(CASHIER));
        // The field now holds the code read back from the server; the screen finishing is the sign
        // the change was accepted, and the toast is read only after that.
        Ui.click(forget.findViewById(R.id.imgbtn));
        Host.until(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // the shop server now takes the new password
        Map<String, String> body = new HashMap<>();
        body.put("username", "cashier");
        body.put("userpwd", "222222");
        body.put("shop_sn", "S1001");
        // Logs in straight through the HTTP API rather than the UI; a 200 code means the server
        // now takes 222222 for the cashier user of shop S1001.
        assertEquals(200, HttpMethods.getInstance().getHttpApi().Login(new BodyData(new Gson().toJson(body))).blockingFirst().getCode());
    }

    @Test
    public void phoneChecksRunInOrderBeforeAnyCodeIsAsked() throws Exception {
        // Each row is a phone and the toast its check gives, in the order the checks run: empty,
        // then a first digit other than 1, then a length other than 11 (the last has ten digits).
        String[][] steps = {{"", "手机号码为空"}, {"23800000003", "手机号码开头为1"}, {"1380000000", "手机号码为11位"}};
        // a refused phone starts no countdown: the next try is taken on the same screen
        ForgetPasswordActivity forget = open();
        TextView getCode = forget.findViewById(R.id.getyanzhen);
        for (String[] s : steps) {
            ((EditText) forget.findViewById(R.id.phone)).setText(s[0]);
            Ui.click(getCode);
            assertEquals(s[1], ShadowToast.getTextOfLatestToast());
            // The pause and the idle let pending posts run before the button text is read; the
            // text must still be the idle label for the next phone to be tried on the same screen.
            Thread.sleep(200);
            Host.idle(0);
            assertEquals("获取验证码", getCode.getText().toString());
        }
    }
}
