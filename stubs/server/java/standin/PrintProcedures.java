/*
 * Stand-in server: the procedures of the app's printing, doing their work on the tables "orders"
 * (the waybills; "chaufferid" names the driver) and "print_models" (the print template files and
 * their versions), and the template files themselves, served at /PrintModel/<name>.tyd.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

class PrintProcedures {

    static void register(StandInServer s) {
        s.procedure("Q_Get_Waybill_Print_Data", call -> printData(s, call));
        s.procedure("QSP_GET_PrintModel_Ex", call -> printModels(s, call));
        publishTemplates(s);
    }

    /** The print data of one of the driver's waybills: its order row. */
    static JSONArray printData(StandInServer s, StandInServer.Call call) throws StandInServer.Refused {
        JSONObject order = s.find("orders", "ord_id", call.param("ord_id"));
        if (order == null || !call.userid.equals(order.getString("chaufferid"))) {
            throw new StandInServer.Refused("没有找到运单" + call.param("ord_id"));
        }
        List<JSONObject> rows = new ArrayList<>();
        rows.add(order);
        return StandInServer.rows(rows);
    }

    /** The version of a print template file: [{appname, verision}]. */
    static JSONArray printModels(StandInServer s, StandInServer.Call call) {
        JSONArray out = new JSONArray();
        synchronized (s.table("print_models")) {
            for (JSONObject m : s.table("print_models")) {
                if (m.getString("appname").equals(call.param("appname"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("appname", m.getString("appname"));
                    row.put("verision", m.getString("verision"));
                    out.add(row);
                }
            }
        }
        return out;
    }

    /**
     * Puts each template file of print_models (under stubs/server) at its path in the server's file
     * area, found beside an upload, so that GET /PrintModel/<name>.tyd serves it.
     */
    static void publishTemplates(StandInServer s) {
        File root = new File(System.getProperty("standin.root", "stubs/server"));
        try {
            for (JSONObject m : s.table("print_models")) {
                byte[] data = Files.readAllBytes(new File(root, m.getString("file")).toPath());
                File stored = s.file(s.store(m.getString("appname") + ".tyd", data));
                File target = new File(stored.getParentFile().getParentFile(), m.getString("file"));
                target.getParentFile().mkdirs();
                Files.move(stored.toPath(), target.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
