/*
 * Each builder() call builds a full-width drop-down below the toolbar, with one centred row per
 * SORTS entry and the row equal to sortType highlighted. A row tap closes the popup and passes its
 * text, with isAscending unchanged, to the chooser. The popup is returned so the caller can also
 * close it.
 */
package com.qualaro.jdwldriver.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;

/**
 * The filter popup of the account detail: the record types 全部, 运费, 充值 and 提现 below the
 * toolbar, the current one in blue; a tap hands the type to the chooser and closes the popup.
 */
public class SelectPop2Window {

    public interface ChooseSortInterface {
        void choose(String sort, boolean isAscending);
    }

    /**
     * Row texts are also the values handed to the chooser and compared with sortType.
     */
    private static final String[] SORTS = {"全部", "运费", "充值", "提现"};

    private final Activity activity;
    private final Toolbar anchor;
    private final String sortType;
    private final boolean isAscending;
    private final ChooseSortInterface chooser;

    public SelectPop2Window(Activity activity, Toolbar anchor, TextView title, String sortType, boolean isAscending, ChooseSortInterface chooser) {
        this.activity = activity;
        this.anchor = anchor;
        this.sortType = sortType;
        this.isAscending = isAscending;
        this.chooser = chooser;
    }

    public PopupWindow builder() {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(activity.getResources().getColor(R.color.white));
        // Focusable, so it takes the back key and outside touches while shown.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (final String sort : SORTS) {
            TextView item = new TextView(activity);
            item.setText(sort);
            item.setGravity(Gravity.CENTER);
            // Padding is 30 raw pixels, not dp, so rows look shorter on denser screens.
            item.setPadding(0, 30, 0, 30);
            // If sortType matches no entry, every row keeps the other colour given here.
            item.setTextColor(sort.equals(sortType) ? activity.getResources().getColor(R.color.newblue) : 0xFF333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    chooser.choose(sort, isAscending);
                }
            });
            list.addView(item);
        }
        // A background drawable lets the popup close on outside touches on older platform
        // versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(anchor);
        return popup;
    }
}
