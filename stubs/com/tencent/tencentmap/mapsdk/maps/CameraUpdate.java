// Stand-in for the Tencent map SDK (a renderer): a camera move, worked out against the map's
// current camera and view size when TencentMap applies it.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
