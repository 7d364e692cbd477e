/*
 * Holds the GL view and the GL10 that GameActivity stores in the package-private gl field on each
 * new surface, and screens reach both through it. The sizes are read from the view on every call,
 * so they follow any layout change.
 */
package com.dalnora.johnnydash.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface the screens draw on. The framebuffer is the whole view, so its size is the view's
 * size in pixels; the GL10 is the one GameActivity received in onSurfaceCreated.
 */
public class GLGraphics {
    final GLSurfaceView view;
    GL10 gl;

    public GLGraphics(GLSurfaceView view) {
        this.view = view;
    }

    public GL10 getGL() {
        return gl;
    }

    public int getFramebufferWidth() {
        return view.getWidth();
    }

    public int getFramebufferHeight() {
        return view.getHeight();
    }
}
