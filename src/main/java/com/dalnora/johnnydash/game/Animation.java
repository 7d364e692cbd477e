/*
 * Selects animation frames by elapsed time.
 */
package com.dalnora.johnnydash.game;

public class Animation {
    final float frameDuration;
    final TextureRegion[] frames;

    public Animation(float frameDuration, TextureRegion... frames) {
        this.frameDuration = frameDuration;
        this.frames = frames;
    }

    // playMode 0 stops on the last frame, any other value loops
    public TextureRegion getFrame(float stateTime, int playMode) {
        // Truncates elapsed time to a frame count. With frameDuration 0.1 and stateTime 0.35 the
        // index is 3, which wraps to 0 for three frames when looping or clamps to 2 otherwise.
        // stateTime must not be negative and frames must not be empty.
        int index = (int) (stateTime / frameDuration);

        if (playMode != 0) {
            index = index % frames.length;
        } else {
            index = Math.min(frames.length - 1, index);
        }

        return frames[index];
    }
}
