// Stand-in for the Tencent map SDK (a renderer): a line kept as its list of points.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<Object> mOverlays;
    private final List<LatLng> mPoints;

    /** Made by TencentMap.addPolyline, which keeps it in the map's overlay list. */
    public Polyline(List<Object> overlays, PolylineOptions options) {
        mOverlays = overlays;
        mPoints = new ArrayList<LatLng>(options.points);
    }

    public void remove() {
        mOverlays.remove(this);
    }

    @Override
    public String toString() {
        return "Polyline" + mPoints;
    }
}
