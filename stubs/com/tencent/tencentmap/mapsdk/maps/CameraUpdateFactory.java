// Stand-in for the Tencent map SDK (a renderer): makes camera moves.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return newCameraPosition(new CameraPosition(target, -1, 0, 0), true);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return newCameraPosition(new CameraPosition(null, zoom, 0, 0), true);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return newCameraPosition(new CameraPosition(target, zoom, 0, 0), true);
    }

    /** A null target or a zoom <= 0 in the position keeps the current one. */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return newCameraPosition(position, false);
    }

    private static CameraUpdate newCameraPosition(final CameraPosition position, final boolean keepAngles) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition cur, int width, int height) {
                return new CameraPosition(position.target != null ? position.target : cur.target,
                        position.zoom > 0 ? position.zoom : cur.zoom,
                        keepAngles ? cur.tilt : position.tilt, keepAngles ? cur.bearing : position.bearing);
            }
        };
    }

    /**
     * Centres the bounds in the view less the given margins (pixels) and picks the largest zoom
     * at which they fit. Without a measured view only the centre moves.
     */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
            final int top, final int bottom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition cur, int width, int height) {
                double lat = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
                double lng = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
                int availW = width - left - right;
                int availH = height - top - bottom;
                if (availW <= 0 || availH <= 0) {
                    return new CameraPosition(new LatLng(lat, lng), cur.zoom, cur.tilt, cur.bearing);
                }
                double spanLng = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-9);
                double spanLat = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-9);
                double fit = Math.min(availW / spanLng, availH / spanLat);
                float zoom = (float) Math.min(Projection.zoomForPixelsPerDegree(fit), TencentMap.MAX_ZOOM);
                double ppd = Projection.pixelsPerDegree(zoom);
                // Shift so the bounds' centre sits in the middle of the area inside the margins.
                lng -= (left - right) / 2.0 / ppd;
                lat += (top - bottom) / 2.0 / ppd;
                return new CameraPosition(new LatLng(lat, lng), zoom, cur.tilt, cur.bearing);
            }
        };
    }
}
