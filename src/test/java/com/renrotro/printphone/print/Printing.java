package com.renrotro.printphone.print;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.Service.PrinterService;
import com.renrotro.printphone.util.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The main screen as the shop admin reaches it, the printers (devices played by the stand-ins and Robolectric's shadows) and what they received. */
public final class Printing {
    public static final String GP = "Printer_3C0A";
    static final String ZP = "B3_5500";
    static final String XP = "XP-P323B";
    static final Charset GBK = Charset.forName("GB18030");

    private Printing() {
    }

    /** A fresh folder for what the printer stand-ins receive. */
    static File printerDir() throws Exception {
        File dir = Files.createTempDirectory("printer").toFile();
        System.setProperty("stub.printer.dir", dir.getPath());
        return dir;
    }

    /** Logged in as the shop admin, the printer services bound, goods and member ranks loaded. */
    static MainActivity main() throws Exception {
        Host.grantAll();
        Host.services();
        Host.login("admin", "123456", "S1001");
        MainActivity main = Host.start(MainActivity.class);
        Host.until(() -> goods(main).getAdapter().getItemCount() > 0
                && SharedPreferencesUtil.getFloat(main, "qwert", 0) != 0 && MainActivity.binder != null);
        return main;
    }

    static RecyclerView goods(MainActivity main) {
        return main.findViewById(R.id.rv_goods);
    }

    /** Taps a good in the grid. */
    static void tap(MainActivity main, String name) {
        Host.idle(0);
        RecyclerView rv = goods(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                row.performClick();
                Host.idle(0);
                return;
            }
        }
        throw new AssertionError("no good " + name);
    }

    /** Whether any good shown in the grid carries the tick. */
    static boolean goodsTicked(MainActivity main) {
        Host.idle(0);
        RecyclerView rv = goods(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            ImageView check = rv.getChildAt(i).findViewById(R.id.img_check);
            if (shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.duoxuan_check) return true;
        }
        return false;
    }

    /** The print button (a ButterKnife click: the looper runs after it). */
    static void print(MainActivity main) {
        main.findViewById(R.id.tv_print).performClick();
        Host.idle(0);
    }

    /** The next job handed to the USB print service (services the app binds are passed over), or null. */
    static Intent usbJob() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (next != null && !PrinterService.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** A printer as the printer screen leaves it saved after connecting (address, name, Bluetooth). */
    static void savedBluetooth(String name, String address) {
        App.getInstance().getDataKeeper().put("labelbltprintname", address);
        App.getInstance().getDataKeeper().put("labelbltdevicename", name);
        App.getInstance().getDataKeeper().putInt("labelprint_device_type", 3);
        App.getInstance().getDataKeeper().put("labelusbprintname", "");
    }

    /** A USB printer as the printer screen leaves it saved after the permission. */
    static void savedUsb(UsbDevice device) {
        App.getInstance().getDataKeeper().put("labelusbprintname", device.getManufacturerName() + device.getVendorId() + device.getProductId());
        App.getInstance().getDataKeeper().putInt("labelprint_device_type", 0);
        App.getInstance().getDataKeeper().put("labelbltprintname", "");
    }

    /** A Bluetooth device in range, of the given Bluetooth class (1664: imaging, printer). */
    public static BluetoothDevice device(String address, String name, int deviceClass, int bondState) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(deviceClass));
        shadowOf(device).setBondState(bondState);
        return device;
    }

    /** A USB device with one interface of the given class, with a bulk IN and a bulk OUT endpoint, attached. */
    static UsbDevice attachUsb(String name, String manufacturer, int vendorId, int productId, int interfaceClass) {
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", interfaceClass, 1, 2);
        usbInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, manufacturer, "label printer", "1.0",
                new UsbConfiguration[]{configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, false);
        return device;
    }

    static UsbManager usbManager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    /**
     * Android runs the print job the app handed to PrinterService (an IntentService, on its worker
     * thread); the USB printer takes what arrives on its bulk OUT endpoint. When allow is given, the
     * app has no permission for it yet: the user allows in the dialog the service's request opens.
     */
    static String usbReceived(Intent job, UsbDevice allow) throws Exception {
        ServiceController<PrinterService> controller = Robolectric.buildService(PrinterService.class, job).create().startCommand(0, 1);
        PrinterService service = controller.get();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 10000;
        InputStream in = null;
        boolean asked = false;
        while (true) {
            if (System.currentTimeMillis() > end) throw new AssertionError("print job not finished");
            boolean finished = shadowOf(service).isStoppedBySelf();
            UsbDeviceConnection connection = ReflectionHelpers.getField(service, "mUsbDeviceConnection");
            if (allow != null && !asked && waitsForPermission()) {
                if (connection != null) throw new AssertionError("printer opened before the permission");
                asked = true;
                usbManager().grantPermission(allow);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.usb.printer.USB_PERMISSION")
                        .putExtra(UsbManager.EXTRA_DEVICE, allow).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
                Host.idle(0);
            }
            if (in == null && connection != null && ReflectionHelpers.getField(Shadow.extract(connection), "outgoingDataPipedInputStream") != null) {
                in = shadowOf(connection).getOutgoingDataStream();
            }
            while (in != null && in.available() > 0) {
                byte[] buffer = new byte[in.available()];
                got.write(buffer, 0, in.read(buffer));
            }
            if (finished) break;
            Thread.sleep(10);
        }
        if (allow != null && !asked) throw new AssertionError("printed without asking for the permission");
        return new String(got.toByteArray(), GBK);
    }

    /** Whether PrinterService's worker waits for Android's answer to its permission request. */
    private static boolean waitsForPermission() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getState() != Thread.State.WAITING) continue;
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().equals(PrinterService.class.getName())) return true;
            }
        }
        return false;
    }

    static String gprinter(File dir) throws Exception {
        return read(new File(dir, "gp-port2.bin"));
    }

    static String xprinter(File dir) throws Exception {
        return read(new File(dir, "xprinter.bin"));
    }

    static List<File> zp(File dir) {
        List<File> out = new ArrayList<>();
        File[] files = dir.listFiles((d, n) -> n.startsWith("zp-") && n.endsWith(".png"));
        if (files != null) out.addAll(Arrays.asList(files));
        return out;
    }

    private static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), GBK) : "";
    }

    /** The lines of a command stream that start with the given command. */
    static List<String> lines(String commands, String command) {
        List<String> out = new ArrayList<>();
        for (String line : commands.split("\r\n")) {
            if (line.startsWith(command)) out.add(line);
        }
        return out;
    }

    /** Taps the text's view, or the nearest container that takes the tap (a row with android:onClick). */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) throw new AssertionError("no view shows " + text);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Host.idle(0);
    }

    /** Starts the activity the given one asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) throw new AssertionError("not started: " + cls.getName() + " (" + intent + ")");
        return Host.start(cls, intent);
    }
}
