/*
 * Opens a template file as an SQLite database and, in one transaction, keeps only the highest-ID
 * row of each CustomID, Name and Sort group in Template, then drops TemplateView rows left without
 * a template.
 */
package com.qualaro.jdwldriver.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/** 打印模板文件（.tyd）的维护 */
public class SqliteDBAcces {

    /**
     * 下载的模板文件里同一企业、同一名称（及清单部位）的模板可能有多个版本：只保留最新的一个（ID 最大），
     * 删除旧版本及其元素。
     */
    public static void DeleteOldData(String dbFilePath) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READWRITE);
            db.beginTransaction();
            db.execSQL("DELETE FROM Template WHERE ID NOT IN (SELECT MAX(ID) FROM Template GROUP BY CustomID, Name, Sort)");
            // Must run after the Template delete, so it sees only the surviving IDs.
            db.execSQL("DELETE FROM TemplateView WHERE TemplateID NOT IN (SELECT ID FROM Template)");
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
