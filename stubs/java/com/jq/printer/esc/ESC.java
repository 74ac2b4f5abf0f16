/* Stand-in for the JQ printer SDK's ESC command part: records what it was sent in JQPrinter.sent. */
package com.jq.printer.esc;

import android.graphics.Bitmap;

import com.jq.printer.JQPrinter;

public class ESC {
    public final Image image = new Image();

    public void wakeUp() {
        JQPrinter.sent.add("wakeUp");
    }

    public void feedLines(int lines) {
        JQPrinter.sent.add("feedLines " + lines);
    }

    public static class Image {
        public void printOutFast(int x, Bitmap bitmap, int mode, int speed) {
            JQPrinter.sent.add("printOutFast " + x + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }
}
