// Stand-in for the map renderer's Marker (Google Play services maps, not rebuilt): a marker
// added to a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }
}
