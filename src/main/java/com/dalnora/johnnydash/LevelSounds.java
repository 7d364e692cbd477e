/*
 * Maps each event a level run reports to one sound from the screen's GameAssets, and reads
 * LevelScreen's shared elapsedTime to throttle onGemCollected. Sounds held in lists are picked
 * either by variant or at random. playOneOf ignores indexes outside its list, so an unknown
 * variant plays nothing instead of throwing.
 */
package com.dalnora.johnnydash;

import com.dalnora.johnnydash.framework.Sound;
import com.dalnora.johnnydash.level.GameEvents;

import java.util.List;
import java.util.Random;

/**
 * Plays the sound of each event of a level run. The events come from LevelPlayer's update on the GL
 * thread; GameAssets.playSound keeps them silent while effects are off.
 */
public class LevelSounds implements GameEvents {

	/** Every piece of a drop platform reports its fall; one sound per this many seconds. */
	private static final float DROP_INTERVAL = 0.3f;

	private final LevelScreen screen;
	private final Random random;
	private float lastDrop;

	public LevelSounds(LevelScreen screen) {
		this.screen = screen;
		this.random = new Random();
		// Starting one interval in the past lets the first gem sound at once: at elapsedTime 0, 0
		// - (-0.3) = 0.3, which meets the interval.
		this.lastDrop = -DROP_INTERVAL;
	}

	@Override
	public void onJump() {
		GameAssets.playSound(screen.assets.jumpSound);
	}

	@Override
	public void onDoubleJump() {
		GameAssets.playSound(screen.assets.doubleJumpSound);
	}

	/**
	 * One death sound per death variant (0 to 4).
	 */
	@Override
	public void onDeath(int variant) {
		playOneOf(screen.assets.deathSounds, variant);
	}

	@Override
	public void onChaserWarning() {
		GameAssets.playSound(screen.assets.bulletWarningSound);
	}

	@Override
	public void onChaserStart() {
		GameAssets.playSound(screen.assets.bulletSound);
	}

	@Override
	public void onCoinCollected() {
		GameAssets.playSound(screen.assets.trampolineSound);
	}

	@Override
	public void onCrusherTriggered() {
		GameAssets.playSound(screen.assets.bombSound);
	}

	@Override
	public void onGemCollected() {
		// Events at 1.0, 1.1 and 1.35 seconds play sounds at 1.0 and 1.35 only; a skipped event
		// does not move lastDrop, so the gap is always counted from the last sound played.
		if (screen.elapsedTime - lastDrop >= DROP_INTERVAL) {
			lastDrop = screen.elapsedTime;
			List<Sound> sounds = screen.assets.dropStageSounds;
			playOneOf(sounds, random.nextInt(sounds.size()));
		}
	}

	@Override
	public void onLeverPulled() {
		GameAssets.playSound(screen.assets.springSound);
	}

	@Override
	public void onMissionCompleted() {
		GameAssets.playSound(screen.assets.missionClearSound);
	}

	/**
	 * A random crash, clutter or cat sound.
	 */
	@Override
	public void onRandomTick() {
		List<Sound> sounds = screen.assets.smashSounds;
		playOneOf(sounds, random.nextInt(sounds.size()));
	}

	@Override
	public void onRunStarted() {
		GameAssets.playSound(screen.assets.alarmSound);
	}

	/**
	 * Callers that use random.nextInt(sounds.size()) need a non-empty list, because nextInt
	 * rejects a bound of 0.
	 */
	private void playOneOf(List<Sound> sounds, int index) {
		if (index >= 0 && index < sounds.size())
			GameAssets.playSound(sounds.get(index));
	}
}
