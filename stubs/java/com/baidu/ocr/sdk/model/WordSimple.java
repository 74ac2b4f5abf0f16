/* Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.WordSimple: one recognized word (text line). */
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private final String words;

    public WordSimple(String words) {
        this.words = words == null ? "" : words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
