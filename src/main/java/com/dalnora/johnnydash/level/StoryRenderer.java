/*
 * Draws one frame of a story level from a Runner's state. The sky and ground decorations go
 * through the shape batch. Enemies and a row of progress icons are drawn on one texture, then
 * hazard tiles and the player on another, then an optional backdrop, and in the REST and DONE
 * states a black fade quad. The camera and a 16 by 10 culling box follow cameraX each frame, and
 * only objects that overlap the box are drawn. Runner's fields are only read, never written here.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.framework.impl.GLGraphics;
import com.dalnora.johnnydash.game.Camera;
import com.dalnora.johnnydash.game.RgbaColor;
import com.dalnora.johnnydash.game.ShapeBatch;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class StoryRenderer {

	GLGraphics view;
	
	Runner gameState;
	
	SpriteBatch batch;
	/**
	 * An untextured batch reused for the sky, the ground decorations and the fade quad; it is
	 * cleared before each use.
	 */
	ShapeBatch groundBatch;
	
	Camera camera;
	/**
	 * The same size as the view, so culling has no margin beyond the screen edges.
	 */
	Box viewBounds;
	
	RgbaColor skyColor;
	RgbaColor horizonColor;
	
	RgbaColor grassColor;
	RgbaColor dangerClr;
	
	RgbaColor shadowClr;
	
	// ------------------------------------------------------------------------
	
	public StoryRenderer(GLGraphics view, SpriteBatch batch, Runner state) {
		this.view = view;
		this.gameState = state;
		
		this.batch = batch;
		
		camera = new Camera(view, 16f, 10f);
		viewBounds = new Box(0f, 0f, 16f, 10f);
		
		groundBatch = new ShapeBatch(view, 75);
		
		skyColor = new RgbaColor(177, 234, 252, 255);
		horizonColor = new RgbaColor(221, 246, 247, 255);
		
		grassColor = new RgbaColor(15, 150, 50, 255);
		dangerClr = new RgbaColor(166, 11, 11, 255);
		
		shadowClr = new RgbaColor(150, 25, 0, 125); 
	}

	// ------------------------------------------------------------------------
	// Render
	// ------------------------------------------------------------------------

	public void render(GameAssets assets) {
		GL10 gl = view.getGL();

		camera.position.x = gameState.cameraX;
		// The camera follows a tenth of vertical movement. A player at 11.7 puts the camera at 6.
		camera.position.y = 5f + ((gameState.player.position.y - 1.7f) / 10);

		camera.apply();

		// The camera is centred, so the 16-wide cull box starts 8 to its left. Its y stays at 0.
		viewBounds.position.x = gameState.cameraX - 8f;

		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// The untextured ground batch draws before texturing is enabled.
		drawGround();

		gl.glEnable(GL10.GL_BLEND);
		// This blend expects premultiplied alpha in the textures.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Each begin binds one texture, so sprites are grouped by texture sheet.
		batch.beginBatch(assets.gameplay2Texture);

		// Enemies and HUD items share the gameplay2 batch, which puts them beneath the tiles and
		// the player.
		drawEnemies(assets);
		drawHud(assets);

		batch.endBatch();
		
		batch.beginBatch(assets.gameplay1Texture);
		
		drawObstacles(assets);
		
		gameState.player.draw(batch, assets);
		
		batch.endBatch();
		
		// The backdrop is drawn after the player's batch ends, so it sits on top of the player.
		if (gameState.backdrop != null) {
			gameState.backdrop.renderBackdrop(batch, assets);
		}		
		

		// Texturing is turned off so the fade draws as a flat colour.
		gl.glDisable(GL10.GL_TEXTURE_2D);

		// The fade quad covers the whole view at the camera centre, in black with alpha
		// gameState.fade.
		if (gameState.state == Runner.REST || gameState.state == Runner.DONE) {
			groundBatch.clear();
			groundBatch.addQuad(1, camera.position.x,
					camera.position.y, 16f, 10f, 0f, 0f, 0f, gameState.fade);
			groundBatch.flush();
		}
	
	}

	/**
	 * The same gradient as the endless level. Here the coins list holds Decoration objects that
	 * add ground shapes.
	 */
	private void drawGround() {
		groundBatch.clear();
		groundBatch.addGradientQuad(0, camera.position.x,
				camera.position.y, 16f, 10f, horizonColor, skyColor, 4);

		int count = gameState.coins.size();

		for (int i = 0; i < count; ++i) {
			Decoration tile = (Decoration) gameState.coins.get(i);

			if (Collisions.intersects(viewBounds, tile.bounds)) {
				tile.renderDetails(groundBatch);
			}
		}

		groundBatch.flush();
	}

	private void drawEnemies(GameAssets assets) {
		int count = gameState.enemies.size();

		for (int i = 0; i < count; ++i) {
			Scenery sprite = (Scenery) gameState.enemies.get(i);

			if (Collisions.intersects(viewBounds, sprite.bounds)) {
				// Enemies animate on the player's timer, so they restart whenever a jump resets
				// it.
				sprite.renderSprite(batch, assets, gameState.player.getTimer());
			}
		}
	}

	private void drawHud(GameAssets assets) {
		// HUD items are placed at the player's x plus ascent and at height bob, in world units, so
		// they move with the scene.
		batch.draw(gameState.player.position.x + gameState.ascent, gameState.bob, 9.5625f, 1.5625f, assets.backdropWide);

		if (gameState.level == 1) {
			batch.draw(gameState.player.position.x + gameState.ascent - 3.5f, gameState.bob, 1.09375f, 1.40625f, assets.bush2);
		} else {
			batch.draw(gameState.player.position.x + gameState.ascent - 3.7f, gameState.bob, 1.09375f, 1.40625f, assets.bushWide);
		}

		batch.draw(gameState.player.position.x + gameState.ascent - 2.3f, gameState.bob, 1.5625f, 1.09375f, assets.bush1);
		
		int i;
		
		// The first passed icons are full and the rest up to 3 are empty. At more than 3, only
		// full icons are drawn.
		for (i = 0; i < gameState.passed; ++i) {
			// Icons are 1.2 apart, starting 0.7 left of the player's x plus ascent. With passed 1,
			// one full icon is drawn at −0.7 and empty ones at 0.5 and 1.7.
			batch.draw(gameState.player.position.x + gameState.ascent - 0.7f + i * 1.2f, gameState.bob, 1f, 1f, assets.ballSmall);
		}

		for (; i < 3; ++i) {
			batch.draw(gameState.player.position.x + gameState.ascent - 0.7f + i * 1.2f, gameState.bob, 1f, 1f, assets.ballLarge);
		}
	}

	private void drawObstacles(GameAssets assets) {
		// Visible tiles are collected first, then drawn in list order.
		List<Hazard> tiles = new ArrayList<Hazard>();
		
		int count = gameState.tiles.size();
		
		for (int i = 0; i < count; ++i) {
			if (Collisions.intersects(viewBounds, ((Hazard)gameState.tiles.get(i)).bounds)) {
				tiles.add((Hazard) gameState.tiles.get(i));
			}
		}
		
		count = tiles.size();
		
		for (int i = 0; i < count; ++i) {
			// Tiles animate on gameState.timer, the runner's own clock.
			tiles.get(i).render(batch, assets, gameState.timer);
		}
		
		tiles.clear();
	}
}
