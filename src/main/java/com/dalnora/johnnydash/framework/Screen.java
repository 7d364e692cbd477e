/*
 * Base class for game screens: each keeps the AppContext it was built with in app and implements
 * update and render, which take a time step, plus the pause, dispose and show hooks.
 */
package com.dalnora.johnnydash.framework;

public abstract class Screen {
    protected final AppContext app;

    public Screen(AppContext app) {
        this.app = app;
    }

    public abstract void update(float deltaTime);

    public abstract void render(float deltaTime);

    public abstract void pause();

    public abstract void dispose();

    public abstract void show();
}
