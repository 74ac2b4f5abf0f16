/*
 * Keeps a photo grid backed by mImgs: the chosen photos, at most MAX_PHOTOS, followed by an add
 * tile (an ImageInfo of type 2) whenever fewer than five are chosen. Every change goes through
 * showPhotos, which rebuilds that list in place and refreshes the adapter; photos() reads it back
 * without the tile. Subclasses supply a layout that must hold the GridView R.id.gvsign, and they
 * use photos() on commit.
 */
package com.qualaro.jdwldriver.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.CunstomPhotosAdapter;
import com.qualaro.jdwldriver.base.PreViewActivity;
import com.qualaro.jdwldriver.model.ImageInfo;

import java.util.ArrayList;

/**
 * The order rows' photo dialogs (sign, loading, fee and exception): a grid of up to five photos
 * (R.id.gvsign) ending in an add tile. The add tile opens the picker for the host activity, which
 * hands the picked photos back through setSignPicData; a photo opens the preview.
 */
abstract class PhotoGridDialog extends Dialog implements AdapterView.OnItemClickListener {
    static final int MAX_PHOTOS = 5;
    final Context mContext;
    /**
     * Handed to the adapter as its data, so it is only cleared and refilled, never replaced.
     */
    final ArrayList<ImageInfo> mImgs = new ArrayList<>();
    private final CunstomPhotosAdapter photosAdapter;

    PhotoGridDialog(Context context, int layout) {
        super(context, R.style.DateDialog);
        mContext = context;
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        // Full width, content height, centred; touches outside do not close it.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
        photosAdapter = new CunstomPhotosAdapter(context, mImgs);
        photosAdapter.setOnPhotoDeleteListener(new CunstomPhotosAdapter.OnPhotoDeleteListener() {
            @Override
            public void onClickPhotoDelete(final ImageInfo img, int position, CunstomPhotosAdapter adapter) {
                UIDialog dialog = new UIDialog(mContext);
                dialog.setMessage("确定删除选中的图片吗?");
                dialog.AddButton("取消");
                dialog.AddDefaultButton("确定", new UIDialog.OnClickListener() {
                    @Override
                    public void OnClick(UIDialog uiDialog, String clickText) {
                        // After the removal, showPhotos with nothing to add restores the add tile,
                        // e.g. five photos without a tile become four plus the tile.
                        mImgs.remove(img);
                        showPhotos(new ArrayList<ImageInfo>());
                    }
                });
                dialog.show();
            }
        });
        GridView gvsign = (GridView) findViewById(R.id.gvsign);
        gvsign.setAdapter(photosAdapter);
        gvsign.setOnItemClickListener(this);
    }

    /** Adds the picked photos, up to five in all. */
    public void setSignPicData(ArrayList<ImageInfo> data) {
        showPhotos(data);
    }

    private void showPhotos(ArrayList<ImageInfo> added) {
        ArrayList<ImageInfo> photos = photos();
        for (ImageInfo info : added) {
            // Picks beyond the limit are dropped: with three photos and four picked, only the
            // first two picked are kept.
            if (photos.size() < MAX_PHOTOS) {
                photos.add(info);
            }
        }
        mImgs.clear();
        mImgs.addAll(photos);
        if (mImgs.size() < MAX_PHOTOS) {
            mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
        }
        photosAdapter.notifyDataSetChanged();
    }

    /** The photos chosen, without the add tile. */
    ArrayList<ImageInfo> photos() {
        ArrayList<ImageInfo> photos = new ArrayList<>();
        for (ImageInfo info : mImgs) {
            if (info.getType() != 2) {
                photos.add(info);
            }
        }
        return photos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<ImageInfo> photos = photos();
        if (mImgs.get(position).getType() == 2) {
            // Needs the dialog to be built with an Activity context, and the picker reports back
            // to that activity under CHOOSE_REQUEST. It allows only the free slots, e.g. 5 − 2 = 3
            // when two photos are chosen.
            PictureSelector.create((Activity) mContext)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(MAX_PHOTOS - photos.size())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            Intent intent = new Intent(mContext, PreViewActivity.class);
            // Because the tile is always last, a photo's position in mImgs equals its index in
            // photos(), the list sent along with it.
            intent.putExtra("index", position);
            intent.putExtra("imglist", photos);
            intent.putExtra("Title", "图片预览");
            mContext.startActivity(intent);
        }
    }
}
