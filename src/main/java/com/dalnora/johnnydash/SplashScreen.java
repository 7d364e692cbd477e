/*
 * Loading screen: after half a second it runs one asset-loading stage per update, sets
 * GameAssets.loaded, then fades to black over half a second and switches screens. With a screen
 * passed to the constructor it goes there; otherwise it opens StoryScreen when the saved progress
 * asks for the story, else MainMenuScreen.
 */
package com.dalnora.johnnydash;

import com.dalnora.johnnydash.framework.AppContext;
import com.dalnora.johnnydash.framework.impl.GLScreen;
import com.dalnora.johnnydash.game.Camera;
import com.dalnora.johnnydash.game.RgbaColor;
import com.dalnora.johnnydash.game.ShapeBatch;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.geometry.Vec2;

import javax.microedition.khronos.opengles.GL10;

public class SplashScreen extends GLScreen {
	Camera viewport;
	SpriteBatch spriteBatch;		// This is for the sprites and textured quads
	ShapeBatch shapeBatch;			// This is for the colored quads
	Vec2 touchPoint;
	GameAssets resources;
	
	RgbaColor backgroundColor;
	float elapsed;
	int step;
	float fadeAlpha;
	/**
	 * Starts false by field default, so loading always runs before any fade.
	 */
	private boolean fading;
	
	GLScreen nextScreen;
	boolean standalone;
	boolean hasNextScreen;
	
	
	// Constructor
	public SplashScreen(AppContext appContext) {
		super(appContext);
		this.initialize();
		this.nextScreen = null;
		
		this.standalone = true;
		this.hasNextScreen = false;
	}
	
	// Another constructor!
	public SplashScreen(AppContext appContext, GLScreen nextScreen) {
		super(appContext);
		this.initialize();
		this.nextScreen = nextScreen;
		
		this.standalone = false;
		this.hasNextScreen = true;
	}
	
	
	
	// Initialization
	private void initialize() {
		viewport = new Camera(glGraphics, 1024, 640);
		spriteBatch = new SpriteBatch(glGraphics, 5);
		shapeBatch = new ShapeBatch(glGraphics, 5);
		touchPoint = new Vec2();
		resources = game.getGameAssets();
		
		backgroundColor = new RgbaColor( "#302f32", 1f);
		
		elapsed = 0f;
		step = 0;
		fadeAlpha = 0f;
	}
	
	
	@Override
	public void update(float deltaTime) {
		// Drain the pending input events
		game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		
		this.elapsed += deltaTime;
		
		if (this.fading) {
			this.fadeAlpha += 2f * deltaTime;
			// The switch happens on the update that reaches full black.
			if (this.fadeAlpha >= 1f) {
				this.fadeAlpha = 1f;
				
				// nextScreen is set only by the two-argument constructor.
				if (this.hasNextScreen)
					game.setScreen(this.nextScreen);
				else {
					if (game.getProgress().showStory)
						game.setScreen(new StoryScreen(game));
					else
						game.setScreen(new MainMenuScreen(game));
				}
			}
		}
		else {
			// The delay lets the loading image be drawn for some frames before the first stage
			// runs.
			if (elapsed > 0.5f) {
				// One loading stage per frame, then fade out
				switch (this.step) {
				case 0:
					resources.loadGameplay1(game);
					break;
				case 1:
					resources.loadGameplay2(game);
					break;
				case 2:
					resources.loadGameplay3(game);
					break;
				case 3:
					resources.loadGameplay4(game);
					break;
				case 4:
					resources.loadMusic(game);
					break;
				case 5:
					resources.loadSounds(game);
					break;
				case 6:
					resources.loadFonts(game);
					break;
				case 7:
					GameAssets.loaded = true;
					this.fading = true;
					break;
				}
	
				step++;
			}
		}
		
	}
	
	@Override
	public void render(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		
		viewport.apply();
		
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	
		shapeBatch.clear();
		shapeBatch.addColoredQuad(0, 512, 320, 1024, 640, backgroundColor);
		shapeBatch.flush();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		spriteBatch.beginBatch(resources.loadingTexture);
		spriteBatch.draw(512, 320, 430, 83, resources.loadingRegion);
		spriteBatch.endBatch();

		gl.glDisable(GL10.GL_TEXTURE_2D);
		
		shapeBatch.clear();
		// The fade quad is drawn every frame, fully transparent until fading starts.
		shapeBatch.addColoredQuad(1, 512, 320, 1024, 640, new RgbaColor(0f, 0f, 0f, fadeAlpha));
		shapeBatch.flush();
		
		gl.glDisable(GL10.GL_BLEND);
		
	}

	@Override
	public void show() {
	
	}

	@Override
	public void pause() {
	
	}

	@Override
	public void dispose() {
	
	}


}
