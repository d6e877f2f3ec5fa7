// Stand-in for the Tencent map SDK (a renderer): names a marker image (a resource id or an asset);
// nothing is decoded since nothing is drawn.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    final int resId;
    final String assetName;

    BitmapDescriptor(int resId, String assetName) {
        this.resId = resId;
        this.assetName = assetName;
    }

    @Override
    public String toString() {
        return assetName != null ? "asset:" + assetName : "res:" + resId;
    }
}
