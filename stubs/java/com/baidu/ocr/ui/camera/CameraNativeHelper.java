/*
 * Stand-in for the Baidu OCR UI module's com.baidu.ocr.ui.camera.CameraNativeHelper, which loads
 * the camera's native quality-check library. The stand-in camera has none to load, so starting
 * it always succeeds (the error callback is never called) and releasing it frees nothing.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
    }

    public static void release() {
    }
}
