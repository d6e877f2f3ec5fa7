package com.garvidor.didi.collect;

/**
 * A point on the plane; for the collect strategy x is the longitude and y the latitude, in
 * degrees.
 */
public class Point2D {

    final double x;
    final double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    double distance(Point2D p) {
        return Math.hypot(x - p.x, y - p.y);
    }
}
