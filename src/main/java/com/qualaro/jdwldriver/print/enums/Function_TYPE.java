/*
 * DataBaseUtils maps the FunctionType column text to these constants by exact name.
 */
package com.qualaro.jdwldriver.print.enums;

/** 文本元素取值方式（见 DrawBaseUtils.resolveLabelContent） */
public enum Function_TYPE {
    默认, 函数, 枚举式, 条件式, 自定义, 统计内容
}
