/*
 * Drives CheckUnitActivity, the unit picker, against the server started once for the class. Each
 * test sets a session, either through Host.login or as raw user JSON, then calls Host.grantAll and
 * starts the picker. It reads the LabelsView children as the list of unit names: the built-in kg,
 * 斤 and g come first, and the shop's units follow them. The tests cover picking a unit, adding one
 * through the dialog, and the offline and refused-session paths, where only the three built-in
 * units remain.
 */
package com.renrotro.printphone.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.CheckUnitActivity;
import com.renrotro.printphone.MVP.view.LabelsView;
import com.renrotro.printphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The unit picker (no route: Android starts it) lists the built-in and the shop's units, returns a pick, adds a unit. */
@RunWith(RobolectricTestRunner.class)
public class CheckUnitTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /**
     * Reads each child of the LabelsView as a TextView in child order, so the list matches the
     * order on screen; a child of any other type would make the cast fail.
     */
    private static List<String> labels(CheckUnitActivity activity) {
        LabelsView view = activity.findViewById(R.id.lbv_attribute);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            texts.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Every test opens the picker the same way: permissions through Host.grantAll, then a start
     * with no intent.
     */
    private static CheckUnitActivity open() throws Exception {
        Host.grantAll();
        return Host.start(CheckUnitActivity.class);
    }

    @Test
    public void listsTheUnitsAndReturnsThePick() throws Exception {
        // shop 1 has 个 and 瓶 of type "1" and 箱 of type "2"
        Host.login("clerk", "111111", "S1001");
        CheckUnitActivity picker = open();
        // the built-in units show at once; the shop's follow when the server answers
        Host.until(() -> labels(picker).size() > 3);
        // Five labels: the three built-in units plus the shop's two units of type "1". 箱, of type
        // "2", is left out, so the wait for more than three labels ends at exactly five.
        assertEquals(Arrays.asList("kg", "斤", "g", "个", "瓶"), labels(picker));
        // The spinner shown while loading is the latest dialog, and it must be closed once the
        // answer has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        LabelsView view = picker.findViewById(R.id.lbv_attribute);
        // Index 4 is 瓶, the fifth label. The click selects it, sets result code 2222 with the unit
        // as the "data" extra and finishes the picker, which the next three asserts check.
        view.getChildAt(4).performClick();
        assertTrue(view.getChildAt(4).isSelected());
        assertEquals(2222, shadowOf(picker).getResultCode());
        assertEquals("瓶", shadowOf(picker).getResultIntent().getStringExtra("data"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void addsAUnitAndReloads() throws Exception {
        // shop 2 (no units of its own; no other test reads them)
        Host.login("admin", "654321", "S1002");
        CheckUnitActivity picker = open();
        // Shop 2 has no units, so the label count never grows; the spinner closing is the only
        // sign that the server has answered.
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("kg", "斤", "g"), labels(picker));

        // The right-hand title text opens the add dialog, whose input field is R.id.dialog_edit.
        picker.findViewById(R.id.tv_right_txt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("盒");
        // Confirming sends 盒. After the reload it lands behind the three built-in units, which
        // makes four labels in all.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> labels(picker).size() == 4);
        assertEquals(Arrays.asList("kg", "斤", "g", "盒"), labels(picker));
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOrRefusedTheUserIsTold() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here so the second half of the test can restore it.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the offline toast is already showing right after the start,
        // without any wait.
        CheckUnitActivity offline = open();
        assertEquals("无网络连接,请稍后再试", ShadowToast.getTextOfLatestToast());
        // the built-in units can still be picked
        assertEquals(Arrays.asList("kg", "斤", "g"), labels(offline));

        // online with a session the server does not know: its message, and the spinner goes away
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The session is given as raw user JSON rather than through Host.login, so its token
        // "stale" is one the server never issued.
        Host.user("{\"uin\":\"1003\",\"shop_id\":\"1\",\"token\":\"stale\"}");
        CheckUnitActivity refused = open();
        Host.until(() -> "token失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("kg", "斤", "g"), labels(refused));
    }
}
