/*
 * Lets the logged-in user enter a real name and an ID number and saves them. InitUI sets up the
 * title bar and makes the right-hand title text the save action through SaveClickListener, whose
 * onClick builds an AspectJ join point and passes the click through a double-click filter before
 * calling checkName. checkName validates both fields on the device and either shows a toast or
 * calls updateMySelf. updateMySelf hands a QSP_UPDATE_MyUserInfo_APP query to HttpUtilsNew, whose
 * onStart and onResult callbacks show and close the progress dialog. A usable reply replaces the
 * login user held by ConstValues, stores it AES-encrypted under LOGINUSER, and closes the screen.
 */
package com.qualaro.jdwldriver.activity.user.myself;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.EncryptUtil;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.qualaro.jdwldriver.utils.StatusBarUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class RealMessageActivity extends BaseActivity implements HandlerUtils.RefreshCallBack {

    private TextView leftTitel;
    private TextView rightTitel;
    private HandlerUtils handlerUtils;
    /**
     * tbUserName holds the real name and edcode the ID number. Both are bound in InitUI, so
     * checkName must not run before it.
     */
    private EditText tbUserName, edcode;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_real_message;
    }

    @Override
    public void InitUI() {
        StatusBarUtil.setStatusBarColor(RealMessageActivity.this, Color.WHITE);
        StatusBarUtil.setImmersiveStatusBar(RealMessageActivity.this, true);

        setTitle("实名信息");

        setLeftText("取消");
        // handlerUtils must exist before any save, because the HttpUtilsNew callbacks in
        // updateMySelf use it to show and close the progress dialog.
        handlerUtils = new HandlerUtils(RealMessageActivity.this);
        handlerUtils.setOnRefreshCallBack(RealMessageActivity.this);


        rightTitel = getTvTitleRight();
        rightTitel.setTextColor(getResources().getColor(R.color.newblue));
        rightTitel.setText("保存");
        // Save clicks go through SaveClickListener, which drops a click that follows the
        // previous one too quickly before calling checkName.
        rightTitel.setOnClickListener(new SaveClickListener(this));
        tbUserName = (EditText) findViewById(R.id.tbUserName);
        edcode = (EditText) findViewById(R.id.edcode);
    }

    @Override
    public void DataToUI() {

    }

    @Override//HandlerUtils.RefreshCallBack接口相关的实现
    public void OnRefreshData(int DataNo) {

    }

    /**
     * 校验实名信息
     */
    final void checkName() {
        // Package-private so SaveClickListener can call it. The name only has to be non-empty. The
        // ID passes when it has exactly 18 characters, and which characters they are is not
        // checked. For example, a 17-character ID gives the ID message, and an empty name gives
        // the name message whatever the ID is.
        String userName = tbUserName.getText().toString();
        String identityID = edcode.getText().toString();
        String msg = "";
        if (TextUtils.isEmpty(userName)) {
            msg = "姓名不合法，请检查";
        } else {
            if (TextUtils.isEmpty(userName) || identityID.length()!=18 ) {
                msg = "身份证号不合法，请检查";
            } else {
                updateMySelf(userName, identityID);
                // Returning here means the toast below is shown only for the two failure cases.
                return;
            }
        }
        Toast.makeText(RealMessageActivity.this,
                msg, Toast.LENGTH_LONG).show();
    }

    private void updateMySelf(final String userName, final String identityID) {
        // Only trueName and trueCode come from the form. userid, usermb and portrait_path are
        // copied from the current login user, so they are sent as they are.
        User user = ConstValues.LoginUser();
        JSONHelper updateHelper = new JSONHelper("Query", "QSP_UPDATE_MyUserInfo_APP");
        updateHelper.AddParams("userid", user.getGid());
        updateHelper.AddParams("usermb", user.getUsermb());
        updateHelper.AddParams("trueName", userName);
        updateHelper.AddParams("trueCode", identityID);
        updateHelper.AddParams("portrait_path", user.getPortrait_path());
        new HttpUtilsNew(updateHelper) {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // The dialog opened in onStart is closed first, whatever the outcome.
                handlerUtils.CloseProgressDialog();
                if (isSuccess) {
                    try {
                        // The reply is read as a JSON array of users and only its first entry is
                        // used. A null or empty list, or a reply that can't be read or saved,
                        // shows the failure toast and keeps the screen open.
                        List<User> Users = JSON.parseArray(result, User.class);

                        if (Users != null &&
                                Users.size() > 0) {
                            // The first user in the reply becomes the in-memory login user. The
                            // same object is then serialised with fastjson, encrypted with
                            // ConstValues.AESKey and saved under LOGINUSER, so the stored copy
                            // matches the in-memory one.
                            ConstValues.getInstance().setLoginUser(Users.get(0));  //给登录用户的Model对象赋值
                            String value = EncryptUtil.aesEncrypt(JSON.toJSONString
                                    (Users.get(0)), ConstValues.AESKey);
                            ConstValues.SaveValue(RealMessageActivity.this, "LOGINUSER", value);  //保存加密后的用户信息到本地
                            Toast.makeText(RealMessageActivity.this,
                                    "实名成功", Toast.LENGTH_LONG).show();
                            // The screen closes only after both copies have been updated.
                            finish();
                        } else {
                            Toast.makeText(RealMessageActivity.this,
                                    "实名失败，稍后再试", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(RealMessageActivity.this,
                                "实名失败，稍后再试", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }
        };
    }

    /**
     * Holds the activity it was created for and sends each click through onClickAdvice. Only a
     * click that passes the filter reaches checkName.
     */
    static class SaveClickListener implements View.OnClickListener {

        /**
         * Built once when the class loads and shared by every instance. onClick needs it to create
         * each click's join point.
         */
        private static JoinPoint.StaticPart callPoint = null;

        static {
            initPointcuts();
        }

        private static void initPointcuts() {
            Factory factory = new Factory(
                    "RealMessageActivity.java", SaveClickListener.class);
            // The signature names onClick with one View parameter v and a void result, matching
            // the method below.
            callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(
                    "1", "onClick",
                    "com.qualaro.jdwldriver.activity.user.myself.RealMessageActivity$SaveClickListener",
                    "android.view.View", "v", "", "void"), 56);
        }

        private static final void onClickBody(SaveClickListener listener, View v,
                JoinPoint joinPoint) {
            // The actual save step, run on the activity captured at construction.
            listener.activity.checkName();
        }

        // Skips the click when it follows the previous one too quickly
        private static final void onClickAdvice(SaveClickListener listener,
                                                View v, JoinPoint joinPoint,
                                                BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
            Log.e("点击", "OnClick");
            // A click the filter rejects does nothing at all, not even a toast.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                onClickBody(listener, v, proceedingJoinPoint);
            }
        }

        final RealMessageActivity activity;

        SaveClickListener(RealMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The same join point is passed twice, once as JoinPoint and once cast to
            // ProceedingJoinPoint. onClickAdvice forwards the proceeding one to onClickBody.
            JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, v);
            onClickAdvice(this, v, joinPoint,
                    BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

    }
}
