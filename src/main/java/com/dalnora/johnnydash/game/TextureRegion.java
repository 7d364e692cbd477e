/*
 * Turns a pixel rectangle into 0 to 1 texture coordinates by dividing by the texture's pixel size
 * once, at construction.
 */
package com.dalnora.johnnydash.game;

/**
 * A pixel rectangle of a texture, kept as texture coordinates. (x, y) is the rectangle's top-left
 * pixel, counted from the image's top-left corner, as in the sheet's PNG.
 */
public class TextureRegion {
    public final float u1, v1, u2, v2;
    public final Texture texture;

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        // A texture that could not report its size counts as 1 pixel, so nothing divides by zero.
        float textureWidth = Math.max(1, texture.width);
        float textureHeight = Math.max(1, texture.height);
        // A 256-pixel-wide texture with x 64 and width 32 gives u1 0.25 and u2 0.375.
        this.u1 = x / textureWidth;
        this.v1 = y / textureHeight;
        this.u2 = (x + width) / textureWidth;
        this.v2 = (y + height) / textureHeight;
    }
}
