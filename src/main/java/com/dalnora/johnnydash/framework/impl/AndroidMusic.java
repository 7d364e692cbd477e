/*
 * Wraps one MediaPlayer per track, prepared synchronously from an asset file descriptor when the
 * object is built. play, pause and rewind first check isPlaying, so repeated calls do nothing
 * extra. Failures in play and rewind are printed instead of being thrown. Once dispose has
 * released the player, the object cannot be used again.
 */
package com.dalnora.johnnydash.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dalnora.johnnydash.framework.Music;

import java.io.IOException;

/**
 * {@link Music} backed by a {@link MediaPlayer}.
 */
public class AndroidMusic implements MediaPlayer.OnCompletionListener,
        Music {

    MediaPlayer player;
    boolean prepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        this.player = new MediaPlayer();
        try {
            player.setDataSource(
                    assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(),
                    assetDescriptor.getLength());
            // prepare blocks until the file is ready, and any failure while setting up becomes a
            // RuntimeException, so a track that exists is always prepared.
            player.prepare();
            this.prepared = true;
            player.setOnCompletionListener(this);
        } catch (Exception e) {
            throw new RuntimeException("Nao fez load da musica");
        }
    }
    
    @Override
    public void play() {
        if (player.isPlaying()) {
            return;
        }

        try {
            // Takes the same lock as onCompletion, so starting never interleaves with the
            // completion callback.
            synchronized (this) {
                if (!prepared) {
                    player.prepare();
                }
                player.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void rewind() {
        // A playing track keeps its place, and only a stopped or paused one goes back to the
        // start.
        if (player.isPlaying()) {
            return;
        } else {
            try {
                player.seekTo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        player.setLooping(isLooping);
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void dispose() {
        // Stops a playing track before releasing the native player.
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        synchronized (this) {
            // nothing to do on completion
        }
    }
}
