/*
 * Caches child views by id, so repeated binds of a row skip findViewById, and offers a chainable
 * setText.
 */
package com.qualaro.jdwldriver.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** The row holder of CommonAdapter (list rows) and MultiItemTypeAdapter (recycler rows): finds each view once. */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that finds no view is stored as null and searched again on the next call, since a
        // null entry reads as a miss.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
