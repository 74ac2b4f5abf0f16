/*
 * Gives list adapters a shared getView. A row of the single layout is inflated only when no
 * recycled view is offered, and it is wrapped in the shared ViewHolder kept as the view's tag.
 * Each row and its item are then handed to the subclass's convert.
 */
package com.qualaro.jdwldriver.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter of one row layout: subclasses bind each item in convert(). */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast relies on every view passed back having been made and tagged by this
            // method.
            holder = (ViewHolder) convertView.getTag();
        }
        // convert runs for new and recycled rows alike, so it must set every view it uses or
        // values from an earlier item remain.
        convert(holder, getItem(position), position);
        return convertView;
    }

    public abstract void convert(ViewHolder holder, T t, int position);
}
