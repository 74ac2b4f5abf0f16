/*
 * Tests the settings screen: changing the password with an SMS code, opening the web pages,
 * offering test mode and clearing it on sign-out, and updating the print template. The public
 * static helpers set the login user and build the screen, copy a user out of the server's table,
 * find a settings row by title after forcing layout, and follow the next started intent to the
 * screen it targets. A test must call open before row or follow, because both read the screen that
 * open built.
 */
package com.qualaro.jdwldriver.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.LoginActivity;
import com.qualaro.jdwldriver.activity.main.RegisterActivity;
import com.qualaro.jdwldriver.activity.main.ValidateAgainActivityTest;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstValues;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreSetUpActivityTest extends AppTestBase {

    public static MoreSetUpActivity open(User user) {
        ConstValues.getInstance().setLoginUser(user);
        return Robolectric.buildActivity(MoreSetUpActivity.class).setup().get();
    }

    public static User driver(String userid) {
        // The JSON round trip makes a copy, so changing the returned user, such as its mobile
        // number, leaves the server's record untouched.
        return JSON.parseObject(server.find("users", "userid", userid).toJSONString(), User.class);
    }

    /** The settings row with the title, laid out; null if the list has none. */
    public static View row(MoreSetUpActivity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.setUpRv);
        // A RecyclerView creates child views only during layout, so it is measured and laid out
        // 720 by 4000 px, tall enough for every settings row to exist as a child before the
        // search.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.setUpTitleTv)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Fails unless the next started intent targets the given class, then builds that screen from
     * the intent so its extras arrive.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void thePasswordChangesWithTheCodeSentToTheDriversMobile() {
        MoreSetUpActivity settings = open(driver("D001"));
        row(settings, "修改登录密码").performClick();
        RegisterActivity form = follow(settings, RegisterActivity.class);
        assertEquals("修改密码", ((TextView) form.findViewById(R.id.tvTitle)).getText().toString());
        form.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> server.find("sms_codes", "usermb", "13800000001") != null);
        ((EditText) form.findViewById(R.id.tbPassword)).setText("abc123");
        ((EditText) form.findViewById(R.id.tbPasswordAgain)).setText("abc124");
        String code = server.find("sms_codes", "usermb", "13800000001").getString("code");
        ((EditText) form.findViewById(R.id.tbCode)).setText(code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
        form.findViewById(R.id.btnOK).performClick();
        // The password mismatch is reported at once, before the code is checked, since no wait is
        // needed for this toast.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.tbPasswordAgain)).setText("abc123");
        form.findViewById(R.id.btnOK).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the rejected code the stored password is still the seeded one.
        assertEquals("123456", server.find("users", "userid", "D001").getString("password"));

        ((EditText) form.findViewById(R.id.tbCode)).setText(code);
        form.findViewById(R.id.btnOK).performClick();
        waitFor(form::isFinishing);
        assertEquals("abc123", server.find("users", "userid", "D001").getString("password"));
    }

    @Test
    public void thePageRowsOpenTheirPageUnderTheirTitle() {
        MoreSetUpActivity settings = open(driver("D001"));
        // Each pair holds a row title and the page name that should end the loaded URL.
        String[][] pages = {{"收费标准", "FeeStandardC"}, {"用户协议", "UserProtocolC"}, {"关于我们", "AboutUsC"}, {"操作说明", "ManualC"}};
        for (String[] page : pages) {
            row(settings, page[0]).performClick();
            SettingWebActivity web = follow(settings, SettingWebActivity.class);
            assertEquals(page[0], ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
            // The web screen shows the row's title and loads the settings base address followed by
            // that page name.
            assertEquals("http://settings.example:9078/MySeting/" + page[1], shadowOf((WebView) web.findViewById(R.id.wvSetting)).getLastLoadedUrl());
        }
    }

    @Test
    public void testModeIsOfferedToTheNamedDriversAndSignOutClearsIt() {
        User other = driver("D002");
        other.setUsermb("13900000009");
        // A driver whose mobile number is not one of the named ones gets no test-mode row, so row
        // returns null.
        assertNull(row(open(other), "开启测试模式"));

        MoreSetUpActivity settings = open(driver("D001"));
        ((SwitchCompat) row(settings, "开启测试模式").findViewById(R.id.setUpSwitch)).setChecked(true);
        assertTrue(ConstValues.isOpenDebug);
        assertTrue(ConstValues.getBooleanValue(settings, "IsOpenDebug", false));

        // Signing out clears the debug flag and its preference, the login user and the saved
        // password, then starts login and finishes this screen.
        settings.findViewById(R.id.signOutTv).performClick();
        assertFalse(ConstValues.isOpenDebug);
        assertFalse(ConstValues.getBooleanValue(settings, "IsOpenDebug", true));
        assertNull(ConstValues.LoginUser());
        assertEquals("", settings.getSharedPreferences(ConstValues.PREFS, 0).getString("password", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Runs the work that finishing left queued on the main looper, so it does not carry over
        // into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTemplateRowAsksThenUpdatesThePrintTemplate() {
        MoreSetUpActivity settings = open(driver("D001"));
        row(settings, "模板更新").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("打印模板更新", ((TextView) ask.findViewById(R.id.labTitle)).getText().toString());
        // The update button is found by type and text inside the dialog's button row.
        ValidateAgainActivityTest.find(ask.findViewById(R.id.llButtons), Button.class, "更新").performClick();
        waitFor(() -> "下载托运单模板成功!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful download leaves the template as a file at the configured template path.
        assertTrue(new File(ConstValues.TYDTemplatePath).isFile());
    }
}
