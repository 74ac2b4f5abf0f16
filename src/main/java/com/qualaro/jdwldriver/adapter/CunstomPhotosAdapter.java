package com.qualaro.jdwldriver.adapter;

import android.content.Context;

import com.qualaro.jdwldriver.model.ImageInfo;

import java.util.ArrayList;

/**
 * The photo grid of the reimbursement screens and the weigh-bill dialog: HuiDanPhotosAdapter under
 * the name and delete-listener form these callers use.
 */
public class CunstomPhotosAdapter extends HuiDanPhotosAdapter {

    public interface OnPhotoDeleteListener {
        void onClickPhotoDelete(ImageInfo item, int position, CunstomPhotosAdapter adapter);
    }

    public CunstomPhotosAdapter(Context context, ArrayList<ImageInfo> data) {
        super(context, data);
    }

    public void setOnPhotoDeleteListener(final OnPhotoDeleteListener listener) {
        super.setOnPhotoDeleteListener(new HuiDanPhotosAdapter.OnPhotoDeleteListener() {
            @Override
            public void onClickPhotoDelete(ImageInfo model, int index, HuiDanPhotosAdapter adapter) {
                listener.onClickPhotoDelete(model, index, CunstomPhotosAdapter.this);
            }
        });
    }
}
