/*
 * Collects photos of the loaded goods through the inherited photo grid. On commit it hands them to
 * the listener only when there is at least one; cancel just closes the dialog.
 */
package com.qualaro.jdwldriver.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.ImageInfo;

import java.util.ArrayList;

/** Loading an order without a weigh bill: at least one photo of the loaded goods. */
public class LoadingGoodsDialog extends PhotoGridDialog implements View.OnClickListener {

    public interface OnDialogListener {
        void OnDialogCommitListener(ArrayList<ImageInfo> imgs);
    }

    private final TextView tvLoadRemark;
    private OnDialogListener listener;

    public LoadingGoodsDialog(Context context) {
        super(context, R.layout.dialog_loading_goods);
        tvLoadRemark = (TextView) findViewById(R.id.tvLoadRemark);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setLoadRemark(String remark) {
        tvLoadRemark.setText(remark);
        tvLoadRemark.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (listener != null) {
            // photos() leaves out the add tile, so a grid holding only the tile counts as no
            // photo.
            ArrayList<ImageInfo> photos = photos();
            if (photos.isEmpty()) {
                Toast.makeText(mContext, "至少上传一张图片", Toast.LENGTH_LONG).show();
                return;
            }
            listener.OnDialogCommitListener(photos);
            dismiss();
        }
    }
}
