/*
 * Mutable 2D vector whose mutators change it in place and return it for chaining, as
 * Camera.screenToWorld does.
 */
package com.dalnora.johnnydash.geometry;

public class Vec2 {
    public float x, y;
    /**
     * Conversion factors, about pi/180 and 180/pi.
     */
    public static float degToRad = 0.017453294f;
    public static float radToDeg = 57.295776f;

    public Vec2() {
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vec2 translate(float x, float y) {
        this.x += x;
        this.y += y;
        return this;
    }

    public Vec2 add(Vec2 b) {
        this.x += b.x;
        this.y += b.y;
        return this;
    }

    public Vec2 subtract(float x, float y) {
        this.x -= x;
        this.y -= y;
        return this;
    }
}
