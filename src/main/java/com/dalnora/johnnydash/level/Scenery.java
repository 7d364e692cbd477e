/*
 * Draws a background element chosen by an integer kind at a fixed position, either in level units
 * with renderSprite or scaled by 64 with renderBackdrop. The two methods do not share their kind
 * mapping: renderSprite handles kinds 1 to 9, 11, 12 and 14 and sends every other kind to the
 * alley backdrop.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Vec2;
import com.dalnora.johnnydash.game.SpriteBatch;

public class Scenery {
	int kind;
	Vec2 position;
	Box bounds;
	
	public Scenery (int kind, float x, float y) {
		this.kind = kind;
		
		position = new Vec2(x, y);
		// The box starts 2.8 left of x and is 5.6 wide and 10 high, so for x = 10 its arguments
		// begin at 7.2.
		bounds = new Box(x - 2.8f, y, 5.6f, 10.0f);
	}
	
	public void renderSprite(SpriteBatch batch, GameAssets assets, float elapsedTime) {
		switch(kind) {
		case 1: // LOOP BLOOD CITY
			batch.draw(position.x, position.y, 5.5938f, 4.0f, assets.backdropCity);
			break;
		case 2: // LOOP BLOOD AVENUE
			batch.draw(position.x, position.y, 5.5938f, 4.0f, assets.backdropAvenue);
			break;
		case 3:
			batch.draw(position.x, position.y, 2.5f, 1.0f, assets.bar1);
			break;
		case 4:
			batch.draw(position.x, position.y, 2.5f, 1.0f, assets.bar2);
			break;
		case 5:
			batch.draw(position.x, position.y, 2.5f, 1.0f, assets.bar3);
			break;
		case 6:
			// Kinds 6 to 8 reuse the textures of kinds 3 to 5 with the width passed as -2.5
			// instead of 2.5.
			batch.draw(position.x, position.y, -2.5f, 1.0f, assets.bar1);
			break;
		case 7:
			batch.draw(position.x, position.y, -2.5f, 1.0f, assets.bar2);
			break;
		case 8:
			batch.draw(position.x, position.y, -2.5f, 1.0f, assets.bar3);
			break;
		case 9:
			// Red flag
			batch.draw(position.x, position.y, 1.34375f, 2.03125f, assets.gp2Tree);
			// The flag frame is always fetched with time 0.0 rather than elapsedTime.
			batch.draw(position.x-0.30f, position.y+0.8f, 0.625f, 0.78125f, assets.gp2Flag.getFrame(0.0f, 1));
			break;
		case 11:
			// Explosion
			batch.draw(position.x, position.y, 1.96875f, 1.96875f, assets.gp2Sun);
			break;
		case 12:
			// Both layers follow elapsedTime; for a kind-12 element at (10, 2) the base is drawn
			// at (9.247, 2.08) and the dot at (10, 2.7).
			batch.draw(position.x-0.753f, position.y+0.08f, 1.203125f, 1.71875f, assets.sceneryBaseAnim.getFrame(elapsedTime, 1));
			batch.draw(position.x, position.y+0.7f, 0.625f, 0.625f, assets.dotAnim.getFrame(elapsedTime, 1));
			break;
		case 14:
			// Cloud
			batch.draw(position.x, position.y, 4.375f, 2.65625f, assets.backdropLarge);
			break;
		// Kinds 10 and 13, which have no case of their own, land here too.
		default:
			// Default is LOOP BLOOD ALLEY
			batch.draw(position.x, position.y, 5.5938f, 4.0f, assets.backdropAlley);
			break;
		}
	}
	
	/**
	 * Scales position and size by 64. The height 256 is 4.0 x 64, and 5.5938 x 64 is about 358.
	 * Only kinds 1 to 6 have their own case; every other kind, including 0, draws the alley
	 * backdrop.
	 */
	public void renderBackdrop(SpriteBatch batch, GameAssets assets) {
		switch(kind) {
		case 1: // LOOP BLOOD CITY
			batch.draw(position.x*64.0f, position.y*64.0f, 5.5938f * 64.0f, 256.0f, assets.backdropCity);
			break;
		case 2: // LOOP BLOOD AVENUE
			batch.draw(position.x*64.0f, position.y*64.0f, 5.5938f * 64.0f, 256.0f, assets.backdropAvenue);
			break;
		case 3:
			batch.draw(position.x*64.0f, position.y*64.0f, 2.5f * 64.0f, 1.0f * 64.0f, assets.bar1);
			break;
		case 4:
			batch.draw(position.x*64.0f, position.y*64.0f, 2.5f * 64.0f, 1.0f * 64.0f, assets.bar2);
			break;
		case 5:
			batch.draw(position.x*64.0f, position.y*64.0f, 2.5f * 64.0f, 1.0f * 64.0f, assets.bar3);
			break;
		case 6:
			batch.draw(position.x*64.0f, position.y*64.0f, -2.5f * 64.0f, 1.0f * 64.0f, assets.bar1);
			break;
		default:
			// Default is LOOP BLOOD ALLEY
			batch.draw(position.x*64.0f, position.y*64.0f, 5.5938f * 64.0f, 256.0f, assets.backdropAlley);
			break;
		}
	}
}
