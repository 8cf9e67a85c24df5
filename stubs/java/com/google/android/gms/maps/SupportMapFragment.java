/* Stand-in for the map library's map fragment: it holds the stand-in map and hands it over once its view exists. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private OnMapReadyCallback pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        if (pending != null) {
            final OnMapReadyCallback callback = pending;
            pending = null;
            map.getView().post(() -> callback.onMapReady(map));
        }
        return map.getView();
    }

    /**
     * The callback comes later on the main thread, never from inside this call.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pending = callback;
        } else {
            map.getView().post(() -> callback.onMapReady(map));
        }
    }
}
