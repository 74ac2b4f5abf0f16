package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;

/** The app's one loading dialog (a spinner and a message), shared by every screen. */
public class CustomProgressDialog extends Dialog {
    private static CustomProgressDialog loading;
    private final TextView labMessage;
    private final Context owner;

    private CustomProgressDialog(Context context) {
        super(context);
        owner = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        labMessage = (TextView) findViewById(R.id.labMessage);
    }

    /** Shows the loading dialog on this screen, keeping the one already showing there. */
    public static void startLoading(Context context) {
        if (loading != null && loading.isShowing() && loading.owner == context) {
            return;
        }
        stopLoading();
        loading = new CustomProgressDialog(context);
        loading.show();
    }

    public static void setLoadingMessage(String message) {
        if (loading != null) {
            loading.labMessage.setText(message);
        }
    }

    public static void stopLoading() {
        if (loading != null) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its screen
            }
            loading = null;
        }
    }
}
