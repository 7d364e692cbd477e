/*
 * A gem forming one part of a grouped row, where structure picks a left, middle or end type, each
 * drawn with its own region. After finish, update reports the collection once, ages the gem and
 * expires it after 0.5 s. Once the random negative bobOffset climbs past zero, render adds a
 * sparkle at a jittered anchor.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.game.TextureRegion;
import com.dalnora.johnnydash.geometry.Vec2;

import java.util.Random;

public class Gem extends Hazard {

	boolean pulsing;
	float lifetime;
	public int index;
	float bobOffset;
	int sprite;
	Vec2 anchor;

    /**
     *
     * @param structure left, middle, right
     * @param grouping an integer to identify this group
     */
	public Gem(float x, float y, int structure, int grouping, Random gen) {
		// offset vertically 0.75f
		super(x, y, 1.f, 0.5f, 0);

		if (structure == 1){
			type = 19;
		} else if (structure == 2){
			type = 20;
		} else {
			// end
			type = 21;
		}
		
		pulsing = false;
		lifetime = 0;
		index = grouping;
		// Lies in (-0.3, 0], so the sparkle appears up to 0.3 s after collection, varying per gem.
		bobOffset = -1 * gen.nextFloat() * 0.3f;
		sprite = gen.nextInt(2);
		// slightly off position
		anchor = new Vec2(
				(gen.nextFloat() * 0.6f) - 0.3f + x,
				(gen.nextFloat() * 0.3f) - 0.15f + y
		);
	}
	
	@Override
	public void update(float time, float playerX, GameEvents events){
		// getFinished is true only while lifetime is still 0, so onGemCollected fires on the first
		// update after finish, before lifetime grows.
		if (finished){
			// if collected the very first update
			if (getFinished()){
				events.onGemCollected();
			}

			lifetime += time;
			bobOffset += time;
			// After 0.5 s collected, pulsing makes the gem expire.
			if (lifetime > 0.5f){
				pulsing = true;
			}

		}
	}
	
	@Override
	public void render(SpriteBatch batch, GameAssets assets, float duration){

		switch (type){
			case 19:
				batch.draw(position.x, position.y, 1, 0.5f, assets.gemSmall);
				break;

			case 20:
				batch.draw(position.x, position.y, 1, 0.5f, assets.gemMedium);
				break;

			case 21:
				batch.draw(position.x, position.y, 1, 0.5f, assets.gemLarge);
				break;
		}

		// perform the actual animation
		if (bobOffset > 0){
			TextureRegion sparkle =
					assets.sparkleAnims.get(sprite).getFrame(bobOffset, 0);
			// Skips the sparkle whenever the animation yields no frame.
			if (sparkle != null){
				batch.draw(anchor.x, anchor.y, 0.625f, 0.625f, sparkle);

			}
		}
	}

	@Override
	public boolean isExpired(){
		return pulsing;
	}

	@Override
	public boolean isGem(){
		return true;
	}

	@Override
	public boolean getFinished(){
		return this.finished && lifetime == 0;
	}
}
