/*
 * Starts one new LevelGenerator AsyncTask for the screen's LevelPlayer each time it runs, and is
 * meant to be posted to the UI thread.
 */
package com.dalnora.johnnydash;

import com.dalnora.johnnydash.level.LevelGenerator;

/**
 * Posted to the UI thread while the level waits for its first stretch (LevelScreen in
 * STATE_WAITING) and whenever the hero reaches the end of a stretch: generates the next one in
 * the background; LevelGenerator's onPostExecute hands it to LevelPlayer.begin.
 */
public class LoadTaskRunner implements Runnable {

	private final LevelScreen screen;

	public LoadTaskRunner(LevelScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// An AsyncTask must be executed on the UI thread, hence the post.
		new LevelGenerator().execute(screen.player);
	}
}
