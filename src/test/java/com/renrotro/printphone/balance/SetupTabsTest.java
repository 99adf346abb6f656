/*
 * Drives SetupActivity's three tabs: the template grids, whose pick is stored as label_type; print
 * direction and connection type; and the scale unit and address, with a template upload to the
 * local LabelScale. It also covers Bluetooth printer connects through a Host.HeldPort, recreating
 * the screen and a failed scale connect. setup grants permissions, logs in, starts the screen and
 * idles 100 ms. title finds a tab title by its text, and pick taps a radio button, then a cell of
 * whichever template page is visible. Scale.device comes first in the upload test because it sets
 * Scale.ip.
 */
package com.renrotro.printphone.balance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.litesuits.common.data.DataKeeper;
import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.SetupActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.print.Printing;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scale.LabelScale;

/** The setup tabs (label templates, label printer, network scale). */
@RunWith(RobolectricTestRunner.class)
public class SetupTabsTest {

    @BeforeClass
    public static void server() throws Exception {
        // One test server for the whole class, started before any test.
        Host.server();
    }

    private static SetupActivity setup() throws Exception {
        Host.grantAll();
        Host.login("admin", "123456", "S1001");
        SetupActivity setup = Host.start(SetupActivity.class);
        // Idles 100 ms of main-looper time, so work posted while the screen started has run.
        Host.idle(100);
        return setup;
    }

