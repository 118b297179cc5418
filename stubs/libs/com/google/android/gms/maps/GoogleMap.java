// Stand-in for the map renderer's GoogleMap (Google Play services maps, not rebuilt): keeps the
// markers added and the camera's target, and writes them as text on the map fragment's panel.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final TextView panel;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;

    GoogleMap(TextView panel) {
        this.panel = panel;
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        show();
    }

    public List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }

    public LatLng getCameraTarget() { return cameraTarget; }

    private void show() {
        StringBuilder text = new StringBuilder("Map (not drawn)");
        for (Marker marker : markers) {
            text.append('\n').append(marker.getTitle()).append(' ').append(marker.getPosition());
        }
        if (cameraTarget != null) text.append("\nCamera at ").append(cameraTarget);
        panel.setText(text);
    }
}
