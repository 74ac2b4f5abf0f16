package com.qualaro.jdwldriver.utils;

/** Callbacks of the app's dialogs. */
public class DialogUtils {

    /** Told when a dialog changed a setting, with the mode it changed (e.g. the printer mode). */
    public interface OnRefreshListener {
        void OnRefreshUI(int mode);
    }
}
