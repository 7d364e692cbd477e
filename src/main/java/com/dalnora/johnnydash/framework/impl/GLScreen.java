/*
 * Gives every GL screen the GameActivity and its GLGraphics; the AppContext passed in must be a
 * GameActivity, or the cast fails.
 */
package com.dalnora.johnnydash.framework.impl;

import com.dalnora.johnnydash.framework.AppContext;
import com.dalnora.johnnydash.framework.Screen;

/**
 * Base of every GL screen. The two fields are set here, before any subclass field initialiser
 * runs, so those initialisers may already use them.
 */
public abstract class GLScreen extends Screen {
    protected GameActivity game;
    protected GLGraphics glGraphics;

    public GLScreen(AppContext app) {
        super(app);
        game = (GameActivity) app;
        glGraphics = game.getGraphics();
    }
}
