/*
 * Stand-in for the Baidu OCR SDK's entry point (com.baidu.ocr.sdk.OCR), a cloud service that can't
 * be reached here. It "recognizes" an image by reading the words of a text file beside it: for
 * "x/IDCard.jpg" the file "x/IDCard.txt", one recognized word (text line) a line. The card
 * recognizers take a field from the line that starts with the field's label ("姓名张三"). Results
 * come back on the main thread, as the app's callbacks expect.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    static final String[] DRIVING_LICENSE = {"证号", "姓名", "性别", "国籍", "住址", "出生日期", "初次领证日期", "准驾车型", "有效期限"};
    static final String[] VEHICLE_LICENSE = {"号牌号码", "车辆类型", "所有人", "住址", "使用性质", "品牌型号", "车辆识别代号", "发动机号码", "注册日期", "发证日期"};

    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** The licence text the camera's quality-check module is started with: the stand-in has none. */
    public String getLicense() {
        return "";
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        List<String> words;
        try {
            words = words(params.getImageFile());
        } catch (OCRError e) {
            fail(listener, e);
            return;
        }
        deliver(listener, new GeneralResult(words));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        List<String> words;
        try {
            words = words(params.getImageFile());
        } catch (OCRError e) {
            fail(listener, e);
            return;
        }
        deliver(listener, new IDCardResult(words));
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeCard(params, DRIVING_LICENSE, listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeCard(params, VEHICLE_LICENSE, listener);
    }

    /** Answers {"words_result":{label:{"words":value}}} for the labels found, as the card recognizers do. */
    private void recognizeCard(OcrRequestParams params, String[] labels, OnResultListener<OcrResponseResult> listener) {
        List<String> words;
        try {
            words = words(params.getImageFile());
        } catch (OCRError e) {
            fail(listener, e);
            return;
        }
        JSONObject fields = new JSONObject(true);
        for (String label : labels) {
            String value = field(words, label);
            if (value != null) {
                JSONObject word = new JSONObject();
                word.put("words", value);
                fields.put(label, word);
            }
        }
        JSONObject res = new JSONObject(true);
        res.put("words_result_num", fields.size());
        res.put("words_result", fields);
        deliver(listener, new OcrResponseResult(res.toJSONString()));
    }

    /** The rest of the first line that starts with the label, without separators; null if none does. */
    public static String field(List<String> words, String label) {
        for (String w : words) {
            if (w.startsWith(label)) {
                return w.substring(label.length()).replaceFirst("^[\\s:：]+", "").trim();
            }
        }
        return null;
    }

    /** The words "read" from an image: the lines of the text file beside it. */
    static List<String> words(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError("image file not found");
        }
        String name = image.getName();
        int dot = name.lastIndexOf('.');
        File text = new File(image.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".txt");
        List<String> words = new ArrayList<>();
        if (text.isFile()) {
            try {
                for (String line : Files.readAllLines(text.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        words.add(line.trim());
                    }
                }
            } catch (IOException e) {
                throw new OCRError("image read failed");
            }
        }
        return words;
    }

    private static <T> void deliver(final OnResultListener<T> listener, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private static void fail(final OnResultListener<?> listener, final OCRError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
