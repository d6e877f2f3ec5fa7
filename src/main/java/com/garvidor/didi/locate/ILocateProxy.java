/*
 * Defines a location source that LocateManager drives: start delivery at an interval, change or
 * stop it, read the last fix, and hold one listener that receives converted fixes and status
 * changes.
 */
package com.garvidor.didi.locate;

public interface ILocateProxy {
    public interface ILocationChangeListener {
        public void onLocationChanged(DiDiLocation diDiLocation, int locerr, String errMsg);
        public void onStatusUpdate(String name, int status, String desc);
    }

    public void startLocate(long frequency);

    public void stopLocate();

    public void updateLocateFrequency(long frequency);

    public DiDiLocation getLastKnownLocation();

    public void registerLocateListener(ILocationChangeListener listener);

    public void unregisterLocateListener();

    boolean isLocating();

}
