/*
 * ESC/POS command bytes as named constants: the ESC, GS and FS prefix bytes plus the letters and
 * digits used to build printer command sequences.
 */
package com.belnonex.sdk;

/** ESC/POS 指令字节 */
public class Constants {
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;
    public static final byte FS = 0x1C;
    public static final byte J = 0x4A;
    public static final byte E = 0x45;
    public static final byte G = 0x47;
    public static final byte L = 0x4C;
    public static final byte NUM_3 = 0x33;
    public static final byte BACK_SLASH = 0x5C;
    public static final byte HYPHEN = 0x2D;
}
