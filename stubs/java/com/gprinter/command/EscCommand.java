// Stand-in for the Gprinter SDK's EscCommand (not served by any registry): only its ENABLE switch,
// which LabelCommand.addTear/addCutter take.
package com.gprinter.command;

public class EscCommand {

    public enum ENABLE {
        ON
    }
}
