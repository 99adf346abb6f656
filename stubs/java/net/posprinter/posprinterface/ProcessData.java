// Stand-in for the Xprinter PosPrinterSDK's ProcessData (not served by any registry): builds a
// job's commands when the binder is about to send them.
package net.posprinter.posprinterface;

import java.util.List;

public interface ProcessData {

    /**
     * @return the commands to send, in the order the printer receives them
     */
    List<byte[]> processDataBeforeSend();
}
