package com.qualaro.jdwldriver.adapter;

import android.content.Context;

import com.qualaro.jdwldriver.model.ImageInfo;

import java.util.ArrayList;

/** The receipt-photo grid named by WeightBillDialog: HuiDanPhotosAdapter under that name. */
public class HuiDanAdapter extends HuiDanPhotosAdapter {

    public HuiDanAdapter(Context context, ArrayList<ImageInfo> data) {
        super(context, data);
    }
}
