/*
 * Image draws stored or signature bytes; the others draw generated codes.
 */
package com.qualaro.jdwldriver.print.enums;

/** 图片元素的种类：图片、二维码、条形码 */
public enum Picture_TYPE {
    Image, QRCode, BankCode
}
