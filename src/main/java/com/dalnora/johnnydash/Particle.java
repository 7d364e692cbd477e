/*
 * A dot sprite that drifts randomly right and up, swings its drawSprite offset between -20 and 20,
 * and once its three-second timer runs out fades at 1 alpha per second until isDepleted reports
 * zero.
 */
package com.dalnora.johnnydash;

import com.dalnora.johnnydash.game.TintedSpriteBatch;
import com.dalnora.johnnydash.geometry.Vec2;

import java.util.Random;

public class Particle {
	final MainMenuScreen owner;
	float alpha;
	int type;
	Vec2 position;
	float timer;
	int offset;
	boolean rising;
	
	public Particle(MainMenuScreen owner, int type) {
		this.owner = owner;
		this.alpha = 1;
		this.type = type;
		this.timer = 3;
		this.offset = 0;
		this.rising = true;
		
		this.position = new Vec2(267, 179);
	}
	
	public void update(float deltaTime, Random rand) {
		this.timer -= deltaTime;
		if (this.timer < 0) {
			this.alpha -= 1 * deltaTime;
			if (this.alpha < 0)
				this.alpha = 0;
		}
		
		if (this.rising) {
			// The swing moves one unit per update rather than per second, so a full cycle from 20
			// to -20 and back takes 82 updates whatever the frame time.
			this.offset++;
			if (this.offset > 20) {
				this.offset = 20;
				this.rising = !this.rising;
			}
		}
		else {
			this.offset--;
			if (this.offset < -20) {
				this.offset = -20;
				this.rising = !this.rising;
			}
		}
		
		position.translate(rand.nextFloat() / 2, rand.nextFloat() / 2);
	}
	
	public void resetTimer() {
		// A negative timer makes the next update start fading at once.
		this.timer = -1;
	}
	
	public boolean isDepleted() {
		return this.alpha == 0;
	}
	
	public void draw(TintedSpriteBatch renderer, GameAssets resources) {
		// Types 1 and 2 pick dot1 and dot2; any other value draws dot3.
		switch (this.type) {
		case 1:
			renderer.drawSprite(1, position.x, position.y, 24, 28, this.offset, resources.dot1, 1f, 1f, 1f, this.alpha);
			break;
		case 2:
			renderer.drawSprite(1, position.x, position.y, 24, 28, this.offset, resources.dot2, 1f, 1f, 1f, this.alpha);
			break;
		default:
			renderer.drawSprite(1, position.x, position.y, 24, 28, this.offset, resources.dot3, 1f, 1f, 1f, this.alpha);
			break;
		}
	}

}
