/*
 * Extends Sprite with two mutable vectors, velocity and position2, both starting at zero.
 */
package com.dalnora.johnnydash.game;

import com.dalnora.johnnydash.geometry.Vec2;

public class Actor extends Sprite {

    public final Vec2 velocity = new Vec2();
    public final Vec2 position2 = new Vec2();

    public Actor(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

}
