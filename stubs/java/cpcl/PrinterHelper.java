/*
 * Stand-in for the HPRT (汉印) CPCL printer SDK's PrinterHelper: the port opens for a well-formed
 * Bluetooth address; every command records what it was sent in `sent` and answers 0 (done).
 */
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records each command as text in sent and answers 0 for it, where the SDK sends CPCL to the
 * printer and returns that call's outcome; PortOpenBT opens for any well-formed address without
 * connecting.
 */
public class PrinterHelper {
    public static final String TEXT = "TEXT";
    public static final String TEXT270 = "TEXT270";
    public static final String BARCODE = "BARCODE";
    public static final String VBARCODE = "VBARCODE";
    public static final String code128 = "128";
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private static boolean opened;

    public PrinterHelper(Context context, String model) {
    }

    private static int record(String command) {
        sent.add(command);
        return 0;
    }

    public static boolean IsOpened() {
        return opened;
    }

    public static int PortOpenBT(String address) {
        opened = BluetoothAdapter.checkBluetoothAddress(address);
        sent.add("PortOpenBT " + address);
        return opened ? 0 : -1;
    }

    public static void PortClose() {
        opened = false;
        record("PortClose");
    }

    /**
     * Always 0 here, whatever state a printer would report.
     */
    public static int getstatus() {
        return 0;
    }

    public static int printAreaSize(String offset, String hRes, String vRes, String height, String qty) {
        return record("printAreaSize " + offset + " " + hRes + " " + vRes + " " + height + " " + qty);
    }

    public static int Expanded(String x, String y, Bitmap bitmap, int mode) {
        return record("Expanded " + x + " " + y + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public static int printBitmap(int x, int y, Bitmap bitmap, boolean compress) {
        return record("printBitmap " + x + " " + y + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public static int Postfeed(String distance) {
        return record("Postfeed " + distance);
    }

    public static int Print() {
        return record("Print");
    }

    public static int Form() {
        return record("Form");
    }

    public static int SetMag(String w, String h) {
        return record("SetMag " + w + " " + h);
    }

    public static int SetBold(String bold) {
        return record("SetBold " + bold);
    }

    public static int Text(String command, String font, String size, String x, String y, String text) {
        return record(command + " " + font + " " + size + " " + x + " " + y + " " + text);
    }

    public static int Line(String x0, String y0, String x1, String y1, String width) {
        return record("Line " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    /**
     * The text flag, number, size and offset are taken but left out of the record.
     */
    public static int Barcode(String command, String type, String width, String ratio, String height, String x, String y,
                              boolean text, String number, String size, String offset, String data) {
        return record(command + " " + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data);
    }

    public static int PrintQR(String command, String x, String y, String m, String u, String data) {
        return record("QR " + x + " " + y + " " + m + " " + u + " " + data);
    }

    public static int Box(String x0, String y0, String x1, String y1, String width) {
        return record("Box " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }
}
