/*
 * Draws the fixed end-of-level scene, shifted right by a horizontal offset in world units.
 * renderBackdrop issues three batches, one per texture, because each begin and end pair draws from
 * a single texture.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.game.SpriteBatch;

public class Backdrop {

	float offset;

	public Backdrop(float offset) {
		this.offset = offset;
	}

	public void renderBackdrop(SpriteBatch batch, GameAssets assets) {

		// draw background
		batch.beginBatch(assets.gameplay2Texture);

		// Every position is the offset plus a fixed coordinate, so the scene moves as one piece,
		// and the animations are sampled at time 0 to give still frames.
		batch.draw(offset + 4.46875f, 2f, 1.34375f, 2.03125f, assets.gp2Tree);
		batch.draw(offset + 4.171875f, 2.796875f, 0.625f, 0.78125f, assets.gp2Flag.getFrame(0f, 1));
		batch.draw(offset + 6.46875f, 1.90625f, 1.96875f, 1.96875f, assets.gp2Sun);
		batch.draw(offset + 13.28125f, 2.296875f, 4.375f, 2.65625f, assets.backdropLarge);

		batch.endBatch();

		// The cop comes from a different texture, so it needs its own batch.
		batch.beginBatch(assets.gameplay1Texture);
		batch.draw(offset + 10.578f, 1.78125f, 1.09375f, 1.5625f, assets.copAnim.getFrame(0f, 1));
		batch.endBatch();

		batch.beginBatch(assets.gameplay3Texture);
		batch.draw(offset - 1f, 3.484375f, 11.96875f, 4.96875f, assets.gp3Sky);
		batch.endBatch();
	}

}
