package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.qualaro.jdwldriver.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the date range of a list: a start and an end date (from the first of this month to today
 * at first). OK hands them on as "yyyy-MM-dd" and "yyyy-MM-dd 23:59:59".
 */
public class ChoiceDateDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        void OnClick(String t1, String t2);
    }

    private final DatePicker dpStart, dpEnd;
    private OnClickListener listener;

    public ChoiceDateDialog(Context context) {
        super(context, R.style.DateDialog);
        setContentView(R.layout.dialog_choice_date);
        dpStart = (DatePicker) findViewById(R.id.dpStart);
        dpEnd = (DatePicker) findViewById(R.id.dpEnd);
        Calendar today = Calendar.getInstance();
        dpStart.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_commit && listener != null) {
            listener.OnClick(day(dpStart), day(dpEnd) + " 23:59:59");
        }
    }

    private static String day(DatePicker picker) {
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
