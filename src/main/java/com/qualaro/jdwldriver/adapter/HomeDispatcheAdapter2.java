/*
 * Feeds a RecyclerView with DispatchOrder rows and picks one of two row layouts by how many orders
 * a dispatch holds. getItemViewType picks the type, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder hands the row's DispatchOrder, its index and the click listener to
 * that holder's initData. The listener is read from the field at bind time, so it should be set
 * through setListener before the list is shown, or the rows rebound afterwards.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.DispatchOrder;

import java.util.List;

public class HomeDispatcheAdapter2 extends RecyclerView.Adapter{
        private Context mContext;
        /**
         * The caller's list is kept by reference, so adding or removing entries needs the usual
         * notify calls on this adapter.
         */
        private List<DispatchOrder> mData;
        private OnOrderClickListener listener;

        public OnOrderClickListener getListener() {
            return listener;
        }

        public HomeDispatcheAdapter2(Context mContext, List<DispatchOrder> mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Type 1 when the dispatch carries more than one order, otherwise 0. For example, three
         * orders give type 1 and a LingDanViewHolder, while one order or none give type 0 and a
         * ZhengCheViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            if (mData.get(position).getOrderList().size()>1){
                return 1;
            }else {
                return 0;
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            try {


            if (viewHolder instanceof ZhengCheViewHolder) {
                    ((ZhengCheViewHolder) viewHolder).initData(mData.get(i),i,listener);
            }

            if (viewHolder instanceof LingDanViewHolder) {
                // The listener is captured now and wrapped in the HomeDispatcheAdapter3 interface
                // that LingDanViewHolder.initData takes, and each callback is forwarded unchanged.
                // A null listener is passed on as null rather than as a wrapper.
                final OnOrderClickListener bound = listener;
                ((LingDanViewHolder) viewHolder).initData(mData.get(i), i, bound == null ? null : new HomeDispatcheAdapter3.OnOrderClickListener() {
                    @Override
                    public void onClickListener(int row, int position, String action) {
                        bound.onClickListener(row, position, action);
                    }
                });
            }


            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view;
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            RecyclerView.ViewHolder holder=null;

            // The view type from getItemViewType selects both the layout and the holder class that
            // onBindViewHolder tests for.
            switch (i){
                case 0:
                    try {
                        view = mInflater.inflate(R.layout.layout_order_item,viewGroup,false);
                        holder = new ZhengCheViewHolder(view,mContext);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        view = mInflater.inflate(R.layout.item_home_diaodu,viewGroup,false);
                        holder = new LingDanViewHolder(view, mContext);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
            return holder;
        }
        /**
         * Callback with the row, a position and the action's title. The bound holders receive the
         * listener.
         */
        public static interface OnOrderClickListener{
            void onClickListener(int row,int position,String action);
        }


    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }
}
