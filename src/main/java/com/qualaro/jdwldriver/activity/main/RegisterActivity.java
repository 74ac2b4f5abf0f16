/*
 * Changes the logged-in driver's password using a code sent to the mobile number. The number is
 * never typed: it is read from ConstValues.LoginUser for display, for the code request and for the
 * change request, so a user must already be logged in. The get-code button sends 验证码获取. OK checks
 * the fields locally, then sends the code and the new password with 修改密码; on success it stores the
 * new password and closes.
 */
package com.qualaro.jdwldriver.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstAPI;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;

/**
 * The account form, opened with "Register" = "修改密码" from the settings: a code sent to the
 * driver's mobile number (验证码获取) and the new password twice, saved with 修改密码.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText tbCode;
    private EditText tbPassword;
    private EditText tbPasswordAgain;
    private Button btnGetCode;
    private Button btnOK;
    /**
     * Shows the progress dialog around the change request and shows its error.
     */
    private HandlerUtils handlerU;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_register;
    }

    @Override
    public void InitUI() {
        // The title comes from the caller's "Register" extra.
        setTitle(getIntent().getStringExtra("Register"));
        setLeftImage(R.drawable.nav_back_b);
        tbCode = (EditText) findViewById(R.id.tbCode);
        tbPassword = (EditText) findViewById(R.id.tbPassword);
        tbPasswordAgain = (EditText) findViewById(R.id.tbPasswordAgain);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnGetCode.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        handlerU = new HandlerUtils(this);
    }

    @Override
    public void DataToUI() {
        ((TextView) findViewById(R.id.tbPhone)).setText("手机号：" + ConstValues.LoginUser().getUsermb());
    }

    @Override
    public void onClick(View v) {
        if (v == btnGetCode) {
            JSONHelper jh = new JSONHelper("Func", ConstAPI.验证码获取);
            jh.AddParams("usermb", ConstValues.LoginUser().getUsermb());
            new HttpUtilsNew(jh) {
                @Override
                public void onResult(String result, boolean isOK) {
                    // Success shows a fixed text; a failure shows the reply text. Each press sends
                    // a new request.
                    Toast.makeText(RegisterActivity.this, isOK ? "验证码已发送" : result, Toast.LENGTH_SHORT).show();
                }
            };
        } else if (v == btnOK) {
            String code = tbCode.getText().toString().trim();
            final String password = tbPassword.getText().toString();
            // Checks run in order and stop at the first failure: the code is present after
            // trimming, the password has at least 6 characters as typed, and it matches the second
            // field exactly. For example "abc12" fails on length before the match is checked.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else if (password.length() < 6) {
                Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
            } else if (!password.equals(tbPasswordAgain.getText().toString())) {
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                // userid and usermb come from the stored login user, not from the form.
                User user = ConstValues.LoginUser();
                JSONHelper jh = new JSONHelper("Modify", ConstAPI.修改密码);
                jh.AddParams("userid", user.getUserid());
                jh.AddParams("usermb", user.getUsermb());
                jh.AddParams("code", code);
                jh.AddParams("password", password);
                // Shown before the request and closed in the reply for both outcomes.
                handlerU.SHOWPROGRESSDIALOG();
                new HttpUtilsNew(jh) {
                    @Override
                    public void onResult(String result, boolean isOK) {
                        handlerU.CloseProgressDialog();
                        if (isOK) {
                            // Keeps the stored "password" value, which LoginActivity also writes,
                            // equal to the new password.
                            ConstValues.SaveValue(RegisterActivity.this, "password", password);
                            Toast.makeText(RegisterActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                            // Closes only on success; on a failure the form stays filled for
                            // another try.
                            finish();
                        } else {
                            handlerU.ShowError(result);
                        }
                    }
                };
            }
        }
    }
}
