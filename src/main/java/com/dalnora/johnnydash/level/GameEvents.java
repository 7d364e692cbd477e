package com.dalnora.johnnydash.level;

/**
 * Listener of a level run (LevelPlayer and its hero and hazards call it from their updates, on the
 * GL thread). Not the same as GameListener, which only the story's Runner uses.
 */
public interface GameEvents {

	/** The hero jumped off the ground (Player.handleJumpInput). */
	public void onJump();

	/** A second jump in the air, or a jump in a stretch's closing part (Player.handleJumpInput). */
	public void onDoubleJump();

	/** The hero died; variant 0 to 4 is the death he got (Player.begin). */
	public void onDeath(int variant);

	/** A chaser is 25 units ahead and starts its warning. */
	public void onChaserWarning();

	/** A chaser is 16 units ahead and runs at the hero. */
	public void onChaserStart();

	/** The hero landed on a trampoline (Coin) and is thrown up. */
	public void onCoinCollected();

	/** A crusher 16 units ahead drops. */
	public void onCrusherTriggered();

	/** A drop platform (Gem) was stepped on and falls; once per piece. */
	public void onGemCollected();

	/** The hero landed on a spring (Lever) and is thrown up. */
	public void onLeverPulled();

	/** A mission goal was reached during the run. */
	public void onMissionCompleted();

	/** Every second or so in a stretch's closing part and between two stretches (LevelPlayer). */
	public void onRandomTick();

	/** The level starts running after its first stretch was generated. */
	public void onRunStarted();
}
