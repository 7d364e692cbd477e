package com.dalnora.johnnydash.framework;

import com.dalnora.johnnydash.Progress;
import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.framework.impl.GLScreen;

/**
 * Note that getFileStorage returns GameAssets, not a FileStorage.
 */
public interface AppContext {

    public Screen getScreen();

    public void setScreen(Screen screen);

    public GameAssets getFileStorage();

    public Progress getProgress();
}
