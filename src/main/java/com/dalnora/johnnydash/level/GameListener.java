package com.dalnora.johnnydash.level;

/**
 * Runner calls onBannerIn, onScore and onBannerOut from its state updates.
 */
public interface GameListener {

	public void onJump();

	public void onDoubleJump();

	public void onBannerIn();

	public void onBannerOut();
	
	public void onScore();
	
}
