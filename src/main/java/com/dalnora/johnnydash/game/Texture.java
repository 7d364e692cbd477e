/*
 * Creates a GL texture object, uploads a bitmap into it with the given min and mag filters, and
 * keeps its id and pixel size. Both constructors go through upload, which needs the GL context
 * from graphics to be current on the calling thread. bind and dispose act on the same id.
 */
package com.dalnora.johnnydash.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An OpenGL texture made from a PNG in the assets. Android decodes PNGs with premultiplied
 * alpha, which is what the screens' GL_ONE / GL_ONE_MINUS_SRC_ALPHA blending expects.
 */
public class Texture {
    final GLGraphics graphics;
    int textureId;
    public int width;
    public int height;

    public Texture(GameActivity activity, String path, int minFilter, int magFilter) {
        this.graphics = activity.getGraphics();
        Bitmap bitmap;
        InputStream in = null;
        try {
            in = activity.getAssets().open(path);
            // decodeStream returns null rather than throwing when the data is not an image, hence
            // the check below.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + path + "'", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        if (bitmap == null) {
            throw new RuntimeException("Couldn't decode texture '" + path + "'");
        }
        upload(bitmap, minFilter, magFilter);
        // texImage2D has copied the pixels into GL, so the bitmap can be freed.
        bitmap.recycle();
    }

    // A texture drawn in code (TtfFont's glyph sheet) rather than read from the assets.
    Texture(GLGraphics graphics, Bitmap bitmap, int minFilter, int magFilter) {
        this.graphics = graphics;
        // The bitmap stays the caller's to recycle.
        upload(bitmap, minFilter, magFilter);
    }

    private void upload(Bitmap bitmap, int minFilter, int magFilter) {
        GL10 gl = graphics.getGL();
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbinding afterwards means creating a texture never changes which texture a later draw
        // uses.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
    }

    public void bind() {
        graphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        GL10 gl = graphics.getGL();
        // Unbinds first, so nothing is left bound to the deleted id; textureId keeps its old
        // value.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        gl.glDeleteTextures(1, new int[] {textureId}, 0);
    }
}
