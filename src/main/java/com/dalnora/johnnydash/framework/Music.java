/*
 * Playback controls for one music track: start, pause, rewind, looping, volume and release.
 */
package com.dalnora.johnnydash.framework;

public interface Music {
    public void play();

    public void setLooping(boolean isLooping);

    public void setVolume(float volume);

    public void pause();

    public boolean isPlaying();

    public void dispose();

    public void rewind();
}
