/* Stand-in for the JQ (济强) printer SDK's model constants: only the model the app names. */
package com.jq.printer;

public class Printer_define {
    public enum PRINTER_MODEL {
        JLP351
    }
}
