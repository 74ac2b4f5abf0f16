/*
 * Reuses HuiDanPhotosAdapter as it is, except for the delete callback, which it exposes again with
 * PhotosAdapter as the adapter type.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;

import com.qualaro.jdwldriver.model.ImageInfo;

import java.util.ArrayList;

/**
 * The vehicle-photo grid of the certification screen: HuiDanPhotosAdapter under the name and
 * delete-listener form that screen uses.
 */
public class PhotosAdapter extends HuiDanPhotosAdapter {

    public interface OnPhotoDeleteListener {
        void onClickPhotoDelete(ImageInfo photo, int position, PhotosAdapter adapter);
    }

    public PhotosAdapter(Context context, ArrayList<ImageInfo> data) {
        super(context, data);
    }

    public void setOnPhotoDeleteListener(final OnPhotoDeleteListener listener) {
        // The caller's listener is wrapped so it receives this PhotosAdapter instead of the base
        // type, with model and index passed through unchanged; the listener must be non-null once
        // a delete is reported.
        super.setOnPhotoDeleteListener(new HuiDanPhotosAdapter.OnPhotoDeleteListener() {
            @Override
            public void onClickPhotoDelete(ImageInfo model, int index, HuiDanPhotosAdapter adapter) {
                listener.onClickPhotoDelete(model, index, PhotosAdapter.this);
            }
        });
    }
}
