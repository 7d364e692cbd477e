package com.dalnora.johnnydash.level;

/**
 * Runner calls onJump, onScore and onEnd from its state updates.
 */
public interface GameListener {

	public void onStart();

	public void onPause();

	public void onJump();

	public void onEnd();
	
	public void onScore();
	
}
