/*
 * Plays and unloads one sample in a shared SoundPool; play uses the given volume on both channels,
 * with priority 0, no loop and normal rate.
 */
package com.dalnora.johnnydash.framework.impl;

import android.media.SoundPool;

import com.dalnora.johnnydash.framework.Sound;

public class AndroidSound implements Sound {
    
	int streamId;
    SoundPool pool;

    public AndroidSound(SoundPool pool, int streamId) {
        this.streamId = streamId;
        this.pool = pool;
    }

    @Override
    public void play(float volume) {
        pool.play(streamId, volume, volume, 0, 0, 1);
    }

    @Override
    public void dispose() {
        pool.unload(streamId);
    }

}
