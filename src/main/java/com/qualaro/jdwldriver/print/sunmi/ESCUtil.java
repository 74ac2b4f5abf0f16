/*
 * Turns a Bitmap into packed 1-bit rows. raster does the packing, and BitmapToByte adds the 8-byte
 * GS v 0 header so an ESC/POS printer can take the result directly.
 */
package com.qualaro.jdwldriver.print.sunmi;

import android.graphics.Bitmap;
import android.graphics.Color;

/** ESC/POS 指令：位图转光栅打印指令 */
public class ESCUtil {

    /** GS v 0 光栅位图：GS 'v' '0' m xL xH yL yH，再逐行每 8 点一字节（1 为黑） */
    public static byte[] BitmapToByte(Bitmap bitmap) {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        int height = bitmap.getHeight();
        byte[] data = raster(bitmap);
        byte[] out = new byte[8 + data.length];
        out[0] = 0x1D;
        out[1] = 'v';
        out[2] = '0';
        out[3] = 0;
        out[4] = (byte) (widthBytes & 0xFF);
        // Little-endian: a width of 300 bytes gives xL 44 and xH 1.
        out[5] = (byte) (widthBytes >> 8);
        out[6] = (byte) (height & 0xFF);
        out[7] = (byte) (height >> 8);
        System.arraycopy(data, 0, out, 8, data.length);
        return out;
    }

    /** 单色光栅：逐行，每字节 8 点，高位在左；不透明且偏暗的点为 1（黑） */
    public static byte[] raster(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                // Integer luminance weighted 30/59/11; pure red gives 76, so it prints black.
                int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                // Pixels that are more than half transparent stay white whatever their colour.
                if (Color.alpha(c) >= 128 && gray < 128) {
                    // Pixel x = 10 lands in byte 1 with mask 0x20.
                    data[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
