/*
 * Stand-in for the Zicox (芝柯) printer SDK zpSDK_2: opens for a bonded-or-remote device of the
 * adapter; the page calls record what they were sent in `sent`; the printer reports no error, and
 * answers a status request with `status` (0, ready, unless a test sets another).
 */
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class zpSDK_2 {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    public static String ErrorMessage = "";
    public static boolean TextPosWinStyle;
    public static volatile int status;
    private static boolean opened;

    public static boolean zp_open(BluetoothAdapter adapter, BluetoothDevice device) {
        opened = adapter != null && device != null;
        ErrorMessage = opened ? "" : "打印机连接失败";
        sent.add("open " + (device == null ? "" : device.getAddress()));
        return opened;
    }

    public static void zp_close() {
        opened = false;
        sent.add("close");
    }

    public static boolean zp_printer_check_error() {
        return !opened;
    }

    public static boolean zp_page_create(int width, int height) {
        sent.add("page_create " + width + " " + height);
        return opened;
    }

    public static void zp_draw_bitmap(Bitmap bitmap, int x, int y) {
        sent.add("draw_bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + x + " " + y);
    }

    public static boolean zp_page_print(boolean rotate) {
        sent.add("page_print " + rotate);
        return opened;
    }

    public static void zp_page_free() {
        sent.add("page_free");
    }

    public static void zp_goto_mark_label(int size) {
        sent.add("goto_mark_label " + size);
    }

    public static void zp_printer_status_detect() {
    }

    public static int zp_printer_status_get(int timeout) {
        return status;
    }
}
