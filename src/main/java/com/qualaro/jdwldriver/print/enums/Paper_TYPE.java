/*
 * Label paper adds a gap or label feed; continuous paper doesn't.
 */
package com.qualaro.jdwldriver.print.enums;

/** 打印纸：标签纸（按标签走纸）或连续纸 */
public enum Paper_TYPE {
    标签纸, 连续纸
}
