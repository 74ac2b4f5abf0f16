/*
 * Drives the screen's KeyboardView as the only keyboard of one EditText. Each key press edits the
 * text at the cursor, then chooseKeyboard swaps layouts: provinces while the field is empty,
 * letters and digits once it holds anything. Callers use hideSoftInputMethod so the system
 * keyboard stays away, then showKeyboard and hideKeyboard to toggle this view.
 */
package com.qualaro.jdwldriver.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.qualaro.jdwldriver.R;

/**
 * The plate-number keyboard (the screen's KeyboardView "keyboard_view"): the provinces for the
 * first character, then letters and digits; delete goes back to the provinces once the field is empty.
 */
public class KeyboardUtil {
    private final Activity mActivity;
    private final EditText mEdit;
    private final KeyboardView mKeyboardView;
    private final Keyboard provinceKeyboard;
    private final Keyboard numberKeyboard;

    public KeyboardUtil(Activity activity, Context context, EditText edit) {
        mActivity = activity;
        mEdit = edit;
        provinceKeyboard = new Keyboard(context, R.xml.keyboard_province);
        numberKeyboard = new Keyboard(context, R.xml.keyboard_number);
        mKeyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                Editable text = mEdit.getText();
                // getSelectionStart gives -1 when the field has no cursor; clamping to 0 sends
                // that key to the front of the text.
                int start = Math.max(mEdit.getSelectionStart(), 0);
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    // At cursor 0 the range would be -1..0, so delete does nothing on an empty
                    // field or at the start.
                    if (start > 0) {
                        text.delete(start - 1, start);
                    }
                } else {
                    // The key code is cast to one UTF-16 char, so each key in the keyboard XML
                    // must carry the code of the character it types.
                    text.insert(start, Character.toString((char) primaryCode));
                }
                // Runs after every edit: the first character typed (length 0 to 1) brings up the
                // number keyboard, and deleting the last one (1 to 0) brings back the provinces.
                chooseKeyboard();
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    private void chooseKeyboard() {
        Keyboard wanted = mEdit.length() == 0 ? provinceKeyboard : numberKeyboard;
        // Both Keyboard objects are built once, so an identity check is enough and setKeyboard
        // runs only on a real switch.
        if (mKeyboardView.getKeyboard() != wanted) {
            mKeyboardView.setKeyboard(wanted);
        }
    }

    public void showKeyboard() {
        // Choosing first means a field that already has text opens on letters and digits.
        chooseKeyboard();
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /** Keeps the system keyboard away from the plate field. */
    public void hideSoftInputMethod() {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setShowSoftInputOnFocus exists only from API 21; older versions use TYPE_NULL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mEdit.setShowSoftInputOnFocus(false);
        } else {
            mEdit.setInputType(InputType.TYPE_NULL);
        }
    }
}
