/*
 * Draws digit strings from a horizontal strip of glyphs in one texture. The constructor cuts ten
 * digit regions, plus an eleventh symbol region when allowSymbols is set. drawText walks the text
 * forward or backward, draws each recognized character and advances x by glyph width plus margin.
 */
package com.dalnora.johnnydash.game;

public class NumberFont {
    public final Texture texture;
    public final int glyphWidth;
    public final int glyphHeight;
    public final TextureRegion[] glyphs;
    boolean allowSymbols;
    boolean normalizedUv;

    public NumberFont(Texture texture, int startX, int startY, int glyphWidth, int glyphHeight, boolean allowSymbols, boolean normalizedUv) {
        this.texture = texture;
        this.glyphWidth = glyphWidth;
        this.glyphHeight = glyphHeight;
        this.allowSymbols = allowSymbols;
        this.normalizedUv = normalizedUv;

        // The eleventh glyph sits right after the '9' glyph and serves ':' and '+'. Without it
        // drawText never reaches index 10, because allowSymbols guards that path.
        int glyphCount = (this.allowSymbols) ? 11 : 10;
        this.glyphs = new TextureRegion[glyphCount];

        for (int i = 0; i < this.glyphs.length; i++) {
            // Regions sit side by side: with startX 0 and glyphWidth 16, the '3' glyph starts at x
            // 48.
            this.glyphs[i] = new TextureRegion(this.texture, i * this.glyphWidth + startX, startY, this.glyphWidth, this.glyphHeight);
        }

    }

    /**
     * When reverse is set, x marks where the last character is drawn and the text extends
     * leftward, which right-aligns it.
     */
    public void drawText(SpriteBatch batch, String text, float x, float y, int marginX, boolean reverse) {

        int lContent = text.length();

        // With normalizedUv, pixel sizes are divided by 64 to get draw units: glyphWidth 32 with
        // marginX 4 advances x by 36 / 64 = 0.5625.
        if (this.normalizedUv) {
            if (reverse) {
                for (int i = lContent - 1; i > -1; i--) {
                    // getNumericValue returns -1 for non-digits and 10 or more for letters, so the
                    // range check accepts only digits. Other characters not matched below are
                    // skipped without moving x.
                    int c = Character.getNumericValue(text.charAt(i));
                    if (c > -1 && c < 10) {
                        batch.draw(x, y, this.glyphWidth / 64f, this.glyphHeight / 64f, this.glyphs[c]);
                        x -= (this.glyphWidth + marginX) / 64f;
                    } else if (this.allowSymbols && (text.charAt(i) == ':' || text.charAt(i) == '+' || text.charAt(i) == '-')) {
                        batch.draw(x, y, this.glyphWidth / 64f, this.glyphHeight / 64f, this.glyphs[10]);
                        x -= (this.glyphWidth + marginX) / 64f;
                    }
                }
            } else {
                for (int i = 0; i < lContent; i++) {
                    int c = Character.getNumericValue(text.charAt(i));
                    if (c > -1 && c < 10) {
                        batch.draw(x, y, this.glyphWidth / 64f, this.glyphHeight / 64f, glyphs[c]);
                        x += (this.glyphWidth + marginX) / 64f;
                    } else if (this.allowSymbols && (text.charAt(i) == ':' || text.charAt(i) == '+')) {
                        batch.draw(x, y, this.glyphWidth / 64f, this.glyphHeight / 64f, this.glyphs[10]);
                        x += (this.glyphWidth + marginX) / 64f;
                    }
                }
            }
        } else {
            if (reverse) {
                for (int i = lContent - 1; i > -1; i--) {
                    int c = Character.getNumericValue(text.charAt(i));
                    if (c > -1 && c < 10) {
                        batch.draw(x, y, this.glyphWidth, this.glyphHeight, this.glyphs[c]);
                        x -= this.glyphWidth + marginX;
                    } else if (this.allowSymbols && (text.charAt(i) == ':' || text.charAt(i) == '+')) {
                        batch.draw(x, y, this.glyphWidth, this.glyphHeight, this.glyphs[10]);
                        x -= this.glyphWidth + marginX;
                    }
                }
            } else {
                for (int i = 0; i < lContent; i++) {
                    int c = Character.getNumericValue(text.charAt(i));
                    if (c > -1 && c < 10) {
                        batch.draw(x, y, this.glyphWidth, this.glyphHeight, this.glyphs[c]);
                        x += this.glyphWidth + marginX;
                    } else if (this.allowSymbols && (text.charAt(i) == ':' || text.charAt(i) == '+')) {
                        batch.draw(x, y, this.glyphWidth, this.glyphHeight, this.glyphs[10]);
                        x += this.glyphWidth + marginX;
                    }
                }
            }
        }
    }

}
