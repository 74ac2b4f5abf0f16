/*
 * Stand-in for the LPK130 class of the Fujitsu (富士通, "MY56CLOUD") printer SDK: the connection is
 * the project's own Printer over BluetoothChatService; the page calls only record what they were
 * sent, in `sent`.
 */
package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LPK130 extends Printer {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public LPK130(Context context, Handler handler) {
        super(context, handler);
    }

    public void NFCP_createPage(int width, int height) {
        sent.add("createPage " + width + "x" + height);
    }

    public void NFCP_Page_printBitmap(int x, int y, Bitmap bitmap) {
        sent.add("printBitmap " + x + "," + y + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public void NFCP_printPage(int rotate, int labelMode) {
        sent.add("printPage " + rotate + "," + labelMode);
    }
}
