package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.qualaro.jdwldriver.R;

/** Shown before the first card photo: how to take it; its button closes the dialog and goes on to the camera. */
public class PhotoReminderDialog extends Dialog {
    private View.OnClickListener mListener;

    public PhotoReminderDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_reminder);
        findViewById(R.id.btnPhotoGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }
}
