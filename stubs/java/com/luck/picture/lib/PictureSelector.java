/*
 * Stand-in for PictureSelector v2 (com.luck.picture.lib, LuckSiege's image picker library), which
 * no registry serves in the version the app calls: the entry point. It opens PictureSelectorActivity,
 * a small picker of the images in the device's Pictures folder, and reads its result back.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static final String EXTRA_RESULT = "picture_selector_result";

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Opens the picker for one kind of media (PictureMimeType.ofImage()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    /** The media the picker handed back, in the order picked; empty when there are none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Object list = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        return list == null ? new ArrayList<LocalMedia>() : (List<LocalMedia>) list;
    }
}
