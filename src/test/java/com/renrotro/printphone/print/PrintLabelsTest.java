/*
 * Robolectric tests of printing the ticked goods as labels. Each test opens the main screen
 * through Printing.main, saves a Bluetooth or USB printer, ticks goods with Printing.tap and
 * prints with Printing.print. The output is then read back through the Printing helpers, either
 * from what was written under dir or from the intent handed to the USB service. Two shadows
 * replace Android behaviour for single tests: one counts closed USB connections and one records
 * the text drawn on a canvas. Printt's text size is reset after every test.
 */
package com.renrotro.printphone.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.MVP.activity.PrintLabelSizeActivity;
import com.renrotro.printphone.MVP.model.Printt;
import com.renrotro.printphone.util.SharedPreferencesUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/** Tick goods, tv_print, the saved printer's driver prints the saved template; copies; the weigh template's refusal. */
@RunWith(RobolectricTestRunner.class)
public class PrintLabelsTest {
    /**
     * Fetched fresh from Printing.printerDir() before each test and passed to every reader of
     * printer output.
     */
    private File dir;

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    @Before
    public void printers() throws Exception {
        dir = Printing.printerDir();
    }

    @After
    public void textSize() {
        // Puts Printt back to 1,1 after every test, so each test starts from that text size
        // whatever an earlier one chose.
        Printt.setXY(1, 1);
    }

    @Test
    public void printsTheTickedGoodsOnTheSavedPrinterAsManyTimesAsTheCopies() throws Exception {
        MainActivity main = Printing.main();
        Printing.savedBluetooth(Printing.GP, "00:11:22:33:44:55");
        // Two copies; with the two goods ticked below, that makes 4 PRINT commands in one job.
        SharedPreferencesUtil.putString(main, "fenshu", "2");

        Printing.tap(main, "可乐 330ml");
        Printing.tap(main, "矿泉水 550ml");
        Printing.print(main);

        // The job ends with this line, so waiting for it means every label is written before
        // counting.
        Host.until(() -> gp().endsWith("SOUND 2,100\r\n"));
        assertEquals(4, Printing.lines(gp(), "PRINT").size());
        // The copies of one good come together, and the good ticked second comes first.
        assertEquals(Arrays.asList("TEXT 90,60,\"TSS24.BF2\",0,1,2,\"矿泉水 550ml\"", "TEXT 90,60,\"TSS24.BF2\",0,1,2,\"矿泉水 550ml\"",
                "TEXT 90,60,\"TSS24.BF2\",0,1,2,\"可乐 330ml\"", "TEXT 90,60,\"TSS24.BF2\",0,1,2,\"可乐 330ml\""),
                Printing.lines(gp(), "TEXT 90,60,"));
        // One SOUND for the whole job, not one per label.
        assertEquals(1, Printing.lines(gp(), "SOUND").size());
    }

    @Test
    public void theDriverIsChosenByTheSavedPrinter() throws Exception {
        MainActivity main = Printing.main();
        Printing.tap(main, "矿泉水 550ml");

        // nothing saved: the job goes to the USB service, which tells the user to choose a printer
        App.getInstance().getDataKeeper().putInt("labelprint_device_type", 2);
        Printing.print(main);
        Intent job = Printing.usbJob();
        assertEquals("", job.getStringExtra("usbprintname"));
        assertEquals("", Printing.usbReceived(job, null));
        assertEquals("在设置中选择打印机后打印", ShadowToast.getTextOfLatestToast());

        UsbDevice usb = Printing.attachUsb("/dev/bus/usb/001/002", "Gprinter", 1155, 22304, UsbConstants.USB_CLASS_PRINTER);
        Printing.savedUsb(usb);
        Printing.print(main);
        job = Printing.usbJob();
        // The printer name joins the device name with its vendor and product ids: "Gprinter" +
        // "1155" + "22304".
        assertEquals("Gprinter115522304", job.getStringExtra("usbprintname"));
        assertEquals("0_0", job.getStringExtra("print_type"));
        assertTrue(job.getStringExtra("data_key").contains("矿泉水 550ml"));

        // a disconnected Bluetooth printer (address cleared) leaves the USB path
        Printing.savedBluetooth(Printing.GP, "");
        Printing.print(main);
        assertNotNull(Printing.usbJob());

        Printing.savedBluetooth(Printing.GP, "00:11:22:33:44:55");
        Printing.print(main);
        // Each Bluetooth driver is waited on before the next printer is saved, so one job finishes
        // before the saved printer changes.
        Host.until(() -> gp().endsWith("SOUND 2,100\r\n"));

        Printing.savedBluetooth(Printing.ZP, "00:11:22:33:44:66");
        Printing.print(main);
        Host.until(() -> Printing.zp(dir).size() == 1);

        Printing.savedBluetooth(Printing.XP, "00:11:22:33:44:77");
        Printing.print(main);
        Host.until(() -> xp().endsWith("PRINT 1\r\n"));

        // None of the three Bluetooth prints reached the USB service, and the Gprinter output
        // holds only the one label from its own print.
        assertNull(Printing.usbJob());
        assertEquals(1, Printing.lines(gp(), "PRINT").size());
        assertEquals(1, Printing.zp(dir).size());
    }

