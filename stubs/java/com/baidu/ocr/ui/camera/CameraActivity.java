/*
 * Stand-in for the Baidu OCR UI module's camera screen (com.baidu.ocr.ui.camera.CameraActivity),
 * whose native camera can't run here. The photo is the file put where the screen was asked to
 * write (the extra KEY_OUTPUT_FILE_PATH): the screen shows it, "拍照" returns it (RESULT_OK), and
 * while there is none it says so and stays; "取消" returns nothing.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final File output = new File(String.valueOf(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH)));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        if (output.isFile()) {
            preview.setImageBitmap(BitmapFactory.decodeFile(output.getPath()));
        }
        Button shoot = new Button(this);
        shoot.setText("拍照");
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!output.isFile()) {
                    Toast.makeText(CameraActivity.this, "未拍到照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(shoot);
        root.addView(cancel);
        setContentView(root);
    }
}
