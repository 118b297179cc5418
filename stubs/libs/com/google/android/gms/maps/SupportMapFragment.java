// Stand-in for the map renderer's SupportMapFragment (Google Play services maps, not rebuilt): its
// view is a plain text panel where the GoogleMap lists its markers and camera position; the map
// is handed to each getMapAsync callback once the panel exists.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView panel = new TextView(inflater.getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        panel.setPadding(padding, padding, padding, padding);
        panel.setTextColor(Color.parseColor("#212121"));
        panel.setTextSize(16);
        map = new GoogleMap(panel);
        return panel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> ready = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : ready) callback.onMapReady(map);
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) callback.onMapReady(map);
        else pending.add(callback);
    }
}