    private static TextView title(SetupActivity setup, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case; the first
        // match is taken, and an empty result throws IndexOutOfBoundsException.
        setup.findViewById(R.id.indicator_container).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    /** Taps a template in the grid shown in the print-style tab; gives whether it is marked afterwards. */
    private static boolean pick(SetupActivity setup, int group, int position) {
        // group is a radio button that switches the template page shown inside R.id.frame.
        setup.findViewById(group).performClick();
        Host.idle(0);
        ViewGroup frame = setup.findViewById(R.id.frame);
        for (int i = 0; i < frame.getChildCount(); i++) {
            // Only a visible page is used, and the first one found decides the result.
            if (frame.getChildAt(i).getVisibility() != View.VISIBLE) continue;
            RecyclerView grid = frame.getChildAt(i).findViewById(R.id.gv_typecheck);
            grid.getChildAt(position).performClick();
            Host.idle(0);
            ImageView check = grid.getChildAt(position).findViewById(R.id.img_check);
            // Marked means the cell's drawable came from xuanze_check.
            return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.xuanze_check;
        }
        throw new AssertionError("no grid shown");
    }

    @Test
    public void tabsTemplatesPrinterDirectionAndScaleUpload() throws Exception {
        LabelScale scale = Scale.device();
        // Stored before setup, so the screen starts with this value already saved.
        App.getInstance().getDataKeeper().putInt("labelprint_device_type", 0);
        SetupActivity setup = setup();
        DataKeeper keeper = App.getInstance().getDataKeeper();
        ViewPager pager = setup.findViewById(R.id.vp_set);
        // Colour of the selected tab's title; the titles are compared against it.
        int selected = setup.getResources().getColor(R.color.color66);

        assertEquals(selected, title(setup, "打印格式").getCurrentTextColor());
        // label_type is group and position: cell 1 of the cloth group gives 1_1, cell 0 of weigh
        // gives 2_0 and cell 3 of currency gives 0_3.
        assertEquals(true, pick(setup, R.id.rb_cloth, 1));
        assertEquals("1_1", keeper.get("label_type", ""));
        assertEquals(true, pick(setup, R.id.rb_weigh, 0));
        assertEquals("2_0", keeper.get("label_type", ""));
        assertEquals(true, pick(setup, R.id.rb_currency, 3));
        assertEquals("0_3", keeper.get("label_type", ""));

        title(setup, "标签设置").performClick();
        Host.idle(0);
        // The title tap moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, title(setup, "标签设置").getCurrentTextColor());
        setup.findViewById(R.id.rb_fanxiang).performClick();
        // Clicking rb_fanxiang stores 1 under labelprintdirection.
        assertEquals(1, keeper.getInt("labelprintdirection", 0));
        // the saved connection type (USB) stays chosen
        assertEquals(R.id.rb_usb, ((RadioGroup) setup.findViewById(R.id.gr_ljfs)).getCheckedRadioButtonId());

        title(setup, "标签秤设置").performClick();
        Host.idle(0);
        assertEquals(2, pager.getCurrentItem());
        ((Spinner) setup.findViewById(R.id.sp_danwei)).setSelection(1);
        Host.idle(0);
        // Spinner position 1 is stored as the two-digit code 01.
        assertEquals("01", keeper.get("dahua_danwei", ""));
        ((EditText) setup.findViewById(R.id.ed_ip)).setText(Scale.ip);
        ShadowToast.reset();
        // btn_lj connects to the typed address and uploads the templates; success shows only
        // through the toast awaited below.
        setup.findViewById(R.id.btn_lj).performClick();
        Host.until(() -> "模板上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The address is kept once the upload has succeeded.
        assertEquals(Scale.ip, keeper.get("dahua_ip", ""));
        // shop 一号店: name x offset 15, its area codes, the unit 斤 (01) twice
        assertEquals(Arrays.asList("!0R00A0315", "!0Z01A5027263721740000B", "!0O010503010502000101010100010001000000000000000001"),
                Arrays.asList(scale.template().get(0).substring(0, 10), scale.template().get(1), scale.template().get(2)));
        // The connect button stays on screen afterwards.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.btn_lj).getVisibility());
    }

    @Test
    public void aGprinterWaitsOffTheUiThreadForPortTwoAndFailsWhenItStaysHeld() throws Exception {
        App.getInstance().getDataKeeper().put("labelprint_switch", 0L);
        SetupActivity setup = setup();
        Host.HeldPort port = new Host.HeldPort();
        Host.gprinter(port);
        title(setup, "标签设置").performClick();
        Host.idle(100);
        for (String address : Arrays.asList("00:11:22:33:44:88", "00:11:22:33:44:89")) {
            // Bonded devices of the GP kind with class 1664, one per address, each announced
            // through an ACTION_FOUND broadcast.
            BluetoothDevice printer = Printing.device(address, Printing.GP, 1664, BluetoothDevice.BOND_BONDED);
            setup.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        }
        Host.idle(100);
        RecyclerView found = setup.findViewById(R.id.lv_printer);

        // the last printer still lets go of port 2: the tap returns at once, the connect follows
        port.afterClose = 2;
        found.getChildAt(0).findViewById(R.id.btn_lj).performClick();
        // Read right after the click returns, while the connect still runs elsewhere.
        assertEquals(2, port.status);
        // The connect has succeeded once the first printer's address is saved as
        // labelbltprintname.
        Host.until(() -> "00:11:22:33:44:88".equals(App.getInstance().getDataKeeper().get("labelbltprintname", "")));

        // port 2 stays connected after closing: the connect fails, the loading dialog goes
        port.afterClose = 3;
        // Idles so the earlier connect's work is done before the second tap.
        Host.idle(100);
        found.getChildAt(0).findViewById(R.id.btn_lj).performClick();
        Host.until(Host::connectionFailed);
        // Exactly one dialog must still be showing; distinct counts a dialog that was shown twice
        // only once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().count());
    }

    @Test
    public void recreatedScreenShowsOneTemplatePage() throws Exception {
        Host.grantAll();
        Host.login("admin", "123456", "S1001");
        // Built through a controller rather than Host.start, so recreate can be called on it.
        ActivityController<SetupActivity> screen = Robolectric.buildActivity(SetupActivity.class).setup();
        Host.idle(100);
        // turned, as Android recreates it: the template pages come back in the print-style tab alone
        screen.recreate();
        Host.idle(100);
        ViewGroup frame = screen.get().findViewById(R.id.frame);
        int shown = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            // Counts the template pages left visible in R.id.frame; one is expected.
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
        // pick still works on the recreated instance and stores its choice.
        assertEquals(true, pick(screen.get(), R.id.rb_cloth, 1));
        assertEquals("1_1", App.getInstance().getDataKeeper().get("label_type", ""));
    }

    @Test
    public void failedConnectForgetsTheScaleAddress() throws Exception {
        SetupActivity setup = setup();
        // A stored address to start from, so its removal can be seen.
        App.getInstance().getDataKeeper().put("dahua_ip", "127.0.0.1");
        title(setup, "标签秤设置").performClick();
        Host.idle(0);
        // an address of this machine where no scale listens
        ((EditText) setup.findViewById(R.id.ed_ip)).setText(Scale.NONE);
        ShadowToast.reset();
        setup.findViewById(R.id.btn_lj).performClick();
        Host.until(() -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // The default ? tells an empty stored value apart from a missing key; the failed connect
        // must leave the empty string.
        assertEquals("", App.getInstance().getDataKeeper().get("dahua_ip", "?"));
    }
}
