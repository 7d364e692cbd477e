/*
 * Interface for creating music tracks and sound effects from a file path.
 */
package com.dalnora.johnnydash.framework;

public interface AudioLoader {
    Music newMusic(String filePath);

    Sound newSound(String filePath);
}
