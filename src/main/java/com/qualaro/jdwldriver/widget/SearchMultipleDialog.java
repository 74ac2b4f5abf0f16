/*
 * Shows a string array as a checkable list that is filtered on each change of the search box.
 * show(String) rebuilds the adapter from items and clears all checks, because checked positions
 * are adapter indexes and would land on other texts after refiltering. 确定 reads the checked
 * positions against the current adapter, closes the dialog and hands the texts over.
 */
package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.qualaro.jdwldriver.R;

import java.util.ArrayList;

/**
 * A choice list of texts, single or multiple choice, with a search box that keeps the items that
 * contain its text; 确定 closes it and hands the checked items to the listener.
 */
public class SearchMultipleDialog extends Dialog {

    public interface OnClickListener {
        void OnClick(ArrayList<Object> data);
    }

    private final EditText etSearch;
    private final ListView lvItems;
    private final ArrayAdapter<String> adapter;
    /**
     * Empty until BindData, so the list starts with no rows.
     */
    private String[] items = new String[0];
    private OnClickListener listener;

    public SearchMultipleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search_multiple);
        etSearch = (EditText) findViewById(R.id.etSearch);
        lvItems = (ListView) findViewById(R.id.lvItems);
        // Holds only the rows that pass the current filter; items keeps the full set.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        lvItems.setAdapter(adapter);
        lvItems.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(s.toString());
            }
        });
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Object> checked = new ArrayList<>();
                SparseBooleanArray positions = lvItems.getCheckedItemPositions();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // positions.get(i) is false for unchecked or never-touched rows, so only the
                    // checked texts are collected, in list order.
                    if (positions.get(i)) {
                        checked.add(adapter.getItem(i));
                    }
                }
                dismiss();
                if (listener != null) {
                    listener.OnClick(checked);
                }
            }
        });
    }

    public void BindData(String[] data) {
        items = data;
        // Applies whatever text the search box already holds, so rebinding keeps the current
        // filter.
        show(etSearch.getText().toString());
    }

    private void show(String text) {
        lvItems.clearChoices();
        adapter.clear();
        for (String item : items) {
            // contains is case-sensitive and an empty text keeps every item; a null element in
            // items would throw here.
            if (item.contains(text)) {
                adapter.add(item);
            }
        }
    }

    public void setSingleItems(boolean single) {
        // Single mode lets at most one row be checked, so the listener then gets zero or one text.
        lvItems.setChoiceMode(single ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
    }

    public void setEditVisibity(int visibility) {
        etSearch.setVisibility(visibility);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
