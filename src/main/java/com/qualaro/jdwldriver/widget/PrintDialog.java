/*
 * Builds a no-title dialog that labels the current waybill printer and opens the shared printer
 * chooser. On print it queues the order's JSON on the PrintThread singleton and closes. The print
 * thread is started on demand, and the dialog returns at once without waiting for the job.
 */
package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.print.utils.PrinterUtils;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.PrintThread;

/**
 * Prints one waybill: shows the waybill printer in use, lets the driver choose another
 * (CommonUtils.ChoicePinter), and queues the order's print data on the print thread as a waybill
 * (template type 0, one copy).
 */
public class PrintDialog extends Dialog {
    private final Context mContext;
    private final JSONObject printData;
    private final TextView labPrinter;

    public PrintDialog(Context context, JSONObject printData) {
        super(context);
        this.mContext = context;
        this.printData = printData;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print);
        labPrinter = (TextView) findViewById(R.id.labPrinter);
        // Starts from the printer name held in ConstValues.TYDDeviceName.
        setName(ConstValues.TYDDeviceName);
        findViewById(R.id.btnChoicePrinter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.ChoicePinter(PrintDialog.this, mContext, 0, null);
            }
        });
        findViewById(R.id.btnPrint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
            }
        });
    }

    /** Shows the chosen printer's name. */
    public void setName(String name) {
        // A null or empty name shows 未设置.
        labPrinter.setText("打印机：" + (TextUtils.isEmpty(name) ? "未设置" : name));
    }

    private void print() {
        PrintThread printThread = PrintThread.getInstance();
        // Setup and Start run only when getWorrkState reports the thread not working, and both
        // contexts are set before Start. The application context outlives the activity that shows
        // this dialog.
        if (!printThread.getWorrkState()) {
            PrintThread.setContext(mContext.getApplicationContext());
            PrinterUtils.setContext(mContext.getApplicationContext());
            printThread.Start();
        }
        printThread.AddCommand(0, printData, 1, 1);
        // Closes right after queueing; the job runs on the print thread.
        dismiss();
    }
}
