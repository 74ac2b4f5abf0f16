/*
 * Tests the print-template download. The first test deletes the template file and zeroes its
 * stored version, then runs the silent CheckAppUpdate. It expects the TYDPaper template saved at
 * TYDTemplatePath with version 3 stored. The second test copies the server's template to
 * ListTemplate.tyd and renames its Template rows to ListPaper. It then runs a TYDTemplateManager
 * for that name at version 5 and expects the file saved under RootPath with its version under
 * ListTemplate_VER.
 */
package com.qualaro.jdwldriver.update;

import android.database.sqlite.SQLiteDatabase;

import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.print.utils.DataBaseUtils;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.ConstValues;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The print template update: the silent version check downloads a newer template file. */
public class TYDTemplateManagerTest extends AppTestBase {

    @Test
    public void theVersionCheckDownloadsANewerTemplate() {
        // With no file and version 0, any published version counts as newer, so the check must
        // download.
        new File(ConstValues.TYDTemplatePath).delete();
        ConstValues.SaveValue(RuntimeEnvironment.getApplication(), "tyd_template_version", 0);
        CommonUtils.CheckAppUpdate(RuntimeEnvironment.getApplication(), false, 0);

        waitFor(() -> "下载托运单模板成功!".equals(ShadowToast.getTextOfLatestToast()));
        // A non-null result shows the saved file is a readable template database holding TYDPaper.
        assertNotNull(DataBaseUtils.QueryViewManger(ConstValues.TYDTemplatePath, "", "TYDPaper"));
        assertEquals(3, ConstValues.getIntValue(RuntimeEnvironment.getApplication(), "tyd_template_version", 0));
    }

    @Test
    public void aNamedTemplateIsDownloadedFromItsOwnFileAndSavedUnderItsName() throws Exception {
        // the server also publishes a list template, /PrintModel/ListTemplate.tyd, holding "ListPaper"
        File tyd = server.file("PrintModel/TYDTemplate.tyd");
        File list = new File(tyd.getParentFile(), "ListTemplate.tyd");
        // A .tyd file is an SQLite database, so the copy can be edited with SQLiteDatabase; every
        // Template row is renamed.
        Files.copy(tyd.toPath(), list.toPath());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(list.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE Template SET Name = 'ListPaper'");
        db.close();

        TYDTemplateManager manager = new TYDTemplateManager(RuntimeEnvironment.getApplication(), "ListTemplate");
        // The version stored after the download is this field's value, 5.
        manager.Template_Version = 5;
        manager.checkUpdateInfo();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载ListTemplate模板成功!", ShadowToast.getTextOfLatestToast());
        String saved = ConstValues.RootPath + "/ListTemplate.tyd";
        assertNotNull(DataBaseUtils.QueryViewManger(saved, "", "ListPaper"));
        // TYDPaper's absence shows the saved file is the list copy, not the waybill template.
        assertNull(DataBaseUtils.QueryViewManger(saved, "", "TYDPaper"));
        assertEquals(5, ConstValues.getIntValue(RuntimeEnvironment.getApplication(), "ListTemplate_VER", 0));
    }
}
