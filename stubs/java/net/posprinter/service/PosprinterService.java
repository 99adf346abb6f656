// Stand-in for the Xprinter PosPrinterSDK's PosprinterService (not served by any registry): the
// bound service whose binder is the IMyBinder. The printer is a device, so the binder only keeps
// the connected address, and what is sent to a connected printer is appended to
// <stub.printer.dir>/xprinter.bin (default folder: <java.io.tmpdir>/stub-printer), where a run can
// read it back.
package net.posprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.UiExecute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PosprinterService extends Service {

    private final PrinterBinder binder = new PrinterBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static class PrinterBinder extends Binder implements IMyBinder {

        private final ExecutorService worker = Executors.newSingleThreadExecutor();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Address of the connected printer; null while none is connected. Only the worker thread
         * touches it.
         */
        private String address;

        @Override
        public void connectBtPort(final String address, final UiExecute execute) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    // A well-formed address is enough to count as connected here, with no device
                    // reached, unlike the real SDK's binder, which has to open a Bluetooth link to
                    // the printer first. A malformed address also clears any earlier connection.
                    PrinterBinder.this.address = BluetoothAdapter.checkBluetoothAddress(address) ? address : null;
                    report(execute, PrinterBinder.this.address != null);
                }
            });
        }

        @Override
        public void disconnectCurrentPort(final UiExecute execute) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    boolean connected = address != null;
                    address = null;
                    report(execute, connected);
                }
            });
        }

        @Override
        public void checkLinkedState(final UiExecute execute) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    report(execute, address != null);
                }
            });
        }

        @Override
        public void write(final byte[] data, final UiExecute execute) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (address == null) {
                        report(execute, false);
                        return;
                    }
                    try (FileOutputStream out = openOutput()) {
                        out.write(data);
                        report(execute, true);
                    } catch (IOException e) {
                        report(execute, false);
                    }
                }
            });
        }

        @Override
        public void writeDataByYouself(final UiExecute execute, final ProcessData processData) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (address == null) {
                        report(execute, false);
                        return;
                    }
                    List<byte[]> commands = processData.processDataBeforeSend();
                    try (FileOutputStream out = openOutput()) {
                        for (byte[] command : commands) {
                            out.write(command);
                        }
                        report(execute, true);
                    } catch (IOException e) {
                        report(execute, false);
                    }
                }
            });
        }

        private FileOutputStream openOutput() throws IOException {
            File dir = new File(System.getProperty("stub.printer.dir",
                    new File(System.getProperty("java.io.tmpdir"), "stub-printer").getPath()));
            dir.mkdirs();
            return new FileOutputStream(new File(dir, "xprinter.bin"), true);
        }

        private void report(final UiExecute execute, final boolean success) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        execute.onsucess();
                    } else {
                        execute.onfailed();
                    }
                }
            });
        }
    }
}
