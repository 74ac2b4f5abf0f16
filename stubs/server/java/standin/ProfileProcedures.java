/* Stand-in server: the procedures of the driver's account screens (certification, real name, settings, update), doing their work on the server's tables. */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ProfileProcedures {
    /** The file server's prefix of the picture URLs the app reads back (and strips before sending). */
    static final String FILES = "http://files.example/";

    static void register(final StandInServer s) {
        // 开通城市: the open cities, those whose name holds "city" when it is given.
        s.procedure("QSP_Get_Open_City_APP", call -> where(s, "open_cities", "city", call.param("city"), true));
        // 获取共配中心: the centres of a city.
        s.procedure("Q_Get_Center_C_App", call -> where(s, "centers", "city", call.param("city"), false));
        // 根据城市选车型: the vehicle types of a city.
        s.procedure("QSP_Get_City_VehicleType_APP", call -> where(s, "vehicle_types", "city", call.param("city"), false));
        // 提交司机认证信息: the driver's record takes the form; it waits for review (istrue "0").
        s.procedure("USP_UPDATE_MyUserInfo_Chauffer_APP_V1", call -> submitCertification(s, call));
        // 修改个人信息: the user's real name; answers [user].
        s.procedure("QSP_UPDATE_MyUserInfo_APP", call -> {
            JSONObject user = s.find("users", "gid", call.param("userid"));
            if (user == null) {
                throw new StandInServer.Refused("用户不存在");
            }
            user.put("truename", call.param("trueName"));
            user.put("truecode", call.param("trueCode"));
            user.put("portrait_path", call.param("portrait_path"));
            JSONArray out = StandInServer.rows(Collections.singletonList(user));
            out.getJSONObject(0).remove("password");
            return out;
        });
        // 验证码获取: a code for the mobile number; the SMS is the row of sms_codes.
        s.procedure("SendMsg", call -> {
            if (s.find("users", "usermb", call.param("usermb")) == null) {
                throw new StandInServer.Refused("该手机号未注册");
            }
            JSONObject row = new JSONObject(true);
            row.put("usermb", call.param("usermb"));
            row.put("code", String.format("%06d", new Random().nextInt(1000000)));
            s.table("sms_codes").removeIf(r -> call.param("usermb").equals(r.getString("usermb")));
            s.table("sms_codes").add(row);
            return "1";
        });
        // 修改密码: the new password, against the code last sent to the number.
        s.procedure("USP_UPDATE_PWD_APP", call -> {
            JSONObject sms = s.find("sms_codes", "usermb", call.param("usermb"));
            if (sms == null || !sms.getString("code").equals(call.param("code"))) {
                throw new StandInServer.Refused("验证码错误");
            }
            JSONObject user = s.find("users", "usermb", call.param("usermb"));
            user.put("password", call.param("password"));
            s.table("sms_codes").remove(sms);
            return "1";
        });
        // 获取版本号: the app's published version.
        s.procedure("QSP_GET_VERISION_APP_Ex", call -> where(s, "app_versions", "appname", call.param("appname"), false));
        // The published package (ShipperInfo.aspx?op=<apk>): the stored file its app_versions row names, by Range.
        s.host("update.example", ex -> {
            JSONObject row = s.find("app_versions", "apk", StandInServer.query(ex).getOrDefault("op", ""));
            File f = row == null ? null : s.file(row.getString("file"));
            if (f == null) {
                StandInServer.send(ex, 404, "更新文件不存在", "text/plain; charset=utf-8");
            } else {
                sendRange(ex, Files.readAllBytes(f.toPath()));
            }
        });
        // The settings pages (http://settings.example:9078/MySeting/<page>).
        s.host("settings.example", ex -> {
            JSONObject row = s.find("setting_pages", "page", ex.getRequestURI().getPath().replaceFirst("^/MySeting/", ""));
            if (row == null) {
                StandInServer.send(ex, 404, "not found", "text/plain");
            } else {
                StandInServer.send(ex, 200, "<html><head><meta charset=\"utf-8\"><title>" + row.getString("title")
                        + "</title></head><body><p>" + row.getString("body") + "</p></body></html>", "text/html; charset=utf-8");
            }
        });
    }

    private static JSONArray where(StandInServer s, String table, String field, String value, boolean allIfEmpty) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (s.table(table)) {
            for (JSONObject row : s.table(table)) {
                String v = row.getString(field);
                if (allIfEmpty ? v.contains(value) : v.equals(value)) {
                    found.add(row);
                }
            }
        }
        return StandInServer.rows(found);
    }

    private static String submitCertification(StandInServer s, StandInServer.Call call) throws StandInServer.Refused {
        String city = call.param("earea");
        JSONObject center = s.find("centers", "center_id", call.param("center_id"));
        if (center == null || !city.equals(center.getString("city"))) {
            throw new StandInServer.Refused("所选共配中心不在所属城市，请重新选择");
        }
        JSONObject type = s.find("vehicle_types", "gid", call.param("vehicletypeid"));
        if (type == null || !city.equals(type.getString("city"))) {
            throw new StandInServer.Refused("请选择所属城市的车辆类型");
        }
        String[] cards = {"codePic_Just", "codePic_back", "jszcode_pic", "xszcode_pic"};
        String[] readNames = {"codePic", "codeFanPic", "jszPic", "xszPic"};
        String[] authNames = {"codePic_Just_auth", "codePic_back_auth", "jszcode_pic_auth", "xszcode_pic_auth"};
        for (String card : cards) {
            if (s.file(call.param(card)) == null) {
                throw new StandInServer.Refused("证件照片未上传，请重新拍摄");
            }
        }
        JSONObject row = s.find("chauffeurs", "userid", call.param("userid"));
        if (row == null) {
            row = new JSONObject(true);
            row.put("userid", call.param("userid"));
            s.table("chauffeurs").add(row);
        }
        for (String field : new String[]{"earea", "trueName", "trueCode", "jszcode", "xszcode", "vehiclebrand",
                "vehicleno", "vehicletypeid", "weight", "volumn"}) {
            row.put(field, call.param(field));
        }
        row.put("centerid", center.getString("center_id"));
        row.put("centername", center.getString("center_name"));
        if (!call.param("companyid").isEmpty()) {
            row.put("companyid", call.param("companyid"));
        }
        for (int i = 0; i < cards.length; i++) {
            row.put(readNames[i], FILES + call.param(cards[i]));
            row.put(authNames[i], "1");
        }
        StringBuilder carPic = new StringBuilder();
        for (String path : call.param("carDetail_img").split("@")) {
            if (!path.isEmpty()) {
                carPic.append(carPic.length() == 0 ? "" : "@").append(FILES).append(path);
            }
        }
        row.put("carPic", carPic.toString());
        row.put("istrue", "0");
        row.put("remark", "");
        JSONObject user = s.find("users", "userid", call.param("userid"));
        if (user != null) {
            user.put("truename", call.param("trueName"));
            user.put("vehicleno", call.param("vehicleno"));
        }
        return "1";
    }

    /**
     * Sends the package, or the part a "Range: bytes=a-b" header asks for (206), in 8 KB pieces
     * at a mobile network's pace, so that a download takes a moment and can be paused.
     */
    private static void sendRange(HttpExchange ex, byte[] data) throws IOException {
        int from = 0;
        int to = data.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        int length = to - from + 1;
        ex.sendResponseHeaders(m != null && m.matches() ? 206 : 200, length > 0 ? length : -1);
        OutputStream out = ex.getResponseBody();
        try {
            for (int i = from; i <= to; i += 8192) {
                out.write(data, i, Math.min(8192, to - i + 1));
                out.flush();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            out.close();
        }
    }
}