    @Test
    public void gprinterLabelHasTheFieldsTheMemberPriceAndTheDirection() throws Exception {
        MainActivity main = Printing.main();
        Printing.savedBluetooth(Printing.GP, "00:11:22:33:44:55");
        // Direction 1 appears in the label as "DIRECTION 1,0".
        App.getInstance().getDataKeeper().putInt("labelprintdirection", 1);

        Printing.tap(main, "矿泉水 550ml");
        Printing.print(main);

        Host.until(() -> gp().endsWith("SOUND 2,100\r\n"));
        // subList(1, 10) skips the first line of the output and checks the next nine in order.
        assertEquals(Arrays.asList("SIZE 70 mm,38 mm", "GAP 4 mm,0 mm", "DIRECTION 1,0", "REFERENCE 12,8", "SET TEAR ON", "SET CUTTER BATCH",
                "TEXT 10,10,\"TSS24.BF2\",0,2,2,\"一号店\"",
                "TEXT 90,60,\"TSS24.BF2\",0,1,2,\"矿泉水 550ml\"",
                "BARCODE 70,190,\"128\",30,1,0,2,1,\"P0004\""), Arrays.asList(gp().split("\r\n")).subList(1, 10));
        // unit; member price: rank 2 has no price of its own, so 2.00 at its rebate 8.8; retail price
        assertTrue(gp().contains("TEXT 200,120,\"TSS24.BF2\",0,1,1,\"瓶\"\r\n"));
        // 2.00 × 8.8 / 10 = 1.76.
        assertTrue(gp().contains("TEXT 340,150,\"3\",0,2,2,\"1.76\"\r\n"));
        assertTrue(gp().contains("TEXT 340,230,\"3\",0,2,2,\"2.00\"\r\nPRINT 1\r\nSOUND 2,100\r\n"));
    }

    /** Android's USB connection, counting those the app closes (Robolectric's close does nothing). */
    @Implements(UsbDeviceConnection.class)
    public static class ClosedConnections extends ShadowUsbDeviceConnection {
        /**
         * The counter is static, so the test that uses it resets it first; AtomicInteger keeps the
         * count right if close runs off the test thread.
         */
        static final AtomicInteger closed = new AtomicInteger();

        @Implementation
        protected void close() {
            // Only counts; super is not called.
            closed.incrementAndGet();
        }
    }

    @Test
    @Config(shadows = ClosedConnections.class)
    public void usbLabelGoesToTheChosenPrinterWithTheChosenTemplate() throws Exception {
        MainActivity main = Printing.main();
        ClosedConnections.closed.set(0);
        // A HID device at another path is attached first, so the saved printer has to be picked
        // out from two devices.
        Printing.attachUsb("/dev/bus/usb/001/002", "Scanner", 1155, 1, UsbConstants.USB_CLASS_HID);
        UsbDevice printer = Printing.attachUsb("/dev/bus/usb/001/003", "Gprinter", 1155, 22304, UsbConstants.USB_CLASS_PRINTER);
        Printing.savedUsb(printer);
        // the sixth template of the template screen: 40x70 (USB code 1_0)
        App.getInstance().getDataKeeper().put("label_type", "0_5");

        Printing.tap(main, "矿泉水 550ml");
        Printing.print(main);

        // the first print asks Android for the permission, which the user gives
        String label = Printing.usbReceived(Printing.usbJob(), printer);
        assertTrue(label.startsWith("SIZE 40 mm,70 mm\r\nGAP 5 mm,0 mm\r\nDIRECTION 0,0\r\n"));
        assertTrue(label.contains("TEXT 15,100,\"TSS24.BF2\",0,1,1,\"矿泉水 550ml\"\r\n"));
        // One good printed once gives a single PRINT.
        assertEquals(1, Printing.lines(label, "PRINT").size());
        // the printer is let go after each job
        assertEquals(1, ClosedConnections.closed.get());

        // the 40x30 clothing tag (1_2) prints the short product number whole
        App.getInstance().getDataKeeper().put("label_type", "1_2");
        Printing.print(main);
        label = Printing.usbReceived(Printing.usbJob(), null);
        // The text is rotated 270, and "P0004" appears whole.
        assertTrue(label.contains("TEXT 55,224,\"TSS24.BF2\",270,1,1,\"P0004\"\r\n"));
        // One close per job: two jobs, two closes.
        assertEquals(2, ClosedConnections.closed.get());
    }

