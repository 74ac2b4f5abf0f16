/*
 * Lists the toString() texts of the bound items and filters them when the search button is
 * pressed. all holds the bound items. show(String) refills shown and names together, so a row
 * index in names points at the same item in shown. A row tap closes the dialog and hands that item
 * to the listener.
 */
package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.AccItemAdapter;

/**
 * A pick list: a title, a search box with its button (the button keeps the items that contain the
 * text) and the items; a tap on an item closes the dialog and hands the item to the listener.
 */
public class SearchDialog<T> extends Dialog {

    public interface OnClickListener {
        void OnClick(Object val);
    }

    private final TextView tvTitle;
    private final EditText etSearch;
    private final TextView btnSearch;
    private final List<T> all = new ArrayList<>();
    private final List<T> shown = new ArrayList<>();
    /**
     * The adapter's data, kept index-aligned with shown.
     */
    private final List<String> names = new ArrayList<>();
    private final AccItemAdapter adapter;
    private OnClickListener listener;

    public SearchDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search);
        tvTitle = (TextView) findViewById(R.id.tvSearchTitle);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (TextView) findViewById(R.id.btnSearch);
        ListView lvItems = (ListView) findViewById(R.id.lvSearch);
        adapter = new AccItemAdapter(context, names);
        lvItems.setAdapter(adapter);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first, then reports the item typed as Object.
                dismiss();
                if (listener != null) {
                    listener.OnClick(shown.get(position));
                }
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filtering happens only on this tap, not while typing.
                show(etSearch.getText().toString());
            }
        });
    }

    public void BindData(List<T> data) {
        all.clear();
        all.addAll(data);
        // An empty filter matches every item, since contains("") is always true, so binding lists
        // everything whatever the search box holds.
        show("");
    }

    /** Lists the items whose text contains the given text. */
    private void show(String text) {
        // This overload leaves Dialog.show() untouched. Matching is case-sensitive, e.g. "ab" does
        // not match "AB".
        shown.clear();
        names.clear();
        for (T item : all) {
            if (item.toString().contains(text)) {
                shown.add(item);
                names.add(item.toString());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setEditVisibity(int visibility) {
        etSearch.setVisibility(visibility);
    }

    public void setButtonVisibity(int visibility) {
        btnSearch.setVisibility(visibility);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
