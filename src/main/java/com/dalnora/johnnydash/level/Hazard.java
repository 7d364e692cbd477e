package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.game.Sprite;
import com.dalnora.johnnydash.game.SpriteBatch;

/**
 * Represents a generic hazard in the game. It extends the general
 * Sprite class and draws itself according to its type.
 */

public class Hazard extends Sprite {
	protected int type;				// The type of the hazard, chooses what render() draws
	
	int mode;
	
	boolean active;
	
	protected boolean finished;
	
	/**
	 * Default Hazard constructor, which specifies the object type.
	 * @param x The x-position of the hazard.
	 * @param y The y-position of the hazard.
	 * @param width The width of the hazard.
	 * @param height The height of the hazard.
	 * @param type The type of the hazard.
	 */
	public Hazard(float x, float y, float width, float height, int type) {
		super(x, y, width, height);
		
		this.type = type;
		
		// Mode 1 is the default; only mode 2 makes isVertical() true.
		mode = 1;
		
		active = false;
		finished = false;
	}
	
	/**
	 * Default Hazard constructor. Picks the type based on the
	 * y-position: type 14 above y = 1, otherwise type 1.
	 * @param x The x-position of the hazard.
	 * @param y The y-position of the hazard.
	 * @param width The width of the hazard.
	 * @param height The height of the hazard.
	 */
	public Hazard(float x, float y, float width, float height) {
		super(x, y, width, height);
		
		// The test is strict: y = 1.0 gives type 1, while y = 1.01 gives type 14.
		if(y > 1)
			type = 14;
		else
			type = 1;
		
		mode = 1;
		
		active = false;
		finished = false;
	}
	
	/**
	 * Constructor for a 0.8 x 2.0 hazard of type 0 with a given mode.
	 * @param x The x-position of the hazard.
	 * @param y The y-position of the hazard.
	 * @param mode The mode of the hazard (2 is vertical).
	 */
	public Hazard(float x, float y, int mode) {
		// Type 0 has no case in render(), so this hazard draws nothing itself.
		super(x, y, 0.8f, 2.0f);
		
		type = 0;
		this.mode = mode;
		
		active = false;
		finished = false;
	}
	
	/**
	 * Generic Hazard update method. Does nothing for a plain hazard.
	 * @param dt The amount of time elapsed since last display.
	 * @param time The second time value passed by the caller.
	 * @param events The game events.
	 */
	public void update(float dt, float time, GameEvents events) {
		
	}
	
	/**
	 * Generic Hazards rendering method, used when rendering a block
	 * object in a given level. Draws the hazard based on its type -
	 * and chooses the appropriate Texture to use.
	 * @param batch The batch used for drawing.
	 * @param assets The game assets holding the textures.
	 * @param elapsedTime The time used for the animations.
	 */
	public void render(SpriteBatch batch, GameAssets assets, float elapsedTime) {
		// Types with no case here, such as 0, 9, 13 and 19 to 21, draw nothing.
		switch(type) {
		case 1:
			// Left Rock
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.groundTile);
			break;
		case 2: 
			// Center Rock
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.stoneCenter);
			break;
		case 3: 
			// Left Crate
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.crateLeft);
			break;
		case 4: 
			// Center Crate
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.crateCenter);
			break;
		case 5:
			// Right Crate
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.crateRight);
			break;
		case 6: 
			// Left Tree
			batch.draw(position.x, position.y, 1.0f, 0.5f, assets.treeLeft);
			break;
		case 7: 
			// Center Tree
			batch.draw(position.x, position.y, 1.0f, 0.5f, assets.treeCenter);
			break;
		case 8: 
			// Right Tree
			batch.draw(position.x, position.y, 1.0f, 0.5f, assets.treeRight);
			break;
		case 10: 
			// Left Crate Stack
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.stoneCenter);
			// The stone is drawn first so the crate stack, raised by 0.35, overlaps it.
			batch.draw(position.x, position.y + 0.35f, 1.0f, 1.0f, assets.crateStackLeft);
			break;
		case 11: 
			// Right Crate Stack
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.stoneCenter);
			batch.draw(position.x, position.y + 0.35f, 1.0f, 1.0f, assets.crateStackRight);
			break;
		case 12:
			// Carbon Wall
			batch.draw(position.x, position.y, 1.0f, 0.5f, assets.carbonWall);
			break;
		case 14:
			// Levitating Rock
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.levitatingRock);
			break;
		case 15:
			// Pump Machine (on)
			batch.draw(position.x, position.y, 1.75f, 1.21875f, assets.machineAnim.getFrame(elapsedTime, 1));
			break;
		case 16:
			// Pump Machine (off)
			batch.draw(position.x, position.y, 1.75f, 1.21875f, assets.machineDormant);
			break;
		case 17:
			// Crusher (waiting)
			batch.draw(position.x, position.y, 1.0f, 1.25f, assets.crusherWaiting);
			break;
		case 18:
			// Crusher (active)
			Crusher crusher = (Crusher) this;
			batch.draw(position.x, position.y, 2.0f, 1.25f, assets.crusherAnim.getFrame(crusher.timer, 0));
			break;
		case 22:
			// Red light bulb
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.redBulbAnim.getFrame(elapsedTime, 1));
			break;
		case 23:
			// Yellow light bulb
			batch.draw(position.x, position.y, 1.0f, 1.0f, assets.yellowBulbAnim.getFrame(elapsedTime, 1));
			break;
		case 24:
			// Chasing Roadkill
			batch.draw(position.x + 1.3f, position.y, 2.5f, 0.4375f, assets.chaserRoad);
			// Type 24 must only be set on a Chaser instance, or this cast throws
			// ClassCastException.
			Chaser chaser = (Chaser) this;
			// A killed chaser is drawn with a still texture, otherwise animated
			if(chaser.isKilled())
				batch.draw(position.x, position.y, 1.0f, 1.0f, assets.chaserRock);
			else
				batch.draw(position.x, position.y, 1.0f, 0.46875f, assets.chaserAnim.getFrame(elapsedTime, 0));
			break;
		
		}
	}
	
	/**
	 * Once set, finished is never cleared by this class.
	 */
	public void finish() {
		finished = true;
	}
	
	public boolean getFinished() {
		return finished;
	}
	
	/**
	 * These flags all return false here; a subclass overrides one to return true to get that
	 * behaviour.
	 */
	public boolean isGem() {
		return false;
	}
	
	public boolean isBouncy() {
		return false;
	}
	
	public boolean isVertical() {
		return (mode == 2);
	}
	
	public boolean isWarning() {
		return false;
	}
	
	public boolean isExpired() {
		return false;
	}

	public boolean isAlwaysDrawn() {
		return false;
	}
	
	public float getBounceSpeed() {
		return 0.0f;
	}
}
