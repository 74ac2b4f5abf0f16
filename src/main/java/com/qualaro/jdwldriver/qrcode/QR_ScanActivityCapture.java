/*
 * Runs a one-shot scan. onCreate starts the camera app with a file for the photo, and
 * onActivityResult decodes that file and finishes. The photo path is kept in a field between the
 * two calls. When the camera returns OK and a code is found, the caller gets its text; otherwise
 * the activity finishes with no result set, which the caller receives as cancelled.
 */
package com.qualaro.jdwldriver.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.qualaro.jdwldriver.utils.FileUtil;

import java.io.File;

/**
 * Scans the customer's pay code: takes a photo with the camera, reads the QR code in it with zxing
 * and returns its text as "result" (RESULT_OK); a photo without a code shows a message.
 */
public class QR_ScanActivityCapture extends Activity {
    private static final int REQUEST_PHOTO = 1;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoPath = FileUtil.getImageSaveFile(this, "QRScan");
        // The last scan's photo is deleted first, so a camera that returns OK without writing the
        // file cannot lead to an old code being read.
        new File(photoPath).delete();
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws; the URI with the write grant lets the camera app write the photo.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(photoPath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, and this class starts only one request.
        String code = resultCode == RESULT_OK ? decode(photoPath) : null;
        if (code != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", code));
        } else if (resultCode == RESULT_OK) {
            // A photo without a readable code shows the message and finishes without a result; a
            // cancelled camera finishes silently.
            Toast.makeText(this, "未识别到二维码，请重新扫描", Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /** The text of the QR code in the picture, or null. */
    static String decode(String path) {
        // decodeFile gives null when the file is missing or is not an image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // MultiFormatReader tries all the formats it knows, not only QR. A picture with no
            // code throws, and any exception gives null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
