/*
 * Drives the printer screen under Robolectric: each test clicks the main screen's bluetooth entry
 * and builds BluetoothActivity from the intent that click started. It then acts through the
 * broadcasts Android would send (adapter state, discovery, bond state, USB permission) and through
 * taps. It checks the app's data keeper, the found and history lists and the drivers' connection
 * state. Connects finish off the UI thread, so Host.until polls for their saved result, while
 * Host.idle lets queued work run after each step. Steps inside a test build on the saved state
 * left by the step before, so they must keep their order.
 */
package com.renrotro.printphone.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.BluetoothActivity;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.UsbPrint.GpAidlUtil;
import com.renrotro.printphone.util.SharedPreferencesUtil;

import java.io.File;

import net.posprinter.posprinterface.UiExecute;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The printer screen (switch, USB or Bluetooth, search, pairing, connect by driver, disconnect, history, copies). */
@RunWith(RobolectricTestRunner.class)
public class PrinterConnectionTest {
    /**
     * Folder from Printing.printerDir(), a fresh temp directory per test, so Printing.xprinter
     * reads only what this test's printers received.
     */
    private File dir;
    /**
     * The printer screen under test; the first test replaces it with a fresh instance to check
     * what is restored from saved data.
     */
    private BluetoothActivity screen;

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /** The drawer's 打印机 entry of the main screen. */
    @Before
    public void open() throws Exception {
        dir = Printing.printerDir();
        MainActivity main = Printing.main();
        // Robolectric does not launch the activity a click starts, so the recorded intent is taken
        // and the activity is built from it, keeping whatever the main screen put into it.
        main.findViewById(R.id.bluetooth).performClick();
        Host.idle(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(BluetoothActivity.class, intent).setup().get();
        Host.idle(100);
    }

    /**
     * Reads a saved string from the app's data keeper, where the screen keeps the connected
     * printer's address, name and USB id.
     */
    private static String saved(String key) {
        return App.getInstance().getDataKeeper().get(key, "");
    }

    private RecyclerView found() {
        return screen.findViewById(R.id.lv_printer);
    }

    /** The button of a row of the found list (the last row is the search animation). */
    private TextView foundButton(int row) {
        // Idles first so the RecyclerView has bound its rows; findViewHolderForAdapterPosition
        // returns null for an unbound row, which would throw here.
        Host.idle(100);
        return found().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_lj);
    }

    private ListView history() {
        return screen.findViewById(R.id.lv_yjgblt);
    }

    private TextView historyButton(int row) {
        Host.idle(100);
        // getChildAt counts visible children, which matches history positions only while the list
        // is not scrolled.
        return history().getChildAt(row).findViewById(R.id.btn_lj);
    }

    /** The system reports a device found by the discovery. */
    private void discovered(BluetoothDevice device) {
        // The device travels as the EXTRA_DEVICE parcelable, as in a real ACTION_FOUND broadcast;
        // idling delivers it to the screen's receiver before the next step.
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Host.idle(0);
    }

