// Stand-in for the Xprinter PosPrinterSDK's DataForSendToPrinterTSC (not served by any registry):
// TSPL label command builders. Each returns one command line ending in CR LF, encoded in the
// charset last set with setCharsetName (GBK until then).
package net.posprinter.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class DataForSendToPrinterTSC {

    private static String charsetName = "gbk";

    /**
     * Sets the charset the following commands' text is encoded in (e.g. "gbk", "UTF-8").
     */
    public static void setCharsetName(String name) {
        charsetName = name;
    }

    private static byte[] command(String line) {
        try {
            return (line + "\r\n").getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("unsupported charset " + charsetName, e);
        }
    }

    private static String mm(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString() + " mm";
    }

    public static byte[] sizeBymm(double width, double height) {
        return command("SIZE " + mm(width) + "," + mm(height));
    }

    /**
     * @param gap    gap between labels in mm (0 for continuous paper)
     * @param offset offset of the gap in mm
     */
    public static byte[] gapBymm(double gap, double offset) {
        return command("GAP " + mm(gap) + "," + mm(offset));
    }

    public static byte[] cls() {
        return command("CLS");
    }

    public static byte[] text(int x, int y, String font, int rotation, int xMultiplication, int yMultiplication,
                              String content) {
        return command("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMultiplication + ","
                + yMultiplication + ",\"" + content + "\"");
    }

    /**
     * @param type          barcode type, e.g. "128"
     * @param humanReadable 0 no text, 1 text under the bars
     */
    public static byte[] barCode(int x, int y, String type, int height, int humanReadable, int rotation,
                                 int narrow, int wide, String content) {
        return command("BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + humanReadable + ","
                + rotation + "," + narrow + "," + wide + ",\"" + content + "\"");
    }

    /**
     * DataMatrix code in the box (x, y, width, height).
     *
     * @param options optional DMATRIX parameters (module size, rows, columns), written before the
     *                content when not empty
     */
    public static byte[] dmatrix(int x, int y, int width, int height, String options, String content) {
        String parameters = x + "," + y + "," + width + "," + height;
        if (options != null && !options.isEmpty()) {
            parameters += "," + options;
        }
        return command("DMATRIX " + parameters + ",\"" + content + "\"");
    }

    /**
     * @param sets number of label sets to print
     */
    public static byte[] print(int sets) {
        return command("PRINT " + sets);
    }
}
