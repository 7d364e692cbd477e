/*
 * Axis-aligned rectangle stored as a corner position plus width and height; Collisions treats
 * position as the minimum x and y corner.
 */
package com.dalnora.johnnydash.geometry;

public class Box {
    public final Vec2 position;
    public float width, height;

    public Box(float x, float y, float width, float height) {
        this.position = new Vec2(x, y);
        this.width = width;
        this.height = height;
    }

    // anchor selects which point of the box (x, y) refers to; any other value centres it
    public Box(float x, float y, float width, float height, int anchor) {
        // Each case moves (x, y) to the minimum corner. Anchor 1 takes (x, y) as the minimum-x,
        // maximum-y corner, 2 as the minimum corner itself, 3 as the maximum corner and 4 as the
        // maximum-x, minimum-y corner. Anchor 3 with (10, 10), width 4 and height 2 gives position
        // (6, 8).
        switch (anchor) {
            case 1:
                this.position = new Vec2(x, y - height);
                this.width = width;
                this.height = height;
                break;
            case 2:
                this.position = new Vec2(x, y);
                this.width = width;
                this.height = height;
                break;
            case 3:
                this.position = new Vec2(x - width, y - height);
                this.width = width;
                this.height = height;
                break;
            case 4:
                this.position = new Vec2(x - width, y);
                this.width = width;
                this.height = height;
                break;
            default:
                this.position = new Vec2(x - width / 2, y - height / 2);
                this.width = width;
                this.height = height;
        }
    }
}
