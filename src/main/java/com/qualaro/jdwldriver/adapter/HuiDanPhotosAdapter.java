/*
 * Backs an AdapterView of photo thumbnails, each loaded with Glide from one of three sources
 * chosen by ImageInfo.getType(), with a delete badge on pictures. getView inflates a row once,
 * caches its two ImageViews in a HolderView tag, and rebinds the image, badge visibility and badge
 * click on every call. Deletion is left to the OnPhotoDeleteListener, which gets the item, its
 * index and this adapter so it can edit getData() and refresh the view.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.utils.ConstValues;

import java.util.ArrayList;

public class HuiDanPhotosAdapter extends BaseAdapter {
    private ArrayList<ImageInfo> mData = new ArrayList<>();
    private Context mContext;
    private OnPhotoDeleteListener mListener;

    public interface OnPhotoDeleteListener {
        /**
         * The adapter is passed along so the handler can change the list from getData() and call
         * notifyDataSetChanged on it.
         */
        void onClickPhotoDelete(ImageInfo model, int index, HuiDanPhotosAdapter adapter);
    }

    public HuiDanPhotosAdapter(Context context, ArrayList<ImageInfo> data) {
        mContext = context;
        mData = data;
    }
    /**
     * Converts dp to pixels, rounding to the nearest pixel. At density 3.0, 50dp gives 150.5,
     * which the int cast truncates to 150.
     */
    private int dp2Px(float dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }
    private int px2Dp(float px) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return (int) ((px / displayMetrics.density) + 0.5f);
    }

    class HolderView {
        ImageView photo;
        ImageView delete;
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
        View view = convertView;
        try {
            HolderView holder;
            if (null == view) {
                holder = new HolderView();
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_wt_huidan_photo_item, parent, false);
                holder.photo = (ImageView) view.findViewById(R.id.goods_item_photo);
                holder.delete = (ImageView) view.findViewById(R.id.goods_item_delete);
                int width = (ConstValues.Screen_Width - dp2Px(20)) / 3;
                ViewGroup.LayoutParams lp = holder.photo.getLayoutParams();

                // The photo is fixed at 50dp square, which is 100 by 100 pixels on a density 2.0
                // screen.
                lp.width = dp2Px(50);
                lp.height = dp2Px(50);
                holder.photo.setLayoutParams(lp);
                view.setTag(holder);
            } else {
                holder = (HolderView)convertView.getTag();
            }

            ImageInfo imageInfo = mData.get(position);

                // Type 0 is a path appended to ConstValues.WT_URL, type 1 is a path loaded as
                // given, and any other type loads getResource(). All three show the launcher icon
                // while loading.
                if (imageInfo.getType() == 0){
                    Glide.with(mContext).load(ConstValues.WT_URL+imageInfo.getPath()).apply(new RequestOptions().placeholderOf(R.mipmap.ic_launcher)).into(holder.photo);
                }else if (imageInfo.getType() == 1){
                    Glide.with(mContext).load(imageInfo.getPath()).apply(new RequestOptions().placeholderOf(R.mipmap.ic_launcher)).
                            into(holder.photo);
                }else {
                    Glide.with(mContext).load(imageInfo.getResource()).apply(new RequestOptions().placeholderOf(R.mipmap.ic_launcher)).
                            into(holder.photo);
                }
                // Pictures carry a delete badge that hands them to the delete listener; the add tile has none.
                holder.delete.setVisibility(imageInfo.getType() == 2 ? View.GONE : View.VISIBLE);
                // A new click listener is set on every bind because recycled rows would otherwise
                // report the item and position of the row they showed before.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClickPhotoDelete(imageInfo, position, HuiDanPhotosAdapter.this);
                        }
                    }
                });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }
    public void setOnPhotoDeleteListener(OnPhotoDeleteListener listener) {
        mListener = listener;
    }
    /**
     * Returns the list given to the constructor, so edits through it change what the adapter shows
     * once it is notified.
     */
    public ArrayList<ImageInfo> getData() {
        return mData;
    }
}
