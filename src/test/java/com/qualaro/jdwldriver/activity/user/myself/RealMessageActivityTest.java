/*
 * Tests the real-name screen under Robolectric. Before each test, the server's user row D001
 * becomes the logged-in user and the activity is opened. Each test then fills the name and ID
 * fields and taps the title-bar button through save. A valid pair must be written to the server
 * row, to the in-memory logged-in user and to shared preferences. An empty name or a short ID must
 * be refused with a toast and no update call.
 */
package com.qualaro.jdwldriver.activity.user.myself;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstValues;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealMessageActivityTest extends AppTestBase {
    private RealMessageActivity screen;

    @Before
    public void open() {
        // The server row is round-tripped through JSON into a new User, so the screen works on its
        // own copy. This is done before buildActivity, so the screen starts with a logged-in
        // driver.
        ConstValues.getInstance().setLoginUser(JSON.parseObject(server.find("users", "userid", "D001").toJSONString(), User.class));
        screen = Robolectric.buildActivity(RealMessageActivity.class).setup().get();
    }

    /** Types the name and the ID number and taps "保存" (its click filter takes one tap a second). */
    private void save(String name, String id) {
        ((EditText) screen.findViewById(R.id.tbUserName)).setText(name);
        ((EditText) screen.findViewById(R.id.edcode)).setText(id);
        // Moving the main looper clock a second before each tap lets a second save in the same
        // test pass the click filter, as the refusal test needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.getTvTitleRight().performClick();
    }

    @Test
    public void theRealNameIsSavedAndBecomesTheLoggedInUser() {
        save("张国强", "31010119850312001X");
        // The reply handler finishes the screen, so waiting for that means the save round trip is
        // over before the checks below.
        waitFor(screen::isFinishing);
        assertEquals("实名成功", ShadowToast.getTextOfLatestToast());
        // Login used userid D001, but the row is read back by gid G001; the test expects both keys
        // to lead to the same user row.
        assertEquals("张国强", server.find("users", "gid", "G001").getString("truename"));
        assertEquals("31010119850312001X", server.find("users", "gid", "G001").getString("truecode"));
        assertEquals("张国强", ConstValues.LoginUser().getTruename());
        assertEquals("D001", ConstValues.LoginUser().getUserid());
        // A non-empty LOGINUSER entry shows the updated user was persisted, not only held in
        // ConstValues.
        assertTrue(screen.getSharedPreferences(ConstValues.PREFS, 0).getString("LOGINUSER", "").length() > 0);
    }

    @Test
    public void anEmptyNameOrAnIdNotOf18CharactersIsRefused() {
        save("", "31010119850312001X");
        assertEquals("姓名不合法，请检查", ShadowToast.getTextOfLatestToast());
        // 16 characters, two short of the 18 the check requires.
        save("张国强", "3101011985031200");
        assertEquals("身份证号不合法，请检查", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Neither refused attempt reached the update procedure on the server.
        assertTrue(server.calls("QSP_UPDATE_MyUserInfo_APP").isEmpty());
    }
}
