/*
 * A hazard that starts at y 15 and, once the player is within 16 units, drops at 20 units per
 * second to its target height, then switches type to 18.
 */
package com.dalnora.johnnydash.level;

public class Crusher extends Hazard {

	boolean triggered;
	float targetY;
	float timer;

	public Crusher(float x, float y) {
		// in upper air initially
		super(x, 15.0f, 0.9f, 0.9f, 17);
		mode = 2;
		active = true;
		triggered = false;
		targetY = y;
		timer = 0;
	}

	@Override
	public void update(float time, float playerX, GameEvents events){
		// check trigger condition
		if (! triggered){
			if (16 + playerX > position.x){
				triggered = true;
				events.onCrusherTriggered();
			}

			if (! triggered){
				// nothing to do at the moment
				return;
			}
		}

		if (position.y > targetY){
			position.y -= 20.0f * time;
			bounds.position.y = position.y - bounds.height / 2;

			// Clamps the last step's overshoot so it rests exactly at targetY.
			if (position.y <= targetY){
				position.y = targetY;
				type = 18;
			}
		} else {
			timer += time;
		}
	}
}
