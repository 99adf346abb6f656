/*
 * Prints one label per handled intent on a USB printer. onHandleIntent passes the chosen printer
 * identifier and a data key to init, which registers mUsbDeviceReceiver, finds the connected
 * printer-class device whose identifier matches, blocks until USB permission is answered, then
 * calls printLable. printLable opens the device, builds label bytes from LablePrintModel for the
 * stored label_type and sends them on the first bulk OUT endpoint. The receiver and the worker
 * share mUsbDevice, mContext, mUsbManager and the receiver's monitor, and a detach releases the
 * connection and the receiver.
 */
package com.renrotro.printphone.Service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.model.LablePrintModel;
import com.renrotro.printphone.util.MyLog;

import java.util.Iterator;

public class PrinterService extends IntentService {

    private Context mContext;
    private UsbManager mUsbManager;
    private UsbDevice mUsbDevice;
    /**
     * Broadcasts ACTION_USB_PERMISSION when the user answers a permission request; built in init
     * and passed to requestPermission.
     */
    private PendingIntent mPermissionIntent;

    private UsbEndpoint usbEndpoint;
    private UsbDeviceConnection mUsbDeviceConnection;
    /**
     * Must match both the PendingIntent in init and the receiver's IntentFilter, or the permission
     * answer never reaches the receiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";
    private String type;
    private Gson gson;

    /**
     * Handles the permission result and device detach. A granted permission only stores the
     * device; printing is not triggered from here, the answer wakes the worker waiting in init.
     */
    private BroadcastReceiver mUsbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.Loge("测试", action);
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Inside the anonymous class this is the receiver itself, the same monitor init
                // waits on through synchronized (mUsbDeviceReceiver); notifyAll requires holding
                // it.
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        mUsbDevice = usbDevice;

                    } else {
                        Toast.makeText(context, "需要打印机权限 " + usbDevice, Toast.LENGTH_SHORT).show();

                    }
                    // Wakes the waiting worker on denial as well as on grant; init then rechecks
                    // hasPermission to decide whether to print.
                    notifyAll();
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Acts only once a device has been stored, so detaching an unrelated or
                // never-permitted device does nothing.
                if (mUsbDevice != null) {

                    Toast.makeText(context, "打印机关闭", Toast.LENGTH_SHORT).show();
                    // Besides closing the connection, this nulls mContext so onDestroy does not
                    // unregister the receiver a second time.
                    releaseDevice();
                }
            }
        }
    };

    /**
     * The name is given to the IntentService worker thread, which handles queued intents one at a
     * time off the main thread.
     */
    public PrinterService() {
        super("PrinterService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // An intent without print_type is ignored, so nothing is registered or printed.
        if (intent.getStringExtra("print_type") == null)
            return;
        type = intent.getStringExtra("print_type");
        // usbprintname is the stored printer identifier that init compares with manufacturer name,
        // vendor id and product id joined.
        init(getApplicationContext(), intent.getStringExtra("usbprintname"), intent.getStringExtra("data_key"));
    }

    @SuppressLint("NewApi")
    private void init(Context context, String destinationAddress, String data_key) {
        mContext = context;
        mPermissionIntent = PendingIntent.getBroadcast(mContext, 0,
                new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter usbDeviceStateFilter = new IntentFilter(ACTION_USB_PERMISSION);
        usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registered on each handled intent, and unregistered in onDestroy or releaseDevice.
        mContext.registerReceiver(mUsbDeviceReceiver, usbDeviceStateFilter);
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        // Look for the selected printer among the connected devices
        boolean isPrint = false;
        // Every connected device is checked, not only the first printer found.
        Iterator<UsbDevice> deviceIterator = mUsbManager.getDeviceList().values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice usbDevice = deviceIterator.next();
            // The loop bound is interface 0's class number and the body ignores index, so each
            // pass repeats the same checks until a match breaks out.
            for (int index = 0; index < usbDevice.getInterface(0).getInterfaceClass(); index++) {
                //  7 printer device
                if (usbDevice.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {

                    // the printer is identified by manufacturer name, vendor id and product id
                    if ((usbDevice.getManufacturerName() + usbDevice.getVendorId() + usbDevice.getProductId()).equals(destinationAddress)) {
                        isPrint = true;
                        // The permission request is asynchronous: without the permission the
                        // worker waits for Android's answer, and prints only when it is granted.
                        synchronized (mUsbDeviceReceiver) {
                            // Waiting only when permission is missing; wait releases the monitor
                            // so the receiver can enter its synchronized block and notify.
                            if (!mUsbManager.hasPermission(usbDevice)) {
                                mUsbManager.requestPermission(usbDevice, mPermissionIntent);
                                try {
                                    // An interrupt is swallowed, after which the hasPermission
                                    // check below decides as for a denial.
                                    mUsbDeviceReceiver.wait();
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                        // Rechecked after the wait: on denial nothing is printed, but isPrint is
                        // already true, so the search stops and no toast appears.
                        if (mUsbManager.hasPermission(usbDevice)) {
                            mUsbDevice = usbDevice;

                            printLable(usbDevice, data_key);
                        }
                        break;
                    }
                }
            }
            // Ends the device search after the first matching printer, whether or not it printed.
            if (isPrint)
                break;
        }
        // The toast appears only when no printer is configured; a configured printer that is not
        // connected produces no message.
        if (!isPrint && (destinationAddress == null || destinationAddress.equals(""))) {
            try {
                com.gaogeek.toast.Toast.makeText(mContext, "在设置中选择打印机后打印", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Falls back to the platform Toast if the library toast throws.
                Toast.makeText(mContext, "在设置中选择打印机后打印", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void printLable(UsbDevice usbDevice, String data_key) {

        if (usbDevice != null) {
            UsbInterface usbInterface = usbDevice.getInterface(0);

            // Takes the first bulk OUT endpoint of interface 0; usbEndpoint keeps it for the
            // bulkTransfer below.
            for (int index = 0; index < usbInterface.getEndpointCount(); index++) {
                usbEndpoint = usbInterface.getEndpoint(index);

                if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    // 获取管道
                    mUsbDeviceConnection = mUsbManager.openDevice(usbDevice);

                    // If openDevice returns null, the break below still ends the search and
                    // nothing is sent.
                    if (mUsbDeviceConnection != null) {
                        // force true lets Android detach a kernel driver holding the interface
                        // before claiming it.
                        mUsbDeviceConnection.claimInterface(usbInterface, true);
                        //Print ticket template
                        String label_type = App.getInstance().getDataKeeper().get("label_type", "0_0");

                        byte[] bytes = null;
                        // Codes do not follow the method numbering, e.g. 0_3 uses USBPrintType7
                        // and 1_0 uses USBPrintType4. The template screen's 0_5..0_8 are the
                        // same templates as 1_0..1_2 and 2_0 (as in LablePrintModel.GPBltPrint).
                        if (label_type.equals("0_0")) {
                            bytes = new LablePrintModel(mContext).USBPrintType1(data_key);
                        } else if (label_type.equals("0_1")) {
                            bytes = new LablePrintModel(mContext).USBPrintType2(data_key);
                        } else if (label_type.equals("0_2")) {
                            bytes = new LablePrintModel(mContext).USBPrintType3(data_key);
                        } else if (label_type.equals("0_3")) {
                            bytes = new LablePrintModel(mContext).USBPrintType7(data_key);
                        } else if (label_type.equals("0_4")) {
                            bytes = new LablePrintModel(mContext).USBPrintType8(data_key);
                        } else if (label_type.equals("1_0") || label_type.equals("0_5")) {
                            bytes = new LablePrintModel(mContext).USBPrintType4(data_key);
                        } else if (label_type.equals("1_1") || label_type.equals("0_6")) {
                            bytes = new LablePrintModel(mContext).USBPrintType5(data_key);
                        } else if (label_type.equals("1_2") || label_type.equals("0_7")) {
                            bytes = new LablePrintModel(mContext).USBPrintType9(data_key);
                        } else if (label_type.equals("2_0") || label_type.equals("0_8")) {
                            bytes = new LablePrintModel(mContext).USBPrintType6(data_key);
                        }

                        // An unknown label_type leaves bytes null, as does a template method
                        // returning null; either way the connection closes without sending.
                        if (bytes == null) {
                            mUsbDeviceConnection.close();
                            return;
                        }
                        // 发送打印指令
                        Log.i("Return Status", "b-->"
                                + mUsbDeviceConnection.bulkTransfer(usbEndpoint, bytes, bytes.length, 3000));
                        // Closing the connection also releases the claimed interface.
                        mUsbDeviceConnection.close();
                    }
                    // Only the first bulk OUT endpoint is tried, even when opening the device
                    // failed.
                    break;
                }
            }
        } else {
            Toast.makeText(mContext, "没找到打印机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            // mContext is null if init never ran or releaseDevice already ran, so the receiver is not
            // unregistered twice.
            mContext.unregisterReceiver(mUsbDeviceReceiver);
        }
    }

    /**
     * Called from the receiver on detach; the next handled intent's init sets mContext and
     * mUsbManager again and re-registers the receiver.
     */
    private void releaseDevice() {
        mContext.unregisterReceiver(mUsbDeviceReceiver);
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.close();
            mUsbDeviceConnection = null;
        }
        mContext = null;
        mUsbManager = null;
    }

}
