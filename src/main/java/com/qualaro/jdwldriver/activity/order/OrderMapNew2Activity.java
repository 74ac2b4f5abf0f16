/*
 * Draws the orders from the dispatchOrders extra on an AMap map. Each order adds a sender marker
 * and a receiver marker, each titled with its role and name and with the joined address as the
 * snippet. MapView needs the activity's lifecycle passed on to it. So savedState is kept from
 * setContentLayout for the later mapView.onCreate, and each lifecycle override forwards to
 * mapView.
 */
package com.qualaro.jdwldriver.activity.order;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.InfoWinAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.OrderInfoNew;

import java.util.List;

/**
 * The map of a list's orders ("dispatchOrders"): a marker at each sender (起) and receiver (到, the
 * last order's receiver 终), whose info window (InfoWinAdapter) navigates there.
 */
public class OrderMapNew2Activity extends BaseActivity {
    private MapView mapView;
    /**
     * Kept from setContentLayout because MapView.onCreate is only called later, in InitUI, once
     * the view is found.
     */
    private Bundle savedState;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        return R.layout.activity_order_map;
    }

    @Override
    public void InitUI() {
        setTitle("运单地图");
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedState);
    }

    @Override
    public void DataToUI() {
        AMap aMap = mapView.getMap();
        aMap.setInfoWindowAdapter(new InfoWinAdapter());
        List<OrderInfoNew> orders = (List<OrderInfoNew>) getIntent().getSerializableExtra("dispatchOrders");
        // A missing extra leaves the map empty.
        if (orders == null) {
            return;
        }
        for (int i = 0; i < orders.size(); i++) {
            OrderInfoNew o = orders.get(i);
            // The address parts are concatenated with no separator between them.
            addMarker(aMap, o.getS_lat(), o.getS_lng(), "起 " + o.getS_name(),
                    o.getS_province() + o.getS_city() + o.getS_area() + o.getS_street() + o.getS_addr() + o.getS_b_no());
            // Only the last order's receiver is titled 终. Example: with three orders, the
            // receivers read 到, 到, 终.
            addMarker(aMap, o.getR_lat(), o.getR_lng(), (i == orders.size() - 1 ? "终 " : "到 ") + o.getR_name(),
                    o.getR_province() + o.getR_city() + o.getR_area() + o.getR_street() + o.getR_addr() + o.getR_b_no());
        }
    }

    /** A place without a position (empty or not a number) gets no marker. */
    private void addMarker(AMap aMap, String lat, String lng, String title, String address) {
        // Double.parseDouble throws NumberFormatException on empty or non-numeric text and
        // NullPointerException on null. Both are caught, so the loop goes on with the next place.
        try {
            aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                    .title(title).snippet(address));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super and destroyed before super, the reverse of the order used
        // in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
