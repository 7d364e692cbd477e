/*
 * A bouncy pickup at height 0.5 with bounce speed 18; finish switches its type to 11, and the next
 * update reports onCoinCollected once, guarded by pending.
 */
package com.dalnora.johnnydash.level;

public class Coin extends Hazard {

	boolean pending;

	public Coin(float x) {
		// offset vertically 0.5f
		super(x, 0.5f, 0.9f, 1.f, 10);
		pending = true;
	}

	@Override
	public boolean isBouncy(){
		return true;
	}

	@Override
	public void update(float time, float playerX, GameEvents events){
		if (finished && pending){
			pending = false;
			events.onCoinCollected();
		}
	}

	@Override
	public void finish(){
		finished = true;
		// change the type
		type = 11;
	}

	@Override
	public float getBounceSpeed(){
		return 18;
	}
}
