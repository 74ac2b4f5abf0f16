/*
 * Reads print templates from a read-only SQLite file. QueryViewManger picks one waybill template
 * and GetTemplateMangersNEW picks every part of a list template. Both go through query, which
 * builds one ViewManger per Template row and adds its elements from the TemplateView rows with a
 * matching TemplateID. A missing file gives an empty result, and an SQLite error, an unknown enum
 * name or a missing column discards everything read so far.
 */
package com.qualaro.jdwldriver.print.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.qualaro.jdwldriver.print.enums.Font_TYPE;
import com.qualaro.jdwldriver.print.enums.Function_TYPE;
import com.qualaro.jdwldriver.print.enums.Line_TYPE;
import com.qualaro.jdwldriver.print.enums.Paper_TYPE;
import com.qualaro.jdwldriver.print.enums.Picture_TYPE;
import com.qualaro.jdwldriver.print.enums.Rotate_TYPE;
import com.qualaro.jdwldriver.print.model.BaseView;
import com.qualaro.jdwldriver.print.model.LabelView;
import com.qualaro.jdwldriver.print.model.LineView;
import com.qualaro.jdwldriver.print.model.PictureView;
import com.qualaro.jdwldriver.print.model.ViewManger;

import java.io.File;
import java.util.ArrayList;

/** 读取打印模板文件（.tyd，SQLite；结构见 assets/tyd_schema.sql） */
public class DataBaseUtils {

    /** 企业的模板，没有时用通用模板（CustomID 为空）；文件或模板不存在时返回 null */
    public static ViewManger QueryViewManger(String dbPath, String customId, String templateName) {
        // CustomID DESC puts the company's own row before the shared '' row, since any non-empty
        // string sorts after ''. ID DESC picks the newest of equal rows. A null customId becomes
        // "", so only shared templates match.
        ArrayList<ViewManger> list = query(dbPath, "SELECT * FROM Template WHERE Name = ? AND (CustomID = ? OR CustomID = '') ORDER BY CustomID DESC, ID DESC LIMIT 1",
                templateName, customId == null ? "" : customId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 清单模板：表头、表体、表尾（按 Sort），没有时为空表 */
    public static ArrayList<ViewManger> GetTemplateMangersNEW(String tydPath, String flag) {
        // Sort orders the head, body and foot parts; ID breaks ties.
        return query(tydPath, "SELECT * FROM Template WHERE Name = ? ORDER BY Sort, ID", flag);
    }

    private static ArrayList<ViewManger> query(String path, String sql, String... args) {
        ArrayList<ViewManger> list = new ArrayList<>();
        // A missing path or a directory gives an empty list without opening anything.
        if (!new File(path).isFile()) {
            return list;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            Cursor c = db.rawQuery(sql, args);
            while (c.moveToNext()) {
                ViewManger m = new ViewManger();
                m.Name = string(c, "Name");
                m.Printer = string(c, "Printer");
                m.Width = integer(c, "Width");
                m.Height = integer(c, "Height");
                m.Direction = integer(c, "Direction");
                // valueOf needs the exact constant name, so an unknown or empty value throws
                // IllegalArgumentException, which is caught below.
                m.Paper = Paper_TYPE.valueOf(string(c, "Paper"));
                m.MarkLabelSize = integer(c, "MarkLabelSize");
                // Elements are read through the same open database before the template is added,
                // so a failure there also empties the list.
                readViews(db, integer(c, "ID"), m.mView);
                list.add(m);
            }
            c.close();
        } catch (SQLiteException | IllegalArgumentException e) {
            // All or nothing: one bad row in any template makes the whole call return empty, the
            // same result as a missing template.
            list.clear();
        } finally {
            // db stays null when openDatabase itself failed.
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    private static void readViews(SQLiteDatabase db, int templateId, ArrayList<BaseView> views) {
        // ORDER BY ID fixes the drawing order, so later elements paint over earlier ones.
        Cursor c = db.rawQuery("SELECT * FROM TemplateView WHERE TemplateID = ? ORDER BY ID", new String[]{String.valueOf(templateId)});
        while (c.moveToNext()) {
            BaseView view;
            String kind = string(c, "Kind");
            // Kinds "Label" and "Line" are matched exactly; every other Kind, including "", is
            // read as a picture.
            if (kind.equals("Label")) {
                LabelView label = new LabelView();
                label.Content = string(c, "Content");
                label.DBFieldName = string(c, "DBFieldName");
                label.FunctionType = Function_TYPE.valueOf(string(c, "FunctionType"));
                label.IsDBField = integer(c, "IsDBField");
                label.IsNumber = integer(c, "IsNumber");
                label.Format = string(c, "Format");
                label.IsToUpper = integer(c, "IsToUpper");
                label.TextSize = c.getFloat(c.getColumnIndexOrThrow("TextSize"));
                label.Color = integer(c, "Color");
                label.TextTypeface = Font_TYPE.valueOf(string(c, "TextTypeface"));
                label.Angle = integer(c, "Angle");
                label.MaxWidth = integer(c, "MaxWidth");
                view = label;
            } else if (kind.equals("Line")) {
                LineView line = new LineView();
                line.Type = Line_TYPE.valueOf(string(c, "Type"));
                line.StopX = integer(c, "StopX");
                line.StopY = integer(c, "StopY");
                line.StrokeWidth = c.getFloat(c.getColumnIndexOrThrow("StrokeWidth"));
                line.PaintStyle = integer(c, "PaintStyle");
                line.Color = integer(c, "Color");
                line.Radius = c.getFloat(c.getColumnIndexOrThrow("Radius"));
                view = line;
            } else {
                PictureView picture = new PictureView();
                picture.Type = Picture_TYPE.valueOf(string(c, "Type"));
                picture.Content = string(c, "Content");
                picture.ImageData = c.getBlob(c.getColumnIndexOrThrow("ImageData"));
                picture.Width = integer(c, "Width");
                picture.Height = integer(c, "Height");
                picture.CreateType = integer(c, "CreateType");
                // Degrees become an ordinal: 270 gives 3, 450 gives 1 and 45 gives 0. A negative
                // angle such as -90 gives index -1 and throws ArrayIndexOutOfBoundsException.
                picture.Angle = Rotate_TYPE.values()[integer(c, "Angle") / 90 % 4];
                view = picture;
            }
            // Every kind shares StartX and StartY, so they are read once after the branch.
            view.StartX = integer(c, "StartX");
            view.StartY = integer(c, "StartY");
            views.add(view);
        }
        c.close();
    }

    private static String string(Cursor c, String column) {
        // A NULL column becomes "", so callers can use equals or valueOf without null checks,
        // though valueOf("") still throws.
        String value = c.getString(c.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    private static int integer(Cursor c, String column) {
        // getColumnIndexOrThrow makes a missing column throw IllegalArgumentException, which query
        // handles like a bad file.
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
