/*
 * Lists plain strings, one per row of layout_insustry_list_item, writing each into the tvname text
 * view. The row's ivgo image is looked up and kept in the holder but left as the layout defines
 * it.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;

import java.util.List;

public class IndustryListAdapter extends BaseAdapter{
    // 上下文
    private Context mContext;
    // 字符串数据
    private List<String> mdata;

    public IndustryListAdapter(Context mContext,List<String> mdata){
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
        // The position doubles as the row id.
        return position;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the row root's layout_* attributes from XML are
            // not applied against the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_insustry_list_item,null);
            viewHolder.nameText = view.findViewById(R.id.tvname);
            viewHolder.arrowImage = view.findViewById(R.id.ivgo);

            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The size check guards against an empty list; when items are present the row shows the
        // string at index i.
        if (mdata.size()>0){
            viewHolder.nameText.setText(mdata.get(i));
        }
        return view;
    }

    class ViewHolder{
        TextView nameText;
        ImageView arrowImage;
    }
}
