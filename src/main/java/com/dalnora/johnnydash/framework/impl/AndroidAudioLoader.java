/*
 * Loads audio from the application's assets. Music becomes an AndroidMusic built on its own
 * MediaPlayer, while every sound effect is loaded into one SoundPool that this loader shares and
 * is wrapped as an AndroidSound with its pool id. An asset that cannot be opened is thrown as a
 * RuntimeException naming the file.
 */
package com.dalnora.johnnydash.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalnora.johnnydash.framework.AudioLoader;
import com.dalnora.johnnydash.framework.Music;
import com.dalnora.johnnydash.framework.Sound;

import java.io.IOException;

/**
 * Creates the Android implementations of the {@link Music} and {@link Sound}
 * interfaces used across the game.
 */
public class AndroidAudioLoader implements AudioLoader {

    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudioLoader(Activity activity) {
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public Music newMusic(String fileName) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
            return new AndroidMusic(assetDescriptor);
        } catch (IOException e) {
            throw new RuntimeException("Não fez load da musica '" + fileName + "'");
        }
    }

    @Override
    public Sound newSound(String fileName) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
            // The id returned by load names the sample inside the shared pool, and AndroidSound
            // passes it to play and unload.
            int soundId = soundPool.load(assetDescriptor, 0);
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Não fez load do som '" + fileName + "'");
        }
    }
}
