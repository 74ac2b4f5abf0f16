/*
 * Extends the single-record drawer by swapping valueMap. Head and foot draw with the object given
 * to setValueJSON, and each body row becomes valueMap while the body template is drawn at its
 * offset. Both setters must run before RestView, because the canvas height is fixed from the row
 * count there. statistic, also used by DrawUtils, replaces aggregate calls with numbers computed
 * over the rows and then hands the remaining arithmetic to eval_new.
 */
package com.qualaro.jdwldriver.print.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.print.model.ViewManger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 清单的绘制：表头（取第一行的值）、表体（每行数据画一次，依次向下）和可选的表尾（统计值），
 * 拼成一张位图，放在表头模板的 ViewManger.bitmap。
 */
public class DrawTableUtils extends DrawUtils {
    /**
     * Captures the function and its argument, trimming spaces and allowing no nested parentheses:
     * "Sum( weight )" gives Sum and weight.
     */
    private static final Pattern AGGREGATE = Pattern.compile("(Sum|Max|Min|Avg|Count)\\(\\s*([^()]*?)\\s*\\)");
    /**
     * Identifiers start with a letter, underscore or CJK character, so the numbers put in by the
     * aggregate pass, which start with a digit, are left alone.
     */
    private static final Pattern FIELD = Pattern.compile("[A-Za-z_\\u4e00-\\u9fa5][\\w\\u4e00-\\u9fa5]*");

    private final ViewManger head;
    private final ViewManger body;
    private final ViewManger foot;
    /**
     * Starts empty, so without setValueObj the list has no body rows and Count gives 0.
     */
    private List<JSONObject> rows = new ArrayList<>();

    public DrawTableUtils(ViewManger head, ViewManger body, ViewManger foot) {
        super(head);
        this.head = head;
        this.body = body;
        this.foot = foot;
    }

    /** 表头、表尾的取值 */
    public void setValueJSON(JSONObject value) {
        setValueMap(value);
    }

    /** 表体各行 */
    public void setValueObj(JSONArray array) {
        rows = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            rows.add(array.getJSONObject(i));
        }
    }

    @Override
    protected String resolveStatisticValue(String fieldName) {
        return statistic(this, fieldName, rows);
    }

    @Override
    public void RestView() {
        JSONObject header = valueMap;
        // With head 100, body 40, three rows and foot 60, the page is 100 + 120 + 60 = 280 pixels
        // high.
        int height = head.Height + body.Height * rows.size() + (foot == null ? 0 : foot.Height);
        CreateBitmap(head.Width, height);
        drawViews(head.mView);
        int y = head.Height;
        for (JSONObject row : rows) {
            // Each row becomes valueMap so body labels resolve from that row; the header object
            // saved above is put back after the loop for the foot.
            valueMap = row;
            canvas.save();
            // Translating shifts the body's own coordinates down without editing the template;
            // rows start at the head's height and advance by the body's height.
            canvas.translate(0, y);
            drawViews(body.mView);
            canvas.restore();
            y += body.Height;
        }
        valueMap = header;
        if (foot != null) {
            canvas.save();
            canvas.translate(0, y);
            drawViews(foot.mView);
            canvas.restore();
        }
        // head is also the template handed to the superclass, so the finished list is published
        // where a single waybill's bitmap would be.
        head.bitmap = bitmap;
    }

    /**
     * 统计式的值：Sum/Max/Min/Avg/Count(字段) 按各行计算，其余字段取第一行的值，再按算式求值，
     * 如 "Sum(weight)/Count(ord_id)"。
     */
    static String statistic(DrawBaseUtils owner, String expression, List<JSONObject> rows) {
        // Example with weights "2.5" and "3" in two rows: "Sum(weight)/Count(ord_id)" becomes
        // "5.5/2" before eval_new runs.
        Matcher m = AGGREGATE.matcher(expression);
        StringBuffer exp = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(exp, aggregate(m.group(1), m.group(2), rows));
        }
        m.appendTail(exp);
        Matcher f = FIELD.matcher(exp.toString());
        StringBuffer out = new StringBuffer();
        while (f.find()) {
            // A bare field takes the first row's value, or 0 when there are no rows or the value
            // isn't numeric: "weight*2" with a first-row weight of 4 becomes "4*2".
            f.appendReplacement(out, number(rows.isEmpty() ? null : rows.get(0).getString(f.group())).toPlainString());
        }
        f.appendTail(out);
        return owner.eval_new(out.toString());
    }

    private static String aggregate(String function, String field, List<JSONObject> rows) {
        // Count ignores the field and counts every row, with or without a value.
        if (function.equals("Count")) {
            return String.valueOf(rows.size());
        }
        BigDecimal result = null;
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject row : rows) {
            // Missing or non-numeric values count as 0, so they can lower Min and Avg.
            BigDecimal v = number(row.getString(field));
            sum = sum.add(v);
            // Tracks the largest value for Max and the smallest otherwise; only Max and Min return
            // it.
            if (result == null || (function.equals("Max") ? v.compareTo(result) > 0 : v.compareTo(result) < 0)) {
                result = v;
            }
        }
        // With no rows, result is still null, so Sum, Avg, Max and Min all return "0" and Avg
        // never divides by zero.
        if (function.equals("Sum") || result == null) {
            return sum.toPlainString();
        }
        if (function.equals("Avg")) {
            // Rounds half up to two decimals: a sum of 10 over 3 rows gives 3.33.
            return sum.divide(new BigDecimal(rows.size()), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        return result.toPlainString();
    }

    private static BigDecimal number(String value) {
        try {
            // Null, meaning a missing field, and unparsable text both become 0; spaces are trimmed
            // first, so " 12.5 " gives 12.5.
            return new BigDecimal(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
