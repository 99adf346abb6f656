// Stand-in for the Gprinter SDK's GpPrintService (not served by any registry): the bound service
// behind GpService. The printers are devices, so each port only keeps its open/closed state, and
// whatever is sent to an open port is appended to <stub.printer.dir>/gp-port<id>.bin (default
// folder: <java.io.tmpdir>/stub-printer), where a run can read it back.
package com.gprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GpPrintService extends Service {

    private final GpService.Stub binder = new Ports();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static class Ports extends GpService.Stub {

        private static final int SUCCESS = 0;
        private static final int PORT_IS_NOT_OPEN = 1;
        private static final int PORT_IS_ALREADY_OPEN = 2;
        private static final int DEVICE_NOT_FOUND = 3;
        private static final int INVALID_DATA = 4;
        private static final int WRITE_FAILED = 5;

        private static final int STATE_NONE = 0;
        private static final int STATE_CONNECTED = 3;

        private static final int STATUS_READY = 0;
        private static final int STATUS_OFFLINE = 1;

        private static final int COMMAND_UNKNOWN = -1;
        private static final int LABEL_COMMAND = 1;

        private static final int PORT_BLUETOOTH = 4;

        /**
         * Open ports: port id to the device (Bluetooth address, USB name...) it is connected to.
         */
        private final Map<Integer, String> openPorts = new HashMap<>();

        @Override
        public synchronized int openPort(int id, int type, String name, int port) {
            if (openPorts.containsKey(id)) {
                return PORT_IS_ALREADY_OPEN;
            }
            boolean found = type == PORT_BLUETOOTH
                    ? BluetoothAdapter.checkBluetoothAddress(name)
                    : name != null && !name.isEmpty();
            if (!found) {
                return DEVICE_NOT_FOUND;
            }
            openPorts.put(id, name);
            return SUCCESS;
        }

        @Override
        public synchronized void closePort(int id) {
            openPorts.remove(id);
        }

        @Override
        public synchronized int getPrinterConnectStatus(int id) {
            return openPorts.containsKey(id) ? STATE_CONNECTED : STATE_NONE;
        }

        @Override
        public synchronized int queryPrinterStatus(int id, int timeout, int requestCode) {
            return openPorts.containsKey(id) ? STATUS_READY : STATUS_OFFLINE;
        }

        /**
         * The stand-in printer is a label (TSPL) printer; with no printer on the port the type is
         * unknown.
         */
        @Override
        public synchronized int getPrinterCommandType(int id) {
            return openPorts.containsKey(id) ? LABEL_COMMAND : COMMAND_UNKNOWN;
        }

        @Override
        public int sendEscCommand(int id, String b64) {
            return send(id, b64);
        }

        @Override
        public int sendLabelCommand(int id, String b64) {
            return send(id, b64);
        }

        private synchronized int send(int id, String b64) {
            if (!openPorts.containsKey(id)) {
                return PORT_IS_NOT_OPEN;
            }
            byte[] data;
            try {
                data = Base64.decode(b64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return INVALID_DATA;
            }
            File dir = new File(System.getProperty("stub.printer.dir",
                    new File(System.getProperty("java.io.tmpdir"), "stub-printer").getPath()));
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "gp-port" + id + ".bin"), true)) {
                out.write(data);
            } catch (IOException e) {
                return WRITE_FAILED;
            }
            return SUCCESS;
        }
    }
}
