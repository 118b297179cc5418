// Stand-in for the map renderer's OnMapReadyCallback (Google Play services maps, not rebuilt).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
