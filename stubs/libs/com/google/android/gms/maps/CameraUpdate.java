// Stand-in for the map renderer's CameraUpdate (Google Play services maps, not rebuilt): where
// the camera is to move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
