// Stand-in for the Gprinter SDK's GpUtils (not served by any registry): ByteTo_byte, in the byte[]
// form this app uses with LabelCommand.getCommand().
package com.gprinter.command;

import java.util.Arrays;

public class GpUtils {

    /**
     * @return the command bytes as a new array, ready to be written to a port
     */
    public static byte[] ByteTo_byte(byte[] command) {
        return Arrays.copyOf(command, command.length);
    }
}
