/*
 * Renders glyphs with Android's Paint and Canvas into one bitmap, uploads it as a Texture, and
 * keeps a TextureRegion, advance and cell width per glyph. The text methods then place glyph quads
 * through a TintedSpriteBatch. loadFont must run before any text is drawn: until then texture is
 * null, so draw returns at once, and every advance is 0, so measuring gives 0. wrap fills the
 * shared lines list, which draw then walks line by line.
 */
package com.dalnora.johnnydash.game;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalnora.johnnydash.framework.impl.GLGraphics;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Text from a TrueType font in the assets. loadFont draws the glyphs of printable ASCII and of
 * Latin-1 (accented letters) once into a texture; print and drawCentered then draw each glyph as
 * a tinted quad. Other characters are drawn as '?'.
 *
 * Placement: y is the vertical centre of the first line; further lines (from '\n' or from wrapping
 * at maxWidth) go down one line height each. print starts every line at x; drawCentered centres
 * every line on x. worldUnits true means the 16 by 10 world view (64 pixels a unit), false the
 * 1024 by 640 pixel view. The caller enables GL_TEXTURE_2D and blending, as for the sprite batches;
 * mode 1 premultiplies the colour by its alpha (see TintedSpriteBatch).
 */
public class TtfFont {
    static final int FIRST_ASCII = 32, LAST_ASCII = 126, FIRST_LATIN1 = 160, LAST_LATIN1 = 255;
    /**
     * 95 printable ASCII codes plus 96 Latin-1 codes give 191 glyphs, indexed ASCII first.
     */
    static final int GLYPH_COUNT = (LAST_ASCII - FIRST_ASCII + 1) + (LAST_LATIN1 - FIRST_LATIN1 + 1);

    final GLGraphics graphics;
    final AssetManager assets;
    final TintedSpriteBatch renderer;
    final List<String> lines = new ArrayList<String>();
    Texture texture;
    final TextureRegion[] regions = new TextureRegion[GLYPH_COUNT];
    final float[] advances = new float[GLYPH_COUNT];
    final int[] regionWidths = new int[GLYPH_COUNT];
    final int[] glyphX = new int[GLYPH_COUNT];
    final int[] glyphY = new int[GLYPH_COUNT];
    int padX;
    int cellHeight;
    float lineHeight;
    // How far the centre of a glyph cell lies below the centre of the line, in pixels.
    float cellDrop;

    /** maxGlyphs is the size of the quad batch; longer texts are drawn in several batches. */
    public TtfFont(GLGraphics graphics, AssetManager assets, int maxGlyphs) {
        this.graphics = graphics;
        this.assets = assets;
        this.renderer = new TintedSpriteBatch(graphics, maxGlyphs);
    }

    /** Renders the font at size pixels, each glyph with padX / padY pixels of space around it. */
    public void loadFont(String file, int size, int padX, int padY) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setColor(0xffffffff);
        paint.setTypeface(Typeface.createFromAsset(assets, file));

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int ascent = metrics.ascent;
        int descent = metrics.descent;
        if (descent - ascent <= 0) {
            // Metrics the platform could not give: assume a size-high line.
            ascent = -size * 4 / 5;
            // At size 20 this gives ascent -16 and descent 4.
            descent = size - size * 4 / 5;
        }
        // Canvas y grows downward, so top is the more negative of the two and bottom the larger;
        // the cell spans both.
        int top = Math.min(metrics.top, ascent);
        int bottom = Math.max(metrics.bottom, descent);

        for (int i = 0; i < GLYPH_COUNT; i++) {
            advances[i] = Math.max(0, paint.measureText(String.valueOf(charAt(i))));
            // The cell is the advance rounded up, plus padding on both sides: advance 9.2 with
            // padX 2 gives 14 pixels.
            regionWidths[i] = (int) Math.ceil(advances[i]) + 2 * padX;
        }

        this.padX = padX;
        // Every cell has the same height; lineHeight, the distance between lines, leaves out the
        // extra top and bottom room and the padding.
        this.cellHeight = bottom - top + 2 * padY;
        this.lineHeight = descent - ascent;
        // Both are midpoints in y-down pixels: top -20, bottom 6, ascent -16 and descent 4 give -7
        // minus -6, so the cell centre sits 1 pixel above the line centre.
        this.cellDrop = (top + bottom) / 2f - (ascent + descent) / 2f;

        // The glyphs are packed in rows. OpenGL ES 1.0 wants power-of-two sides: the width grows
        // until the rows fit in a square, then the height shrinks to the rows used.
        int width = 64;
        while (pack(width) > width) {
            width *= 2;
        }
        int height = 64;
        // pack is called again with the final width each time, so glyphX and glyphY hold that
        // width's layout when drawing starts; a used height of 100 gives a 128-pixel sheet.
        while (height < pack(width)) {
            height *= 2;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < GLYPH_COUNT; i++) {
            // The baseline goes -top plus padY below the cell's top, so the highest ink the
            // metrics allow starts padY pixels inside the cell.
            canvas.drawText(String.valueOf(charAt(i)), glyphX[i] + padX, glyphY[i] + padY - top, paint);
        }

