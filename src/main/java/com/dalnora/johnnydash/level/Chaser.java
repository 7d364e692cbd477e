/*
 * A hazard waiting ahead of the player: it warns once the player is within 25 units, chases from
 * 16 units by moving toward lower x at 6 units per second, and expires once 4 units behind the
 * player; finish marks it killed.
 */
package com.dalnora.johnnydash.level;

public class Chaser extends Hazard {

	boolean chasing, warning, killed, escaped;
	public float wobble;
	int frame;
	float frameTime;

	public Chaser(float x, float y){
		super(x, y, 0.9f, 0.45f, 24);
		mode = 2;
		active = true;

		chasing = false;
		warning = false;
		killed = false;
		escaped = false;

		wobble = 0.0f;
		frame = 1;
		frameTime = 0;
	}

	@Override
	public void update(float time, float playerX, GameEvents events){
		// check trigger condition
		if (! chasing){
			// Example: at position.x 30, the warning fires once playerX passes 5, and the flag
			// keeps the event from firing again.
			if (25 + playerX > position.x && ! warning){
				// approaching, warn!
				warning = true;
				events.onChaserWarning();
			}

			if (warning){
				wobble -= 0.8f * time;
				frameTime += time;
				// Steps frame from 1 up to 3, at most once every 0.05 s, which picks the sprite
				// size below.
				if (frameTime > 0.05f && frame < 3){
					frame++;
					frameTime = 0;
				}
			}

			// trigger close to player
			if (16 + playerX > position.x){
				// If the player closes from beyond 25 to within 16 in one update, both events fire
				// in that call and warning is cleared at once.
				chasing = true;
				warning = false;
				events.onChaserStart();
			}

			if (! chasing){
				// nothing to do at the moment
				return;
			}
		}

		// then he is chasing the player
		position.x -= 6.0f * time;

		// escaped once far enough behind the player
		if (position.x + 4 < playerX){
			escaped = true;
		}

		bounds.position.x = position.x - bounds.width / 2;
	}

	@Override
	public boolean isWarning(){
		// Starting the chase clears warning.
		return warning;
	}

	@Override
	public boolean isExpired(){
		return escaped;
	}

	@Override
	public void finish(){
		super.finish();
		killed = true;
	}

	public boolean isKilled(){
		return killed;
	}

	public float getSpriteHeight(){
		switch (frame){
		case 1:
			return 1.359f;
		case 2:
			return 0.861f;
		case 3:
			return 0.906f;
		}
		return 0;
	}

	public float getSpriteWidth(){
		switch (frame){
		case 1:
			return 1.851f;
		case 2:
			return 1.172f;
		case 3:
			return 1.234f;
		}
		return 0;
	}
}
