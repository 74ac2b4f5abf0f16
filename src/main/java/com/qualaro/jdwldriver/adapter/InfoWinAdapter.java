/*
 * Builds the custom info window for AMap markers and starts navigation to a marker from it.
 * getInfoWindow first copies the marker's position, title and snippet into fields, then inflates
 * layout_info_win, fills it from those fields and tints the title by its wording. One instance
 * serves every marker, so onClick navigates to the position and snippet of the marker whose window
 * was built last.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.utils.LocationUtil;
import com.qualaro.jdwldriver.utils.WTCPApplication;

public class InfoWinAdapter implements View.OnClickListener, AMap.InfoWindowAdapter{

    private Context mContext;
    private String snippet;
    private String agentName;
    private LatLng latLng;
    private TextView title;
    private LinearLayout navigation;
    private LinearLayout call;
    private String title_s = "";
    private TextView content;
    private String content_s = "";


    public InfoWinAdapter() {
        // Uses the application context, so no activity is needed to create the adapter.
        mContext = WTCPApplication.getContext();

    }

    @Override
    public View getInfoWindow(Marker marker) {
        initData(marker);

        return initView();
    }

    @Override
    public View getInfoContents(Marker marker) {
        // No content-only view is provided, because getInfoWindow builds the full window.
        return null;
    }

    private void initData(Marker marker) {
        latLng = marker.getPosition();
        snippet = marker.getSnippet();
        agentName = marker.getTitle();
        title_s = agentName;
        content_s = snippet;

    }

    private View initView() {
        View view = null;
        try {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_info_win,null);
            navigation = view.findViewById(R.id.navigation_LL);
            title = view.findViewById(R.id.title);

            content = view.findViewById(R.id.content);


            title.setText(title_s);
            // The first match wins, checked in the order 起, 到, 终. A title holding both 起 and 终
            // gets #3688FF, and a title with none of them keeps the layout's background.
            if (title_s.contains("起")){
                title.setBackgroundColor(Color.parseColor("#3688FF"));
            }else if (title_s.contains("到")){
                title.setBackgroundColor(Color.parseColor("#FFB300"));
            }else if (title_s.contains("终")){
                title.setBackgroundColor(Color.parseColor("#6DD400"));
            }
            content.setText(content_s);


            navigation.setOnClickListener(this);

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    // Logging and double-click filtering are woven in by the BaseActivity.AspectTest aspect
    @Override
    public void onClick(View view) {
        // Opens navigation through LocationUtil with the snippet and the stored latitude and
        // longitude converted to strings.
        LocationUtil.invokingGDForLatLng(snippet, String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), mContext);
    }
}
