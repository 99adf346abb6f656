package com.renrotro.printphone.UsbPrint;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.gprinter.aidl.GpService;
import com.gprinter.service.GpPrintService;
import com.renrotro.printphone.util.MyLog;

/**
 * Process-wide singleton around the bound GpService; every call is skipped or returns 0 until
 * onServiceConnected has set gpService.
 */
public class GpAidlUtil {

    private Context context;

    private static GpAidlUtil mAidlUtil = new GpAidlUtil();

    private GpService gpService;

    public static GpAidlUtil getInstance() {
        return mAidlUtil;
    }

    private GpAidlUtil() {
    }

    public void connectPrinterService(Context context) {
        // The application context is kept so the binding is not tied to the calling activity.
        this.context = context.getApplicationContext();
        Intent intent = new Intent(context, GpPrintService.class);
        // Binding is asynchronous; gpService stays null until onServiceConnected, so calls made
        // right after this are skipped.
        context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);

    }

    public void disconnectPrinterService(Context context) {
        // Unbind happens while the binding made by connectPrinterService is registered (its
        // context kept), also when the service died or has not connected yet.
        if (this.context != null) {
            context.getApplicationContext().unbindService(connService);
            this.context = null;
            gpService = null;
        }
    }

    public boolean isConnect() {
        return gpService != null;
    }

    private ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process dies; the binding stays registered and
            // onServiceConnected fires again if the service restarts.
            gpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            gpService = GpService.Stub.asInterface(service);
        }
    };

    /**
     * Failures are only logged; the caller gets no signal that the port did not open.
     */
    public void openPort(int id, int type, String value, int configObject) {
        if (gpService != null) {
            try {
                gpService.openPort(id, type, value, configObject);
            } catch (RemoteException e) {
                MyLog.Loge("GPAIDL", e.getMessage());
            }
        }
    }


    /**
     * @param id  :port id
     */
    public void closePort(int id) {
        if (gpService != null) {
            try {
                gpService.closePort(id);
            } catch (RemoteException e) {
                MyLog.Loge("GPAIDL", e.getMessage());
            }
        }
    }

    /**
     * @param id  :port id
     * @return 0 if the service is not bound or the call fails
     */
    public int getPrinterConnectStatus(int id) {
        if (gpService != null) {
            try {
                return gpService.getPrinterConnectStatus(id);
            } catch (RemoteException e) {
                MyLog.Loge("GPAIDL", e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    /**
     * Polls the port's status until it is connected (3, returns true) or not connected (0, returns
     * false), checking again after each 500 ms wait. There is no timeout and interrupts are
     * ignored, so callers run it on a thread of their own.
     */
    public boolean waitForConnectStatus(int id) {
        while (true) {
            int status = getPrinterConnectStatus(id);
            if (status == 3) {
                return true;
            }
            if (status == 0) {
                return false;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
    }

    public void queryPrinterStatus(int id, int timeOut, int requestCode) {
        if (gpService != null) {
            try {
                gpService.queryPrinterStatus(id, timeOut, requestCode);
            } catch (RemoteException e) {
                MyLog.Loge("GPAIDL", e.getMessage());
            }
        }
    }


    /**
     * @param id  port id
     * @return 0 if the service is not bound or the call fails
     */
    public int getPrinterCommandType(int id) {
        if (gpService != null) {
            try {
                return gpService.getPrinterCommandType(id);
            } catch (RemoteException e) {
                MyLog.Loge("GPAIDL", e.getMessage());
                return 0;
            }
        }
        return 0;
    }


    /**
     * @param id  :port id
     * @return 0 if the service is not bound or the call fails
     */
    public int sendEscCommand(int id, String b64String) {
        // A real result of 0 cannot be told apart from the unbound or failed case.
        if (gpService != null) {
            try {
                return gpService.sendEscCommand(id, b64String);
            } catch (RemoteException e) {
                MyLog.Loge("GPAIDL", e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    /**
     * @param id  :port id
     * @return 0 if the service is not bound or the call fails
     */
    public int sendLabelCommand(int id, String b64String) {
        if (gpService != null) {
            try {
                Log.d("lyll", "string=" + b64String);
                return gpService.sendLabelCommand(id, b64String);
            } catch (RemoteException e) {
                MyLog.Loge("GPAIDL", e.getMessage());
                return 0;
            }
        }
        return 0;
    }

}
