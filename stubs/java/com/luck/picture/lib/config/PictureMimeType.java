/* Stand-in for PictureSelector v2's com.luck.picture.lib.config.PictureMimeType: the media kinds. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
