package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;

/**
 * The app's message dialog: an optional title, a message (or any view as its body) and a row of
 * buttons. A button closes the dialog (unless setCancelismiss(false)), then tells its listener which
 * button it was.
 */
public class UIDialog extends Dialog {

    public interface OnClickListener {
        void OnClick(UIDialog dialog, String btnText);
    }

    private final TextView labTitle;
    private final FrameLayout flContent;
    private final TextView labMessage;
    private final LinearLayout llButtons;
    private boolean cancelDismiss = true;

    public UIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.dialog_ui);
        labTitle = (TextView) findViewById(R.id.labTitle);
        flContent = (FrameLayout) findViewById(R.id.flContent);
        labMessage = (TextView) findViewById(R.id.labMessage);
        llButtons = (LinearLayout) findViewById(R.id.llButtons);
    }

    @Override
    public void setTitle(CharSequence title) {
        labTitle.setText(title);
        labTitle.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        labMessage.setText(message);
    }

    /** Puts the view in the dialog's body, between the title and the buttons. */
    @Override
    public void setContentView(View view) {
        flContent.removeAllViews();
        flContent.addView(view);
    }

    /** Whether a button closes the dialog before its listener runs; false leaves that to the listener. */
    public void setCancelismiss(boolean dismiss) {
        cancelDismiss = dismiss;
    }

    /** A button that only closes the dialog. */
    public void AddButton(String text) {
        AddButton(text, null);
    }

    public void AddButton(String text, OnClickListener listener) {
        addButton(text, listener).setTextColor(getContext().getResources().getColor(R.color.newblue));
    }

    public void AddButton(String text, int textColor, OnClickListener listener) {
        addButton(text, listener).setTextColor(textColor);
    }

    /** The dialog's main button, shown bold. */
    public void AddDefaultButton(String text, OnClickListener listener) {
        Button button = addButton(text, listener);
        button.setTextColor(getContext().getResources().getColor(R.color.newblue));
        button.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private Button addButton(final String text, final OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.OnClick(UIDialog.this, text);
                }
            }
        });
        llButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
