/*
 * Holds an object's centre and a collision box built around it; nothing here moves them, so
 * subclasses keep the two in step.
 */
package com.dalnora.johnnydash.game;

import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Vec2;

/**
 * A thing in the world: position is its centre, bounds its collision box with the lower-left
 * corner at bounds.position. Both start centred on (x, y); subclasses move them together.
 */
public class Sprite {
    public final Vec2 position;
    // Not final: a subclass may give itself a smaller box (Spring does).
    public Box bounds;

    public Sprite(float x, float y, float width, float height) {
        this.position = new Vec2(x, y);
        // Half the size left and down: x 2 with width 1 gives a box from 1.5 to 2.5.
        this.bounds = new Box(x - width / 2, y - height / 2, width, height);
    }
}