    @Test
    public void searchesPairsConnectsAndDisconnectsAPrinter() throws Exception {
        screen.findViewById(R.id.ssv_ljkg).performClick();
        // The read's default is 1, so getting 0 proves the click wrote the switch.
        assertEquals(0L, App.getInstance().getDataKeeper().get("labelprint_switch", 1L));
        // Bluetooth was off: the search starts once Android reports it on
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // Only the broadcast is sent; isDiscovering turning true afterwards shows the screen's
        // state receiver started discovery.
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Host.idle(0);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        // only printers are listed
        BluetoothDevice printer = Printing.device("00:11:22:33:44:55", Printing.GP, 1664, BluetoothDevice.BOND_NONE);
        discovered(printer);
        discovered(Printing.device("00:11:22:33:44:99", "Mi 9", 524, BluetoothDevice.BOND_NONE));
        // Two rows for one printer: the Mi 9 with class 524 is left out, and the last row is the
        // search animation.
        assertEquals(2, found().getAdapter().getItemCount());
        // A device that is not bonded offers pairing rather than connecting.
        assertEquals("配对", foundButton(0).getText().toString());

        // pairing: the system bonds the printer, which moves to the history
        foundButton(0).performClick();
        // Set before broadcasting, so the device carried in the intent already reports BOND_BONDED
        // when the screen's receiver handles it.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        Host.idle(100);
        // The found list falls back to the animation row alone, and the history gains the printer,
        // also saved by address under laber_blt_print_historylist.
        assertEquals(1, found().getAdapter().getItemCount());
        assertEquals(1, history().getAdapter().getCount());
        assertTrue(saved("laber_blt_print_historylist").contains("00:11:22:33:44:55"));

        // a Gprinter (its name has an underscore) is connected on the Gprinter service's port 2
        historyButton(0).performClick();
        // The connect completes off the UI thread, so the saved address is polled instead of
        // idling once.
        Host.until(() -> "00:11:22:33:44:55".equals(saved("labelbltprintname")));
        assertEquals(Printing.GP, saved("labelbltdevicename"));
        // Type 3 is the value Printing.savedBluetooth also writes for Bluetooth; the USB test
        // expects 0.
        assertEquals(3, App.getInstance().getDataKeeper().getInt("labelprint_device_type", 0));
        assertEquals(3, GpAidlUtil.getInstance().getPrinterConnectStatus(2));
        assertEquals("已连接", historyButton(0).getText().toString());
        // a connected Gprinter offers the printer mode entry
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shoujimoshi01).getVisibility());

        // tapping the connected printer disconnects it
        historyButton(0).performClick();
        // No waiting here: the disconnect clears the saved address within the click itself.
        assertEquals("", saved("labelbltprintname"));
        assertEquals(0, GpAidlUtil.getInstance().getPrinterConnectStatus(2));
        assertEquals("连接", historyButton(0).getText().toString());

        // switched off: the list goes
        screen.findViewById(R.id.ssv_ljkg).performClick();
        assertEquals(1L, App.getInstance().getDataKeeper().get("labelprint_switch", 1L));
        assertEquals(View.GONE, found().getVisibility());

        // opened again with the switch off: the printer connects from the history before any search
        screen = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        historyButton(0).performClick();
        Host.until(() -> "00:11:22:33:44:55".equals(saved("labelbltprintname")));
    }

    @Test
    public void eachPrinterIsConnectedWithItsDriver() throws Exception {
        screen.findViewById(R.id.sarechbtn).performClick();
        discovered(Printing.device("00:11:22:33:44:66", Printing.ZP, 1664, BluetoothDevice.BOND_BONDED));
        discovered(Printing.device("00:11:22:33:44:77", Printing.XP, 1664, BluetoothDevice.BOND_BONDED));
        // Bonded devices offer connect instead of pair; row 0 is the zp printer, discovered first.
        assertEquals("连接", foundButton(0).getText().toString());

        // zp (B3_): its SDK opens the printer at once
        foundButton(0).performClick();
        Host.idle(0);
        assertEquals(Printing.ZP, saved("labelbltdevicename"));
        // The zp SDK reads 0 right after connecting; the weigh test waits for it to read 1 after
        // printing.
        assertEquals(0, App.getInstance().getZpAPI().getPrintersState());

        // Xprinter (no underscore): the Xprinter service connects, then turns the status back on
        foundButton(0).performClick();
        Host.until(() -> Printing.XP.equals(saved("labelbltdevicename")));
        assertEquals("00:11:22:33:44:77", saved("labelbltprintname"));
        // Compares the exact bytes the Xprinter service wrote to xprinter.bin in dir after
        // connecting.
        assertEquals("\u001da\u001f", Printing.xprinter(dir));
        assertEquals(2, history().getAdapter().getCount());

        // tapping it (the connected row of the history) lets the Xprinter service's printer go
        historyButton("已连接".contentEquals(historyButton(0).getText()) ? 0 : 1).performClick();
        assertEquals("", saved("labelbltprintname"));
        // A one-element array lets the anonymous callback store its answer; null means no answer
        // yet, which Host.until waits past.
        Boolean[] linked = new Boolean[1];
        // Asks the Xprinter service binder held by MainActivity; onfailed after the tap shows the
        // printer was let go.
        MainActivity.binder.checkLinkedState(new UiExecute() {
            @Override
            public void onsucess() {
                linked[0] = true;
            }

            @Override
            public void onfailed() {
                linked[0] = false;
            }
        });
        Host.until(() -> linked[0] != null);
        assertFalse(linked[0]);
    }

    @Test
    public void aGprinterWaitsOffTheUiThreadForPortTwoAndFailsWhenItStaysHeld() throws Exception {
        Host.HeldPort port = new Host.HeldPort();
        // The Gprinter service's port 2 now reports port.status, and after a close it reports
        // afterClose; 3 is the connected status checked in the first test.
        Host.gprinter(port);
        screen.findViewById(R.id.sarechbtn).performClick();
        discovered(Printing.device("00:11:22:33:44:88", Printing.GP, 1664, BluetoothDevice.BOND_BONDED));
        discovered(Printing.device("00:11:22:33:44:89", Printing.GP, 1664, BluetoothDevice.BOND_BONDED));

        // the last printer still lets go of port 2: the tap returns at once, the connect follows
        port.afterClose = 2;
        foundButton(0).performClick();
        // Port 2 still reads 2 right after the tap, so the click has returned before the connect,
        // which runs off the UI thread.
        assertEquals(2, port.status);
        Host.until(() -> "00:11:22:33:44:88".equals(saved("labelbltprintname")));

        // port 2 stays connected after closing: the connect fails, the loading dialog goes
        port.afterClose = 3;
        foundButton(0).performClick();
        Host.until(Host::connectionFailed);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().count());
    }

    @Test
    public void aUsbPrinterIsChosenOnceAndroidGrantsThePermission() throws Exception {
        // Same vendor id as the printer but of class HID, so a single found row shows that only
        // printer-class devices are listed.
        Printing.attachUsb("/dev/bus/usb/001/002", "Scanner", 1155, 1, UsbConstants.USB_CLASS_HID);
        UsbDevice printer = Printing.attachUsb("/dev/bus/usb/001/003", "Gprinter", 1155, 22304, UsbConstants.USB_CLASS_PRINTER);
        // The switch goes on first, as in the Bluetooth test, and then USB is chosen.
        screen.findViewById(R.id.ssv_ljkg).performClick();
        screen.findViewById(R.id.rb_usb).performClick();
        Host.idle(100);
        // Unlike the Bluetooth list, no search animation row is counted here.
        assertEquals(1, found().getAdapter().getItemCount());

        foundButton(0).performClick();
        // the user refuses in Android's permission dialog, then allows
        Intent answer = new Intent("com.usb.printer.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, printer);
        // new Intent(answer) copies the base intent, so each broadcast carries its own
        // EXTRA_PERMISSION_GRANTED.
        screen.sendBroadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        Host.idle(0);
        // A refusal leaves nothing saved.
        assertEquals("", saved("labelusbprintname"));
        screen.sendBroadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        Host.idle(0);
        // The id joins manufacturer, vendor id and product id: Gprinter, 1155 and 22304 give
        // Gprinter115522304, the same form Printing.savedUsb builds.
        assertEquals("Gprinter115522304", saved("labelusbprintname"));
        // The read's default is 3, so getting 0 proves the USB type was written.
        assertEquals(0, App.getInstance().getDataKeeper().getInt("labelprint_device_type", 3));
        assertEquals("已连接", foundButton(0).getText().toString());
        // the screen opened again stays on USB
        BluetoothActivity again = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        // A fresh screen built without an intent still checks rb_usb, so the USB choice comes from
        // saved data.
        assertEquals(R.id.rb_usb, ((RadioGroup) again.findViewById(R.id.gr_ljfs)).getCheckedRadioButtonId());

        // tapping the chosen printer lets it go
        foundButton(0).performClick();
        assertEquals("", saved("labelusbprintname"));
    }

    @Test
    public void aUsbPrinterThatGivesNoManufacturerIsListed() throws Exception {
        // The manufacturer is null; the test only requires that the device is still listed with a
        // connect button.
        Printing.attachUsb("/dev/bus/usb/001/004", null, 1155, 22304, UsbConstants.USB_CLASS_PRINTER);
        screen.findViewById(R.id.ssv_ljkg).performClick();
        screen.findViewById(R.id.rb_usb).performClick();
        Host.idle(100);
        assertEquals(1, found().getAdapter().getItemCount());
        assertEquals("连接", foundButton(0).getText().toString());
    }

    @Test
    public void copiesAreKeptAndZeroIsRefused() {
        EditText copies = screen.findViewById(R.id.fenshu);
        assertEquals("1", copies.getText().toString());
        copies.setText("3");
        // Each edit is saved at once under fenshu; the read's default differs from the expected
        // value, so the match proves the write.
        assertEquals("3", SharedPreferencesUtil.getString(screen, "fenshu", "1"));
        copies.setText("0");
        assertEquals("打印份数不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals("1", copies.getText().toString());
        // Zero also overwrites the saved 3 with 1, not just the field.
        assertEquals("1", SharedPreferencesUtil.getString(screen, "fenshu", "3"));
    }
}
