/*
 * Collects untextured quads with per-vertex colour in a float array and draws them with one
 * indexed glDrawElements call. Each add call runs startQuad, which draws a full batch first, then
 * writes four corners of six floats each through addVertex. flush copies the written floats into a
 * direct buffer and points the GL vertex and colour arrays at it. quadIndices builds the triangle
 * list once and SpriteBatch reuses it, so both classes must write their corners in the same order.
 */
package com.dalnora.johnnydash.game;

import com.dalnora.johnnydash.framework.impl.GLGraphics;
import com.dalnora.johnnydash.geometry.Vec2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Draws flat-coloured quads: clear() starts a batch, the add calls collect quads centred on
 * (x, y), flush() draws them (and a full batch draws itself early). With mode 1 a colour is
 * premultiplied by its alpha, as GL_ONE / GL_ONE_MINUS_SRC_ALPHA blending needs; mode 0 (the
 * backgrounds) uses it as given. Blending is left to the caller.
 */
public class ShapeBatch {
    // x, y, r, g, b, a
    static final int VERTEX_SIZE = 6;

    final GLGraphics graphics;
    final int maxQuads;
    final float[] vertices;
    final FloatBuffer vertexBuffer;
    final ShortBuffer indexBuffer;
    /**
     * Next free float in vertices; after a complete add call it always equals quadCount * 4 *
     * VERTEX_SIZE.
     */
    int bufferIndex;
    int quadCount;

    public ShapeBatch(GLGraphics graphics, int maxQuads) {
        this.graphics = graphics;
        this.maxQuads = maxQuads;
        this.vertices = new float[maxQuads * 4 * VERTEX_SIZE];

        // Four bytes a float; GL reads from native memory, so the buffer is direct and in the
        // platform's byte order.
        ByteBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = buffer.asFloatBuffer();

        this.indexBuffer = quadIndices(maxQuads);
    }

    /**
     * Two triangles a quad, for quads whose four corners follow each other in the vertex array.
     */
    static ShortBuffer quadIndices(int maxQuads) {
        short[] indices = new short[maxQuads * 6];
        // i steps six indices and j four vertices per quad: quad 1 gives 4, 5, 6, 6, 7, 4, the
        // triangles lower-left, lower-right, upper-right and upper-right, upper-left, lower-left.
        for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
            // The shorts are read as GL_UNSIGNED_SHORT, so values past 32767 still name the right
            // vertex; indices reach maxQuads * 4 - 1, which fits 16 bits up to 16384 quads.
            indices[i] = (short) j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) j;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2);
        buffer.order(ByteOrder.nativeOrder());
        ShortBuffer indexBuffer = buffer.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.flip();
        return indexBuffer;
    }

    public void clear() {
        bufferIndex = 0;
        quadCount = 0;
    }

    /**
     * Draws the collected quads with texturing off. Where the GL can say whether texturing was on
     * (GL11), it is switched back on afterwards; the screens switch it themselves in any case.
     */
    public void flush() {
        if (quadCount == 0) {
            return;
        }
        GL10 gl = graphics.getGL();
        // On a plain GL10 the state can't be queried, so textured is false and texturing stays off
        // after the draw.
        boolean textured = gl instanceof GL11 && ((GL11) gl).glIsEnabled(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_TEXTURE_2D);

        vertexBuffer.clear();
        vertexBuffer.put(vertices, 0, bufferIndex);
        vertexBuffer.flip();

        int stride = VERTEX_SIZE * 4;
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        vertexBuffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, stride, vertexBuffer);
        // Each pointer call takes the buffer's current position as its start, so the colour array
        // begins two floats into the first vertex.
        vertexBuffer.position(2);
        gl.glColorPointer(4, GL10.GL_FLOAT, stride, vertexBuffer);
        indexBuffer.position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, quadCount * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        if (textured) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
        }
        // Emptied after drawing, so an early flush from startQuad continues into a fresh batch.
        bufferIndex = 0;
        quadCount = 0;
    }

    public void addColoredQuad(int mode, float x, float y, float width, float height, RgbaColor color) {
        addQuad(mode, x, y, width, height, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    public void addQuad(int mode, float x, float y, float width, float height, float r, float g, float b, float a) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        startQuad();
        addVertex(mode, x - halfWidth, y - halfHeight, r, g, b, a);
        addVertex(mode, x + halfWidth, y - halfHeight, r, g, b, a);
        addVertex(mode, x + halfWidth, y + halfHeight, r, g, b, a);
        addVertex(mode, x - halfWidth, y + halfHeight, r, g, b, a);
    }

    /**
     * direction 4 (what the screens use) runs from first at the bottom edge to second at the top
     * edge; any other value runs from first at the left edge to second at the right edge.
     */
    public void addGradientQuad(int mode, float x, float y, float width, float height, RgbaColor first,
                                RgbaColor second, int direction) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        // With direction 4 the lower-right corner takes first and the upper-left takes second, so
        // each horizontal edge has one colour; otherwise the right corners take second and the
        // left ones first.
        RgbaColor lowerRight = (direction == 4) ? first : second;
        RgbaColor upperLeft = (direction == 4) ? second : first;
        startQuad();
        addVertex(mode, x - halfWidth, y - halfHeight, first);
        addVertex(mode, x + halfWidth, y - halfHeight, lowerRight);
        addVertex(mode, x + halfWidth, y + halfHeight, second);
        addVertex(mode, x - halfWidth, y + halfHeight, upperLeft);
    }

    /** A solid quad centred on (x, y), turned counter-clockwise by angle degrees. */
    public void addRotatedQuad(int mode, float x, float y, float width, float height, float angle, RgbaColor color) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float rad = angle * Vec2.degToRad;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        startQuad();
        // Each corner is the centre plus the half extents turned by the angle: at 90 degrees (cos
        // 0, sin 1) the lower-left offset (-halfWidth, -halfHeight) becomes (halfHeight,
        // -halfWidth).
        addVertex(mode, x - halfWidth * cos + halfHeight * sin, y - halfWidth * sin - halfHeight * cos, color);
        addVertex(mode, x + halfWidth * cos + halfHeight * sin, y + halfWidth * sin - halfHeight * cos, color);
        addVertex(mode, x + halfWidth * cos - halfHeight * sin, y + halfWidth * sin + halfHeight * cos, color);
        addVertex(mode, x - halfWidth * cos - halfHeight * sin, y - halfWidth * sin + halfHeight * cos, color);
    }

    private void startQuad() {
        // Checked before counting, so vertices never holds more than maxQuads quads; the quad
        // being started lands first in the new batch.
        if (quadCount == maxQuads) {
            flush();
        }
        quadCount++;
    }

    private void addVertex(int mode, float x, float y, RgbaColor color) {
        addVertex(mode, x, y, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    private void addVertex(int mode, float x, float y, float r, float g, float b, float a) {
        // Mode 1 scales r, g and b by alpha but keeps alpha itself: (1, 0.5, 0, 0.5) is stored as
        // (0.5, 0.25, 0, 0.5).
        float scale = (mode == 1) ? a : 1;
        vertices[bufferIndex++] = x;
        vertices[bufferIndex++] = y;
        vertices[bufferIndex++] = r * scale;
        vertices[bufferIndex++] = g * scale;
        vertices[bufferIndex++] = b * scale;
        vertices[bufferIndex++] = a;
    }
}
