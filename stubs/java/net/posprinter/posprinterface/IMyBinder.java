// Stand-in for the Xprinter PosPrinterSDK's IMyBinder (not served by any registry): the binder
// PosprinterService hands out. Calls run in order on the service's worker thread; each reports
// through its UiExecute on the main thread.
package net.posprinter.posprinterface;

public interface IMyBinder {

    /**
     * Connects to the Bluetooth printer at the given address; onfailed when it cannot be reached.
     */
    void connectBtPort(String address, UiExecute execute);

    /**
     * Disconnects the connected printer; onfailed when none is connected.
     */
    void disconnectCurrentPort(UiExecute execute);

    /**
     * onsucess when a printer is connected, onfailed when none is.
     */
    void checkLinkedState(UiExecute execute);

    /**
     * Sends the bytes; onfailed when no printer is connected or the send fails.
     */
    void write(byte[] data, UiExecute execute);

    /**
     * Asks processData for the job's commands only when it is the job's turn, then sends them in
     * list order; onfailed when no printer is connected or the send fails.
     */
    void writeDataByYouself(UiExecute execute, ProcessData processData);
}
