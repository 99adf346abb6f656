// Stand-in for the Gprinter SDK's GpService AIDL interface (not served by any registry): the calls
// GpAidlUtil makes on the bound printer service, in the usual AIDL shape (Stub, asInterface).
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GpService extends IInterface {

    int openPort(int id, int type, String name, int port) throws RemoteException;

    void closePort(int id) throws RemoteException;

    /**
     * @return 3 when the port is connected, 0 when it is not
     */
    int getPrinterConnectStatus(int id) throws RemoteException;

    int queryPrinterStatus(int id, int timeout, int requestCode) throws RemoteException;

    int getPrinterCommandType(int id) throws RemoteException;

    /**
     * @param b64 the command bytes, Base64 encoded
     */
    int sendEscCommand(int id, String b64) throws RemoteException;

    /**
     * @param b64 the command bytes, Base64 encoded
     */
    int sendLabelCommand(int id, String b64) throws RemoteException;

    abstract class Stub extends Binder implements GpService {

        private static final String DESCRIPTOR = "com.gprinter.aidl.GpService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service runs in the app's own process, so its binder is the Stub itself. A null
         * binder, or one from another process, gives null (the caller then counts as unbound).
         */
        public static GpService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GpService) {
                return (GpService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
