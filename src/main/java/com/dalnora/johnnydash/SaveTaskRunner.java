package com.dalnora.johnnydash;

import com.dalnora.johnnydash.level.LevelGenerator;

/**
 * Posted to the UI thread when the hero reaches the end of a stretch during the run (Player2
 * raises ready again in prepareRun): generates the next stretch in the background while the
 * intro scene plays; Player2.begin takes it over and the run goes on.
 */
public class SaveTaskRunner implements Runnable {

	private final LevelScreen screen;

	public SaveTaskRunner(LevelScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// An AsyncTask must be executed on the UI thread, hence the post.
		new LevelGenerator().execute(screen.player);
	}
}
