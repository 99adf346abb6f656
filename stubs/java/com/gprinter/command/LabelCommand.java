// Stand-in for the Gprinter SDK's LabelCommand (not served by any registry): a TSPL label command
// builder. Each add* call appends one TSPL line ending in CR LF; text is encoded as GB18030 (GBK
// compatible), as Chinese label printers expect. getCommand() gives the bytes built so far (this
// app uses a byte[] form, not the SDK's Vector<Byte>).
package com.gprinter.command;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class LabelCommand {

    private static final Charset CHARSET = Charset.forName("GB18030");

    private final ByteArrayOutputStream command = new ByteArrayOutputStream();

    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum MIRROR {
        NORMAL(0);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }
    }

    public enum DENSITY {
        DNESITY2(2);

        private final int value;

        DENSITY(int value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        FONT_2("2"), FONT_3("3"), SIMPLIFIED_CHINESE("TSS24.BF2");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_270(270);

        private final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    public enum FONTMUL {
        MUL_1(1), MUL_2(2);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    public enum BARCODETYPE {
        CODE128("128");

        private final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }
    }

    public enum READABEL {
        DISABLE(0), EANBEL(1);

        private final int value;

        READABEL(int value) {
            this.value = value;
        }
    }

    private void add(String line) {
        byte[] bytes = (line + "\r\n").getBytes(CHARSET);
        command.write(bytes, 0, bytes.length);
    }

    /**
     * @param width  label width in mm
     * @param height label height in mm
     */
    public void addSize(int width, int height) {
        add("SIZE " + width + " mm," + height + " mm");
    }

    /**
     * @param gap gap between labels in mm
     */
    public void addGap(int gap) {
        add("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.value + "," + mirror.value);
    }

    public void addReference(int x, int y) {
        add("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        add("SET TEAR " + (enable == EscCommand.ENABLE.ON ? "ON" : "OFF"));
    }

    /**
     * On: the cutter cuts at the end of each print batch.
     */
    public void addCutter(EscCommand.ENABLE enable) {
        add("SET CUTTER " + (enable == EscCommand.ENABLE.ON ? "BATCH" : "OFF"));
    }

    public void addCls() {
        add("CLS");
    }

    public void addDensity(DENSITY density) {
        add("DENSITY " + density.value);
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        add("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + ","
                + xScale.value + "," + yScale.value + ",\"" + text + "\"");
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             int narrow, int wide, String content) {
        add("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.value + ","
                + rotation.value + "," + narrow + "," + wide + ",\"" + content + "\"");
    }

    /**
     * @param sets number of label sets to print
     */
    public void addPrint(int sets) {
        add("PRINT " + sets);
    }

    public void addSound(int level, int interval) {
        add("SOUND " + level + "," + interval);
    }

    public byte[] getCommand() {
        return command.toByteArray();
    }
}
