/*
 * Batches textured quads in one float array and draws them with a single indexed call per batch,
 * reusing ShapeBatch's quad indices. beginBatch binds the texture and empties the batch. Every
 * draw goes through addQuad, which draws a full batch first and then writes four corners. endBatch
 * points the GL vertex, optional colour and texture-coordinate arrays into the copied buffer. Only
 * the package constructor used by TintedSpriteBatch picks the tinted layout; the red, green, blue
 * and alpha fields are copied into each vertex as it is written.
 */
package com.dalnora.johnnydash.game;

import com.dalnora.johnnydash.framework.impl.GLGraphics;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Vec2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws textured quads from one texture at a time: beginBatch binds the texture, the draw calls
 * collect quads, endBatch draws them (and a full batch draws itself early). Every quad is centred
 * on (x, y); a negative width or height mirrors the region. The caller enables GL_TEXTURE_2D and
 * sets the blending. A null region draws nothing.
 */
public class SpriteBatch {
    final GLGraphics graphics;
    final int maxSprites;
    // x, y, u, v; a tinted batch adds r, g, b, a between the position and the texture coordinates.
    final int vertexSize;
    final boolean tinted;
    final float[] vertices;
    final FloatBuffer vertexBuffer;
    final ShortBuffer indexBuffer;
    int bufferIndex;
    int spriteCount;
    // The current tint, used only by a tinted batch (TintedSpriteBatch).
    float red = 1, green = 1, blue = 1, alpha = 1;

    public SpriteBatch(GLGraphics graphics, int maxSprites) {
        this(graphics, maxSprites, false);
    }

    SpriteBatch(GLGraphics graphics, int maxSprites, boolean tinted) {
        this.graphics = graphics;
        this.maxSprites = maxSprites;
        this.tinted = tinted;
        // A tinted vertex is 2 position, 4 colour and 2 texture floats, so its texture coordinates
        // sit at offset 6 instead of 2.
        this.vertexSize = tinted ? 8 : 4;
        this.vertices = new float[maxSprites * 4 * vertexSize];

        ByteBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = buffer.asFloatBuffer();

        this.indexBuffer = ShapeBatch.quadIndices(maxSprites);
    }

    public void beginBatch(Texture texture) {
        // Quads left from a batch that was never ended are dropped here.
        texture.bind();
        bufferIndex = 0;
        spriteCount = 0;
    }

    public void endBatch() {
        if (spriteCount == 0) {
            return;
        }
        GL10 gl = graphics.getGL();
        vertexBuffer.clear();
        vertexBuffer.put(vertices, 0, bufferIndex);
        vertexBuffer.flip();

        int stride = vertexSize * 4;
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        vertexBuffer.position(0);
        // Each pointer starts at the buffer position set just before it, so the arrays interleave
        // in one buffer.
        gl.glVertexPointer(2, GL10.GL_FLOAT, stride, vertexBuffer);
        if (tinted) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            vertexBuffer.position(2);
            gl.glColorPointer(4, GL10.GL_FLOAT, stride, vertexBuffer);
        }
        vertexBuffer.position(tinted ? 6 : 2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, stride, vertexBuffer);
        indexBuffer.position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, spriteCount * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        if (tinted) {
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        // The texture stays bound; further draws start a new batch on it.
        bufferIndex = 0;
        spriteCount = 0;
    }

    /** Draws the region centred on (x, y), width by height. */
    public void draw(float x, float y, float width, float height, TextureRegion region) {
        if (region == null) {
            return;
        }
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        // A negative width makes x1 the right edge, so the region's left side is drawn on the
        // right and the image is mirrored.
        float x1 = x - halfWidth;
        float y1 = y - halfHeight;
        float x2 = x + halfWidth;
        float y2 = y + halfHeight;
        addQuad(x1, y1, x2, y1, x2, y2, x1, y2, region);
    }

    /** Draws the region centred on (x, y), turned counter-clockwise by angle degrees. */
    public void draw(float x, float y, float width, float height, float angle, TextureRegion region) {
        if (region == null) {
            return;
        }
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float rad = angle * Vec2.degToRad;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);

        // Corner offsets from the centre, turned by the angle, in the same order as the unrotated
        // draw.
        float x1 = -halfWidth * cos + halfHeight * sin;
        float y1 = -halfWidth * sin - halfHeight * cos;
        float x2 = halfWidth * cos + halfHeight * sin;
        float y2 = halfWidth * sin - halfHeight * cos;
        float x3 = halfWidth * cos - halfHeight * sin;
        float y3 = halfWidth * sin + halfHeight * cos;
        float x4 = -halfWidth * cos - halfHeight * sin;
        float y4 = -halfWidth * sin + halfHeight * cos;

        addQuad(x1 + x, y1 + y, x2 + x, y2 + y, x3 + x, y3 + y, x4 + x, y4 + y, region);
    }

    /** Draws the region filling the box (whose position is its lower-left corner). */
    public void drawSpriteInBox(Box box, TextureRegion region) {
        // A box at (1, 2) of 3 by 4 is drawn centred on (2.5, 4).
        draw(box.position.x + box.width / 2, box.position.y + box.height / 2, box.width, box.height, region);
    }

    // Corners in order lower-left, lower-right, upper-right, upper-left of the region.
    private void addQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
                         TextureRegion region) {
        if (spriteCount == maxSprites) {
            // The current texture stays bound, so flushing a full batch here draws it with the
            // same texture, and the new quad starts the next batch.
            endBatch();
        }
        // v1 is the region's top pixel row and v2 its bottom row, so the lower corners take v2 and
        // the image shows upright.
        addVertex(x1, y1, region.u1, region.v2);
        addVertex(x2, y2, region.u2, region.v2);
        addVertex(x3, y3, region.u2, region.v1);
        addVertex(x4, y4, region.u1, region.v1);
        spriteCount++;
    }

    private void addVertex(float x, float y, float u, float v) {
        vertices[bufferIndex++] = x;
        vertices[bufferIndex++] = y;
        // The tint is read at write time; changing red, green, blue or alpha later does not touch
        // quads already written.
        if (tinted) {
            vertices[bufferIndex++] = red;
            vertices[bufferIndex++] = green;
            vertices[bufferIndex++] = blue;
            vertices[bufferIndex++] = alpha;
        }
        vertices[bufferIndex++] = u;
        vertices[bufferIndex++] = v;
    }
}
