/*
 * A hazard box of 0.8 by 1.7 that renders as two copies of the current jet animation frame, 0.3
 * units either side of its x and sharing its y.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.game.SpriteBatch;

public class Jet extends Hazard {

	public Jet(float x, float y) {
		super(x, y, 0.8f, 1.7f, 13);
		mode = 2;
	}

	@Override
	public void render(SpriteBatch batch, GameAssets assets, float duration){

		batch.draw(
				position.x - 0.3f,
				position.y,
				2, 0.3125f, 90,
				assets.jetAnim.getFrame(duration, 1));
		batch.draw(
				position.x + 0.3f,
				position.y,
				2, 0.3125f, 90,
				assets.jetAnim.getFrame(duration, 1));
	}
}
