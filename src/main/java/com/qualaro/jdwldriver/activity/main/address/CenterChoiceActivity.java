/*
 * Lists the centres of one city and returns the tapped one. DataToUI asks 获取共配中心 for the caller's
 * "city" extra. The reply replaces mCenters and rebuilds mNames, the texts the adapter shows, in
 * the same order. A tap answers RESULT_OK with the CenterInfo at that position and closes the
 * screen.
 */
package com.qualaro.jdwldriver.activity.main.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.IndustryListAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.CenterInfo;
import com.qualaro.jdwldriver.utils.ConstAPI;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

/** Picks a co-distribution centre of the city in the "city" extra; answers it as the "centerInfo" extra. */
public class CenterChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lvCenter;
    /**
     * Replaced by each reply. The tapped position indexes it directly, which works because mNames
     * is built from it in one loop, item for item.
     */
    private List<CenterInfo> mCenters = new ArrayList<>();
    /**
     * The adapter holds this list, so it is cleared and refilled in place and never reassigned.
     */
    private final List<String> mNames = new ArrayList<>();
    private IndustryListAdapter adapter;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_center_choice;
    }

    @Override
    public void InitUI() {
        setTitle("选择共配中心");
        setLeftImage(R.drawable.nav_back_b);
        lvCenter = (ListView) findViewById(R.id.lvCenter);
        adapter = new IndustryListAdapter(this, mNames);
        lvCenter.setAdapter(adapter);
        lvCenter.setOnItemClickListener(this);
    }

    @Override
    public void DataToUI() {
        JSONHelper jh = new JSONHelper("Query", ConstAPI.获取共配中心);
        jh.AddParams("city", getIntent().getStringExtra("city"));
        new HttpUtilsNew(jh) {
            @Override
            public void onResult(String result, boolean isOK) {
                if (isOK) {
                    mCenters = JSON.parseArray(result, CenterInfo.class);
                    mNames.clear();
                    for (CenterInfo info : mCenters) {
                        mNames.add(info.getCenter_name());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed request keeps the earlier list and shows the reply text.
                    Toast.makeText(CenterChoiceActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // Rows only exist for loaded centres, so the position always falls inside mCenters. For
        // example, tapping row 2 answers the third centre of the reply.
        data.putExtra("centerInfo", mCenters.get(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
