/* Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.GeneralBasicParams: general text recognition of an image. */
package com.baidu.ocr.sdk.model;

public class GeneralBasicParams extends OcrRequestParams {
}
