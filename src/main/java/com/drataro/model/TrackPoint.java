/*
 * One sample in a recorded track. The constructor copies position, time, speed, accuracy,
 * direction and provider from a DiDiLocation, and setSensorData separately adds accelerometer and
 * orientation values from the sensor singleton. toString formats the sample as one comma-separated
 * line.
 */
package com.drataro.model;

import com.garvidor.didi.locate.DiDiLocation;
import com.garvidor.didi.util.CustomAccelerometerSensorManager;
import com.garvidor.didi.util.TimeUtil;

public class TrackPoint {
    public static final String DEF_ID = "-1";
    /**
     * Stays at DEF_ID, "-1", until an upload id is assigned.
     */
    public String uploadId = DEF_ID;
    public int uploadFlag;
    public double lat;
    public double lng;
    public long time;
    public double speed;
    public double accuracy;
    public double direction;

    // 加速度与方向传感器数据
    public float ax, ay, az;
    public float oy, op, or;

    public String provider;

    public String mTrackId;

    public TrackPoint() {
    }

    /**
     * loc must not be null, because setLocation reads from it directly.
     */
    public TrackPoint(String trackId, DiDiLocation loc) {
        mTrackId = trackId;
        setLocation(loc);
    }

    private void setLocation(DiDiLocation loc) {
        lat = loc.getLatitude();
        lng = loc.getLongitude();
        time = loc.getTime();
        // A location with a zero or negative time gets the current time instead.
        if (time <= 0) {
            time = TimeUtil.currentTimeMillis();
        }
        speed = loc.getSpeed();
        accuracy = loc.getAccuracy();
        direction = loc.getDirection();
        provider = loc.getProvider();
    }

    /**
     * Takes the sensor readings at the moment of the call, not at the time of the fix; the values
     * stay 0 unless this is called.
     */
    public void setSensorData() {
        ax = CustomAccelerometerSensorManager.getInstance().getAccelerometerX();
        ay = CustomAccelerometerSensorManager.getInstance().getAccelerometerY();
        az = CustomAccelerometerSensorManager.getInstance().getAccelerometerZ();

        oy = CustomAccelerometerSensorManager.getInstance().getOrientationYaw();
        op = CustomAccelerometerSensorManager.getInstance().getOrientationPitch();
        or = CustomAccelerometerSensorManager.getInstance().getOrientationRoll();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Time is printed in whole seconds, so 12345 ms prints as 12. Orientation prints in the
        // order yaw, roll, pitch, which differs from the field order.
        sb.append(time / 1000).append(",")
                .append(lat).append(",")
                .append(lng).append(",")
                .append("spd=").append(speed).append(",")
                .append("accuracy=").append(accuracy).append(",")
                .append("loc_type=").append(provider).append(",")
                .append("dir=").append(direction).append(",")
                .append(ax).append("|").append(ay).append("|").append(az).append(",")
                .append(oy).append("|").append(or).append("|").append(op);

        return sb.toString();
    }

}
