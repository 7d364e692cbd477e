/*
 * Mission browser: a row of six level slots scrolls across up to twelve levels, and tapping a slot
 * loads that level's name, description, three goal lines and their progress into string fields
 * that render draws every frame. The constructor reads the player's reached level, caps it, picks
 * the first visible level so the reached one is in view, and loads the placeholder shown before
 * any selection. update first waits for the fade-in, then handles the back key, the back button,
 * both arrows and slot taps; leaving starts a fade-out that ends in MainMenuScreen. render depends
 * on loadMission having run, because it compares missionName and the status texts with localized
 * strings to decide what to draw.
 */
package com.dalnora.johnnydash;

import android.view.KeyEvent;

import com.dalnora.johnnydash.framework.AppContext;
import com.dalnora.johnnydash.framework.ButtonEvent;
import com.dalnora.johnnydash.framework.TouchEvent;
import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.framework.impl.GLScreen;
import com.dalnora.johnnydash.game.Camera;
import com.dalnora.johnnydash.game.RgbaColor;
import com.dalnora.johnnydash.game.ShapeBatch;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;
import com.dalnora.johnnydash.geometry.Vec2;
import com.dalnora.johnnydash.level.LevelState;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MissionScreen extends GLScreen {
	Camera background = new Camera(glGraphics, 1024f, 640f);
	SpriteBatch spriteBatch = new SpriteBatch(glGraphics, 50);
	ShapeBatch shapeBatch = new ShapeBatch(glGraphics, 5);
	Vec2 touchPoint = new Vec2();
	LevelState playerData;
	GameAssets resources;
	
	/**
	 * Index 0 to 5 of the highlighted slot on screen, or -1 for none; the arrows shift it by the
	 * scroll distance so it stays on the same level, which can push it outside 0..5, where render
	 * skips the highlight.
	 */
	int selectedSlot;
	/**
	 * Level whose details are shown, -1 before any slot is tapped; set to the tapped slot index
	 * plus tierOffset.
	 */
	int currentLevel;
	/**
	 * Highest level the player has reached, capped at 12; levels above it show as locked and the
	 * level equal to it is the one in progress.
	 */
	int maxLevel;
	/**
	 * Level number shown in the first of the six slots, kept between 0 and 6 so the row never runs
	 * past level 11.
	 */
	int tierOffset;
	boolean rightArrowActive;
	boolean leftArrowActive;
	
	String missionName;
	String missionDesc;
	String levelLabel;
	String missionLine1;
	String missionLine2;
	String missionLine3;
	/**
	 * Holds either completeText or a progress text; render decides completion and checkmarks by
	 * comparing with completeText.
	 */
	String status1;
	String status2;
	String status3;
	/**
	 * Indices into missionIcons for the three goals, set only when a mission of level 1 or higher
	 * is loaded, matching render's currentLevel > 0 check.
	 */
	int slot1;
	int slot2;
	int slot3;
	/**
	 * True when the loaded level equals maxLevel; render then shows the locked portrait instead of
	 * the character.
	 */
	boolean isCurrentTier;
	
	RgbaColor bgColor;
	RgbaColor whiteColor;
	RgbaColor grayColor;
	RgbaColor greenColor;
	RgbaColor textColor;
	RgbaColor titleColor;
	RgbaColor levelColor;
	
	Box centerRect;
	Box rightArrowRect;
	Box leftArrowRect;
	
	List slotRects;
	
	/**
	 * fadeInAlpha falls from 1 to 0 and fadeOutAlpha rises from 0 to 1, each at 2 per second;
	 * render adds them into one black overlay.
	 */
	float fadeInAlpha;
	float fadeOutAlpha;
	boolean exiting;
	
	/**
	 * Missions for levels 1 and up; list index n holds level n + 1, since level 0 has none.
	 */
	List missions;
	private String lockedCostumeText;
	private String unknownText;
	private String noMissionsText;
	private String completeText;
	
	
	public MissionScreen(AppContext appContext) {
		super(appContext);
		
		this.playerData = appContext.getProgress().level;
		this.resources = appContext.getGameAssets();
		
		this.selectedSlot = -1;
		this.currentLevel = -1;
		this.maxLevel = playerData.level;
		if (this.maxLevel > 12)
			this.maxLevel = 12;
		// Example: level 9 gives tierOffset 4, so the slots show levels 4 to 9 with the reached
		// level in the last slot; level 3 gives 0, and level 12 gives 7, capped to 6.
		if (this.maxLevel > 5) {
			this.tierOffset = this.maxLevel - 5;
			if (this.tierOffset > 6)
				this.tierOffset = 6;
		}
		else
			this.tierOffset = 0;
		// The right arrow is active only while levels exist past the sixth visible slot, i.e.
		// while tierOffset + 6 is below 12.
		if (this.tierOffset + 6 >= 12)
			this.rightArrowActive = false;
		else
			this.rightArrowActive = true;
		if (this.tierOffset > 0)
			this.leftArrowActive = true;
		else
			this.leftArrowActive = false;
		
		this.bgColor = new RgbaColor( "#302f32", 1f);
		this.whiteColor = new RgbaColor("FFFFFF", 1f);
		this.grayColor = new RgbaColor( "#acacac", 1f);
		this.greenColor = new RgbaColor( "#90e12b", 1f);
		this.textColor = new RgbaColor("FFFFFF", 1f);
		this.titleColor = new RgbaColor("FFFFFF", 1f);
		this.levelColor = new RgbaColor("#f1a036", 1f);
		this.centerRect = new Box(934, 550, 90, 90);
		this.rightArrowRect = new Box(974, 234, 50f, 112f);
		this.leftArrowRect = new Box(0, 234, 50f, 112f);
		
		// Slots step 154 units but are 156 wide, so neighbours overlap by 2 units; render centres
		// sprites at position plus half the size, so position is the lower-left corner.
		slotRects = new ArrayList(6);
		for (int i = 0; i < 6; i++) 
			slotRects.add(new Box(50 + i * 154, 234, 156f, 112f));
		
		this.fadeInAlpha = 1f;
		this.fadeOutAlpha = 0f;
		this.exiting = false;
		
		this.missions = appContext.getProgress().getMissions();
		lockedCostumeText = ((GameActivity) appContext).getString(R.string.mission_lockedcostume);
		unknownText = ((GameActivity) appContext).getString(R.string.mission_unknown);
		noMissionsText = ((GameActivity) appContext).getString(R.string.mission_nomissions);
		completeText = ((GameActivity) appContext).getString(R.string.mission_complete);
		
		// With -1 this loads the unknown placeholder, which render treats as pending.
		this.loadMission(this.currentLevel);
		
	}
	
	
	/**
	 * Fills every text field render reads for one level: above maxLevel gives the locked text, -1
	 * the unknown placeholder, 0 the base entry without missions, and any other level the
	 * mission's three goal lines with statuses. Levels below maxLevel report every goal complete,
	 * while the level equal to maxLevel takes each goal's flag, result and target from the saved
	 * level state and then gets the current-tier description.
	 */
	private void loadMission(int missionNumber) {
		this.isCurrentTier = false;
		this.levelLabel = game.getString(R.string.mission_level) + " " + (missionNumber + 1);
		
		// Checked before the switch, so a locked level never reads the missions list.
		if (missionNumber > this.maxLevel) {
			this.missionName = lockedCostumeText;
			this.missionDesc = game.getString(R.string.mission_nextTier_desc);
			this.missionLine1 = game.getString(R.string.mission_missionsLocked);
			this.status1 = "";
			this.missionLine2 = "";
			this.status2 = "";
			this.missionLine3 = "";
			this.status3 = "";
		}
		else {
			switch (missionNumber) {
			case -1:
				this.missionName = unknownText;
				this.missionDesc = game.getString(R.string.mission_unknown_desc);
				// Replaces the label built above, which for -1 would read as level 0.
				this.levelLabel = game.getString(R.string.mission_unknown_nivel);
				this.missionLine1 = game.getString(R.string.mission_no_missoes);
				this.status1 = "";
				this.missionLine2 = "";
				this.status2 = "";
				this.missionLine3 = "";
				this.status3 = "";
				break;
			case 0:
				this.missionName = game.getString(R.string.mission_costumebase_nome);
				this.missionDesc = game.getString(R.string.mission_costumebase_desc);
				this.missionLine1 = game.getString(R.string.mission_no_missoes);
				this.status1 = "";
				this.missionLine2 = "";
				this.status2 = "";
				this.missionLine3 = "";
				this.status3 = "";
				break;
			default:
				// Minus one because the list starts at level 1.
				Mission mission = (Mission) missions.get(missionNumber - 1);
				this.missionName = mission.name;
				this.missionDesc = mission.description;
				this.missionLine1 = mission.describeMission(1, game);
				this.missionLine2 = mission.describeMission(2, game);
				this.missionLine3 = mission.describeMission(3, game);
				
				if (missionNumber < this.maxLevel) {
					this.status1 = completeText;
					this.status2 = completeText;
					this.status3 = completeText;
				}
				else {
					// For the level in progress, an unfinished goal shows the saved result and
					// target joined by the mission_connector string, inside parentheses.
					if (playerData.markedA)
						this.status1 = completeText;
					else 
						this.status1 = "( " + playerData.resultA + " " + game.getString(R.string.mission_connector) + " " + playerData.valueA + " )";
					if (playerData.markedB)
						this.status2 = completeText;
					else 
						this.status2 = "( " + playerData.resultB + " " + game.getString(R.string.mission_connector) + " " + playerData.valueB + " )";
					if (playerData.markedC)
						this.status3 = completeText;
					else
						this.status3 = "( " + playerData.resultC + " " + game.getString(R.string.mission_connector) + " " + playerData.valueC + " )";
				}
				
				// Icons are set for completed levels too, so their goal icons still show.
				this.slot1 = Mission.getMissionIcon(mission.easyGoal);
				this.slot2 = Mission.getMissionIcon(mission.mediumGoal);
				this.slot3 = Mission.getMissionIcon(mission.hardGoal);
				break;
			}	// End of switch
			
			// Runs after the switch, so it overrides whichever description that set.
			if (missionNumber == this.maxLevel) {
				this.isCurrentTier = true;
				this.missionDesc = game.getString(R.string.mission_currentTier_desc);
			}
		}	// End of else block
			
	}	// End of method
	
	
	@Override
	public void update(float deltaTime) {
		List touchEvents = game.getInput().getTouchEvents();
		List keyEvents = game.getInput().getKeyEvents();
		
		// Input is ignored until the fade-in ends, and again during the fade-out, so taps cannot
		// act on a half-faded screen.
		if (this.fadeInAlpha > 0f) {
			this.fadeInAlpha -= 2f * deltaTime;
		}
		else {
			if (this.exiting) {
				this.fadeOutAlpha += 2f * deltaTime;
				// Clamping after setScreen keeps the overlay fully black for any frame this screen
				// still draws.
				if (this.fadeOutAlpha > 1f) {
					game.setScreen(new MainMenuScreen(game));
					this.fadeOutAlpha = 1f;
				}
			}
			else {
				int len = keyEvents.size();
				for (int i = 0; i < len; i++) {
					ButtonEvent keyEvent = (ButtonEvent) keyEvents.get(i);
					// Releasing the back key exits, just like the back button.
					if (keyEvent.type == 1 && keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
						this.exiting = true;
						GameAssets.playSound(this.resources.menuCancelSound);
					}
				}
				
				len = touchEvents.size();
				for (int i = 0; i < len; i++) {
					TouchEvent touchEvent = (TouchEvent) touchEvents.get(i);
					// Only releases (type 1) are handled. x and y carry the screen position.
					if (touchEvent.type == 1) {
						touchPoint.set(touchEvent.x, touchEvent.y);
						// Slot and button boxes are in the 1024 by 640 camera space, so the touch
						// is converted before hit testing.
						this.background.screenToWorld(touchPoint);
						
						// This test is separate from the arrow and slot chain below, so a point
						// lying in this box and another one triggers both.
						if (Collisions.containsPoint(this.centerRect, touchPoint)) {
							this.exiting = true;
							GameAssets.playSound(this.resources.menuCancelSound);
						}
						
						if (Collisions.containsPoint(this.leftArrowRect, touchPoint)) {
							// Scrolls back by up to six levels: offset 4 moves by 4 to 0, and a
							// selected slot moves right by the same amount so it still marks the
							// same level; at offset 0 nothing moves, but the arrow flags are still
							// refreshed.
							if (this.tierOffset > 0) {
								int travel = this.tierOffset;
								if (travel > 6)
									travel = 6;
								
								// Only moves the highlight when a level is selected; otherwise
								// selectedSlot stays -1.
								if (this.currentLevel != -1)
									this.selectedSlot += travel;
								this.tierOffset -= travel;
								GameAssets.playSound(this.resources.menuOkSound);
							}
							if (this.tierOffset > 0)
								this.leftArrowActive = true;
							else
								this.leftArrowActive = false;
							if (this.tierOffset + 6 >= 12)
								this.rightArrowActive = false;
							else
								this.rightArrowActive = true;
						}
						else if (Collisions.containsPoint(this.rightArrowRect, touchPoint)) {
							if (this.tierOffset + 6 < 12) {
								// Scrolls forward by the levels left beyond the visible six, at
								// most six: offset 0 moves by 6 and offset 4 by 2, both ending
								// with the last slot on level 11.
								int travel = 12- (this.tierOffset + 6);
								if (travel > 6)
									travel = 6;
								
								if (this.currentLevel != -1)
									this.selectedSlot -= travel;
								this.tierOffset += travel;
								GameAssets.playSound(this.resources.menuOkSound);
							}
							if (this.tierOffset > 0)
								this.leftArrowActive = true;
							else
								this.leftArrowActive = false;
							if (this.tierOffset + 6 >= 12)
								this.rightArrowActive = false;
							else
								this.rightArrowActive = true;
						}
						else {
							// The loop does not stop at a hit, so a touch in the 2-unit overlap of
							// two slots loads both and ends with the right-hand one selected.
							for (int k = 0; k < 6; k++) {
								if (Collisions.containsPoint((Box) this.slotRects.get(k), touchPoint)) {
									this.selectedSlot = k;
									// A slot past maxLevel is still selectable; loadMission then
									// shows the locked text.
									this.currentLevel = k + this.tierOffset;
									this.loadMission(this.currentLevel);
									GameAssets.playSound(this.resources.menuOkSound);
								}
							}
						}
					}
				}
			}
		}
	
	}
	
	
	
	@Override
	public void render(float deltaTime) {
		boolean isLocked;
		boolean isPending;
		
		// Locked and pending states are recovered from the name loadMission chose, so those
		// strings double as state markers.
		if (missionName.compareTo(lockedCostumeText) == 0)
			isLocked = true;
		else
			isLocked = false;
		
		if (missionName.compareTo(unknownText) == 0)
			isPending = true;
		else
			isPending = false;
		
		GL10 gl = glGraphics.getGL();
		background.apply();
		
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	
		this.shapeBatch.clear();
		// Full-screen quad centred at 512, 320 that covers the whole 1024 by 640 camera.
		this.shapeBatch.addColoredQuad(0, 512, 320, 1024, 640, this.bgColor);
		this.shapeBatch.flush();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// With GL_ONE as the source factor, sprite colours are expected to be already multiplied
		// by their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		spriteBatch.beginBatch(this.resources.gameplay4Texture);
		spriteBatch.drawSpriteInBox(this.centerRect, this.resources.backButtonRegion);
		for (int i = 0; i < 6; i++) {
			// The slot holding maxLevel gets the distinct frame, visible only when that level is
			// among the six shown.
			if (this.tierOffset + i == this.maxLevel)
				spriteBatch.drawSpriteInBox((Box) this.slotRects.get(i), this.resources.currentSlotFrame);
			else
				spriteBatch.drawSpriteInBox((Box) this.slotRects.get(i), this.resources.slotFrame);
		}
		
		// Same range as the mission branch of loadMission, so slot1 to slot3 belong to this level.
		if (this.currentLevel > 0 && this.currentLevel <= this.maxLevel) {
			spriteBatch.draw(80, 193, 64, 64, this.resources.missionIcons.get(slot1));
			spriteBatch.draw(80, 114, 64, 64, this.resources.missionIcons.get(slot2));
			spriteBatch.draw(80, 40, 64, 64, this.resources.missionIcons.get(slot3));
		}
		
		// The left arrow reuses the right arrow art, mirrored by a negative width and drawn at the
		// box centre.
		if (this.leftArrowActive)
			spriteBatch.draw(this.leftArrowRect.position.x + this.leftArrowRect.width / 2f, this.leftArrowRect.position.y + this.leftArrowRect.height / 2f, -this.leftArrowRect.width, this.leftArrowRect.height, this.resources.arrowActive);
		else
			spriteBatch.draw(this.leftArrowRect.position.x + this.leftArrowRect.width / 2f, this.leftArrowRect.position.y + this.leftArrowRect.height / 2f, -this.leftArrowRect.width, this.leftArrowRect.height, this.resources.arrowInactive);
		
		if (this.rightArrowActive)
			spriteBatch.drawSpriteInBox(this.rightArrowRect, this.resources.arrowActive);
		else
			spriteBatch.drawSpriteInBox(this.rightArrowRect, this.resources.arrowInactive);
		
		// Skipped when scrolling has moved the selected level off the visible row.
		if (this.selectedSlot > -1 && this.selectedSlot < 6)
			spriteBatch.draw(((Box) this.slotRects.get(selectedSlot)).position.x + ((Box) this.slotRects.get(selectedSlot)).width / 2f, ((Box) this.slotRects.get(selectedSlot)).position.y + ((Box) this.slotRects.get(selectedSlot)).height / 2f + 26, 161, 164, this.resources.slotHighlight);
		
		spriteBatch.draw(200f, 520f, 384f, 224f, this.resources.portraitFrame);
	
		spriteBatch.endBatch();

		// Locked levels and the current tier both show the locked portrait; the unknown
		// placeholder shows only the frame.
		if (isLocked || this.isCurrentTier) {
			spriteBatch.beginBatch(this.resources.gameplay4Texture);
			spriteBatch.draw(200f, 520f, 147f, 128f, this.resources.lockedPortrait);
		}
		else {
			if (!isPending) {
				spriteBatch.beginBatch(this.resources.gameplay1Texture);
				// currentLevel indexes the art lists directly, so level 0 uses each list's first
				// entry.
				spriteBatch.draw(171.2f, 523.2f, 80f, 48f, this.resources.gameplay1Wide.get(this.currentLevel));
				spriteBatch.draw(200f, 520f, 50f, 96f, this.resources.jumpAnim.getFrame(1f, 0));
				spriteBatch.draw(200f, 571.2f, 54f, 74f, this.resources.gameplay1Sprites.get(this.currentLevel));
			}
		}
		spriteBatch.endBatch();
		
		spriteBatch.beginBatch(this.resources.gameplay3Texture);
		for (int j = 0; j < 6; j++) {
			Box rect;
			rect = (Box) this.slotRects.get(j);
			// Levels up to maxLevel show their own tile, later ones the shared locked tile.
			if (this.tierOffset + j <= this.maxLevel)
				spriteBatch.draw(rect.position.x + rect.width / 2f, rect.position.y + rect.height / 2f, 126f, 64f, this.resources.gp3Tiles.get(this.tierOffset + j));
			else
				spriteBatch.draw(rect.position.x + rect.width / 2f, rect.position.y + rect.height / 2f, 126f, 64f, this.resources.gp3Tile);
		}
		spriteBatch.endBatch();
		
		this.resources.largeFont.print(1, this.missionName, 415, 600, 500, this.titleColor, false);
		this.resources.smallFont.print(1, this.levelLabel, 415, 575, 500, this.levelColor, false);
		this.resources.smallFont.print(1, this.missionDesc, 425, 525, 480, this.textColor, false);
		
		// Each text branch below assigns all three, and the checkmark pass reads them.
		boolean done1;
		boolean done2;
		boolean done3;
		
		if (isLocked) {
			this.resources.largeFont.drawCentered(1, this.missionLine1, 512, 114, 700, this.whiteColor, false);
			done1 = false;
			done2 = false;
			done3 = false;
		}
		else if (isPending) {
			this.resources.largeFont.drawCentered(1, this.missionLine1, 512, 114, 700, this.whiteColor, false);
			done1 = false;
			done2 = false;
			done3 = false;
		}
		else if (this.currentLevel == 0) {
			this.resources.largeFont.drawCentered(1, noMissionsText, 512, 114, 700, this.whiteColor, false);
			done1 = false;
			done2 = false;
			done3 = false;
		}
		else {
			this.resources.largeFont.print(1, this.missionLine1, 155, 193, 500, this.whiteColor, false);
			if (this.status1.compareTo(completeText) == 0) {
				// The status starts 10 units past the end of the goal line, which begins at x 155
				// and is measured in the large font.
				this.resources.smallFont.print(1, this.status1, 165 + this.resources.largeFont.getTextWidth(this.missionLine1, false), 193, 500, this.greenColor, false);
				done1 = true;
			}
			else {
				this.resources.smallFont.print(1, this.status1, 165 + this.resources.largeFont.getTextWidth(this.missionLine1, false), 193, 500, this.grayColor, false);
				done1 = false;
			}
			this.resources.largeFont.print(1, this.missionLine2, 155, 114, 500, this.whiteColor, false);
			if (this.status2.compareTo(completeText) == 0) {
				this.resources.smallFont.print(1, this.status2, 165 + this.resources.largeFont.getTextWidth(this.missionLine2, false), 114, 500, this.greenColor, false);
				done2 = true;
			}
			else {
				this.resources.smallFont.print(1, this.status2, 165 + this.resources.largeFont.getTextWidth(this.missionLine2, false), 114, 500, this.grayColor, false);
				done2 = false;
			}
			this.resources.largeFont.print(1, this.missionLine3, 155, 40, 500, this.whiteColor, false);
			if (this.status3.compareTo(completeText) == 0) {
				this.resources.smallFont.print(1, this.status3, 165 + this.resources.largeFont.getTextWidth(this.missionLine3, false), 40, 500, this.greenColor, false);
				done3 = true;
			}
			else {
				this.resources.smallFont.print(1, this.status3, 165 + this.resources.largeFont.getTextWidth(this.missionLine3, false), 40, 500, this.grayColor, false);
				done3 = false;
			}
		}
		
		
		spriteBatch.beginBatch(this.resources.gameplay4Texture);
		// Each checkmark sits 20 units above its goal line's y of 193, 114 or 40.
		if (done1)
			spriteBatch.draw(100f, 213f, 37f, 37f, this.resources.checkmark);
		if (done2)
			spriteBatch.draw(100f, 134f, 37f, 37f, this.resources.checkmark);
		if (done3)
			spriteBatch.draw(100f, 60f, 37f, 37f, this.resources.checkmark);
		
		spriteBatch.endBatch();
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
		
		// Skipped once fully faded in and not leaving, when both alphas are at rest.
		if (this.fadeInAlpha > 0f || this.fadeOutAlpha > 0f) {
			this.shapeBatch.clear();
			this.shapeBatch.addQuad(1, 512, 320, 1024, 640, 0f, 0f, 0f, this.fadeInAlpha + this.fadeOutAlpha);
			this.shapeBatch.flush();
		}
		
		gl.glDisable(GL10.GL_BLEND);
		
	}

	@Override
	public void show() {
		// show and pause resume and pause the mission music.
		GameAssets.resumeMusic(this.resources.missionMusic);
	}

	@Override
	public void pause() {
		GameAssets.pauseMusic(this.resources.missionMusic);
	}

	@Override
	public void dispose() {
	
	}


}
