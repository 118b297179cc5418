// Stand-in for the map renderer's MarkerOptions (Google Play services maps, not rebuilt): the
// position and title of a marker to be added.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }
}
