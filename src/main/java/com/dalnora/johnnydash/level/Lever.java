/*
 * A bouncy lever with bounce speed 18. The first update after finish fires onLeverPulled and
 * halves its drawn height, which then regrows to full.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.game.SpriteBatch;

public class Lever extends Hazard {

	boolean active2;
	float progress, offsetY;

	public Lever(float x, float y) {
		super(x, y - 0.3f, 0.8f, 0.6f, 9);
		active2 = true;
		progress = 86.0f / 128.f;
		offsetY = 0;
	}

	@Override
	public void render(SpriteBatch batch, GameAssets assets, float duration){
		float xPos = position.x, yPos = position.y + 0.125f;
		batch.draw(xPos, yPos + offsetY, 1, progress, assets.leverRegion);
	}

	@Override
	public void update(float time, float playerX, GameEvents events){
		if (finished && active2){
			active2 = false;
			events.onLeverPulled();
			// adjust for position where
			// the texture starts falling
			// factor is progress / 2

			progress = 43.0f / 128.f;
			// offsetY stays at minus half the missing height: at 43/128 it is -43/256, and each
			// growth step raises it by half the step.
			offsetY = -1 * (progress / 2);
		}

		if (finished && progress != 86.0f / 128.f){
			// Regrows at 2 units per second, so from 43/128 it passes 86/128 after about 0.17 s,
			// where it snaps to full height with no offset.
			float signedChange = time * 2;
			if (progress + signedChange > 86.0f / 128.f){
				offsetY = 0;
				progress = 86.0f / 128.f;
			} else {
				offsetY += (signedChange / 2);
				progress += (signedChange);
			}
		}

	}

	@Override
	public void finish(){
		finished = true;
	}

	@Override
	public boolean isBouncy(){
		return true;
	}

	@Override
	public float getBounceSpeed(){
		return 18;
	}
}
