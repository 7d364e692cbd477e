/*
 * Sets the tint fields of SpriteBatch, then runs the plain draw, which copies them into every
 * vertex of the quad.
 */
package com.dalnora.johnnydash.game;

import com.dalnora.johnnydash.framework.impl.GLGraphics;
import com.dalnora.johnnydash.geometry.Box;

/**
 * A SpriteBatch whose quads carry a colour: the texture is multiplied by (r, g, b, a), so alpha
 * fades a sprite. With mode 1 the colour is premultiplied by its alpha first, as the screens'
 * GL_ONE / GL_ONE_MINUS_SRC_ALPHA blending needs; any other mode uses it as given.
 */
public class TintedSpriteBatch extends SpriteBatch {

    public TintedSpriteBatch(GLGraphics graphics, int maxSprites) {
        super(graphics, maxSprites, true);
    }

    public void drawTinted(int mode, float x, float y, float width, float height, TextureRegion region,
                           float r, float g, float b, float a) {
        // Order matters: vertices take the tint when written, so it must be set before draw.
        setTint(mode, r, g, b, a);
        draw(x, y, width, height, region);
    }

    public void drawTintedInBox(int mode, Box box, TextureRegion region, float r, float g, float b, float a) {
        setTint(mode, r, g, b, a);
        drawSpriteInBox(box, region);
    }

    /** The tinted form of the rotated draw: angle in degrees, counter-clockwise. */
    public void drawSprite(int mode, float x, float y, float width, float height, float angle,
                           TextureRegion region, float r, float g, float b, float a) {
        setTint(mode, r, g, b, a);
        draw(x, y, width, height, angle, region);
    }

    /**
     * The tint stays set after the draw; every public draw here sets it first, so an inherited
     * untinted draw uses whatever colour was last set.
     */
    private void setTint(int mode, float r, float g, float b, float a) {
        float scale = (mode == 1) ? a : 1;
        // Mode 1 with (1, 1, 1, 0.5) stores (0.5, 0.5, 0.5, 0.5): a white sprite at half strength.
        red = r * scale;
        green = g * scale;
        blue = b * scale;
        alpha = a;
    }
}
