/* Stand-in for PictureSelector v2's com.luck.picture.lib.config.PictureConfig: the request code the app uses. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
