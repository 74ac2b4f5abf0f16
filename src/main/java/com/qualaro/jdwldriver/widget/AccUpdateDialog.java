/*
 * Builds on PhotoGridDialog, which supplies the photo list read through photos(). Cancel only
 * dismisses. Commit passes the remark and photos but never dismisses here, so the dialog stays
 * open until the listener closes it.
 */
package com.qualaro.jdwldriver.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.ImageInfo;

import java.util.ArrayList;

/**
 * A remark with photos about an order (fee registration, or with its own title the exception
 * report). Committing hands both to the listener, which checks them and closes the dialog.
 */
public class AccUpdateDialog extends PhotoGridDialog implements View.OnClickListener {

    public interface OnDialogListener {
        void OnDialogCommitListener(String remark, ArrayList<ImageInfo> imgs);

        void OnDialogOCRListener(View view);
    }

    private final TextView tvTitle;
    private final EditText tbContent;
    private OnDialogListener listener;

    public AccUpdateDialog(Context context) {
        super(context, R.layout.dialog_acc_update);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tbContent = (EditText) findViewById(R.id.tbContent);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setTvtitle(String title) {
        tvTitle.setText(title);
    }

    public void setContenHint(String hint) {
        tbContent.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons get this listener, so any click that is not cancel counts as
        // commit.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (listener != null) {
            // With no listener set, commit does nothing and the dialog stays open. The remark is
            // trimmed, so one of only spaces arrives as an empty string.
            listener.OnDialogCommitListener(tbContent.getText().toString().trim(), photos());
        }
    }
}