        // A repeated loadFont frees the previous sheet first.
        release();
        texture = new Texture(graphics, bitmap, GL10.GL_LINEAR, GL10.GL_LINEAR);
        bitmap.recycle();
        for (int i = 0; i < GLYPH_COUNT; i++) {
            // Regions cover the whole cell, padding included; draw shifts each quad left by padX
            // to line the pen up with the glyph origin.
            regions[i] = new TextureRegion(texture, glyphX[i], glyphY[i], regionWidths[i], cellHeight);
        }
    }

    // Places every glyph cell in rows of the given width (glyphX, glyphY); returns the height used,
    // or Integer.MAX_VALUE when a glyph is wider than a row.
    private int pack(int width) {
        int x = 0;
        int y = 0;
        for (int i = 0; i < GLYPH_COUNT; i++) {
            if (regionWidths[i] > width) {
                return Integer.MAX_VALUE;
            }
            if (x + regionWidths[i] > width) {
                x = 0;
                y += cellHeight;
            }
            glyphX[i] = x;
            glyphY[i] = y;
            x += regionWidths[i];
        }
        // Includes the last row: with 30-pixel cells on 4 rows, y ends at 90 and 120 is returned.
        return y + cellHeight;
    }

    public void release() {
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
    }

    /** Left-aligned text: every line starts at x. */
    public void print(int mode, String text, float x, float y, float maxWidth, RgbaColor color, boolean worldUnits) {
        draw(mode, text, x, y, maxWidth, color, worldUnits, false);
    }

    /** Every line centred on x. */
    public void drawCentered(int mode, String text, float x, float y, float maxWidth, RgbaColor color,
                             boolean worldUnits) {
        draw(mode, text, x, y, maxWidth, color, worldUnits, true);
    }

    /** The width of the widest line of the text (lines split at '\n' only). */
    public float getTextWidth(String text, boolean worldUnits) {
        float widest = 0;
        // The -1 limit keeps trailing empty lines, as wrap does.
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, measure(line));
        }
        return widest * scale(worldUnits);
    }

    private void draw(int mode, String text, float x, float y, float maxWidth, RgbaColor color,
                      boolean worldUnits, boolean centred) {
        if (texture == null || text == null) {
            return;
        }
        float scale = scale(worldUnits);
        // wrap and measure work in font pixels, so maxWidth is converted: 4 world units become 256
        // pixels.
        wrap(text, maxWidth / scale);
        float r = color.getRed(), g = color.getGreen(), b = color.getBlue(), a = color.getAlpha();
        // cellDrop is in y-down pixels while the view's y grows upward, so subtracting it lowers
        // the quad when the cell centre lies below the line centre.
        float cellY = y - cellDrop * scale;
        float quadHeight = cellHeight * scale;

        renderer.beginBatch(texture);
        for (int l = 0; l < lines.size(); l++) {
            String line = lines.get(l);
            // Centred lines start half their measured width left of x.
            float penX = centred ? x - measure(line) * scale / 2 : x;
            for (int i = 0; i < line.length(); i++) {
                int glyph = glyphIndex(line.charAt(i));
                if (glyph != 0) {
                    float quadWidth = regionWidths[glyph] * scale;
                    // The cell's left edge is padX left of the pen, so the glyph origin, drawn
                    // padX inside the cell, lands on penX.
                    renderer.drawTinted(mode, penX - padX * scale + quadWidth / 2, cellY, quadWidth, quadHeight,
                            regions[glyph], r, g, b, a);
                }
                // The pen advances for spaces too, and unknown characters advance by the width of
                // '?'.
                penX += advances[glyph] * scale;
            }
            // The next line is one lineHeight lower, since y grows upward.
            cellY -= lineHeight * scale;
        }
        renderer.endBatch();
    }

    // Splits the text into lines at '\n' and between words where a line would pass maxWidth
    // pixels; a single word wider than that keeps a line to itself.
    private void wrap(String text, float maxWidth) {
        lines.clear();
        for (String paragraph : text.split("\n", -1)) {
            // A maxWidth of 0 or less turns wrapping off.
            if (maxWidth <= 0 || measure(paragraph) <= maxWidth) {
                lines.add(paragraph);
                continue;
            }
            String current = null;
            for (String word : paragraph.split(" ")) {
                String candidate = (current == null) ? word : current + " " + word;
                if (current != null && measure(candidate) > maxWidth) {
                    lines.add(current);
                    current = word;
                } else {
                    current = candidate;
                }
            }
            // A paragraph of only spaces splits into no words and becomes an empty line.
            lines.add(current == null ? "" : current);
        }
    }

    private float measure(String line) {
        float width = 0;
        for (int i = 0; i < line.length(); i++) {
            width += advances[glyphIndex(line.charAt(i))];
        }
        return width;
    }

    private static float scale(boolean worldUnits) {
        return worldUnits ? 1 / 64f : 1;
    }

    private static char charAt(int glyph) {
        int ascii = LAST_ASCII - FIRST_ASCII + 1;
        // Glyph 95 is the first past ASCII and maps to code 160.
        return (char) (glyph < ascii ? FIRST_ASCII + glyph : FIRST_LATIN1 + glyph - ascii);
    }

    // Glyph 0 is the space, which is not drawn; a tab counts as a space.
    private static int glyphIndex(char c) {
        if (c == '\t') {
            return 0;
        }
        if (c >= FIRST_ASCII && c <= LAST_ASCII) {
            return c - FIRST_ASCII;
        }
        if (c >= FIRST_LATIN1 && c <= LAST_LATIN1) {
            // 'é' (233) gives 95 + 73 = 168.
            return LAST_ASCII - FIRST_ASCII + 1 + c - FIRST_LATIN1;
        }
        return '?' - FIRST_ASCII;
    }
}
