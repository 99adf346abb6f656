/*
 * Robolectric tests of the print settings screens and the printer mode screen. One test walks
 * PrintSetActivity through its template, direction, print type and text-size screens. It checks
 * what each one writes to DataKeeper or SharedPreferences and what the settings screen shows after
 * it resumes, then toggles the "lijidayin" switch. The other test connects a saved Bluetooth
 * printer from the printer list, flips the mode twice and compares the bytes written to a port
 * file under dir. Each test gets a fresh dir and main screen from Printing, and Printt's text size
 * is reset afterwards.
 */
package com.renrotro.printphone.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.BluetoothActivity;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.MVP.activity.PrintLabelDirectionActivity;
import com.renrotro.printphone.MVP.activity.PrintLabelSizeActivity;
import com.renrotro.printphone.MVP.activity.PrintLabelStyleActivity;
import com.renrotro.printphone.MVP.activity.PrintSetActivity;
import com.renrotro.printphone.MVP.activity.PrintTypeActivity;
import com.renrotro.printphone.MVP.activity.ShoujianmoshiActivity;
import com.renrotro.printphone.MVP.model.Printt;
import com.renrotro.printphone.R;
import com.renrotro.printphone.util.SharedPreferencesUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Print settings (template, direction, print type, text size, print immediately) and the printer mode. */
@RunWith(RobolectricTestRunner.class)
public class PrintSettingsTest {
    private File dir;
    private MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    @Before
    public void open() throws Exception {
        dir = Printing.printerDir();
        main = Printing.main();
    }

    @After
    public void textSize() {
        Printt.setXY(1, 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFourSettingsScreensAndPrintImmediately() throws Exception {
        main.findViewById(R.id.typesetting).performClick();
        Host.idle(0);
        // Kept as a controller so that pause().resume() below can bring the settings screen back
        // to the front and have it show the saved values.
        ActivityController<PrintSetActivity> controller = Robolectric.buildActivity(PrintSetActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PrintSetActivity settings = controller.get();
        assertEquals("样式1", text(settings, R.id.label_style));

        // template: one entry per template the drivers know
        Printing.tap(settings, "标签样式");
        PrintLabelStyleActivity style = Printing.next(settings, PrintLabelStyleActivity.class);
        RecyclerView grid = style.findViewById(R.id.PrintLabelStyle);
        // Ten templates in the grid.
        assertEquals(10, grid.getAdapter().getItemCount());
        // Idling lets the grid lay out; before that, findViewHolderForAdapterPosition can return
        // null for position 5.
        Host.idle(100);
        // Position 5 is the sixth entry, saved as "0_5".
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals("0_5", App.getInstance().getDataKeeper().get("label_type", ""));
        assertTrue(style.isFinishing());

        Printing.tap(settings, "打印方向");
        PrintLabelDirectionActivity direction = Printing.next(settings, PrintLabelDirectionActivity.class);
        // btn_false stores direction 1, which shows as "反" once the settings screen resumes.
        direction.findViewById(R.id.btn_false).performClick();
        assertEquals(1, App.getInstance().getDataKeeper().getInt("labelprintdirection", 0));

        // shown on the settings screen when it is back in front
        controller.pause().resume();
        assertEquals("样式6 40*70mm", text(settings, R.id.label_style));
        assertEquals("反", text(settings, R.id.label_direction));

        // print type: a choice that changes nothing
        Printing.tap(settings, "打印类型");
        PrintTypeActivity type = Printing.next(settings, PrintTypeActivity.class);
        type.findViewById(R.id.btn_gp).performClick();
        // The screen stays open after the choice.
        assertFalse(type.isFinishing());

        // text size (Kotlin): doubled in both directions, used by the Xprinter labels
        Printing.tap(settings, "字体大小");
        PrintLabelSizeActivity size = Printing.next(settings, PrintLabelSizeActivity.class);
        Printing.tap(size, "长宽二倍");
        // "长宽二倍" is stored as 4 under "printSize".
        assertEquals(4, SharedPreferencesUtil.getInt(size, "printSize", -1));
        assertTrue(size.isFinishing());
        controller.pause().resume();
        assertEquals("长宽二倍", text(settings, R.id.label_text_size));

        settings.findViewById(R.id.slideSwitch).performClick();
        // Each default argument is the opposite of the expected value, so each assertion fails if
        // the switch wrote nothing.
        assertTrue(SharedPreferencesUtil.getBoolean(settings, "lijidayin", false));
        settings.findViewById(R.id.slideSwitch).performClick();
        assertFalse(SharedPreferencesUtil.getBoolean(settings, "lijidayin", true));
    }

    @Test
    public void printerModeIsSentToTheConnectedGprinter() throws Exception {
        // A Bluetooth history of one printer, whose address matches the bonded device registered
        // next.
        App.getInstance().getDataKeeper().put("laber_blt_print_historylist", "[{\"Address\":\"00:11:22:33:44:55\",\"Name\":\"" + Printing.GP + "\"}]");
        Printing.device("00:11:22:33:44:55", Printing.GP, 1664, BluetoothDevice.BOND_BONDED);
        main.findViewById(R.id.bluetooth).performClick();
        Host.idle(0);
        BluetoothActivity printers = Printing.next(main, BluetoothActivity.class);
        printers.findViewById(R.id.ssv_ljkg).performClick();
        Host.idle(100);
        ((ListView) printers.findViewById(R.id.lv_yjgblt)).getChildAt(0).findViewById(R.id.btn_lj).performClick();
        // The connection counts as done once the printer's name is saved under
        // "labelbltdevicename".
        Host.until(() -> Printing.GP.equals(App.getInstance().getDataKeeper().get("labelbltdevicename", "")));
        Host.idle(100);

        assertEquals(View.VISIBLE, printers.findViewById(R.id.shoujimoshi01).getVisibility());
        printers.findViewById(R.id.shoujimoshi01).performClick();
        ShoujianmoshiActivity mode = Printing.next(printers, ShoujianmoshiActivity.class);
        TextView toggle = mode.findViewById(R.id.trueimg);
        assertEquals("开启", toggle.getText().toString());
        toggle.performClick();
        assertEquals("关闭", toggle.getText().toString());
        toggle.performClick();
        assertEquals("开启", toggle.getText().toString());

        // The bytes sent are read back from "gp-port2.bin" in dir.
        byte[] sent = Files.readAllBytes(new File(dir, "gp-port2.bin").toPath());
        // Two 11-byte sequences, one per click, identical except for the last byte.
        assertEquals("1F1B1F7F121314151617231F1B1F7F12131415161734", hex(sent));
    }

    /**
     * Each byte becomes two uppercase hex digits; %X on a negative byte adds 256, so -1 gives
     * "FF".
     */
    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02X", b));
        return out.toString();
    }
}
