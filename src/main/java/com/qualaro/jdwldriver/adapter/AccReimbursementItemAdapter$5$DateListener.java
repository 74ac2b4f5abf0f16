package com.qualaro.jdwldriver.adapter;

import com.qualaro.jdwldriver.widget.WheelDialog;

class AccReimbursementItemAdapter$5$DateListener implements WheelDialog.OnWheelDialogListener {

    AccReimbursementItemAdapter$5$DateListener(AccReimbursementItemAdapter$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(String year, String month, String day, int Uyear, int Umonth, int Uday) {
        // Joins year, month and day with "-" exactly as the picker passes them. The list is then
        // refreshed so the row redraws its date.
        parent.info.setOp_date(year + "-" + month + "-" + day);
        parent.adapter.notifyDataSetChanged();
    }
final AccReimbursementItemAdapter$5 parent;
}
