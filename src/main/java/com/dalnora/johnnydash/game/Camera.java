/*
 * Sets up a 2D orthographic camera. apply loads a projection centred on position that covers the
 * world size scaled by zoom, and screenToWorld maps framebuffer touch coordinates into that same
 * view.
 */
package com.dalnora.johnnydash.game;

import com.dalnora.johnnydash.geometry.Vec2;
import com.dalnora.johnnydash.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

public class Camera {

    final GLGraphics screen;
    public final float worldWidth;
    public final float worldHeight;
    public final Vec2 position;
    public float zoom;

    public Camera(GLGraphics screen, float viewportWidth, float viewportHeight) {
        this.screen = screen;
        this.worldWidth = viewportWidth;
        this.worldHeight = viewportHeight;
        this.position = new Vec2(viewportWidth / 2, viewportHeight / 2);
        this.zoom = 1;
    }

    public void apply() {
        GL10 gl = screen.getGL();
        gl.glViewport(0, 0, screen.getFramebufferWidth(), screen.getFramebufferHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // A zoom above 1 widens the visible area around position.
        gl.glOrthof(position.x - worldWidth * zoom / 2, position.x + worldWidth * zoom / 2
                , position.y - worldHeight * zoom / 2, position.y + worldHeight * zoom / 2, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    public void screenToWorld(Vec2 touch) {
        touch.x = touch.x / screen.getFramebufferWidth() * worldWidth * zoom;
        // Screen y grows downward, so it is flipped. With a 480x320 framebuffer, a 15x10 world,
        // zoom 1 and the default centre, touch (240, 80) becomes (7.5, 7.5).
        touch.y = (1 - touch.y / screen.getFramebufferHeight()) * worldHeight * zoom;
        touch.add(position).subtract(worldWidth * zoom / 2, worldHeight * zoom / 2);
    }

}
