/*
 * Plays one side-scrolling story level as a state machine stepped by update. The states run INTRO,
 * then PRE_INTRO raising ascent, then RUNNING until three obstacle sets are scored, then EXIT.
 * EXIT starts the next level, or after level 2 walks the player to a Backdrop (OUTRO) and fades
 * through REST to DONE. Each moving step runs the player against the tiles, scrolls coins and
 * scenery slower than the ground, drops what fell behind, and keeps the camera 6 ahead.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Runner {

	/**
	 * State values used by update(). DONE has no case there, so once it is reached update() does
	 * nothing.
	 */
	public static final int RUNNING = 0;
	public static final int DYING = 1;
	public static final int PRE_INTRO = 2;
	public static final int INTRO = 3;
	public static final int EXIT = 4;
	public static final int DONE = 5;
	public static final int OUTRO = 6;
	public static final int REST = 7;

	/**
	 * Seconds spent in the current phase; the next level starts it at 1, so that INTRO lasts one
	 * second instead of two.
	 */
	public float timer;
	/**
	 * Each element is cast to Hazard when scanned, so anything added here, Spike included, must be
	 * one.
	 */
	public List tiles;
	public List coins;
	public List enemies;
	public Backdrop backdrop;

	public final GameListener listener;

	public Random random;
	public int state;
	public boolean jumpHeld;

	public StoryPlayer player;
	private Box viewport;

	public float cameraX;

	public float ascent;
	public float bob;
	public float bobDir;

	public int level;
	int passed;
	float nextSpawn;
	float stopX;
	boolean spawnReady;

	float fade;

	public Runner(GameListener listener, int level) {
		this.listener = listener;

		this.random = new Random(System.currentTimeMillis());
		this.state = Runner.INTRO;
		this.jumpHeld = false;

		this.player = new StoryPlayer(2, 1.7f);
		this.cameraX = player.position.x + 6;
		this.viewport = new Box(cameraX - 10, -2, 20, 16);
		this.ascent = -10;
		this.bob = 8;
		this.bobDir = 1;

		this.level = level;
		this.passed = 0;
		this.nextSpawn = 200;
		this.spawnReady = true;
		this.stopX = 0;
		this.fade = 0;

		populate();
	}

	/**
	 * Fills the opening view with 22 ground tiles at x -1 to 20, 16 decorations spaced 2 apart,
	 * and scenery spaced 5.53125 apart; since 32 / 5.53125 is about 5.79, six scenery pieces are
	 * made.
	 */
	private void populate() {

		tiles = new ArrayList();
		for (int i = -1; i < 21; i++) {
			tiles.add(new Hazard(i, .5f, 1, 1, random.nextInt(2) + 1));
		}

		coins = new ArrayList();
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 8; j++) {
				coins.add(new Decoration(random.nextInt(11), i * 16 + j * 2, 3));
			}
		}

		enemies = new ArrayList();
		float backdrop = 5.53125f;
		float pos = backdrop / 2;
		float count = 32.0f / backdrop;
		for (int i = 0; i < count; i++) {
			enemies.add(new Scenery(random.nextInt(3), i * backdrop + pos, 2.9f));
		}

		this.backdrop = null;
	}

	/**
	 * For example, a player at 100 gives an end scene at offset 124 and a stopX of 126.
	 */
	private void spawnBackdrop() {
		float backdropPos = 24 + player.position.x;
		backdrop = new Backdrop(backdropPos);
		stopX = player.position.x + 24 + 2;
	}

	public void update(float deltaTime) {
		switch (state) {
		case RUNNING:
			updateRunning(deltaTime);
			break;
		case DYING:
			updateRest(deltaTime);
			break;
		case PRE_INTRO:
			updateJump(deltaTime, true);
			break;
		case INTRO:
			updateIntro(deltaTime);
			break;
		case EXIT:
			updateJump(deltaTime, false);
			break;
		case OUTRO:
			updateReturn(deltaTime);
			break;
		case REST:
			updateFade(deltaTime);
			break;
		}
	}

	private void updatePlayer(float delta) {
		player.onJumpInput(jumpHeld, listener);
		player.update(delta, tiles);
		moveCoins(player.velocity.x * delta);
		moveEnemies(player.velocity.x * delta);
		updateTiles();
		cameraX = player.position.x + 6;
		viewport.position.x = cameraX - 10;
	}

	private void updateIntro(float delta) {
		timer += delta;
		updatePlayer(delta);

		if (timer > 2) {
			state = PRE_INTRO;
			listener.onBannerIn();
			timer = 0;
			ascent = -10;
		}
	}

	/**
	 * Shared by PRE_INTRO (up) and EXIT. At 5 per second, ascent passes 5.6 about 3.1 s after
	 * starting from -10, and passes 24 about 3.7 s after starting from 5.6.
	 */
	private void updateJump(float delta, boolean up) {
		timer += delta;
		ascent += 5 * delta;
		updatePlayer(delta);
		if (up) {
			if (ascent > 5.6f) {
				ascent = 5.6f;
				state = RUNNING;
				timer = 0;
			}
		} else {
			if (ascent > 24) {
				ascent = 24;
				// Any other level moves on with passed cleared and the timer set to 1.
				if (level == 2) {
					spawnBackdrop();
					state = OUTRO;
				} else {
					state = INTRO;
					passed = 0;
					level += 1;
					timer = 1;
				}
			}
		}
	}

	private void updateRunning(float delta) {
		timer += delta;
		checkFall();
		updatePlayer(delta);
		updateBob(delta);
		// The next set spawns one second after the last one was scored, and spawnReady blocks
		// another spawn until this one is scored.
		if (timer > 1 && spawnReady) {
			spawnObstacles();
			spawnReady = false;
		}
		// With obstacles at a dx of 50, nextSpawn is 50.5. Level 1 then scores once x passes 52,
		// and level 2, whose three-tile run reaches 52, scores once x passes 54.
		if (player.position.x - 1.5f > nextSpawn && !spawnReady && level == 1) {
			passed++;
			listener.onScore();
			timer = 0;
			spawnReady = true;
		} else if (player.position.x - 3.5f > nextSpawn && !spawnReady && level == 2) {
			passed++;
			listener.onScore();
			timer = 0;
			spawnReady = true;
		}
		if (passed == 3) {
			state = EXIT;
			listener.onBannerOut();
			timer = 0;
		}
	}

	/**
	 * Level 1 gets one block for each of the first two sets and a spike for the third, while other
	 * levels get three in a row, blocks for the first set and spikes after.
	 */
	private void spawnObstacles() {
		float dx = player.position.x + 20;
		if (level == 1) {
			if (passed < 2) {
				tiles.add(new Hazard(dx, 1.5f, 1, 1));
			} else {
				tiles.add(new Spike(dx, 1.5f));
			}
		} else {
			if (passed < 1) {
				for (int i = 0; i < 3; i++) {
					tiles.add(new Hazard(i + dx, 1.5f, 1, 1));
				}
			} else {
				for (int i = 0; i < 3; i++) {
					tiles.add(new Spike(i + dx, 1.5f));
				}
			}
		}
		nextSpawn = dx + 0.5f;
	}

	/**
	 * Moving each decoration forward by 3/4 of the player's step leaves it drifting back at a
	 * quarter of the ground speed. One appended at the end is not visited in this pass, because
	 * len stays fixed.
	 */
	private void moveCoins(float moveSpeed) {
		int len = coins.size();
		for (int i = 0; i < len; i++) {
			Decoration ta = (Decoration) coins.get(i);
			ta.position.x += moveSpeed / 4 * 3;
			ta.bounds.position.x += moveSpeed / 4 * 3;
			if (!Collisions.intersects(ta.bounds, viewport) && ta.position.x < player.position.x) {
				// i and len step back so the element that shifts into slot i is not skipped.
				coins.remove(i);
				i--;
				len--;
			} else {
				if ((i + 1) == len) {
					if (Collisions.intersects(ta.bounds, viewport)) {
						coins.add(new Decoration(random.nextInt(11), ta.position.x + 2, 3));
					}
				}
			}
		}
	}

	private void moveEnemies(float moveSpeed) {
		int len = enemies.size();
		for (int i = 0; i < len; i++) {
			Scenery ta = (Scenery) enemies.get(i);
			ta.position.x += moveSpeed / 2;
			ta.bounds.position.x += moveSpeed / 2;
			if (!Collisions.intersects(ta.bounds, viewport) && ta.position.x < player.position.x) {
				enemies.remove(i);
				i--;
				len--;
			} else {
				if ((i + 1) == len) {
					if (Collisions.intersects(ta.bounds, viewport)) {
						enemies.add(new Scenery(random.nextInt(3), ta.position.x + 5.53125f, 2.9f));
					}
				}
			}
		}
	}

	/**
	 * Tiles never move. When the last tile is in view, the ground grows one unit past the last
	 * type-1 tile, skipping any obstacles at the end of the list.
	 */
	private void updateTiles() {
		int len = tiles.size();
		for (int i = 0; i < len; i++) {
			Hazard ta = (Hazard) tiles.get(i);
			if (!Collisions.intersects(ta.bounds, viewport) && ta.position.x < player.position.x) {
				tiles.remove(i);
				i--;
				len--;
			} else {
				if ((i + 1) == len) {
					// walk back to the last ground tile (type 1)
					boolean search = true;
					int j = i;
					while (search) {
						if (ta.type != 1) {
							j--;
							ta = (Hazard) tiles.get(j);
						} else {
							search = false;
						}
					}
					if (Collisions.intersects(ta.bounds, viewport)) {
						tiles.add(new Hazard(ta.position.x + 1, .5f, 1, 1, 1));
					}
				}
			}
		}
	}

	/**
	 * A full sweep between 7.8 and 8.2 at 0.3 per second takes about 1.33 s.
	 */
	private void updateBob(float delta) {
		bob += 0.3f * delta * bobDir;
		if (bob > 8.2f) {
			bob = 8.2f;
			bobDir = -1;
		}
		if (bob < 7.8f) {
			bob = 7.8f;
			bobDir = 1;
		}
	}

	private void updateReturn(float delta) {
		timer += delta;
		player.update(delta, tiles);
		if (player.position.x > stopX) {
			player.position.x = stopX;
			state = REST;
			timer = 0;
		}
		moveCoins(player.velocity.x * delta);
		moveEnemies(player.velocity.x * delta);
		updateTiles();
		cameraX = player.position.x + 6;
		viewport.position.x = cameraX - 10;
	}

	private void updateFade(float delta) {
		// At 2 per second, REST lasts half a second before DONE.
		fade += 2 * delta;
		if (fade > 1) {
			state = DONE;
			fade = 1;
		}
	}

	private void updateRest(float delta) {
		player.updateDying(delta);
	}

	private void checkFall() {
		// Both cases switch to DYING and call player.reset at that moment.
		if (!Collisions.intersects(player.bounds, viewport) || player.isDying()) {
			state = DYING;
			player.reset();
		}
	}

}
