/*
 * Ordinal equals angle / 90 modulo 4, as read from the template.
 */
package com.qualaro.jdwldriver.print.enums;

/** 图片元素的旋转角度 */
public enum Rotate_TYPE {
    正常, 顺时针旋转90, 顺时针旋转180, 顺时针旋转270
}
