// Stand-in for the Tencent map SDK (a renderer): where the camera looks.
// A null target or a zoom <= 0 means "keep the map's current one" when the position is applied.
package com.tencent.tencentmap.mapsdk.maps.model;

public class CameraPosition {
    public LatLng target;
    public float zoom;
    public float tilt;
    public float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = -1;
        private float tilt;
        private float bearing;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
