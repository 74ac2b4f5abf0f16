/*
 * Extends the photo-grid dialog with the receiver's name and ID fields and optional lines for the
 * amount to collect, the receipts and a remark. The OCR icon only notifies the listener; the host
 * fills the fields back through setIDName and setIDCode. Commit requires at least one photo and
 * hands over the trimmed name and ID, which may be empty, together with the photos.
 */
package com.qualaro.jdwldriver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Signing for an order: the receiver's name and ID number (the OCR icon reads them from the ID
 * card), at least one photo, and the amount to collect and receipts to bring back when there are
 * any.
 */
public class SignDialog extends PhotoGridDialog implements View.OnClickListener {

    public interface OnDialogListener {
        void OnDialogCommitListener(String signName, String signCode, ArrayList<ImageInfo> imgs);

        void OnDialogOCRListener(View view);
    }

    private final TextView tvAccdaishou, tvHuidan, tvLoadRemark;
    private final EditText edSignName, edSignCode;
    private final View ivOcr;
    private OnDialogListener listener;

    public SignDialog(Context context) {
        super(context, R.layout.dialog_sign);
        tvAccdaishou = (TextView) findViewById(R.id.tvAccdaishou);
        tvHuidan = (TextView) findViewById(R.id.tvHuidan);
        tvLoadRemark = (TextView) findViewById(R.id.tvLoadRemark);
        edSignName = (EditText) findViewById(R.id.edSignName);
        edSignCode = (EditText) findViewById(R.id.edSignCode);
        ivOcr = findViewById(R.id.iv_ocr);
        ivOcr.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setAccdaishou(String acc) {
        // The amount is shown as given, e.g. "120" reads 代收货款：¥120.
        tvAccdaishou.setText("代收货款：¥" + acc);
        tvAccdaishou.setVisibility(View.VISIBLE);
    }

    public void setHuidanData(List<String> huidan) {
        // Joined with a full-width comma, e.g. ["A", "B"] shows 回单：A，B; an empty list shows just
        // the prefix.
        tvHuidan.setText("回单：" + TextUtils.join("，", huidan));
        tvHuidan.setVisibility(View.VISIBLE);
    }

    public void setLoadRemark(String remark) {
        tvLoadRemark.setText(remark);
        tvLoadRemark.setVisibility(View.VISIBLE);
    }

    public void setIDName(String name) {
        edSignName.setText(name);
    }

    public void setIDCode(String code) {
        edSignCode.setText(code);
    }

    @Override
    public void onClick(View v) {
        // Matched by identity before the id checks, so the icon never reaches the commit branch.
        if (v == ivOcr) {
            if (listener != null) {
                listener.OnDialogOCRListener(v);
            }
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (listener != null) {
            ArrayList<ImageInfo> photos = photos();
            if (photos.isEmpty()) {
                Toast.makeText(mContext, "至少上传一张图片", Toast.LENGTH_LONG).show();
                return;
            }
            // Trimming removes only leading and trailing whitespace, e.g. " ABC " becomes "ABC".
            listener.OnDialogCommitListener(edSignName.getText().toString().trim(), edSignCode.getText().toString().trim(), photos);
            dismiss();
        }
    }
}
