/*
 * Drives the login screen against the seeded server in four cases: a certified driver, an
 * uncertified one, a wrong password and an empty password field. Each case checks which screen
 * starts next, whether the login screen finishes and what the app stored about the user.
 */
package com.qualaro.jdwldriver.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.EncryptUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Returns right after the click without waiting. The server's reply arrives later on the main
     * looper, so callers wait as they need to.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tbPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.tbPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    private static Intent nextScreen(LoginActivity activity) {
        // Peeks first so the wait does not consume the intent, then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void certifiedDriverReachesMainScreenWithUserStored() throws Exception {
        LoginActivity activity = login("13800000001", "123456");
        Intent next = nextScreen(activity);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("D001", ConstValues.LoginUser().getUserid());
        assertEquals("1", ConstValues.getInstance().getChauffeurInfo().getIstrue());
        SharedPreferences prefs = activity.getSharedPreferences(ConstValues.PREFS, 0);
        assertEquals("G001", prefs.getString("usergid", ""));
        assertEquals("123456", prefs.getString("password", ""));
        // The stored user is the JSON of the login user encrypted with the app's AES key, so it
        // must serialize exactly as the in-memory user does.
        assertEquals(EncryptUtil.aesEncrypt(JSON.toJSONString(ConstValues.LoginUser()), ConstValues.AESKey),
                prefs.getString("LOGINUSER", ""));
        assertEquals("G001", JMessageClient.getMyInfo().getUserName());
        // Opens the main screen with the intent the login screen started, so a screen that fails
        // to start from that intent fails the test.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void uncertifiedDriverGoesToCertification() {
        Intent next = nextScreen(login("13800000002", "654321"));

        assertEquals(ValidateAgainActivity.class.getName(), next.getComponent().getClassName());
        // With a default of true, a missing extra fails this check just as a true one does.
        assertFalse(next.getBooleanExtra("IsMySelf", true));
        assertEquals("0", ConstValues.getInstance().getChauffeurInfo().getIstrue());
    }

    @Test
    public void refusedPasswordStaysWithServerMessage() {
        LoginActivity activity = login("13800000001", "000000");
        waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertNull(ConstValues.LoginUser());
    }

    @Test
    public void emptyFieldStaysWithoutAskingTheServer() {
        LoginActivity activity = login("13800000001", "");

        // Checked without waiting, because the empty field is refused on the click itself and no
        // ChaufferLogin call reaches the server.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("ChaufferLogin").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
