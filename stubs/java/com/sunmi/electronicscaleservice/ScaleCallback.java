// Stand-in for the SUNMI scale service's AIDL callback ScaleCallback (not served by any registry):
// the scale service reports each reading through getData.
package com.sunmi.electronicscaleservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ScaleCallback extends IInterface {

    /**
     * One reading, in the SDK's order: net weight in grams, tare in grams, status (1 = stable).
     */
    void getData(int net, int tare, int status) throws RemoteException;

    abstract class Stub extends Binder implements ScaleCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
