/*
 * Stand-in server: the procedures of the app's order screens (the driver's two order lists and
 * their row actions), doing their work on the tables "orders" (the waybills; "chaufferid" names
 * the driver), "fee_apply" (the driver's fee applications), "customer_service" (the service staff
 * of each centre), and the records they add: "pound_list" (weigh bills), "abnormal" (exception
 * reports) and "contact_log" (the driver's calls).
 *
 * An order's state: 2 待接单, 5 accepted, 6 at the factory, 3 loaded, 7 left, 8 arrived, 9 signed,
 * 4 done, 999 cancelled. The new list steps it one state at a time (ChaufferOpWaybill, op_type =
 * the next state; 10, unloaded, ends at 4). The old list accepts (2 to 5), loads (5 to 3, with a
 * weigh bill or photos) and signs (3 to 4). Its weigh bills wait for approval: cansign 0 none
 * uploaded, 2 waiting, 1 approved (signing needs 1); both lists can weigh an order on its way
 * (SavePoundListSign) while none is uploaded.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderProcedures {
    /** The states of the order lists, in the order of their tabs. */
    static final int[] STATES = {2, 5, 6, 3, 7, 8, 9, 4, 999};

    static void register(StandInServer s) {
        s.procedure("QSP_GET_Chauffer_MyWaybill_APP", call -> myWaybills(s, call));
        s.procedure("QSP_GET_Chauffer_Waybill_Cnt_APP", call -> counts(s, call.userid));
        s.procedure("ChaufferOpWaybill", call -> {
            JSONObject order = driversOrder(s, call, call.param("ord_id"));
            int op = (int) number(call.param("op_type"));
            int from = Arrays.asList(5, 6, 3, 7, 8, 9, 10).indexOf(op);
            step(order, from < 0 ? -1 : new int[]{2, 5, 6, 3, 7, 8, 9}[from], op == 10 ? 4 : op);
            return "1";
        });
        s.procedure("ReceiptWayBill", call -> {
            JSONObject order = s.find("orders", "ord_id", call.param("orderid"));
            if (order == null) {
                throw new StandInServer.Refused("运单不存在");
            }
            String holder = order.getString("chaufferid");
            if (holder != null && !holder.isEmpty() && !holder.equals(call.userid)) {
                throw new StandInServer.Refused("该运单已被其他司机接单");
            }
            step(order, 2, 5);
            order.put("chaufferid", call.userid);
            return "1";
        });
        s.procedure("LoadingWayBill", call -> {
            JSONObject order = driversOrder(s, call, call.param("orderid"));
            need(call, "shippic", "请上传装货照片");
            step(order, 5, 3);
            order.put("shippic", call.param("shippic"));
            order.put("shipdate", now());
            return "1";
        });
        s.procedure("SavePoundList", call -> {
            JSONObject order = driversOrder(s, call, call.param("ord_id"));
            expect(order, 5);
            poundList(s, call, order, "装货");
            step(order, 5, 3);
            order.put("cansign", 2);
            return "1";
        });
        s.procedure("SavePoundListSign", call -> {
            JSONObject order = driversOrder(s, call, call.param("ord_id"));
            if (Arrays.asList(2, 4, 999).contains(order.getIntValue("order_state")) || order.getIntValue("cansign") != 0) {
                throw new StandInServer.Refused("该运单不需要上传磅单");
            }
            poundList(s, call, order, "签收");
            order.put("cansign", 2);
            return "1";
        });
        s.procedure("WayBillSign", call -> {
            JSONObject order = driversOrder(s, call, call.param("orderid"));
            need(call, "signpic", "请上传签收照片");
            if (order.getIntValue("order_state") == 3 && order.getIntValue("cansign") != 1) {
                throw new StandInServer.Refused("磅单未审核，不能签收");
            }
            step(order, 3, 4);
            order.put("signname", call.param("signName"));
            order.put("signcode", call.param("signCode"));
            order.put("signpic", call.param("signpic"));
            order.put("signdate", now());
            return "1";
        });
        s.procedure("U_Chauffer_Refer_Fee", call -> {
            JSONObject order = driversOrder(s, call, call.param("ord_id"));
            need(call, "remark", "请填写费用说明");
            JSONObject row = MoneyProcedures.application(s, call, s.nextId("FY"), order.getString("ord_id"), "费用登记");
            row.put("applyorg", order.getString("center_name"));
            row.put("remark", call.param("remark"));
            row.put("filepathstr", call.param("picstr"));
            s.table("fee_apply").add(row);
            return "1";
        });
        s.procedure("U_Waybill_Report_To_Abnormal", call -> {
            JSONObject order = driversOrder(s, call, call.param("ord_id"));
            need(call, "remark", "请填写异常内容");
            need(call, "serverman", "没有客服接收异常");
            JSONObject row = new JSONObject(true);
            row.put("ord_id", order.getString("ord_id"));
            row.put("chaufferid", call.userid);
            row.put("remark", call.param("remark"));
            row.put("serverman", call.param("serverman"));
            row.put("picstr", call.param("picstr"));
            row.put("reportdate", now());
            s.table("abnormal").add(row);
            return "1";
        });
        s.procedure("Q_Get_Customer_Service", call -> {
            JSONObject order = driversOrder(s, call, call.param("ord_id"));
            return MoneyProcedures.where(s, "customer_service", "center_name", order.getString("center_name"));
        });
        s.procedure("Q_Inser_Contact_Log", call -> {
            JSONObject row = new JSONObject(true);
            for (String key : Arrays.asList("ord_id", "sjid", "vehicleno", "contact_type", "contact_mb")) {
                row.put(key, call.param(key));
            }
            row.put("contactdate", now());
            s.table("contact_log").add(row);
            return "1";
        });
        s.procedure("QSP_GET_Waybill_QRPay_Detail", call -> {
            JSONObject order = driversOrder(s, call, call.param("ord_id"));
            boolean cash = call.param("paytype").equals("现付");
            JSONObject pay = new JSONObject(true);
            pay.put("ord_id", order.getString("ord_id"));
            pay.put("paytype", call.param("paytype"));
            pay.put("takefreight", cash ? (order.getIntValue("nowpaysate") == 0 ? order.getDoubleValue("acc_now") : 0)
                    : ("0".equals(order.getString("accdaishoustate")) ? order.getDoubleValue("takefreight") : 0));
            return Arrays.asList(pay);
        });
    }

    /** The calling driver's order of that id, or a refusal. */
    static JSONObject driversOrder(StandInServer s, StandInServer.Call call, String ordId) throws StandInServer.Refused {
        return MoneyProcedures.driversOrder(s, call, ordId);
    }

    /** Moves an order from one state to the next, or refuses when it is no longer in the first. */
    static void step(JSONObject order, int from, int to) throws StandInServer.Refused {
        expect(order, from);
        order.put("order_state", to);
    }

    static void expect(JSONObject order, int state) throws StandInServer.Refused {
        if (order.getIntValue("order_state") != state) {
            throw new StandInServer.Refused("运单状态已变更，请刷新后再试");
        }
    }

    static void need(StandInServer.Call call, String key, String message) throws StandInServer.Refused {
        if (call.param(key).trim().isEmpty()) {
            throw new StandInServer.Refused(message);
        }
    }

    /** Records a weigh bill of the order: its net weight (a positive number), remark and photos. */
    static void poundList(StandInServer s, StandInServer.Call call, JSONObject order, String kind) throws StandInServer.Refused {
        if (number(call.param("bdweight")) <= 0) {
            throw new StandInServer.Refused("净重不正确：" + call.param("bdweight"));
        }
        need(call, "picstr", "请上传磅单照片");
        JSONObject row = new JSONObject(true);
        row.put("ord_id", order.getString("ord_id"));
        row.put("chaufferid", call.userid);
        row.put("kind", kind);
        row.put("bdweight", call.param("bdweight"));
        row.put("remark", call.param("remark"));
        row.put("picstr", call.param("picstr"));
        row.put("bddate", now());
        s.table("pound_list").add(row);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** msg: the driver's orders of one state (and date range); msg1: his count per state; msg2: his fee applications in the range. */
    static JSONObject myWaybills(StandInServer s, StandInServer.Call call) {
        String state = call.param("order_state");
        String from = day(call.param("t1"));
        String to = day(call.param("t2"));
        List<JSONObject> orders = new ArrayList<>();
        synchronized (s.table("orders")) {
            for (JSONObject o : s.table("orders")) {
                if (call.userid.equals(o.getString("chaufferid"))
                        && (state.isEmpty() || state.equals(o.getString("order_state"))) && within(o.getString("create_time"), from, to)) {
                    orders.add(o);
                }
            }
        }
        JSONArray msg = StandInServer.rows(orders);
        double lat = number(call.param("lat"));
        double lng = number(call.param("lng"));
        for (int i = 0; i < msg.size(); i++) {
            JSONObject o = msg.getJSONObject(i);
            if (lat != 0 && lng != 0 && o.containsKey("s_lat")) {
                o.put("distance", distanceKm(lat, lng, o.getDoubleValue("s_lat"), o.getDoubleValue("s_lng")));
            }
        }
        List<JSONObject> fees = new ArrayList<>();
        if (state.equals("10")) {
            synchronized (s.table("fee_apply")) {
                for (JSONObject f : s.table("fee_apply")) {
                    if (call.userid.equals(f.getString("chaufferid")) && within(f.getString("applydate"), from, to)) {
                        fees.add(f);
                    }
                }
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("msg", msg);
        out.put("msg1", counts(s, call.userid));
        out.put("msg2", StandInServer.rows(fees));
        return out;
    }

    /** The driver's count of orders in each state: [{order_state, num}]. */
    static JSONArray counts(StandInServer s, String userid) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int st : STATES) {
            counts.put(st, 0);
        }
        synchronized (s.table("orders")) {
            for (JSONObject o : s.table("orders")) {
                if (userid.equals(o.getString("chaufferid"))) {
                    counts.merge(o.getIntValue("order_state"), 1, Integer::sum);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JSONObject n = new JSONObject(true);
            n.put("order_state", e.getKey());
            n.put("num", e.getValue());
            out.add(n);
        }
        return out;
    }

    /** The "yyyy-MM-dd" part of a date-time text, or "" for none. */
    static String day(String text) {
        text = text == null ? "" : text.trim();
        return text.length() >= 10 ? text.substring(0, 10) : text;
    }

    static boolean within(String time, String from, String to) {
        String d = day(time);
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km, rounded to 0.1. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }
}
