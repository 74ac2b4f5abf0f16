/*
 * Shows a list of CarInfo entries in a titleless dialog, one line per entry, and on a tap closes
 * and passes the tapped entry to the listener. BindData has to come before the dialog is first
 * shown, because onCreate turns the bound list into labels only once; a tap then looks its entry
 * up in mData by the row's position.
 */
package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.CarInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** The city's vehicle types, each with its load; a tap hands the type back and closes the dialog. */
public class VehicleTypeDialog extends Dialog {
    /**
     * Starts empty, so a dialog shown without BindData lists nothing.
     */
    private ArrayList<CarInfo> mData = new ArrayList<>();
    private OnClickListener mListener;

    public interface OnClickListener {
        void OnClick(CarInfo carInfo);
    }

    public VehicleTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vehicle_type);
        // The pattern #.## drops trailing zeros and keeps at most two decimals: a weight of 2.0
        // shows as 2, 1.5 as 1.5 and 3.456 as 3.46.
        DecimalFormat df = new DecimalFormat("#.##");
        ArrayList<String> names = new ArrayList<>();
        for (CarInfo info : mData) {
            names.add(info.getCarName() + "  " + df.format(info.getWeight()) + "吨/" + df.format(info.getVolumn()) + "方");
        }
        ListView list = (ListView) findViewById(R.id.lvVehicleType);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every tap, whether or not a listener is set.
                dismiss();
                if (mListener != null) {
                    mListener.OnClick(mData.get(position));
                }
            }
        });
    }

    public void BindData(ArrayList<CarInfo> data) {
        mData = data;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
