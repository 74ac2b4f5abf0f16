package com.qualaro.jdwldriver.widget;

import android.content.Context;

/** The fee registration dialog under the name MyOrderListOldControl gives it: AccUpdateDialog. */
public class AccUpdateNewDialog extends AccUpdateDialog {

    public AccUpdateNewDialog(Context context) {
        super(context);
    }
}
