// Stand-in for the SUNMI scale SDK's ScaleManager (not served by any registry). The scale is a
// device: this stand-in connects at once and reports, about every 200 ms on a background thread,
// the reading the JVM system properties give: "stub.scale.net" (grams, default 0) and
// "stub.scale.status" (default 1 = stable). There is no tare (0).
package com.sunmi.scalelibrary;

import android.content.Context;
import android.os.RemoteException;

import com.sunmi.electronicscaleservice.ScaleCallback;

public class ScaleManager {
    private static ScaleManager instance;
    private Thread reader;

    private ScaleManager() {
    }

    public static synchronized ScaleManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleManager();
        }
        return instance;
    }

    public interface ScaleServiceConnection {
        void onServiceConnected();

        void onServiceDisconnect();
    }

    /**
     * The scale service is always available, so the connection is reported at once.
     */
    public void connectService(ScaleServiceConnection connection) {
        connection.onServiceConnected();
    }

    /**
     * Starts reporting readings to the callback; a later call replaces the earlier callback.
     */
    public synchronized void getData(final ScaleCallback callback) throws RemoteException {
        if (reader != null) {
            reader.interrupt();
        }
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    int net = Integer.getInteger("stub.scale.net", 0);
                    int status = Integer.getInteger("stub.scale.status", 1);
                    try {
                        callback.getData(net, 0, status);
                        Thread.sleep(200);
                    } catch (RemoteException | InterruptedException e) {
                        return;
                    }
                }
            }
        }, "scale-reader");
        reader.setDaemon(true);
        reader.start();
    }
}
