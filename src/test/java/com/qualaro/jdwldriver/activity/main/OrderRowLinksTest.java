/*
 * Logs driver D001 in through the login screen, builds the main screen from the intent it started
 * and waits for its order list. Each test then drives one link: the chat button of the first row,
 * the screen's map button or the phone field of the first row. Rows are built fresh by the
 * adapter's getView with no recycled view, and started screens are taken from the Robolectric
 * shadows and built with the same intents.
 */
package com.qualaro.jdwldriver.activity.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.jdwlchat.activity.ChatActivity;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.order.OrderMapNew2Activity;
import com.qualaro.jdwldriver.model.OrderInfoNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The links out of an order row of the main screen: the customer-service chat, the tab's map, calls. */
public class OrderRowLinksTest extends AppTestBase {

    /** D001 logs in through the login screen, which signs him in to the IM too. */
    private MainActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tbPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tbPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // Waits until the login screen finishes, then takes the intent it started to build the
        // main screen.
        waitFor(login::isFinishing);
        assertEquals("G001", JMessageClient.getMyInfo().getUserName());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Clicks the view under root that shows the text. */
    private static boolean press(View root, String text) {
        // Returns performClick's result, which is false for a view with no click listener, so a
        // matching view that can't be clicked does not end the search. The first clickable match
        // in depth-first order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (press(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Intent nextStarted(MainActivity main) {
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void contactOpensTheOrderChatMakingItsGroupOnce() {
        MainActivity main = login();
        ListView orders = main.findViewById(R.id.lvOrder);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
        String ordId = ((OrderInfoNew) orders.getAdapter().getItem(0)).getOrd_id();
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tvChat).performClick();
        Intent chat = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ordId + "(单号)讨论组", chat.getStringExtra("conv_title"));
        // Moves the paused main looper's clock on by one second, so the second click comes a
        // second after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tvChat).performClick();
        // The different defaults, 0 and -1, keep a missing groupId on either intent from passing.
        // Equal ids show that the second click reuses the group made by the first.
        assertEquals(chat.getLongExtra("groupId", 0), nextStarted(main).getLongExtra("groupId", -1));

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ((EditText) activity.findViewById(R.id.etMessage)).setText("请问几点能装货？");
        activity.findViewById(R.id.btnSend).performClick();
        ListView messages = activity.findViewById(R.id.lvMessages);
        waitFor(() -> messages.getAdapter().getCount() == 1);
        // Sent messages are listed as the sender's user name, a full-width colon and the text.
        assertEquals("G001：请问几点能装货？", messages.getAdapter().getItem(0));
    }

    @Test
    public void mapOfTheTabShowsTheOrdersPlacesAndNavigatesThere() {
        MainActivity main = login();
        ListView tab = main.findViewById(R.id.lvOrder);
        waitFor(() -> tab.getAdapter() != null && tab.getAdapter().getCount() > 1);
        main.findViewById(R.id.btnMap).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        List<OrderInfoNew> orders = (List<OrderInfoNew>) intent.getSerializableExtra("dispatchOrders");
        OrderMapNew2Activity activity = Robolectric.buildActivity(OrderMapNew2Activity.class, intent).setup().get();
        ViewGroup map = activity.findViewById(R.id.map);
        // Each order gives two markers, its start and its destination, in order, so three orders
        // give six. The test checks the first two and the last; the last, the final order's
        // destination, is marked 终 instead of 到.
        assertEquals(2 * orders.size(), map.getChildCount());
        assertEquals("● 起 " + orders.get(0).getS_name(), ((TextView) map.getChildAt(0)).getText().toString());
        assertEquals("● 到 " + orders.get(0).getR_name(), ((TextView) map.getChildAt(1)).getText().toString());
        assertEquals("● 终 " + orders.get(orders.size() - 1).getR_name(), ((TextView) map.getChildAt(map.getChildCount() - 1)).getText().toString());

        map.getChildAt(0).performClick();
        TextView title = map.findViewById(R.id.title);
        // Clicking a marker puts its label, without the dot, in the info window's title.
        assertEquals("起 " + orders.get(0).getS_name(), title.getText().toString());
        assertEquals(0xFF3688FF, ((ColorDrawable) title.getBackground()).getColor());
        assertTrue(((TextView) map.findViewById(R.id.content)).getText().toString().endsWith(orders.get(0).getS_b_no()));

        map.findViewById(R.id.navigation_LL).performClick();
        // With no app registered for the androidamap scheme, the tap only shows this toast.
        assertEquals("未安装高德地图，无法导航", ShadowToast.getTextOfLatestToast());

        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        // Registers an activity that takes ACTION_VIEW with the androidamap scheme, so the same
        // tap now resolves to a navigation intent.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(amap);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(amap, filter);
        map.findViewById(R.id.navigation_LL).performClick();
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(navigation.getDataString().startsWith("androidamap://navi?"));
        // The coordinates go through Double.parseDouble so the expected text matches how a double
        // prints; a stored latitude of 30.50 appears as 30.5.
        assertTrue(navigation.getDataString().contains("&lat=" + Double.parseDouble(orders.get(0).getS_lat()) + "&lon=" + Double.parseDouble(orders.get(0).getS_lng())));
    }

    @Test
    public void callFromARowLogsTheContactAndDials() {
        MainActivity main = login();
        ListView orders = main.findViewById(R.id.lvOrder);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
        OrderInfoNew order = (OrderInfoNew) orders.getAdapter().getItem(0);
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_S_Tel).performClick();
        // The phone tap first asks for confirmation, and 确定 in the latest dialog confirms it.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + order.getS_mobile(), dial.getDataString());
        // The contact is logged by a server call that lands later, so the test waits for the
        // contact_log row before reading it. This tap is expected to log contact_type "0".
        waitFor(() -> !server.table("contact_log").isEmpty());
        assertEquals(order.getOrd_id(), server.table("contact_log").get(0).getString("ord_id"));
        assertEquals("0", server.table("contact_log").get(0).getString("contact_type"));
    }
}
