/*
 * Logs the driver in and picks the next screen through two chained requests. Login checks the
 * fields and sends 账号登录. When the reply holds a user, that user is stored, the IM login runs with
 * the same password, and 获取司机认证信息 is asked for that user. The progress dialog opened in onStart
 * stays up across both requests and is closed by whichever step ends the chain. The certification
 * reply decides between the certification screen and the main screen.
 */
package com.qualaro.jdwldriver.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.ChauffeurInfo;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstAPI;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.EncryptUtil;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.IMLoginUtile;
import com.qualaro.jdwldriver.utils.JSONHelper;

import java.util.List;

/**
 * The start screen: the driver logs in with mobile number and password. The user and the
 * driver's certification record are stored, then a driver not yet certified goes to the
 * certification screen and a certified one to the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText tbPhone;
    private EditText tbPassword;
    private Button btnLogin;
    /**
     * Created in InitUI; drives the progress dialog and the error messages of both requests.
     */
    private HandlerUtils handlerUtils;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public void InitUI() {
        tbPhone = (EditText) findViewById(R.id.tbPhone);
        tbPassword = (EditText) findViewById(R.id.tbPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        handlerUtils = new HandlerUtils(this);
    }

    @Override
    public void DataToUI() {
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            // The phone number is trimmed; the password is taken exactly as typed.
            Login(tbPhone.getText().toString().trim(), tbPassword.getText().toString());
        }
    }

    private void Login(String phone, final String password) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONHelper helper = new JSONHelper("Func", ConstAPI.账号登录);
        helper.AddParams("usermb", phone);
        helper.AddParams("password", password);
        new HttpUtilsNew(helper) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
                handlerUtils.setMessage("正在登录，请稍候...");
            }

            @Override
            public void onResult(String result, boolean isSuccess) {
                // Stays null unless the request succeeded and the reply parsed. A parse error puts
                // its message into result, so the error shown below explains it.
                List<User> users = null;
                if (isSuccess) {
                    try {
                        users = JSON.parseArray(result, User.class);
                    } catch (Exception e) {
                        result = "登录失败：" + e.getMessage();
                    }
                }
                if (users == null || users.isEmpty()) {
                    handlerUtils.CloseProgressDialog();
                    // Picks the error text. A successful reply that parsed to an empty list shows
                    // the fixed text; for example "[]" gives that. A failed request, a parse error
                    // or a null parse shows result.
                    handlerUtils.ShowError(isSuccess && users != null ? "登录失败，请稍后再试" : result);
                    return;
                }
                // Only the first user of the reply is used: it is stored, then used for the IM
                // login, then for the certification query.
                saveLoginUser(users.get(0), password);
                IMLoginUtile.IMLogin(users.get(0).getGid(), password);
                loadChauffeurInfo(users.get(0));
            }
        };
    }

    /** Stores the user as the app reads it back: in memory, and in the prefs (AES JSON under "LOGINUSER"). */
    private void saveLoginUser(User user, String password) {
        // In-memory copy, read back through ConstValues by other screens.
        ConstValues.getInstance().setLoginUser(user);
        ConstValues.SaveValue(this, "usergid", user.getGid());
        ConstValues.SaveValue(this, "password", password);
        try {
            String value = EncryptUtil.aesEncrypt(JSON.toJSONString(user), ConstValues.AESKey);
            ConstValues.SaveValue(this, "LOGINUSER", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadChauffeurInfo(User user) {
        JSONHelper helper = new JSONHelper("Query", ConstAPI.获取司机认证信息);
        helper.AddParams("userid", user.getUserid());
        new HttpUtilsNew(helper) {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Closes the dialog that Login left open, on every path of this reply.
                handlerUtils.CloseProgressDialog();
                if (!isSuccess) {
                    handlerUtils.ShowError(result);
                    return;
                }
                ChauffeurInfo info = null;
                try {
                    List<ChauffeurInfo> infos = JSON.parseArray(result, ChauffeurInfo.class);
                    // An empty or null list leaves info null, which openNextScreen treats as not
                    // certified.
                    if (infos != null && !infos.isEmpty()) {
                        info = infos.get(0);
                    }
                } catch (Exception e) {
                    // A parse error ends the chain here: no screen opens and the login form stays.
                    handlerUtils.ShowError("获取认证信息失败：" + e.getMessage());
                    return;
                }
                // Stored even when null, so any earlier record is replaced.
                ConstValues.getInstance().setChauffeurInfo(info);
                openNextScreen(info);
            }
        };
    }

    private void openNextScreen(ChauffeurInfo info) {
        Intent intent;
        // Only istrue equal to "1" counts as certified; null, "0" or any other value opens
        // ValidateAgainActivity.
        if (info == null || !"1".equals(info.getIstrue())) {
            intent = new Intent(this, ValidateAgainActivity.class);
            // false on this route; MainActivity's menu opens the same screen with true.
            intent.putExtra("IsMySelf", false);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finished so that Back from the next screen does not return to the login form.
        finish();
    }
}
