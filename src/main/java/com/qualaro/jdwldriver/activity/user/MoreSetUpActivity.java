/*
 * Settings screen that builds a fixed list of rows, adds a debug-mode row for some accounts and
 * routes row taps by their title text. A title maps to a web page opened in SettingWebActivity,
 * the password screen in RegisterActivity, an app update check, or a confirm dialog that starts a
 * print template update. The sign-out label clears the stored credentials and the debug flag,
 * drops the in-memory user data, cancels notifications, logs out of JMessage, opens the login
 * screen and then calls ActivityUtils' FinishAll.
 */
package com.qualaro.jdwldriver.activity.user;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.LoginActivity;
import com.qualaro.jdwldriver.activity.main.RegisterActivity;
import com.qualaro.jdwldriver.adapter.MoreSetUpMultiAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.common.MultiItemTypeAdapter;
import com.qualaro.jdwldriver.model.MoreSetUp;
import com.qualaro.jdwldriver.update.TYDTemplateManager;
import com.qualaro.jdwldriver.utils.ActivityUtils;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.StatusBarUtil;
import com.qualaro.jdwldriver.widget.UIDialog;

import java.util.ArrayList;
import java.util.List;

public class MoreSetUpActivity extends BaseActivity implements View.OnClickListener{

    RecyclerView setUpRecyclerView;
    TextView signOutTextView;
    private TextView labBaseTitle;
    private Toolbar toolbar;
    private List<MoreSetUp> mMoreSetUpList = new ArrayList<>();
    MoreSetUpMultiAdapter moreSetUpAdapter;
    /**
     * Text colour of the confirm button in the template update dialog.
     */
    private int btntextColor = Color.BLACK;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_more_set_up;
    }

    @Override
    public void InitUI() {

        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        labBaseTitle = this.findViewById(R.id.labBaseTitle);
        toolbar = this.findViewById(R.id.toolbar);
        setUpRecyclerView = (RecyclerView) findViewById(R.id.setUpRv);
        setUpRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        signOutTextView = (TextView) findViewById(R.id.signOutTv);
        signOutTextView.setOnClickListener(this);
        labBaseTitle.setText("更多设置");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.nav_back_b));

    }

    @Override
    public void DataToUI() {
        // Ordinary rows pass "0"; only the debug row passes "1" and also carries the current
        // ConstValues.isOpenDebug value.
        mMoreSetUpList.add(new MoreSetUp("修改登录密码","0"));
        mMoreSetUpList.add(new MoreSetUp("版本更新","0"));
        mMoreSetUpList.add(new MoreSetUp("模板更新","0"));
        mMoreSetUpList.add(new MoreSetUp("收费标准","0"));
        mMoreSetUpList.add(new MoreSetUp("用户协议","0"));
        mMoreSetUpList.add(new MoreSetUp("关于我们","0"));
        mMoreSetUpList.add(new MoreSetUp("操作说明","0"));

        // Because || short-circuits, getUsermb() is read only when getIsdebugger() is not 1; the
        // extra row appears for debugger-flagged users or for either of two fixed phone numbers.
        if(ConstValues.LoginUser().getIsdebugger() == 1 || ConstValues.LoginUser().getUsermb().equals("13800000001") || ConstValues.LoginUser().getUsermb().equals("13800000002")){
            mMoreSetUpList.add(new MoreSetUp("开启测试模式","1",ConstValues.isOpenDebug));
        }

        moreSetUpAdapter = new MoreSetUpMultiAdapter(this, mMoreSetUpList);
        setUpRecyclerView.setAdapter(moreSetUpAdapter);
        moreSetUpAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Stays empty for rows that open another screen or a dialog, so the check at the
                // end of the listener skips the web view; a title that matches no branch, such as
                // the debug row, does nothing here.
                String settingUrl = "";
                // Rows are matched by exact title text, so a title renamed in DataToUI must also
                // be renamed here or its tap stops working.
                if(mMoreSetUpList.get(position).getTitle().equals("收费标准")){
                    settingUrl = "http://settings.example:9078/MySeting/FeeStandardC";
                }else if(mMoreSetUpList.get(position).getTitle().equals("用户协议")){
                    settingUrl = "http://settings.example:9078/MySeting/UserProtocolC";
                }else if(mMoreSetUpList.get(position).getTitle().equals("关于我们")){
                    settingUrl = "http://settings.example:9078/MySeting/AboutUsC";
                }else if(mMoreSetUpList.get(position).getTitle().equals("操作说明")){
                    settingUrl = "http://settings.example:9078/MySeting/ManualC";
                }else if(mMoreSetUpList.get(position).getTitle().equals("修改登录密码")){
                       openModifyPasswordActivity();
                }else if(mMoreSetUpList.get(position).getTitle().equals("分享给朋友")){

                }else if(mMoreSetUpList.get(position).getTitle().equals("版本更新")){
                    CommonUtils.CheckAppUpdate(MoreSetUpActivity.this,true,0);
                }else if(mMoreSetUpList.get(position).getTitle().equals("模板更新")){
                    //提示信息
                    UIDialog uiDialog = new UIDialog(MoreSetUpActivity.this);
                    uiDialog.setTitle("打印模板更新");
                    uiDialog.setMessage("模版在下载过程中会耗费一定流量，是否继续更新托运单模版？");
                    uiDialog.AddButton("取消");
                    // The template update starts only from this second button's listener.
                    uiDialog.AddButton("更新", btntextColor, new UIDialog.OnClickListener() {
                        @Override
                        public void OnClick(UIDialog dialog, String btnText) {
                            UPDATE_TYD_Template();
                        }
                    });
                    uiDialog.show();
                }

                if(!TextUtils.isEmpty(settingUrl)){
                   openSettingWebView(settingUrl,mMoreSetUpList.get(position).getTitle());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }

    /**
     * 更新打印模板
     */
    private int Template_Version = 0;
    /**
     * Any exception from building the manager or checking for updates is caught and printed, so a
     * failed template check does not crash this screen.
     */
    private void UPDATE_TYD_Template() {
        try {

            TYDTemplateManager tydTemplateManager = new TYDTemplateManager(MoreSetUpActivity.this, "TYDTemplate");

            tydTemplateManager.Template_Version = Template_Version;
            tydTemplateManager.checkUpdateInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the sign-out label is registered with this listener.
        if(v == signOutTextView){
            openLoginActivity();
        }
    }

    private void openModifyPasswordActivity() {
        // RegisterActivity is reused for password changes; the "Register" extra carries the mode
        // string that selects it.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("Register", "修改密码");
        startActivity(intent);
    }



    private void openLoginActivity(){
        // Overwrites the saved user gid and password with empty strings and the saved debug flag
        // with false; the next line sets the in-memory flag to match.
        ConstValues.SaveValue(this, "usergid", "");
        ConstValues.SaveValue(this, "password", "");
        ConstValues.SaveValue(this, "IsOpenDebug", false);
        ConstValues.isOpenDebug = false;
        // Both the chauffeur info and the login user are cleared in memory before leaving this
        // screen.
        ConstValues.getInstance().setChauffeurInfo(null);
        ConstValues.getInstance().setLoginUser(null);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();
        JMessageClient.logout();
        // The login screen is started before FinishAll is called.
        Intent intent = new Intent(MoreSetUpActivity.this, LoginActivity.class);
        startActivity(intent);
        ActivityUtils.getInstance().FinishAll();
    }

    /**
     * The extra keys "SettingUrl" and "Title" must match the ones SettingWebActivity reads.
     */
    private void openSettingWebView(String url,String title) {
        Intent intent = new Intent(this, SettingWebActivity.class);
        intent.putExtra("SettingUrl",url);
        intent.putExtra("Title",title);
        startActivity(intent);
    }
}
