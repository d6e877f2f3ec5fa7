// Stand-in for the Tencent map SDK (a renderer): a support Fragment whose view is a MapView.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        return mMapView;
    }

    /** The map, or null before the fragment's view is made. */
    public TencentMap getMap() {
        return mMapView != null ? mMapView.getMap() : null;
    }
}
