package com.garvidor.didi.collect;

import java.util.ArrayList;

/**
 * The smallest circle holding every point appended so far, kept up to date point by point
 * (the incremental form of Welzl's algorithm: a point outside the present circle lies on the
 * boundary of the new one). Used to tell whether the car has stayed within a small area.
 */
public class SmallestEnclosingCircle {

    /** Slack for rounding when testing whether a point is inside a circle. */
    private static final double EPSILON = 1e-12;

    private final ArrayList<Point2D> mPoints = new ArrayList<Point2D>();
    private Point2D mCenter;
    private double mRadius = Double.NaN;

    public int size() {
        return mPoints.size();
    }

    public void clear() {
        mPoints.clear();
        mCenter = null;
        mRadius = Double.NaN;
    }

    public void append(Point2D p) {
        if (p == null) {
            return;
        }
        if (mCenter == null || !contains(p)) {
            // The new circle has p on its boundary and holds all earlier points.
            setCircle(p, 0);
            for (int i = 0; i < mPoints.size(); i++) {
                Point2D q = mPoints.get(i);
                if (!contains(q)) {
                    circleWithTwo(i, p, q);
                }
            }
        }
        mPoints.add(p);
    }

    /** Radius in the points' units (degrees); NaN when empty or when a coordinate is NaN. */
    public Double getRadius() {
        return mRadius;
    }

    /** Smallest circle with p and q on its boundary holding the first count points. */
    private void circleWithTwo(int count, Point2D p, Point2D q) {
        setCircle(new Point2D((p.x + q.x) / 2, (p.y + q.y) / 2), p.distance(q) / 2);
        for (int k = 0; k < count; k++) {
            Point2D r = mPoints.get(k);
            if (!contains(r)) {
                circumcircle(p, q, r);
            }
        }
    }

    /** The circle through a, b and c; for points on one line, the circle on the farthest pair. */
    private void circumcircle(Point2D a, Point2D b, Point2D c) {
        double bx = b.x - a.x, by = b.y - a.y;
        double cx = c.x - a.x, cy = c.y - a.y;
        double d = 2 * (bx * cy - by * cx);
        if (d == 0) {
            Point2D u = a, v = b;
            if (a.distance(c) > u.distance(v)) {
                v = c;
            }
            if (b.distance(c) > u.distance(v)) {
                u = b;
                v = c;
            }
            setCircle(new Point2D((u.x + v.x) / 2, (u.y + v.y) / 2), u.distance(v) / 2);
            return;
        }
        double b2 = bx * bx + by * by;
        double c2 = cx * cx + cy * cy;
        Point2D center = new Point2D(a.x + (cy * b2 - by * c2) / d, a.y + (bx * c2 - cx * b2) / d);
        setCircle(center, center.distance(a));
    }

    private void setCircle(Point2D center, double radius) {
        mCenter = center;
        mRadius = radius;
    }

    private boolean contains(Point2D p) {
        return mCenter.distance(p) <= mRadius + EPSILON;
    }
}
