// Stand-in for the Tencent location SDK (a device): this stand-in writes no logs, so the
// log folder is only remembered.
package com.tencent.map.geolocation.internal;

import java.io.File;

public final class TencentExtraKeys {
    private static File sLogDir;

    private TencentExtraKeys() {
    }

    public static void setLogDir(File dir) {
        sLogDir = dir;
    }
}
