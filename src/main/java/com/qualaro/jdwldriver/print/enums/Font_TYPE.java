/*
 * Constant names are matched by valueOf against the template's TextTypeface text.
 */
package com.qualaro.jdwldriver.print.enums;

/** 文本元素的字形 */
public enum Font_TYPE {
    Regular, Bold, Italic, Strikeout, Underline
}
