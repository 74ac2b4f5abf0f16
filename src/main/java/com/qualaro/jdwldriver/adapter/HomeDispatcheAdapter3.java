/*
 * Follows the same flow as HomeDispatcheAdapter2: DispatchOrder rows are split into two view types
 * by order count. Type 0 is shown in a ZhengCheViewHolder2 over item_home_diaodu_2 and type 1 in a
 * LingDanViewHolder over item_home_diaodu. Both holders receive this adapter's own
 * OnOrderClickListener directly from the listener field at bind time.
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

public class HomeDispatcheAdapter3 extends RecyclerView.Adapter{
        private Context mContext;
        private List<DispatchOrder> mData;
        private OnOrderClickListener listener;

        public OnOrderClickListener getListener() {
            return listener;
        }

        public HomeDispatcheAdapter3(Context mContext, List<DispatchOrder> mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // More than one order selects type 1, while a single order or an empty order list
            // selects type 0.
            if (mData.get(position).getOrderList().size()>1){
                return 1;
            }else {
                return 0;
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // An exception from a holder's initData is printed, and the row keeps whatever it last
            // displayed.
            try {


            if (viewHolder instanceof ZhengCheViewHolder2) {
                    ((ZhengCheViewHolder2) viewHolder).initData(mData.get(i),i,listener);
            }

            // LingDanViewHolder takes this class's OnOrderClickListener type, which is why
            // HomeDispatcheAdapter2 wraps its own listener before binding the same holder.
            if (viewHolder instanceof LingDanViewHolder) {
                ((LingDanViewHolder) viewHolder).initData(mData.get(i),i,listener);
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

            switch (i){
                case 0:
                    try {
                        view = mInflater.inflate(R.layout.item_home_diaodu_2,viewGroup,false);
                        holder = new ZhengCheViewHolder2(view,mContext);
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
         * Receives the row index, a position and an action string from a bound holder, and is
         * supplied through setListener.
         */
        public static interface OnOrderClickListener{
            void onClickListener(int row,int position,String action);
        }


    /**
     * Only rows bound after this call see the new listener, because already bound holders keep the
     * one passed to their initData.
     */
    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }
}
