// Stand-in for the SUNMI scale service's AIDL callback ScaleCallback (not served by any registry):
// the scale service reports each reading through getData.
package com.sunmi.electronicscaleservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ScaleCallback extends IInterface {

    /**
     * One reading: net weight in grams, status (1 = stable) and the weight on the pan in grams.
     */
    void getData(int net, int status, int weight) throws RemoteException;

    abstract class Stub extends Binder implements ScaleCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
