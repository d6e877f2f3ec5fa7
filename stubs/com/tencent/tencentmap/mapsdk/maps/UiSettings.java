// Stand-in for the Tencent map SDK (a renderer): map controls, kept as flags.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private boolean mMyLocationButtonEnabled;
    private boolean mZoomControlsEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
