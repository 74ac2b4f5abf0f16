/* Stand-in for the AMap (Gaode) SDK's map (see MapView): keeps the markers and shows the info window of the tapped one. */
package com.amap.api.maps;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers appear as "● title" rows in the MapView, and tapping one adds its info window below the
 * rows; positions are ignored here, unlike AMap, which draws each marker at its LatLng on the map.
 */
public class AMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private Marker shown;
    private View infoWindow;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        markers.add(marker);
        TextView pin = new TextView(view.getContext());
        pin.setText("● " + (options.getTitle() == null ? "" : options.getTitle()));
        pin.setPadding(16, 16, 16, 16);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.showInfoWindow();
            }
        });
        view.addView(pin, markers.size() - 1);
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void clear() {
        hideInfoWindow(shown);
        markers.clear();
        view.removeAllViews();
    }

    /** Shows the marker's window under the markers: the adapter's view, or its title and snippet. */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow(shown);
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        shown = marker;
        infoWindow = window;
        view.addView(window);
    }

    private void hideInfoWindow(Marker marker) {
        if (marker != null && marker == shown) {
            view.removeView(infoWindow);
            shown = null;
            infoWindow = null;
        }
    }
}
