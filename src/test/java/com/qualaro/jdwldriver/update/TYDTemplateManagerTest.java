package com.qualaro.jdwldriver.update;

import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.print.utils.DataBaseUtils;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.ConstValues;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The print template update: the silent version check downloads a newer template file. */
public class TYDTemplateManagerTest extends AppTestBase {

    @Test
    public void theVersionCheckDownloadsANewerTemplate() {
        new File(ConstValues.TYDTemplatePath).delete();
        ConstValues.SaveValue(RuntimeEnvironment.getApplication(), "tyd_template_version", 0);
        CommonUtils.CheckAppUpdate(RuntimeEnvironment.getApplication(), false, 0);

        waitFor(() -> "下载托运单模板成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(DataBaseUtils.QueryViewManger(ConstValues.TYDTemplatePath, "", "TYDPaper"));
        assertEquals(3, ConstValues.getIntValue(RuntimeEnvironment.getApplication(), "tyd_template_version", 0));
    }
}
