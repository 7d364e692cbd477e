/*
 * A sound effect that can be played at a given volume and released.
 */
package com.dalnora.johnnydash.framework;

public interface Sound {
    void play(float volume);

    void dispose();
}
