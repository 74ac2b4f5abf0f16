/*
 * Stand-in server: the procedures of the app's dispatch screens, doing their work on the tables
 * "dispatch" (the dispatches: group_id, mainstate "0" open / "1" taken, pdtype, chaufferid the
 * driver it is with, orderList with each order's itemList), "dispatch_log" (the dispatches a
 * captain made: captainid, chaufferid, group_id, mainstate_c) and "dispatch_team" (a captain's
 * drivers: captainid, chaufferid; the drivers themselves are rows of "users").
 * Loading, signing, grabbing and payment write-back are procedures the order screens call too: a
 * call for an order of a dispatch is done here, any other goes on to the order screens' procedure.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DispatchProcedures {

    static void register(StandInServer s) {
        // 获取货源订单: the dispatches open to all or with this driver; with ord_id, the one holding that order.
        s.procedure("QSP_GET_Chauffer_Waybill_APP_V2", call -> {
            JSONArray out = new JSONArray();
            synchronized (s.table("dispatch")) {
                for (JSONObject d : s.table("dispatch")) {
                    String holder = d.getString("chaufferid");
                    boolean mine = call.param("ord_id").isEmpty()
                            ? holder.equals(call.userid) || holder.isEmpty() && "0".equals(d.getString("mainstate"))
                            : orderOf(d, call.param("ord_id")) != null;
                    if (mine) {
                        out.add(reply(s, d));
                    }
                }
            }
            return out;
        });
        // 接单抢单: the driver takes an open dispatch, or one assigned to him.
        shared(s, "ReceiptWayBill", "orderid", (call, d) -> {
            String holder = d.getString("chaufferid");
            if (!"0".equals(d.getString("mainstate")) || !holder.isEmpty() && !holder.equals(call.userid)) {
                throw new StandInServer.Refused("该调度单已被接走");
            }
            d.put("mainstate", "1");
            d.put("chaufferid", call.userid);
            for (Object o : d.getJSONArray("orderList")) {
                ((JSONObject) o).put("is_take", true);
            }
            JSONObject pick = standingPick(s, d, null);
            if (pick != null) {
                pick.put("mainstate_c", "已接单");
            }
            return "1";
        });
        // 司机装货 / 司机签收 / 在线收款回调: the stops of a taken order that the driver holds.
        shared(s, "LoadingWayBill", "orderid", (call, d) -> stops(s, call, d, "ship_state", 1));
        shared(s, "WayBillSign", "orderid", (call, d) -> stops(s, call, d, "signState", 1));
        shared(s, "U_WAYBILL_DETAIL_ACCDAISHOU_APP", "ord_id", (call, d) -> {
            MoneyProcedures.requirePaid(s, call.param("ord_id"));
            return stops(s, call, d, "accdaishoustate", "1");
        });
        // 司机列表: the captain's drivers.
        s.procedure("QSP_GET_MyChauffer_Chauffer_APP", call -> {
            JSONArray out = new JSONArray();
            for (JSONObject link : rowsOf(s, "dispatch_team", "captainid", call.userid)) {
                JSONObject user = s.find("users", "userid", link.getString("chaufferid"));
                if (user != null) {
                    JSONObject row = new JSONObject(true);
                    for (String key : new String[]{"userid", "truename", "usermb", "vehicleno"}) {
                        row.put(key, user.get(key));
                    }
                    out.add(row);
                }
            }
            return out;
        });
        // 队长转调度: the captain gives a dispatch (open, or one he dispatched that still stands) to one of his drivers.
        s.procedure("RePickChauffer", call -> {
            String driver = call.param("chaufferid");
            boolean ofTeam = false;
            for (JSONObject link : rowsOf(s, "dispatch_team", "captainid", call.userid)) {
                ofTeam |= link.getString("chaufferid").equals(driver);
            }
            if (!ofTeam) {
                throw new StandInServer.Refused("该司机不是您的队员");
            }
            synchronized (s.table("dispatch")) {
                for (String ordId : call.param("ord_id").split(",")) {
                    JSONObject d = dispatchOf(s, ordId);
                    JSONObject pick = d == null ? null : standingPick(s, d, call.userid);
                    boolean open = d != null && "0".equals(d.getString("mainstate")) && d.getString("chaufferid").isEmpty();
                    if (!open && pick == null) {
                        throw new StandInServer.Refused("运单" + ordId + "已不能调度");
                    }
                    if (pick != null) {
                        pick.put("mainstate_c", "已转调度");
                    }
                    d.put("chaufferid", driver);
                    d.put("pdtype", "指派模式");
                    JSONObject log = new JSONObject(true);
                    log.put("id", s.nextId("L"));
                    log.put("group_id", d.getString("group_id"));
                    log.put("captainid", call.userid);
                    log.put("chaufferid", driver);
                    log.put("mainstate_c", "新调度");
                    log.put("pick_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    s.table("dispatch_log").add(0, log);
                }
            }
            return "1";
        });
        // 队长取消调度: a dispatch the captain made, not yet taken, goes back open.
        s.procedure("UnPickChauffer", call -> {
            synchronized (s.table("dispatch")) {
                JSONObject d = dispatchOf(s, call.param("ord_id"));
                JSONObject pick = d == null ? null : standingPick(s, d, call.userid);
                if (pick == null) {
                    throw new StandInServer.Refused("该调度已不能取消");
                }
                pick.put("mainstate_c", "已取消");
                d.put("chaufferid", "");
                d.put("pdtype", "抢单模式");
            }
            return "1";
        });
        // 获取调度记录: the captain's dispatches, newest first: the dispatch's first order, its route and the driver.
        s.procedure("Q_Get_PickChauffer_Log", call -> {
            JSONArray out = new JSONArray();
            for (JSONObject log : rowsOf(s, "dispatch_log", "captainid", call.userid)) {
                JSONObject d = s.find("dispatch", "group_id", log.getString("group_id"));
                JSONObject o = d.getJSONArray("orderList").getJSONObject(0);
                JSONArray stops = o.getJSONArray("itemList");
                JSONObject first = stops.getJSONObject(0);
                JSONObject last = stops.getJSONObject(stops.size() - 1);
                JSONObject driver = s.find("users", "userid", log.getString("chaufferid"));
                JSONObject r = new JSONObject(true);
                r.put("ord_id", o.get("ord_id"));
                r.put("sjname", driver.get("truename"));
                r.put("vehicleno", driver.get("vehicleno"));
                r.put("mainstate_c", log.get("mainstate_c"));
                r.put("orderdate", o.get("fetch_date"));
                for (String key : new String[]{"goods_name", "qty", "package", "weight", "volumn", "maxlength", "gls",
                        "r_name", "r_mobile", "remark", "car_man", "istailstock"}) {
                    r.put(key, o.get(key));
                }
                r.put("freight", o.getDoubleValue("freight") > 0 ? o.getString("freight") : "");
                r.put("accdaishou", o.getDoubleValue("accdaishou") > 0 ? o.getString("accdaishou") : "");
                for (String part : new String[]{"city", "area", "street", "addr"}) {
                    r.put("s_" + part, first.get("r_" + part));
                    r.put("r_" + part, last.get("r_" + part));
                }
                r.put("s_prov", first.get("r_province"));
                r.put("r_prov", last.get("r_province"));
                out.add(r);
            }
            return out;
        });
    }

    /** What a dispatch procedure does with a call for one of its orders. */
    interface DispatchWork {
        Object call(StandInServer.Call call, JSONObject dispatch) throws StandInServer.Refused;
    }

    /** Registers a procedure the order screens have too: calls whose order (param key) is a dispatch's come here. */
    static void shared(StandInServer s, String name, String key, DispatchWork work) {
        StandInServer.Procedure earlier = s.procedure(name);
        s.procedure(name, call -> {
            synchronized (s.table("dispatch")) {
                JSONObject d = dispatchOf(s, call.param(key));
                if (d != null) {
                    return work.call(call, d);
                }
            }
            if (earlier == null) {
                throw new StandInServer.Refused("运单不存在");
            }
            return earlier.call(call);
        });
    }

    /** Sets a state on the stops of an order of a dispatch the driver has taken. */
    static Object stops(StandInServer s, StandInServer.Call call, JSONObject d, String field, Object value) throws StandInServer.Refused {
        if (!"1".equals(d.getString("mainstate")) || !call.userid.equals(d.getString("chaufferid"))) {
            throw new StandInServer.Refused("该调度单不在您名下");
        }
        JSONObject o = orderOf(d, call.param("orderid").isEmpty() ? call.param("ord_id") : call.param("orderid"));
        for (Object item : o.getJSONArray("itemList")) {
            ((JSONObject) item).put(field, value);
        }
        return "1";
    }

    /** A dispatch as the app reads it: its stops carry its group_id, its orders the name and mobile of the driver it is with. */
    static JSONObject reply(StandInServer s, JSONObject d) {
        JSONObject out = JSONObject.parseObject(d.toJSONString());
        JSONObject driver = s.find("users", "userid", d.getString("chaufferid"));
        for (Object o : out.getJSONArray("orderList")) {
            JSONObject order = (JSONObject) o;
            order.put("name", driver == null ? "" : driver.get("truename"));
            order.put("usermb", driver == null ? "" : driver.get("usermb"));
            for (Object item : order.getJSONArray("itemList")) {
                ((JSONObject) item).put("group_id", d.get("group_id"));
            }
        }
        return out;
    }

    static JSONObject dispatchOf(StandInServer s, String ordId) {
        for (JSONObject d : s.table("dispatch")) {
            if (orderOf(d, ordId) != null) {
                return d;
            }
        }
        return null;
    }

    static JSONObject orderOf(JSONObject d, String ordId) {
        for (Object o : d.getJSONArray("orderList")) {
            if (((JSONObject) o).getString("ord_id").equals(ordId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The log row of a dispatch that still stands ("新调度"), by that captain (any, for null). */
    static JSONObject standingPick(StandInServer s, JSONObject d, String captain) {
        for (JSONObject log : s.table("dispatch_log")) {
            if (log.getString("group_id").equals(d.getString("group_id")) && "新调度".equals(log.getString("mainstate_c"))
                    && (captain == null || captain.equals(log.getString("captainid")))) {
                return log;
            }
        }
        return null;
    }

    static List<JSONObject> rowsOf(StandInServer s, String table, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (s.table(table)) {
            for (JSONObject row : s.table(table)) {
                if (value.equals(row.getString(field))) {
                    out.add(row);
                }
            }
        }
        return out;
    }
}
