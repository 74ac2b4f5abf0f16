/* Stand-in server: the procedures of the app's account screens (login, the driver's record, device reports), doing their work on the server's tables. */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AccountProcedures {

    static void register(final StandInServer s) {
        // 账号登录: the driver by mobile number and password; answers [user] without the password.
        s.procedure("ChaufferLogin", call -> {
            JSONObject user = s.find("users", "usermb", call.param("usermb"));
            if (user == null) {
                throw new StandInServer.Refused("账号不存在，请先注册");
            }
            if (!call.param("password").equals(user.getString("password"))) {
                throw new StandInServer.Refused("密码错误，请重新输入");
            }
            JSONArray out = StandInServer.rows(java.util.Collections.singletonList(user));
            out.getJSONObject(0).remove("password");
            return out;
        });
        // 获取司机认证信息: the driver's certification record(s).
        s.procedure("QSP_GET_MyUserInfo_Chauffer_APP", call -> {
            List<JSONObject> found = new ArrayList<>();
            synchronized (s.table("chauffeurs")) {
                for (JSONObject row : s.table("chauffeurs")) {
                    if (call.param("userid").equals(row.getString("userid"))) {
                        found.add(row);
                    }
                }
            }
            return StandInServer.rows(found);
        });
        // 上传日志信息: the driver's chosen printer, kept as a row of device_logs.
        s.procedure("U_Upload_Msg", call -> {
            JSONObject row = new JSONObject(true);
            row.putAll(call.params);
            row.put("userid", call.userid);
            s.table("device_logs").add(row);
            return "1";
        });
    }
}
