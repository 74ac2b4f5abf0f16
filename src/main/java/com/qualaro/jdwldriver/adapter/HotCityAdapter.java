/*
 * Lists ChoiceCity entries by writing each entry's getRN() value into the cityTextTv view of the
 * row layout handed to CommonAdapter.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.common.CommonAdapter;
import com.qualaro.jdwldriver.common.ViewHolder;
import com.qualaro.jdwldriver.model.ChoiceCity;

import java.util.List;

public class HotCityAdapter extends CommonAdapter<ChoiceCity> {
	public HotCityAdapter(Context context, int layoutId,
			List<ChoiceCity> datas) {
		super(context, layoutId, datas);
	}

	@Override
	public void convert(ViewHolder holder, ChoiceCity t, int position) {
		holder.setText(R.id.cityTextTv, t.getRN());
	}

}
