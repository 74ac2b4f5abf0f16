/*
 * Lays out settings rows in a recycler: items of type "1" get the switch layout and all others the
 * plain title layout, and every row gets its title. A switch row shows its item's checked state. A
 * user toggle writes the new state back to the item, to ConstValues.isOpenDebug and to the saved
 * "IsOpenDebug" value.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.common.MultiItemTypeAdapter;
import com.qualaro.jdwldriver.common.ViewHolder;
import com.qualaro.jdwldriver.model.MoreSetUp;
import com.qualaro.jdwldriver.utils.ConstValues;

import java.util.List;

/**
 * The settings rows: type "0" a title with an arrow, type "1" the test-mode switch, which turns
 * test mode on or off for this session and in the "IsOpenDebug" preference the order lists read.
 */
public class MoreSetUpMultiAdapter extends MultiItemTypeAdapter<MoreSetUp> {

    public MoreSetUpMultiAdapter(Context context, List<MoreSetUp> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "1", null included, falls back to view type 0.
        return "1".equals(mDatas.get(position).getType()) ? 1 : 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 1 ? R.layout.item_more_set_up_switch : R.layout.item_more_set_up;
    }

    @Override
    protected void convert(ViewHolder holder, final MoreSetUp item, int position) {
        holder.setText(R.id.setUpTitleTv, item.getTitle());
        if ("1".equals(item.getType())) {
            SwitchCompat switchView = holder.getView(R.id.setUpSwitch);
            // The old listener is cleared before setChecked, so binding a recycled switch to a new
            // item does not fire the previous item's listener and save a value the user never
            // chose.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(item.isChecked());
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setChecked(isChecked);
                    ConstValues.isOpenDebug = isChecked;
                    ConstValues.SaveValue(mContext, "IsOpenDebug", isChecked);
                }
            });
        }
    }
}
