package com.dalnora.johnnydash.framework;

/**
 * Loads long music tracks and short pooled sounds from asset paths.
 */
public interface AudioLoader {
    Music loadMusic(String filePath);

    Sound loadSound(String filePath);
}
