/*
 * Runs the intro story as a GL screen. Each frame it drains input, turns touch down and up into
 * Runner.jumpHeld, advances the Runner by a capped step, and reacts to its DYING and DONE states.
 * Runner calls the GameListener methods during its update to play sounds. The finished flag stops
 * all work once the main menu has been requested.
 */
package com.dalnora.johnnydash;

import com.dalnora.johnnydash.framework.TouchEvent;
import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.framework.impl.GLScreen;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.level.GameListener;
import com.dalnora.johnnydash.level.StoryRenderer;
import com.dalnora.johnnydash.level.Runner;

import java.util.List;

/**
 * The story shown on the first start: the intro run of Runner, drawn by StoryRenderer. A touch
 * jumps, a second touch in the air jumps again. After the second level the runner fades out;
 * the story is then marked as seen and the main menu follows. A death restarts the level it
 * happened on.
 */
public class StoryScreen extends GLScreen implements GameListener {

	/**
	 * Largest time step one frame may apply, as in LevelScreen.
	 */
	private static final float MAX_DELTA = 0.025f;

	GameAssets assets;
	SpriteBatch batch;
	Runner runner;
	StoryRenderer renderer;

	boolean dying;
	boolean finished;

	public StoryScreen(GameActivity game) {
		super(game);

		assets = game.getGameAssets();
		// The batch is created once and shared by every StoryRenderer that start creates,
		// including those for restarts.
		batch = new SpriteBatch(glGraphics, 300);

		start(1);
	}

	private void start(int level) {
		// A restart builds a fresh Runner and renderer for the same level, so nothing from the
		// dead run carries over, and it clears dying so the death sound can play again.
		runner = new Runner(this, level);
		renderer = new StoryRenderer(glGraphics, batch, runner);
		dying = false;
	}

	@Override
	public void update(float deltaTime) {
		// Both lists are drained every frame, so nothing piles up for the next screen.
		List touches = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();

		// Once finished, update does nothing more, so finish runs only once.
		if (finished)
			return;

		for (int i = 0, len = touches.size(); i < len; i++) {
			TouchEvent touch = (TouchEvent) touches.get(i);
			// Drag events (type 2) leave jumpHeld as it is.
			if (touch.type == 0)
				runner.jumpHeld = true;
			else if (touch.type == 1)
				runner.jumpHeld = false;
		}

		// A long frame, such as 0.1 s, is applied as only 0.025 s, so the runner never advances
		// more than one capped step per frame.
		if (deltaTime > MAX_DELTA)
			deltaTime = MAX_DELTA;
		runner.update(deltaTime);

		// DYING never ends by itself: once the ghost has sunk, the same level starts again.
		if (runner.state == Runner.DYING) {
			// The flag limits the death sound to the first frame of DYING instead of playing it
			// every frame.
			if (!dying) {
				dying = true;
				GameAssets.playSound(assets.deathSounds.get(0));
			}
			if (runner.player.isOver())
				start(runner.level);
		}

		// DONE is reached when the fade after REST is complete.
		if (runner.state == Runner.DONE)
			finish();
	}

	private void finish() {
		finished = true;
		game.getProgress().storySeen(game);
		game.setScreen(new MainMenuScreen(game));
	}

	@Override
	public void render(float deltaTime) {
		renderer.render(assets);
	}

	// ------------------------------------------------------------------------
	// GameListener: Runner and StoryPlayer call these from runner.update.
	// ------------------------------------------------------------------------

	/** First jump, off the ground. */
	@Override
	public void onJump() {
		GameAssets.playSound(assets.jumpSound);
	}

	/** Second jump, in the air. */
	@Override
	public void onDoubleJump() {
		GameAssets.playSound(assets.doubleJumpSound);
	}

	/** After the level's intro the banner with the level's marks flies in (plane sound). */
	@Override
	public void onBannerIn() {
		GameAssets.playSound(assets.planeInSound);
	}

	/** Third obstacle group passed: the banner flies off (plane sound). */
	@Override
	public void onBannerOut() {
		GameAssets.playSound(assets.planeOutSound);
	}

	/** An obstacle group passed: one more mark on the banner. */
	@Override
	public void onScore() {
		GameAssets.playSound(assets.missionClearSound);
	}

	@Override
	public void show() {
		GameAssets.resumeMusic(assets.ambientMusic);
	}

	@Override
	public void pause() {
		GameAssets.pauseMusic(assets.ambientMusic);
	}

	@Override
	public void dispose() {

	}
}
