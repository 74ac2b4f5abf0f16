/* Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.GeneralResult: the words of a general text recognition. */
package com.baidu.ocr.sdk.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its JSON answer with only words_result_num and words_result, where the service's answer
 * also carries log_id.
 */
public class GeneralResult extends OcrResponseResult {
    private final List<WordSimple> wordList = new ArrayList<>();

    public GeneralResult(List<String> words) {
        super(json(words));
        for (String w : words) {
            wordList.add(new WordSimple(w));
        }
    }

    public List<WordSimple> getWordList() {
        return wordList;
    }

    private static String json(List<String> words) {
        JSONArray list = new JSONArray();
        for (String w : words) {
            JSONObject o = new JSONObject();
            o.put("words", w);
            list.add(o);
        }
        JSONObject res = new JSONObject(true);
        res.put("words_result_num", words.size());
        res.put("words_result", list);
        return res.toJSONString();
    }
}
