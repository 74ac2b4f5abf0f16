/*
 * Stand-in for the photoview shipped in PictureSelector v2 (com.luck.picture.lib.photoview.PhotoView):
 * an ImageView for a full-screen picture, with the attacher that places the image.
 */
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }
}
