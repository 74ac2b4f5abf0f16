/*
 * Shows images one ImageView per ImageInfo, loading each getPath() with Glide and showing the
 * launcher icon until it arrives. Rows are inflated once and their ImageView is cached in a
 * HolderView tag, so recycled rows only rebind the image.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument, so getData() hands back the caller's
     * own list.
     */
    private List<ImageInfo> mData = new ArrayList<>();
    public ImageAdapter(Context context, List<ImageInfo> data) {
        mContext = context;
        mData = data;
    }

    class HolderView {
        ImageView image;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        View view = convertView;
        if (null == view) {
            holder = new HolderView();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false);
            holder.image = (ImageView)view.findViewById(R.id.imageView);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }

        ImageInfo info = mData.get(position);

        // getPath() goes to Glide unchanged, unlike HuiDanPhotosAdapter, which prefixes type 0
        // paths with a base URL.
        Glide.with(mContext).load(info.getPath()).apply(new RequestOptions().placeholderOf(R.mipmap.ic_launcher)).
                into(holder.image);

        return view;
    }
    public List<ImageInfo> getData() {
        return mData;
    }
}
