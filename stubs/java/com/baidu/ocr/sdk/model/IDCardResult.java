/*
 * Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.IDCardResult: the fields of an ID card.
 * A field not found reads as empty text. "有效期限" gives the expiry date after its "-" (or "长期").
 */
package com.baidu.ocr.sdk.model;

import com.baidu.ocr.sdk.OCR;

import java.util.List;

public class IDCardResult extends OcrResponseResult {
    private final WordSimple name;
    private final WordSimple idNumber;
    private final WordSimple issueAuthority;
    private final WordSimple expiryDate;

    public IDCardResult(List<String> words) {
        super(null);
        name = new WordSimple(OCR.field(words, "姓名"));
        idNumber = new WordSimple(OCR.field(words, "公民身份号码"));
        issueAuthority = new WordSimple(OCR.field(words, "签发机关"));
        String term = OCR.field(words, "有效期限");
        expiryDate = new WordSimple(term == null ? null : term.substring(term.indexOf('-') + 1).replace(".", ""));
    }

    public WordSimple getName() {
        return name;
    }

    public WordSimple getIdNumber() {
        return idNumber;
    }

    public WordSimple getIssueAuthority() {
        return issueAuthority;
    }

    public WordSimple getExpiryDate() {
        return expiryDate;
    }
}
