package com.qualaro.jdwldriver.utils;

import android.content.Context;

import java.io.File;

/** Where the app keeps its photos. */
public class FileUtil {

    /** A writable JPEG path in the app's picture folder, one per name (a new photo replaces the last). */
    public static String getImageSaveFile(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null), "Image");
        dir.mkdirs();
        return new File(dir, name + ".jpg").getAbsolutePath();
    }
}
