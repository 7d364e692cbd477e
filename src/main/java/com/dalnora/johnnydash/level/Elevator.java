package com.dalnora.johnnydash.level;

public class Elevator extends Hazard {
	boolean goingUp;

	public Elevator(float x, float y) {
		// float x, float y, float w, float h
		super(x, y, 1.0f, 1.0f, 16);
		mode = 2;
		// so that update runs
		active = true;
		// initial state is going up
		goingUp = true;
	}

	@Override
	public void update(float time, float playerX, GameEvents events){
		// if is flagged as on the way up
		if (goingUp){
			// Moves at 4 units per second between 1.5 and 9.5, clamping and reversing at each end,
			// so a full 8-unit trip takes 2 s.
			position.y += 4.0f * time;
			// if its overshot, compensate
			if (position.y > 9.5f){
				type = 16;
				position.y = 9.5f;
				goingUp = false;
			}
		} else {
			// on the way down
			position.y -= 4.0f * time;
			// if its overshot, compensate
			if (position.y < 1.5f){
				// Type 15 at the bottom and 16 at the top.
				type = 15;
				position.y = 1.5f;
				goingUp = true;
			}
		}

		// correct drawing rect to match position
		bounds.position.y = position.y - bounds.height / 2;
	}
}
