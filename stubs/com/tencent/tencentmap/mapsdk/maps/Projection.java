// Stand-in for the Tencent map SDK (a renderer): a flat projection (the same number of pixels
// per degree of latitude and longitude) around the camera target at the middle of the MapView.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Projection {
    private final TencentMap mMap;

    Projection(TencentMap map) {
        mMap = map;
    }

    /** 256 pixels hold the whole world (360 degrees) at zoom 0; each zoom level doubles that. */
    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    static double zoomForPixelsPerDegree(double ppd) {
        return Math.log(ppd * 360 / 256) / Math.log(2);
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = mMap.getCameraPosition();
        double ppd = pixelsPerDegree(camera.zoom);
        MapView view = mMap.getMapView();
        int x = (int) Math.round(view.getWidth() / 2.0 + (latLng.longitude - camera.target.longitude) * ppd);
        int y = (int) Math.round(view.getHeight() / 2.0 - (latLng.latitude - camera.target.latitude) * ppd);
        return new Point(x, y);
    }
}
