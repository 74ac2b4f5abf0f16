/*
 * Shows the cities where the service is open in a grid and returns the tapped one. DataToUI sends
 * 开通城市 with the "city" extra, or "" when it is missing, and refills mCities in place for the
 * adapter. A tap answers RESULT_OK with that city as an OpenCityInfo under "city" and closes the
 * screen.
 */
package com.qualaro.jdwldriver.activity.main.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.HotCityAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.ChoiceCity;
import com.qualaro.jdwldriver.model.OpenCityInfo;
import com.qualaro.jdwldriver.utils.ConstAPI;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the driver's city from the cities where the service is open ("city" extra: a name to
 * narrow the list, "" for all); answers the OpenCityInfo as the "city" extra.
 */
public class CityChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView gvCity;
    /**
     * Shared with the adapter, so replies refill it in place. It holds OpenCityInfo objects, which
     * addAll accepts only because OpenCityInfo is a ChoiceCity subtype.
     */
    private final List<ChoiceCity> mCities = new ArrayList<>();
    private HotCityAdapter adapter;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_city_choice;
    }

    @Override
    public void InitUI() {
        setTitle("选择城市");
        setLeftImage(R.drawable.nav_back_b);
        gvCity = (GridView) findViewById(R.id.gvCity);
        adapter = new HotCityAdapter(this, R.layout.item_hot_city, mCities);
        gvCity.setAdapter(adapter);
        gvCity.setOnItemClickListener(this);
    }

    @Override
    public void DataToUI() {
        JSONHelper jh = new JSONHelper("Query", ConstAPI.开通城市);
        String city = getIntent().getStringExtra("city");
        // A missing extra is sent as "", which asks for all open cities.
        jh.AddParams("city", city == null ? "" : city);
        new HttpUtilsNew(jh) {
            @Override
            public void onResult(String result, boolean isOK) {
                if (isOK) {
                    // A successful reply replaces the whole list; a failed one keeps it and shows
                    // the reply text.
                    mCities.clear();
                    mCities.addAll(JSON.parseArray(result, OpenCityInfo.class));
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(CityChoiceActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The cast holds because every element came from the OpenCityInfo parse in DataToUI.
        data.putExtra("city", (OpenCityInfo) mCities.get(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
