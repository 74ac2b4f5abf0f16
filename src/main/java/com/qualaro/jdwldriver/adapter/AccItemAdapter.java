/*
 * Shows each string of a caller-supplied list in its own row of layout_acc_dialog_item. Rows are
 * recycled through a ViewHolder kept in the view's tag, so getView inflates the layout and looks
 * up the text view only for a new row.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;

import java.util.List;

public class AccItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so changes to this list appear after notifyDataSetChanged. A null list
     * fails in getCount.
     */
    private List<String> mdata;

    public AccItemAdapter(Context mContext, List<String> mdata) {
        this.mContext = mContext;
        this.mdata = mdata;
    }


    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_acc_dialog_item, null);
            viewHolder.bsiteText = (TextView) convertView.findViewById(R.id.tv_bsite3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bsiteText.setText(mdata.get(position));

        return convertView;
    }

    class ViewHolder {

        TextView bsiteText;
    }
}
