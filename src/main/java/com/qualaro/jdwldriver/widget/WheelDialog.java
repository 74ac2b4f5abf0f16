/*
 * Builds three NumberPicker wheels over a three-level WheelGroup tree of years, months and days,
 * all in the constructor. Each wheel's value is an index into the children of the group chosen on
 * the wheel to its left, so a change on the year or month wheel refills the wheels to its right
 * through onValueChange. On 确定 the three indices are followed down the tree, and each chosen name
 * is passed both as text and parsed as an int, so the names must be decimal numbers.
 */
package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.WheelGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date picker of three wheels (year, month, day) over a tree of WheelGroups; without a tree it
 * offers the dates of the last ten years. It starts on today when today is in the tree, and 确定
 * hands the chosen names (and their numbers) to the listener.
 */
public class WheelDialog extends Dialog implements NumberPicker.OnValueChangeListener {

    public interface OnWheelDialogListener {
        void onClick(String year, String month, String day, int Uyear, int Umonth, int Uday);
    }

    private final List<WheelGroup> years;
    private final NumberPicker npYear, npMonth, npDay;
    private OnWheelDialogListener listener;

    public WheelDialog(Context context, List<WheelGroup> data, String title) {
        super(context);
        // This must come before setContentView, because Android accepts window features only
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheel);
        Calendar today = Calendar.getInstance();
        years = data != null ? data : dates(today.get(Calendar.YEAR) - 9, today.get(Calendar.YEAR));
        ((TextView) findViewById(R.id.tvWheelTitle)).setText(title);
        npYear = (NumberPicker) findViewById(R.id.npYear);
        npMonth = (NumberPicker) findViewById(R.id.npMonth);
        npDay = (NumberPicker) findViewById(R.id.npDay);
        fill(npYear, years);
        // indexOf gives -1 when the tree has no entry for this year, and the wheel then starts at
        // the first year.
        npYear.setValue(Math.max(0, indexOf(years, today.get(Calendar.YEAR))));
        fill(npMonth, years.get(npYear.getValue()).getChildren());
        // Calendar.MONTH counts from 0, which matches the index of month 1 in a tree that lists
        // January first, as dates() does. The day index is likewise the day of the month minus 1.
        npMonth.setValue(today.get(Calendar.MONTH));
        fill(npDay, years.get(npYear.getValue()).getChildren().get(npMonth.getValue()).getChildren());
        npDay.setValue(today.get(Calendar.DAY_OF_MONTH) - 1);
        npYear.setOnValueChangedListener(this);
        npMonth.setOnValueChangedListener(this);
        findViewById(R.id.tvWheelCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tvWheelOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                WheelGroup year = years.get(npYear.getValue());
                WheelGroup month = year.getChildren().get(npMonth.getValue());
                WheelGroup day = month.getChildren().get(npDay.getValue());
                if (listener != null) {
                    listener.onClick(year.getName(), month.getName(), day.getName(),
                            Integer.parseInt(year.getName()), Integer.parseInt(month.getName()), Integer.parseInt(day.getName()));
                }
            }
        });
    }

    public void setBirthdayListener(OnWheelDialogListener listener) {
        this.listener = listener;
    }

    /** A new year or month refills the wheels under it. */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The months are read after the year wheel has moved, so they belong to the new year. The
        // day wheel is refilled in both cases, using the index the month wheel holds after its own
        // refill.
        List<WheelGroup> months = years.get(npYear.getValue()).getChildren();
        if (picker == npYear) {
            fill(npMonth, months);
        }
        fill(npDay, months.get(npMonth.getValue()).getChildren());
    }

    private static void fill(NumberPicker picker, List<WheelGroup> groups) {
        String[] names = new String[groups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = groups.get(i).getName();
        }
        // Clearing the names first keeps the old array, which may be shorter (31 days replaced by
        // 30), from being paired with the new range while min and max change. The list is expected
        // to be non-empty, since an empty one gives a max of -1.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
    }

    private static int indexOf(List<WheelGroup> groups, int value) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getName().equals(value + "")) {
                return i;
            }
        }
        return -1;
    }

    private static List<WheelGroup> dates(int fromYear, int toYear) {
        List<WheelGroup> years = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int y = fromYear; y <= toYear; y++) {
            List<WheelGroup> months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                // Calendar months count from 0, hence m - 1. The first of the month is set so that
                // getActualMaximum yields that month's length, for example 29 for February in a
                // leap year.
                c.set(y, m - 1, 1);
                List<WheelGroup> days = new ArrayList<>();
                for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                    days.add(new WheelGroup(d + "", null));
                }
                months.add(new WheelGroup(m + "", days));
            }
            years.add(new WheelGroup(y + "", months));
        }
        return years;
    }
}
