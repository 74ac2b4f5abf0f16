/*
 * Stand-in for PictureSelector v2's picker screen (com.luck.picture.lib.PictureSelectorActivity):
 * lists the images in the device's Pictures folder; a tap selects or unselects one (at most the
 * number asked for), "完成" hands the selection back, "取消" hands back nothing.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads only files directly inside the public Pictures folder, sorted by path and shown by name,
 * unlike the library, which queries the device's media store across all albums; the selection it
 * hands back holds plain paths in the order tapped.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MAX = "maxSelectNum";

    private final List<File> images = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private int max;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|webp|bmp)$")) {
                    images.add(f);
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new android.content.Intent().putExtra(PictureSelector.EXTRA_RESULT, selected));
                finish();
            }
        });
        bar.addView(cancel);
        bar.addView(done);
        root.addView(bar);
        final ListView list = new ListView(this);
        List<String> names = new ArrayList<>();
        for (File f : images) {
            names.add(f.getName());
        }
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position).getAbsolutePath();
                LocalMedia media = find(path);
                if (media != null) {
                    selected.remove(media);
                } else if (selected.size() >= max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(new LocalMedia(path));
                }
                showCount();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(-1, -1));
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
        showCount();
    }

    private LocalMedia find(String path) {
        for (LocalMedia m : selected) {
            if (m.getPath().equals(path)) {
                return m;
            }
        }
        return null;
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
        done.setEnabled(!selected.isEmpty());
    }
}
