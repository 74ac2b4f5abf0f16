/*
 * Checks how DrawUtils.resolveLabelContent turns a database-field label into text for each
 * Function_TYPE, against one fixed value map. resolve builds a 100x100 page, a DrawUtils over it
 * and a LabelView marked as a field with the given type, expression, number flag and format. It
 * returns the label's resolved Content. The cases cover arithmetic functions, enumerations,
 * conditions, custom text with date, number and uppercase formats, statistics, and numeric formats
 * with a zero-blanking section.
 */
package com.qualaro.jdwldriver.print.utils;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.print.enums.Function_TYPE;
import com.qualaro.jdwldriver.print.model.LabelView;
import com.qualaro.jdwldriver.print.model.ViewManger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The field-expression rules of the print templates (DrawBaseUtils.resolveLabelContent). */
public class DrawBaseUtilsTest extends AppTestBase {

    private static String resolve(Function_TYPE type, String expression, int isNumber, String format) {
        ViewManger page = new ViewManger();
        page.Width = 100;
        page.Height = 100;
        DrawUtils draw = new DrawUtils(page);
        // Every value, numbers included, is a JSON string, so each case also relies on the
        // resolver parsing text into numbers or dates.
        draw.setValueMap(JSONObject.parseObject("{\"a\":\"7\",\"b\":\"2\",\"fee\":\"1234.5\",\"zero\":\"0\",\"pay\":\"2\","
                + "\"state\":\"1\",\"date\":\"2024-06-01 08:30:00\",\"n\":\"12\",\"name\":\"张三\"}"));
        LabelView label = new LabelView();
        label.IsDBField = 1;
        label.FunctionType = type;
        label.DBFieldName = expression;
        label.IsNumber = isNumber;
        label.Format = format;
        draw.resolveLabelContent(label);
        return label.Content;
    }

    private static String resolve(Function_TYPE type, String expression) {
        return resolve(type, expression, 0, "");
    }

    @Test
    public void functionsEvaluateTheirFieldsAsDecimals() {
        // The formula sits before '&' and the fields it uses follow, split by '|'. Here 7/2 gives
        // 3.5 and (7+2)*2 gives 18, while dividing by the non-numeric name value gives empty text.
        assertEquals("3.5", resolve(Function_TYPE.函数, "a/b&a|b"));
        assertEquals("18", resolve(Function_TYPE.函数, "(a+b)*2&a|b"));
        assertEquals("", resolve(Function_TYPE.函数, "a/name&a|name"));
    }

    @Test
    public void enumerationsPickTheTextOfTheValue() {
        // pay is "2", so the text paired with 2 is chosen. A field absent from the map gives empty
        // text.
        assertEquals("到付", resolve(Function_TYPE.枚举式, "pay&1,现付&2,到付"));
        assertEquals("", resolve(Function_TYPE.枚举式, "missing&1,现付"));
    }

    @Test
    public void conditionsCompareTheFieldWithTheValue() {
        // state is "1" and matches with or without spaces around '=', '?' and ':'. pay is "2", so
        // the third case takes the false branch.
        assertEquals("已收", resolve(Function_TYPE.条件式, "state = 1 ? 已收 : 未收"));
        assertEquals("已收", resolve(Function_TYPE.条件式, "state=1?已收:未收"));
        assertEquals("未收", resolve(Function_TYPE.条件式, "pay = 1 ? 已收 : 未收"));
    }

    @Test
    public void customTextFillsEachFieldWithItsFormat() {
        assertEquals("发货人张三于2024年06月01日", resolve(Function_TYPE.自定义, "发货人[name]于[date:yyyy年MM月dd日]"));
        // $0.00 pads 1234.5 to 1234.50, while $# rounds it to a whole 1235.
        assertEquals("运费1234.50元，约1235元", resolve(Function_TYPE.自定义, "运费[fee:$0.00]元，约[fee:$#]元"));
        // For the value 0 the section after ';;' applies, so the field prints nothing and only its
        // surrounding text remains.
        assertEquals("零元", resolve(Function_TYPE.自定义, "零[zero:$0.00;;#]元"));
        // $$ writes 1234.5 as the uppercase money amount; $$$ writes 12 in number words.
        assertEquals("壹仟贰佰叁拾肆元伍角整", resolve(Function_TYPE.自定义, "[fee:$$]"));
        assertEquals("十二件", resolve(Function_TYPE.自定义, "[n:$$$]件"));
    }

    @Test
    public void statisticsAndNumberFormats() {
        // There is one value map, so Sum(a) is 7; 7*2 = 14 is then written in uppercase money
        // form.
        assertEquals("合计壹拾肆元整", resolve(Function_TYPE.统计内容, "合计[Sum(a)*b:$$]"));
        assertEquals("1,234.50", resolve(Function_TYPE.默认, "fee", 2, "#,##0.00"));
        // The ';;#' suffix leaves a non-zero value formatted as usual, but blanks zero, both with
        // IsNumber 2 and with IsNumber 1 and no main pattern.
        assertEquals("1,234.50", resolve(Function_TYPE.默认, "fee", 2, "#,##0.00;;#"));
        assertEquals("", resolve(Function_TYPE.默认, "zero", 2, "#,##0.00;;#"));
        assertEquals("", resolve(Function_TYPE.默认, "zero", 1, ";;#"));
    }
}
