/*
 * Overlap tests for Box values.
 */
package com.dalnora.johnnydash.geometry;

public class Collisions {

    public static boolean intersects(Box a, Box b) {
        // Strict comparisons mean boxes that only share an edge, such as x 0 width 2 and x 2, do
        // not intersect.
        return ((a.position.x < b.position.x + b.width) && (a.position.x + a.width > b.position.x))
                && ((a.position.y < b.position.y + b.height) && (a.position.y + a.height > b.position.y));
    }

    public static boolean containsPoint(Box a, Vec2 point) {
        // Inclusive comparisons count border points as contained.
        return ((a.position.x <= point.x) && (a.position.x + a.width >= point.x))
                && ((a.position.y <= point.y) && (a.position.y + a.height >= point.y));
    }
}
