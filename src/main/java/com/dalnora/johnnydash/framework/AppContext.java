package com.dalnora.johnnydash.framework;

import com.dalnora.johnnydash.Progress;
import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.framework.impl.GLScreen;

/**
 * What the screens get from the activity: the current screen, the assets and the saved progress.
 */
public interface AppContext {

    public Screen getScreen();

    public void setScreen(Screen screen);

    public GameAssets getGameAssets();

    public Progress getProgress();
}
