/*
 * Sends the driver's waybill query the way the order lists do, through HttpUtilsNew with procedure
 * QSP_GET_Chauffer_MyWaybill_APP and order_state 3. It then parses the reply's msg set into
 * OrderInfoNew and its msg1 set into OrderNumInfo. Every order must have state 3 and belong to
 * D001 on the server, and the state-3 count must equal the number of orders. A second test checks
 * that OrderItem sorts by id.
 */
package com.qualaro.jdwldriver.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The order list reply of the server parsed into the models as the order lists parse it. */
public class OrderListReplyTest extends AppTestBase {

    @Test
    public void listReplyGivesTheDriversOrdersOfTheStateAndTheCounts() {
        User driver = new User();
        driver.setUserid("D001");
        ConstValues.getInstance().setLoginUser(driver);
        JSONHelper helper = new JSONHelper("Query", "QSP_GET_Chauffer_MyWaybill_APP", true);
        helper.AddParams("order_state", "3");
        final AtomicReference<String> reply = new AtomicReference<>();
        // Constructing the anonymous subclass is all it takes to send the request; the instance is
        // not kept. The reply comes back through onResult into an AtomicReference, so the waiting
        // test thread sees it.
        new HttpUtilsNew(helper, true) {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // A failure is stored as a marked string rather than left null, so the wait ends
                // either way and the parse below fails visibly instead of timing out.
                reply.set(isSuccess ? result : "failed: " + result);
            }
        };
        waitFor(() -> reply.get() != null);

        JSONObject sets = JSON.parseObject(reply.get());
        List<OrderInfoNew> orders = JSON.parseArray(sets.getString("msg"), OrderInfoNew.class);
        List<OrderNumInfo> counts = JSON.parseArray(sets.getString("msg1"), OrderNumInfo.class);
        assertFalse(orders.isEmpty());
        for (OrderInfoNew order : orders) {
            assertEquals(3, order.getOrder_state());
            assertEquals("D001", server.find("orders", "ord_id", order.getOrd_id()).getString("chaufferid"));
        }
        // Starts at -1 so a missing state-3 count row can never equal the list size, which is at
        // least 1 after the assertFalse above.
        int loaded = -1;
        for (OrderNumInfo count : counts) {
            if (count.getOrder_state() == 3) {
                loaded = count.getNum();
            }
        }
        assertEquals(orders.size(), loaded);
    }

    @Test
    public void orderItemsSortByTheirId() {
        // The ids are deliberately out of order. Collections.sort uses OrderItem's own comparison,
        // which must yield 1, 2, 3.
        List<OrderItem> items = JSON.parseArray("[{\"id\":3},{\"id\":1},{\"id\":2}]", OrderItem.class);
        Collections.sort(items);
        assertEquals(1, items.get(0).getId());
        assertEquals(2, items.get(1).getId());
        assertEquals(3, items.get(2).getId());
    }
}
