/*
 * Tests the leave request screen and the account record screen as driver D001, both reached from
 * the main screen's menu. tap clicks a view and then advances the main looper clock by a second,
 * so each tap gets past the double-tap filter and any posted work runs. The leave test picks a
 * type, two dates and a reason, submits, and then checks the server's leave table and the record
 * list. The money test checks the records and then filters them to recharges through a popup.
 */
package com.qualaro.jdwldriver.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.MainActivity;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstValues;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriverLeaveAndMoneyTest extends AppTestBase {

    @Before
    public void login() {
        User user = new User();
        user.setGid("G001");
        user.setUserid("D001");
        user.setTruename("张建国");
        ConstValues.getInstance().setLoginUser(user);
    }

    /** A tap as the driver makes it, past the double-tap filter. */
    private static void tap(View v) {
        // performClick returns false when no listener runs, so tapping a view that has no click
        // handler fails the test here.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the first TextView in depth-first child order whose text matches exactly, or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks a date on the wheels of the latest dialog and confirms it. */
    private static void pickDate(int yearsAhead, int month, int day) {
        ((NumberPicker) dialog().findViewById(R.id.npYear)).setValue(yearsAhead);
        ((NumberPicker) dialog().findViewById(R.id.npMonth)).setValue(month - 1);
        ((NumberPicker) dialog().findViewById(R.id.npDay)).setValue(day - 1);
        // The wheels take indexes: month and day are shifted down by one (March 2 is set as 2 and
        // 1), and the year index is passed as given, which the leave test reads as years after the
        // current year.
        tap(find(dialog(), "确定"));
    }

    /** Opens a screen from the main screen's menu. */
    private static <T extends Activity> T openFromMain(int button, Class<T> screen) {
        // A fresh main screen is built on each call, so each test starts from the menu with no
        // earlier screen state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(button));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the intent the menu actually sent, so any extras it set reach
        // the opened screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aLeaveIsRequestedAndListed() {
        DriverLeaveActivity a = openFromMain(R.id.btnDriverLeave, DriverLeaveActivity.class);
        tap(a.findViewById(R.id.tvLeaveType));
        ((RadioButton) dialog().findViewById(R.id.rb_BJ)).setChecked(true);
        tap(find(dialog(), "确定"));
        tap(a.findViewById(R.id.tvLeaveStartTime));
        pickDate(1, 3, 2);
        tap(a.findViewById(R.id.tvLeaveEndTime));
        pickDate(1, 3, 4);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The chosen date is shown without zero padding, as year-3-2.
        assertEquals(year + "-3-2", text(a, R.id.tvLeaveStartTime));

        tap(a.findViewById(R.id.tvSave));
        tap(find(dialog(), "提交"));
        // Submitting with an empty reason shows a toast and keeps the screen open, so no row is
        // saved.
        assertEquals("请输入请假事由", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etLeaveReason)).setText("腰伤复查");
        tap(a.findViewById(R.id.tvSave));
        tap(find(dialog(), "提交"));
        waitFor(a::isFinishing);
        List<JSONObject> leaves = server.table("leave");
        // The newest leave row is taken from the end of the table.
        JSONObject row = leaves.get(leaves.size() - 1);
        assertEquals("病假", row.getString("applytype"));
        // 72 hours is three days of 24 hours, which matches counting both the start day and the
        // end day for 2 to 4 March.
        assertEquals("72", row.getString("applyhours"));
        assertEquals("未审批", row.getString("checkstate"));

        tap(a.findViewById(R.id.tvTitleRight));
        Intent records = shadowOf(a).getNextStartedActivity();
        DriverLeaveRecordActivity list = Robolectric.buildActivity(DriverLeaveRecordActivity.class, records).setup().get();
        ListView lv = list.findViewById(R.id.lvRecord);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // The extra idle lets the ListView lay out its children, since getChildAt returns only
        // views that exist after layout.
        shadowOf(Looper.getMainLooper()).idle();
        View first = lv.getChildAt(0);
        assertEquals("张建国提交的请假申请", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        // The name detail shows the full name without its first character.
        assertEquals("建国", ((TextView) first.findViewById(R.id.tvNameInfo)).getText().toString());
        assertEquals("时长(小时)：72", ((TextView) first.findViewById(R.id.tvQjsc)).getText().toString());
        // The second record's approval result is drawn in the red colour resource.
        assertEquals(a.getResources().getColor(R.color.red), ((TextView) lv.getChildAt(1).findViewById(R.id.tvSpjg)).getCurrentTextColor());
    }

    @Test
    public void theAccountRecordsAreShownByType() {
        MoneyDetailActivity a = openFromMain(R.id.btnMoneyDetail, MoneyDetailActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("运费", ((TextView) lv.getChildAt(0).findViewById(R.id.tvMoneyType)).getText().toString());
        assertEquals("¥280.00", ((TextView) lv.getChildAt(0).findViewById(R.id.tvMoneyAcc)).getText().toString());

        tap(a.findViewById(R.id.labBaseRight1));
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "充值"));
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("充值记录", text(a, R.id.labBaseTitle1));
        // The first account call is the initial load, so the second call is the one made by the
        // recharge filter and carries it as xmtype.
        assertEquals("充值", server.calls("Q_Get_Chauffer_Account_APP").get(1).param("xmtype"));
    }
}
