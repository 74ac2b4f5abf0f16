/*
 * Shows the logged-in user's account money records in a list and lets the user pick a record type
 * from a popup to query them again. InitUI wires the header views to the single onClick handler
 * and binds the adapter to the shared mdata list, and DataToUI starts the first load.
 * getMoneyDetailData sends a query with the user's gid and the current sortType. Its callback
 * replaces the contents of mdata in place, so the adapter, which holds that same list, shows the
 * new rows after notifyDataSetChanged. Choosing a type in SelectPop2Window updates sortType, the
 * title and isAscending, then reloads.
 */
package com.qualaro.jdwldriver.activity.user;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.MoneyDetailListAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.MoneyRecordInfo;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.utils.StatusBarUtil;
import com.qualaro.jdwldriver.widget.SelectPop2Window;
import com.qualaro.jdwldriver.widget.SelectPopWindow;

import java.util.ArrayList;
import java.util.List;

public class MoneyDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView labBaseRight1;
    TextView labBaseTitle1;

    private LinearLayout ll;
    private ListView lv;
    private Toolbar toolbar1;
    private ImageView ivback1;
    /** PopWin **/
    private PopupWindow popupWindow;
    private SelectPopWindow selectPopWindow;

    /**
     * Shared by reference with mAdapter, so it must be changed in place (clear and addAll) rather
     * than reassigned, or the list view would keep showing the old list.
     */
    private List<MoneyRecordInfo> mdata = new ArrayList<MoneyRecordInfo>();
    private MoneyDetailListAdapter mAdapter;
    /**
     * Sent as the "xmtype" filter on every query and handed to the popup as the current choice; it
     * starts at the all-records value, so the first load is unfiltered.
     */
    String sortType = "全部";
    /**
     * Only stored and passed back to the popup; the query in getMoneyDetailData does not send it.
     */
    boolean isAscending;
    boolean isShowPop = false;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_money_detail;
    }

    @Override
    public void InitUI() {

        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        toolbar1 = findViewById(R.id.toolbar1);
        labBaseRight1 = findViewById(R.id.labBaseRight1);
        labBaseTitle1 = findViewById(R.id.labBaseTitle1);
        ll = findViewById(R.id.ll);
        ivback1 = findViewById(R.id.ivback1);
        labBaseRight1.setOnClickListener(this);
        ll.setOnClickListener(this);
        labBaseTitle1.setOnClickListener(this);
        ivback1.setOnClickListener(this);
        toolbar1.setOnClickListener(this);

        mAdapter=new MoneyDetailListAdapter(this,mdata);
        lv = findViewById(R.id.lv);
        lv.setAdapter(mAdapter);
    }

    @Override
    public void DataToUI() {

        getMoneyDetailData();
    }

    /**
     * The request is asynchronous and the rows arrive later in onResult; when isSuccess is false
     * nothing changes and the previous rows stay on screen.
     */
    final void getMoneyDetailData(){
            JSONHelper jsonHelper = new JSONHelper("Query", "Q_Get_Chauffer_Account_APP");
            jsonHelper.AddParams("userid", ConstValues.LoginUser().getGid());
            jsonHelper.AddParams("xmtype", sortType);
            new HttpUtilsNew(jsonHelper) {
                @Override
                public void onResult(String result, boolean isSuccess) {
                    if (isSuccess) {
                        try{
                            List<MoneyRecordInfo> list = JSON.parseArray(result, MoneyRecordInfo.class);
                            // A null parse result becomes an empty list, so the screen is emptied
                            // instead of addAll throwing.
                            if(list == null){list = new ArrayList<MoneyRecordInfo>();}
                            //更新列表信息
                            mdata.clear();
                            mdata.addAll(list);

                            mAdapter.notifyDataSetChanged();
                        }catch (Exception ex){
                            // Parsing fails before mdata is cleared, so the old rows stay and the
                            // raw response text is shown in a long toast.
                            Toast.makeText(MoneyDetailActivity.this,result,Toast.LENGTH_LONG).show();
                        }


                    }
                }
            };
    }


    /**
     * Dispatches by comparing the clicked view with the stored fields; of the five registered
     * views only the right label and the back icon act here.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        if (v==labBaseRight1){
            // The popup gets the current sortType and isAscending, and its choose callback runs
            // once the user picks.
            new SelectPop2Window(this, toolbar1, labBaseTitle1, sortType, isAscending, new SelectPop2Window.ChooseSortInterface() {
                @Override
                public void choose(String chosenType, boolean chosenAscending) {
                    sortType = chosenType;
                    isShowPop=false;


                    //设置筛选条件
                    if (sortType.equals("全部")) {
                        labBaseTitle1.setText("全部记录");
                    } else if (sortType.equals("运费")) {
                        labBaseTitle1.setText("运费记录");
                    } else if (sortType.equals("充值")) {
                        labBaseTitle1.setText("充值记录");
                    } else if (sortType.equals("提现")) {
                        labBaseTitle1.setText("提现记录");
                    }
                    isAscending = chosenAscending;

                    // getMoneyDetailData reads sortType when it is called, so this reload already
                    // uses the new choice.
                    getMoneyDetailData();//刷新数据
                }
            }).builder();
        }else if (v==ll ||v==labBaseTitle1){
        }else if (v==ivback1){
            finish();
        }else if (v==toolbar1){
        }
    }
}