    @Test
    public void xprinterLabelHasTheFieldsTheMemberPriceAndTheTextSize() throws Exception {
        MainActivity main = Printing.main();
        Printing.savedBluetooth(Printing.XP, "00:11:22:33:44:77");
        // "长宽二倍" is chosen on the text-size screen before printing; the TEXT commands below then
        // carry scale 2,2.
        Printing.tap(Host.start(PrintLabelSizeActivity.class), "长宽二倍");

        Printing.tap(main, "矿泉水 550ml");
        Printing.print(main);

        Host.until(() -> xp().endsWith("PRINT 1\r\n"));
        // connecting first turns the printer's status back on (GS a 0x1f)
        assertTrue(xp().startsWith("\u001da\u001fSIZE 70 mm,38 mm\r\nGAP 0 mm,0 mm\r\nCLS\r\n"));
        // Four fields print as empty strings but still get their own TEXT lines.
        assertEquals(Arrays.asList("TEXT 20,15,\"TSS24.BF2\",0,2,2,\"一号店\"", "TEXT 100,65,\"TSS24.BF2\",0,2,2,\"矿泉水 550ml\"",
                "TEXT 80,130,\"TSS24.BF2\",0,2,2,\"\"", "TEXT 80,165,\"TSS24.BF2\",0,2,2,\"\"",
                "TEXT 210,130,\"TSS24.BF2\",0,2,2,\"瓶\"", "TEXT 210,165,\"TSS24.BF2\",0,2,2,\"\"",
                "TEXT 350,190,\"TSS24.BF2\",0,2,2,\"会员价￥1.76\"", "TEXT 350,220,\"TSS24.BF2\",0,2,2,\"零售价￥2.00\""), Printing.lines(xp(), "TEXT"));
        assertEquals(Arrays.asList("BARCODE 80,200,\"128\",30,1,0,2,1,\"P0004\""), Printing.lines(xp(), "BARCODE"));
    }

    @Test
    public void zpPrintsEachLabelAsABitmapOfTheTemplate() throws Exception {
        MainActivity main = Printing.main();
        Printing.savedBluetooth(Printing.ZP, "00:11:22:33:44:66");
        SharedPreferencesUtil.putString(main, "fenshu", "2");

        Printing.tap(main, "矿泉水 550ml");
        Printing.print(main);

        // Both must hold at once: two files, one per copy, and getPrintersState() returning 1.
        Host.until(() -> Printing.zp(dir).size() == 2 && App.getInstance().getZpAPI().getPrintersState() == 1);
        for (File png : Printing.zp(dir)) {
            Bitmap page = BitmapFactory.decodeFile(png.getPath());
            // Every page has the same size, 560 by 304 pixels.
            assertEquals(560, page.getWidth());
            assertEquals(304, page.getHeight());
        }
    }

    /** The texts a label draws: Robolectric's canvas draws no glyphs, so this one keeps them. */
    @Implements(Canvas.class)
    public static class DrawnText extends ShadowLegacyCanvas {
        /**
         * A copy-on-write list, so adds from whatever thread draws the label don't clash with
         * reads from the test.
         */
        static final List<String> texts = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            // Calling super keeps the legacy canvas's own handling of the call.
            super.drawText(text, x, y, paint);
        }
    }

    @Test
    @Config(shadows = DrawnText.class)
    public void zpReversedLabelHasTheMemberPrice() throws Exception {
        MainActivity main = Printing.main();
        Printing.savedBluetooth(Printing.ZP, "00:11:22:33:44:66");
        App.getInstance().getDataKeeper().put("label_type", "0_1");
        App.getInstance().getDataKeeper().putInt("labelprintdirection", 1);
        // The list is static, so it is emptied before this test prints.
        DrawnText.texts.clear();

        Printing.tap(main, "矿泉水 550ml");
        Printing.print(main);

        Host.until(() -> Printing.zp(dir).size() == 1 && App.getInstance().getZpAPI().getPrintersState() == 1);
        // the member price: rank 2 at its rebate
        assertTrue(DrawnText.texts.contains("1.76"));
    }

    @Test
    public void theWeighTemplateRefusesOrdinaryPrinting() throws Exception {
        MainActivity main = Printing.main();
        Printing.savedBluetooth(Printing.GP, "00:11:22:33:44:55");
        App.getInstance().getDataKeeper().put("label_type", "2_0");

        Printing.tap(main, "矿泉水 550ml");
        Printing.print(main);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前使用的为称重标签模板,请点击称重商品称重打印或切换标签模板", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog, then idling 500 ms, gives the screen time to untick the goods
        // before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(500);
        assertFalse(Printing.goodsTicked(main));
        // The Gprinter output stays empty and no USB job is queued, so neither path printed.
        assertEquals("", gp());
        assertNull(Printing.usbJob());
    }

    /**
     * Wraps any exception in an AssertionError, so callers, including the conditions given to
     * Host.until, need not handle checked exceptions.
     */
    private String gp() {
        try {
            return Printing.gprinter(dir);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same wrapping, for the Xprinter output.
     */
    private String xp() {
        try {
            return Printing.xprinter(dir);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
