// Stand-in for the Xprinter PosPrinterSDK's DataForSendToPrinterPos80 (not served by any
// registry): ESC/POS command builders for 80 mm receipt printers.
package net.posprinter.utils;

public class DataForSendToPrinterPos80 {

    /**
     * GS a n: enables (bits set in n) or disables (n = 0) the printer's automatic status back.
     */
    public static byte[] openOrCloseAutoReturnPrintState(int n) {
        return new byte[]{0x1D, 0x61, (byte) n};
    }
}
