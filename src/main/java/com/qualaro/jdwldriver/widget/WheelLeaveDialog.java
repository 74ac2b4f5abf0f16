/*
 * Reuses the parent's wheels and turns its six-value callback into one text that joins the year,
 * month and day names with hyphens, unpadded, so month 5 and day 3 end in -5-3.
 */
package com.qualaro.jdwldriver.widget;

import android.content.Context;

import com.qualaro.jdwldriver.model.WheelGroup;

import java.util.List;

/** The date wheels of the leave form: hands back the chosen date as one "year-month-day" text. */
public class WheelLeaveDialog extends WheelDialog {

    public interface OnWheelDialogListener {
        void onClick(String Date);
    }

    public WheelLeaveDialog(Context context, List<WheelGroup> data, String title) {
        super(context, data, title);
    }

    /**
     * This overloads the parent setter rather than overriding it. The wrapped listener is called
     * without a null check.
     */
    public void setBirthdayListener(final OnWheelDialogListener listener) {
        super.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
            @Override
            public void onClick(String year, String month, String day, int Uyear, int Umonth, int Uday) {
                listener.onClick(year + "-" + month + "-" + day);
            }
        });
    }
}
