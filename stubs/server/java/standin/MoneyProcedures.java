/*
 * Stand-in server: the procedures of the app's money screens (fee reimbursement, payment
 * collection, leave, the account detail), doing their work on the tables "fee_type" (the fee
 * types), "driver_bank" (each driver's payee and bank, and the payment methods offered),
 * "fee_apply" (the fee applications), "leave" (the leave requests), "account_record" (the account
 * records, by the driver's gid) and "orders". Also the stand-in of the payment service
 * (billing.example/PayInfo.ashx) on its table "payments": billing, so it never marks a payment
 * paid; only a test does that, by setting the row's "PayDate".
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class MoneyProcedures {

    static void register(final StandInServer s) {
        // 费用类型: every fee type.
        s.procedure("QSP_Get_Apply_Fee_Type", call -> StandInServer.rows(s.table("fee_type")));
        // 费用报销 (several detail rows): stored as a fee application waiting for approval.
        s.procedure("USP_Add_Fee_Apply_App", call -> addFeeApply(s, call));
        // The driver's fee for one of his orders (none once applied for), his bank and the payment methods.
        s.procedure("QSP_Get_Order_Driver_Fee_APP", call -> orderDriverFee(s, call));
        // 费用报销 of one order: stored as a fee application; the order is marked applied.
        s.procedure("USP_Save_Fee_Apply_APP", call -> saveFeeApply(s, call));
        // 在线收款回调: a paid payment written back to its order.
        s.procedure("U_WAYBILL_DETAIL_ACCDAISHOU_APP", call -> payWriteBack(s, call));
        // 请假申请 and its records.
        s.procedure("U_Add_Chauffer_AskForLeave", call -> addLeave(s, call));
        s.procedure("Q_Get_Chauffer_Askleave_List_APP", call -> {
            List<JSONObject> out = where(s, "leave", "userid", call.userid);
            out.sort((a, b) -> b.getString("opdate").compareTo(a.getString("opdate")));
            return StandInServer.rows(out);
        });
        // 账户明细: the records of the driver (by gid) of one type, or of all ("全部"), newest first.
        s.procedure("Q_Get_Chauffer_Account_APP", call -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : where(s, "account_record", "gid", call.param("userid"))) {
                if (call.param("xmtype").equals("全部") || call.param("xmtype").equals(r.getString("xmtype"))) {
                    out.add(r);
                }
            }
            out.sort((a, b) -> b.getString("opdate").compareTo(a.getString("opdate")));
            return StandInServer.rows(out);
        });
        s.host("billing.example", ex -> {
            String form = new String(StandInServer.body(ex), StandardCharsets.UTF_8);
            String data = URLDecoder.decode(form.substring(form.indexOf("datastr=") + 8), "UTF-8");
            StandInServer.send(ex, 200, billing(s, JSON.parseObject(data)).toJSONString(), "application/json; charset=utf-8");
        });
    }

    static Object addFeeApply(StandInServer s, StandInServer.Call call) throws StandInServer.Refused {
        String[] types = split(call.param("feetypestr"));
        String[] dates = split(call.param("op_datestr"));
        String[] accs = split(call.param("accfsstr"));
        String[] abstracts = split(call.param("abstractstr"));
        String[] remarks = split(call.param("remarkstr"));
        String[] orders = split(call.param("ord_idstr"));
        if (accs.length == 0 || types.length != accs.length || dates.length != accs.length || remarks.length != accs.length) {
            throw new StandInServer.Refused("报销明细不完整");
        }
        double sum = 0;
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < accs.length; i++) {
            double acc = amount(accs[i]);
            if (acc <= 0) {
                throw new StandInServer.Refused("报销金额不正确：" + accs[i]);
            }
            sum += acc;
            JSONObject item = new JSONObject(true);
            item.put("feetype", types[i]);
            item.put("op_date", dates[i]);
            item.put("accf", accs[i]);
            item.put("abstract", i < abstracts.length ? abstracts[i] : "");
            item.put("remark", remarks[i]);
            items.add(item);
        }
        if (Math.abs(sum - amount(call.param("acctotal"))) > 0.005) {
            throw new StandInServer.Refused("报销合计与明细不符");
        }
        if (s.find("fee_type", "gid", call.param("feegid")) == null) {
            throw new StandInServer.Refused("费用项目不存在");
        }
        JSONObject row = application(s, call, call.param("applyno"), orders.length > 0 ? orders[0] : "", "费用报销");
        row.put("feesubject", call.param("feename"));
        row.put("feesubjectid", call.param("feegid"));
        row.put("acctotal", call.param("acctotal"));
        row.put("corpname", call.param("bankman"));
        row.put("bankname", call.param("bankname"));
        row.put("bankno", call.param("bankcode"));
        row.put("filepathstr", call.param("filepathstr"));
        row.put("items", items);
        s.table("fee_apply").add(row);
        return "1";
    }

    static Object orderDriverFee(StandInServer s, StandInServer.Call call) throws StandInServer.Refused {
        JSONObject order = driversOrder(s, call, call.param("ord_id"));
        JSONObject bank = s.find("driver_bank", "userid", call.userid);
        JSONObject freight = s.find("fee_type", "feetype", "运费");
        JSONObject fee = new JSONObject(true);
        fee.put("orderno", order.getString("ord_id"));
        fee.put("acctotal", "1".equals(order.getString("isApply")) ? 0 : order.getDoubleValue("driver_freight"));
        fee.put("feesubject", "运费");
        fee.put("feesubjectid", freight == null ? "" : freight.getString("gid"));
        fee.put("feetype", "运费");
        fee.put("abstractx", "运单" + order.getString("ord_id") + "运费");
        for (String key : Arrays.asList("corpname", "bankname", "bankno", "acctype")) {
            fee.put(key, bank == null ? "" : bank.getString(key));
        }
        return Arrays.asList(fee);
    }

    static Object saveFeeApply(StandInServer s, StandInServer.Call call) throws StandInServer.Refused {
        JSONObject order = driversOrder(s, call, call.param("orderno"));
        if ("1".equals(order.getString("isApply"))) {
            throw new StandInServer.Refused("该运单已提交费用申请");
        }
        if (amount(call.param("acctotal")) <= 0) {
            throw new StandInServer.Refused("报销金额不正确");
        }
        JSONObject row = application(s, call, s.nextId("FY"), call.param("orderno"), call.param("fee_source"));
        for (String key : Arrays.asList("feesubject", "feesubjectid", "acctotal", "paymentType", "corpname", "bankname",
                "bankno", "applyuser", "applyusermb", "applyorg", "vehicleno", "filepathstr")) {
            row.put(key, call.param(key));
        }
        s.table("fee_apply").add(row);
        order.put("isApply", "1");
        return "1";
    }

    /** Refuses unless the payment service has a paid payment for the order. */
    static void requirePaid(StandInServer s, String ordId) throws StandInServer.Refused {
        boolean paid = false;
        synchronized (s.table("payments")) {
            for (JSONObject p : s.table("payments")) {
                paid |= Arrays.asList(p.getString("unit").split(",")).contains(ordId) && !p.getString("PayDate").isEmpty();
            }
        }
        if (!paid) {
            throw new StandInServer.Refused("未查到该运单的支付记录");
        }
    }

    static Object payWriteBack(StandInServer s, StandInServer.Call call) throws StandInServer.Refused {
        JSONObject order = s.find("orders", "ord_id", call.param("ord_id"));
        if (order == null) {
            throw new StandInServer.Refused("运单不存在");
        }
        requirePaid(s, call.param("ord_id"));
        // paytype "3": the cash freight (现付); otherwise the collection on delivery (代收货款).
        order.put(call.param("paytype").equals("3") ? "nowpaysate" : "accdaishoustate", "1");
        return "1";
    }

    static Object addLeave(StandInServer s, StandInServer.Call call) throws StandInServer.Refused {
        if (!Arrays.asList("事假", "病假").contains(call.param("applytype"))) {
            throw new StandInServer.Refused("请假类型不正确");
        }
        long days;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
            f.setLenient(false);
            days = (f.parse(call.param("enddate")).getTime() - f.parse(call.param("begindate")).getTime()) / 86400000L + 1;
        } catch (ParseException e) {
            throw new StandInServer.Refused("请假时间不正确");
        }
        if (days < 1) {
            throw new StandInServer.Refused("结束时间不能早于开始时间");
        }
        JSONObject user = s.find("users", "userid", call.param("userid"));
        JSONObject row = new JSONObject(true);
        row.put("userid", call.param("userid"));
        row.put("username", user == null ? "" : user.getString("truename"));
        row.put("opdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.put("applytype", call.param("applytype"));
        row.put("begindate", call.param("begindate"));
        row.put("enddate", call.param("enddate"));
        row.put("applyhours", String.valueOf(days * 24));
        row.put("checkstate", "未审批");
        row.put("remark", call.param("remark"));
        s.table("leave").add(row);
        return "1";
    }

    /** The payment service: "pay" opens a payment (unpaid), "query" tells its state. */
    static JSONObject billing(StandInServer s, JSONObject data) {
        JSONObject result = new JSONObject(true);
        int state = 1;
        if ("query".equals(data.getString("action"))) {
            JSONObject p = s.find("payments", "OrderNo", data.getString("OrderNo"));
            if (p == null) {
                state = 0;
                result.put("Msg", "支付订单不存在");
            } else {
                for (String key : Arrays.asList("OrderNo", "Url", "Sxf", "PayDate")) {
                    result.put(key, p.get(key));
                }
                result.put("Msg", p.getString("PayDate").isEmpty() ? "等待支付" : "支付成功");
            }
        } else if (amount(data.getString("amount")) <= 0) {
            state = 0;
            result.put("Msg", "支付金额不正确");
        } else if (paidBefore(s, data)) {
            state = 0;
            result.put("Msg", "同一单号同一费用不能重复支付");
        } else {
            JSONObject p = new JSONObject(true);
            p.put("OrderNo", s.nextId("PAY"));
            p.put("Url", "https://billing.example/pay/" + p.getString("OrderNo"));
            p.put("Sxf", 0.0);
            p.put("PayDate", "");
            for (String key : Arrays.asList("unit", "amount", "moneytypes", "payway", "authcode", "ordertype")) {
                p.put(key, data.getString(key));
            }
            s.table("payments").add(p);
            for (String key : Arrays.asList("OrderNo", "Url", "Sxf", "PayDate")) {
                result.put(key, p.get(key));
            }
            result.put("Msg", "");
        }
        JSONObject out = new JSONObject(true);
        out.put("State", state);
        out.put("Result", result.toJSONString());
        return out;
    }

    static boolean paidBefore(StandInServer s, JSONObject data) {
        synchronized (s.table("payments")) {
            for (JSONObject p : s.table("payments")) {
                if (p.getString("unit").equals(data.getString("unit")) && p.getString("moneytypes").equals(data.getString("moneytypes"))
                        && !p.getString("PayDate").isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A new fee application of the calling driver, waiting for approval. */
    static JSONObject application(StandInServer s, StandInServer.Call call, String applyno, String ordId, String source) {
        JSONObject user = s.find("users", "userid", call.userid);
        JSONObject driver = s.find("chauffeurs", "userid", call.userid);
        JSONObject row = new JSONObject(true);
        row.put("applyno", applyno);
        row.put("orderno", ordId);
        row.put("ord_id", ordId);
        row.put("chaufferid", call.userid);
        row.put("applystate", "待审批");
        row.put("fee_source", source);
        row.put("applyuser", user == null ? "" : user.getString("truename"));
        row.put("applyusermb", user == null ? "" : user.getString("usermb"));
        row.put("applyorg", driver == null ? "" : driver.getString("centername"));
        row.put("applydate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.put("approvalman", "");
        row.put("paymentType", "");
        return row;
    }

    /** The calling driver's order of that id, or a refusal. */
    static JSONObject driversOrder(StandInServer s, StandInServer.Call call, String ordId) throws StandInServer.Refused {
        JSONObject order = s.find("orders", "ord_id", ordId);
        if (order == null || !call.userid.equals(order.getString("chaufferid"))) {
            throw new StandInServer.Refused("运单不存在");
        }
        return order;
    }

    static List<JSONObject> where(StandInServer s, String table, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (s.table(table)) {
            for (JSONObject r : s.table(table)) {
                if (value.equals(r.getString(field))) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The entries of an "a@b@" list. */
    static String[] split(String list) {
        return list.isEmpty() ? new String[0] : (list.endsWith("@") ? list.substring(0, list.length() - 1) : list).split("@", -1);
    }

    static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
