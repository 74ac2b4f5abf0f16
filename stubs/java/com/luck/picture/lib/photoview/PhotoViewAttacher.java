/*
 * Stand-in for the photoview shipped in PictureSelector v2 (com.luck.picture.lib.photoview.PhotoViewAttacher):
 * holds the base matrix of the image's placement; resetting applies it to the view.
 */
package com.luck.picture.lib.photoview;

import android.graphics.Matrix;
import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();

    PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
    }

    /** Places the image by the base matrix (PreViewActivity shifts it and resets, by reflection). */
    private void resetMatrix() {
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setImageMatrix(mBaseMatrix);
    }
}
