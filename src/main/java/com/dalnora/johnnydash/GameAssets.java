/*
 * Loads the game's texture atlases, the rectangles and animations cut from them, its fonts, music
 * and sound effects, and frees them again. Results live in public fields that other code reads
 * directly. Each texture load method first builds a Texture from a path made of the texture_toLoad
 * string resource plus a file name, then creates TextureRegion rectangles (x, y, width, height)
 * and Animation frame lists against that texture; audio comes from the activity's audio object and
 * fonts from its graphics and assets. releaseAll frees textures and fonts, then music, then
 * sounds, and then clears the static loaded flag, which resumeMusic and playSound check before
 * playing anything.
 */
package com.dalnora.johnnydash;

import com.dalnora.johnnydash.framework.Music;
import com.dalnora.johnnydash.framework.Sound;
import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.game.Animation;
import com.dalnora.johnnydash.game.NumberFont;
import com.dalnora.johnnydash.game.Texture;
import com.dalnora.johnnydash.game.TextureRegion;
import com.dalnora.johnnydash.game.TtfFont;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * All assets are public mutable fields with no getters, so callers read them directly, and each
 * field stays null until the load method that assigns it has run.
 */
public class GameAssets {
	// loading texture
	public Texture loadingTexture;
	/**
	 * Cut from loading.png at (1, 1), 430 by 83 pixels; it is the only region on that texture.
	 */
	public TextureRegion loadingRegion;
	
	// gameplay1 texture
	private int initialCapacity = 12;
	public Texture gameplay1Texture;
	public ArrayList<TextureRegion> gameplay1Sprites;
	public ArrayList<TextureRegion> gameplay1Wide;
	public ArrayList<TextureRegion> gameplay1Icons;
	public TextureRegion johnnyStand;
	public TextureRegion johnnyJump;
	public Animation legsAnim, feetAnim, jumpAnim, dustAnim;
	public Animation explosionAnim, smokeAnim, sparkAnim, fireAnim;
	public TextureRegion spinRegion, trailRegion, ghostRegion, petArm, petBody, petRope;
	public Animation copAnim;
	public Animation petFallAnim;
	public TextureRegion petSpinRegion;
	public Animation petFaceAnim;
	public Animation petCrashAnim;
	public Animation petEffectAnim;
	public Animation petDustAnim;
	public TextureRegion signRegion, groundTile, stoneCenter, crateLeft, crateCenter, crateRight, crateStackLeft, treeLeft, treeCenter, treeRight;
	public TextureRegion gemSmall, gemMedium, gemLarge;
	public List<Animation> sparkleAnims;
	public TextureRegion crateStackRight, levitatingRock, leverRegion, carbonWall;
	public Animation jetAnim;
	public TextureRegion crusherWaiting;
	public Animation crusherAnim;
	public TextureRegion machineDormant;
	public Animation machineAnim;
	public Animation redBulbAnim, yellowBulbAnim, chaserAnim;
	public TextureRegion chaserIcon;
	public TextureRegion chaserRoad;
	public TextureRegion chaserRock;
	
	// gameplay2 texture
	public Texture gameplay2Texture;
	public TextureRegion backdropLarge, backdropWide, bush1, bush2, bushWide;
	public TextureRegion ballSmall, ballLarge;
	public TextureRegion backdropCity, backdropAvenue, backdropAlley, bar1, bar2, bar3;
	public Animation gp2Flag;
	public TextureRegion gp2Sun, gp2Tree;
	public TextureRegion dot1, dot2, dot3;
	public Animation dotAnim, sceneryBaseAnim;
	public TextureRegion speechBubble;
	
	// gameplay3 texture
	public Texture gameplay3Texture;
	public ArrayList<TextureRegion> gp3Tiles;
	public TextureRegion gp3Tile, gp3Tower, gp3Door, gp3Pillar1, gp3Pillar2, gp3Box, gp3Gear, gp3Dot1, gp3Dot2;
	public TextureRegion gp3Small, gp3Bar1, gp3Bar2, gp3Bar3, gp3Bar4, gp3Bar5, gp3Post1, gp3Post2, gp3Post3;
	public TextureRegion gp3Plate1, gp3Plate2, gp3Plate3;
	public ArrayList<TextureRegion> gp3Ramps;
	public TextureRegion gp3Ground, gp3Sky;
	public Animation gp3Spin;
	public TextureRegion recordIcon, scoreIcon, gp3Moon, gp3Banner;
	public NumberFont recordDigits, scoreDigits;
	public TtfFont largeFont, mediumFont, smallFont;
	
	// gameplay4 texture
	public Texture gameplay4Texture;
	public TextureRegion portrait1, portrait2, portrait3, panelCloseRegion, panelOpenRegion, musicIcon, mutedIcon, soundIcon, linksIcon;
	public TextureRegion playRegion, leaderboardRegion, logoRegion, tapToPlayRegion, sidePanelRegion, portraitFrame, lockedPortrait;
	public TextureRegion currentSlotFrame, slotFrame, slotHighlight, backButtonRegion, arrowActive, arrowInactive;
	public ArrayList<TextureRegion> missionIcons;
	public TextureRegion playAgainButtonRegion, continueButtonRegion, postScoreServiceOneRegion, postScoreServiceTwoRegion, resumeButtonRegion, restartButtonRegion, menuButtonRegion, popupPanel;
	public TextureRegion cancelButtonRegion, confirmButtonRegion;
	public NumberFont distanceDigits;
	public TextureRegion distanceUnitIcon, newRecordBadge, bannerRegion, checkmark, signInIconRegion, facebookRegion, twitterRegion, youtubeRegion, websiteRegion;
	
	// music
	public Music mainThemeMusic, missionMusic, ambientMusic;
	public List<Music> radioMusic;
	
	// sound
	public List<Sound> copSounds, deathSounds, smashSounds, dropStageSounds;
	public Sound menuOkSound, menuTapSound, menuCancelSound, menuRetrySound, menuWooshSound, menuHighscoreSound;
	public Sound jumpSound, doubleJumpSound, missionClearSound, missionPopupSound, alarmSound;
	public Sound planeInSound, planeOutSound, bulletSound, bulletWarningSound, bombSound, trampolineSound, springSound;
	
	// static stuff
	public static boolean loaded = false;
	
	/**
	 * Returns true unconditionally, as loadGameplay1, loadGameplay2, loadMusic, loadSounds and
	 * loadFonts do, so the result carries no failure information.
	 */
	public boolean loadLoading(GameActivity activity) {
		// The folder part comes from the texture_toLoad string resource and the file name follows
		// a slash; every atlas in this class is built the same way, with GL10.GL_LINEAR passed
		// twice.
		loadingTexture = new Texture(activity, activity.getString(R.string.texture_toLoad) + "/loading.png", GL10.GL_LINEAR, GL10.GL_LINEAR);
		loadingRegion = new TextureRegion(loadingTexture, 1, 1, 430, 83);
		
		return true;
	}
	
	public boolean loadGameplay1(GameActivity activity) {
		gameplay1Texture = new Texture(activity, activity.getString(R.string.texture_toLoad) + "/gameplay1.png", GL10.GL_LINEAR, GL10.GL_LINEAR);
		
		// Cells are 54 by 74 at a 56-pixel stride, so column c starts at x 1 + 56c. They are added
		// out of atlas order, giving the column sequence 0, 10, 7, 5, 2, 6, 3, 9, 11, 4, 1, 8; for
		// example index 1 is at x 561, column 10. gameplay1Wide and gameplay1Icons follow the same
		// sequence, so index i selects the same slot in all three lists.
		gameplay1Sprites = new ArrayList<TextureRegion>(initialCapacity);
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 1, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 561, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 393, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 281, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 113, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 337, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 169, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 505, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 617, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 225, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 57, 1, 54, 74));
		gameplay1Sprites.add(new TextureRegion(gameplay1Texture, 449, 1, 54, 74));
		
		// Cells are 80 by 48 at an 82-pixel stride on the row at y 77. Index 1 at x 821 is column
		// (821 - 1) / 82 = 10, matching index 1 of gameplay1Sprites.
		gameplay1Wide = new ArrayList<TextureRegion>(initialCapacity);
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 1, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 821, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 575, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 411, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 165, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 493, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 247, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 739, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 903, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 329, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 83, 77, 80, 48));
		gameplay1Wide.add(new TextureRegion(gameplay1Texture, 657, 77, 80, 48));
		
		// Icons are 30 by 30 on a 32-pixel grid, six columns from x 813 and two rows at y 127 and
		// 159. Numbering slots row by row (row * 6 + column), index 1 at (941, 159) is slot 6 + 4
		// = 10, the same slot sequence as the two lists above.
		gameplay1Icons = new ArrayList<TextureRegion>(initialCapacity);
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 813, 127, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 941, 159, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 845, 159, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 973, 127, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 877, 127, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 813, 159, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 909, 127, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 909, 159, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 973, 159, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 941, 127, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 845, 127, 30, 30));
		gameplay1Icons.add(new TextureRegion(gameplay1Texture, 877, 159, 30, 30));
		
		// 44 by 70 at (1, 203); the jumpAnim frames begin right after it, at x 1 + 44 + 2 = 47.
		johnnyStand = new TextureRegion(gameplay1Texture, 1, 203, 44, 70);
		// Same 50 by 96 size as the jumpAnim frames, and placed right after them: the last jumpAnim
		// frame is at x 203, and 203 + 52 = 255.
		johnnyJump = new TextureRegion(gameplay1Texture, 255, 203, 50, 96);
		
		// Fourteen 56 by 36 frames, seven per row at a 58-pixel stride (56 plus a 2-pixel gap).
		// The second row sits at y 127 + 36 + 2 = 165. Frames run left to right along the first
		// row, then along the second.
		legsAnim = new Animation(0.05f, 
				new TextureRegion(gameplay1Texture, 1, 127, 56, 36), 
				new TextureRegion(gameplay1Texture, 59, 127, 56, 36), 
				new TextureRegion(gameplay1Texture, 117, 127, 56, 36), 
				new TextureRegion(gameplay1Texture, 175, 127, 56, 36), 
				new TextureRegion(gameplay1Texture, 233, 127, 56, 36), 
				new TextureRegion(gameplay1Texture, 291, 127, 56, 36), 
				new TextureRegion(gameplay1Texture, 349, 127, 56, 36), 
				new TextureRegion(gameplay1Texture, 1, 165, 56, 36), 
				new TextureRegion(gameplay1Texture, 59, 165, 56, 36), 
				new TextureRegion(gameplay1Texture, 117, 165, 56, 36), 
				new TextureRegion(gameplay1Texture, 175, 165, 56, 36), 
				new TextureRegion(gameplay1Texture, 233, 165, 56, 36), 
				new TextureRegion(gameplay1Texture, 291, 165, 56, 36), 
				new TextureRegion(gameplay1Texture, 349, 165, 56, 36));
		// Same layout as legsAnim but 30 px tall, with rows at y 127 and 159. One pass takes 14 *
		// 0.05 = 0.7 s.
		feetAnim = new Animation(0.05f, 
				new TextureRegion(gameplay1Texture, 407, 127, 56, 30), 
				new TextureRegion(gameplay1Texture, 465, 127, 56, 30), 
				new TextureRegion(gameplay1Texture, 523, 127, 56, 30), 
				new TextureRegion(gameplay1Texture, 581, 127, 56, 30), 
				new TextureRegion(gameplay1Texture, 639, 127, 56, 30), 
				new TextureRegion(gameplay1Texture, 697, 127, 56, 30), 
				new TextureRegion(gameplay1Texture, 755, 127, 56, 30), 
				new TextureRegion(gameplay1Texture, 407, 159, 56, 30), 
				new TextureRegion(gameplay1Texture, 465, 159, 56, 30), 
				new TextureRegion(gameplay1Texture, 523, 159, 56, 30), 
				new TextureRegion(gameplay1Texture, 581, 159, 56, 30), 
				new TextureRegion(gameplay1Texture, 639, 159, 56, 30), 
				new TextureRegion(gameplay1Texture, 697, 159, 56, 30), 
				new TextureRegion(gameplay1Texture, 755, 159, 56, 30));
		// Four 50 by 96 frames at a 52-pixel stride starting at x 47; at 0.05 per frame the
		// sequence spans 4 * 0.05 = 0.2 s.
		jumpAnim = new Animation(0.05f, 
				new TextureRegion(gameplay1Texture, 47, 203, 50, 96), 
				new TextureRegion(gameplay1Texture, 99, 203, 50, 96), 
				new TextureRegion(gameplay1Texture, 151, 203, 50, 96), 
				new TextureRegion(gameplay1Texture, 203, 203, 50, 96));
		// A vertical strip at x 307 whose y steps by 32 (30 plus a 2-pixel gap): 203, 235, 267.
		// Three frames at 0.08 span 0.24 s.
		dustAnim = new Animation(0.08f, 
				new TextureRegion(gameplay1Texture, 307, 203, 60, 30), 
				new TextureRegion(gameplay1Texture, 307, 235, 60, 30), 
				new TextureRegion(gameplay1Texture, 307, 267, 60, 30));
		
		// Five 96 by 96 frames on row y 517 at a 98-pixel stride, continuing after the smokeAnim
		// frames on the same row (smoke ends at 393 + 96 = 489, explosion starts at 491). At 0.2
		// per frame it spans 1.0 s, twice smokeAnim's 5 * 0.1 = 0.5 s.
		explosionAnim = new Animation(0.2f, 
				new TextureRegion(gameplay1Texture, 491, 517, 96, 96), 
				new TextureRegion(gameplay1Texture, 589, 517, 96, 96), 
				new TextureRegion(gameplay1Texture, 687, 517, 96, 96), 
				new TextureRegion(gameplay1Texture, 785, 517, 96, 96), 
				new TextureRegion(gameplay1Texture, 883, 517, 96, 96));
		smokeAnim = new Animation(0.1f, 
				new TextureRegion(gameplay1Texture, 1, 517, 96, 96), 
				new TextureRegion(gameplay1Texture, 99, 517, 96, 96), 
				new TextureRegion(gameplay1Texture, 197, 517, 96, 96), 
				new TextureRegion(gameplay1Texture, 295, 517, 96, 96), 
				new TextureRegion(gameplay1Texture, 393, 517, 96, 96));
		// Two 40 by 40 frames side by side at (409, 399) and (451, 399), a 42-pixel stride.
		sparkAnim = new Animation(0.2f, 
				new TextureRegion(gameplay1Texture, 409, 399, 40, 40), 
				new TextureRegion(gameplay1Texture, 451, 399, 40, 40));
		// The slowest rate in this method, 0.5 per frame. Its frames share row y 419 with
		// ghostRegion at x 1 and spinRegion at x 295, all 96 by 96.
		fireAnim = new Animation(0.5f, 
				new TextureRegion(gameplay1Texture, 99, 419, 96, 96), 
				new TextureRegion(gameplay1Texture, 197, 419, 96, 96));
		spinRegion = new TextureRegion(gameplay1Texture, 295, 419, 96, 96);
		// 204 by 63, a different shape from the square effect frames around it.
		trailRegion = new TextureRegion(gameplay1Texture, 507, 394, 204, 63);
		ghostRegion = new TextureRegion(gameplay1Texture, 1, 419, 96, 96);
		// The pet pieces differ in size: arm 28 by 12, body 50 by 112, rope 20 by 224. They are
		// separate regions, so they can be placed independently of each other.
		petArm = new TextureRegion(gameplay1Texture, 408, 191, 28, 12);
		petBody = new TextureRegion(gameplay1Texture, 445, 191, 50, 112);
		petRope = new TextureRegion(gameplay1Texture, 985, 191, 20, 224);
		// Five 70 by 100 frames on row y 191 at a 72-pixel stride, spanning 5 * 0.1 = 0.5 s.
		copAnim = new Animation(0.1f, 
				new TextureRegion(gameplay1Texture, 497, 191, 70, 100), 
				new TextureRegion(gameplay1Texture, 569, 191, 70, 100), 
				new TextureRegion(gameplay1Texture, 641, 191, 70, 100), 
				new TextureRegion(gameplay1Texture, 713, 191, 70, 100), 
				new TextureRegion(gameplay1Texture, 785, 191, 70, 100));
		// Four 100 by 112 frames at a 102-pixel stride on row y 305.
		petFallAnim = new Animation(0.1f, 
				new TextureRegion(gameplay1Texture, 1, 305, 100, 112), 
				new TextureRegion(gameplay1Texture, 103, 305, 100, 112), 
				new TextureRegion(gameplay1Texture, 205, 305, 100, 112), 
				new TextureRegion(gameplay1Texture, 307, 305, 100, 112));
		// Same 100 by 112 size as the petFallAnim frames but stored lower down, at y 761.
		petSpinRegion = new TextureRegion(gameplay1Texture, 1, 761, 100, 112);
		// Four distinct faces on a 2 by 2 grid (x 369 and 407, y 205 and 255), visited top-left,
		// top-right, bottom-left, bottom-right. The fifth entry repeats the first, so the sequence
		// ends on the face it started with. Five frames at 0.2 span 1.0 s.
		petFaceAnim = new Animation(0.2f, 
				new TextureRegion(gameplay1Texture, 369, 205, 36, 48), 
				new TextureRegion(gameplay1Texture, 407, 205, 36, 48), 
				new TextureRegion(gameplay1Texture, 369, 255, 36, 48), 
				new TextureRegion(gameplay1Texture, 407, 255, 36, 48), 
				new TextureRegion(gameplay1Texture, 369, 205, 36, 48));
		// Two 60 by 112 frames at x 857 and 919, the same height as petBody and petFallAnim.
		petCrashAnim = new Animation(0.2f,
				new TextureRegion(gameplay1Texture, 857, 191, 60, 112),
				new TextureRegion(gameplay1Texture, 919, 191, 60, 112));
		// Slots 0 and 3 hold null instead of a region, so the two 32 by 32 images occupy slots 1
		// and 2 of the four.
		petEffectAnim = new Animation(0.2f,
				null,
				new TextureRegion(gameplay1Texture, 393, 441, 32, 32),
				new TextureRegion(gameplay1Texture, 427, 441, 32, 32),
				null);
		// Two 82 by 40 frames at an 84-pixel stride on row y 475.
		petDustAnim = new Animation(0.2f,
				new TextureRegion(gameplay1Texture, 393, 475, 82, 40),
				new TextureRegion(gameplay1Texture, 477, 475, 82, 40));
		signRegion = new TextureRegion(gameplay1Texture, 409, 347, 86, 50);
		// The ground, stone and crate tiles are 62 by 62 on a 66-pixel grid, with columns at x
		// 714, 780, 846 and 912 and rows at y 306, 372 and 438.
		groundTile = new TextureRegion(gameplay1Texture, 714, 306, 62, 62);
		stoneCenter = new TextureRegion(gameplay1Texture, 780, 306, 62, 62);
		crateLeft = new TextureRegion(gameplay1Texture, 714, 372, 62, 62);
		crateCenter = new TextureRegion(gameplay1Texture, 846, 306, 62, 62);
		crateRight = new TextureRegion(gameplay1Texture, 912, 306, 62, 62);
		crateStackLeft = new TextureRegion(gameplay1Texture, 714, 438, 62, 62);
		// The tree pieces are 62 by 32; in the atlas the center piece comes first (x 781), then
		// left (849), then right (917).
		treeLeft = new TextureRegion(gameplay1Texture, 849, 371, 62, 32);
		treeCenter = new TextureRegion(gameplay1Texture, 781, 371, 62, 32);
		treeRight = new TextureRegion(gameplay1Texture, 917, 371, 62, 32);
		// 62 by 32 each, stacked at x 932 in the atlas order medium (y 615), small (649), large
		// (683).
		gemSmall = new TextureRegion(gameplay1Texture, 932, 649, 62, 32);
		gemMedium = new TextureRegion(gameplay1Texture, 932, 615, 62, 32);
		gemLarge = new TextureRegion(gameplay1Texture, 932, 683, 62, 32);
		// Holds two variants, one per atlas row (y 293 and y 293 + 42 = 335). Each has five 40 by
		// 40 frames at a 42-pixel stride, followed by a null sixth slot.
		sparkleAnims = new ArrayList<Animation>(2);
		sparkleAnims.add(new Animation(0.05f,
				new TextureRegion(gameplay1Texture, 497, 293, 40, 40),
				new TextureRegion(gameplay1Texture, 539, 293, 40, 40),
				new TextureRegion(gameplay1Texture, 581, 293, 40, 40),
				new TextureRegion(gameplay1Texture, 623, 293, 40, 40),
				new TextureRegion(gameplay1Texture, 665, 293, 40, 40),
				null));
		sparkleAnims.add(new Animation(0.05f,
				new TextureRegion(gameplay1Texture, 497, 335, 40, 40),
				new TextureRegion(gameplay1Texture, 539, 335, 40, 40),
				new TextureRegion(gameplay1Texture, 581, 335, 40, 40),
				new TextureRegion(gameplay1Texture, 623, 335, 40, 40),
				new TextureRegion(gameplay1Texture, 665, 335, 40, 40),
				null));
		// Unlike the 62 by 62 crates above, these four regions are 64 pixels wide; the lever is 43
		// tall and the carbon wall 32.
		crateStackRight = new TextureRegion(gameplay1Texture, 779, 450, 64, 64);
		levitatingRock = new TextureRegion(gameplay1Texture, 845, 450, 64, 64);
		leverRegion = new TextureRegion(gameplay1Texture, 779, 405, 64, 43);
		carbonWall = new TextureRegion(gameplay1Texture, 871, 405, 64, 32);
		// Two 128 by 20 frames stacked at y 458 and 480, a 22-pixel step.
		jetAnim = new Animation(0.1f,
				new TextureRegion(gameplay1Texture, 561, 458, 128, 20),
				new TextureRegion(gameplay1Texture, 561, 480, 128, 20));
		// The same 80-pixel height as the crusherAnim frames but half their 128 width. crusherAnim
		// runs at 0.02 per frame, the fastest in this class, so its four frames span 0.08 s.
		crusherWaiting = new TextureRegion(gameplay1Texture, 343, 615, 64, 80);
		crusherAnim = new Animation(0.02f,
				new TextureRegion(gameplay1Texture, 409, 615, 128, 80),
				new TextureRegion(gameplay1Texture, 539, 615, 128, 80),
				new TextureRegion(gameplay1Texture, 669, 615, 128, 80),
				new TextureRegion(gameplay1Texture, 799, 615, 128, 80));
		// The same 112 by 78 size as the two machineAnim frames. It sits right after them on the
		// row, since the frames are at x 1 and 115 and the stride is 114, giving 229.
		machineDormant = new TextureRegion(gameplay1Texture, 229, 615, 112, 78);
		machineAnim = new Animation(0.1f, 
				new TextureRegion(gameplay1Texture, 1, 615, 112, 78),
				new TextureRegion(gameplay1Texture, 115, 615, 112, 78));
		// Both bulbs have two 64 by 64 frames; red uses 0.2 per frame and yellow 0.1, so yellow
		// cycles twice as fast.
		redBulbAnim = new Animation(0.2f,
				new TextureRegion(gameplay1Texture, 1, 695, 64, 64),
				new TextureRegion(gameplay1Texture, 67, 695, 64, 64));
		yellowBulbAnim = new Animation(0.1f, 
				new TextureRegion(gameplay1Texture, 537, 697, 64, 64), 
				new TextureRegion(gameplay1Texture, 603, 697, 64, 64));
		// Two 64 by 30 frames. The icon (79 by 58), road strip (160 by 28) and rock (64 by 64)
		// that follow are single regions from the same area of the atlas.
		chaserAnim = new Animation(0.1f,
				new TextureRegion(gameplay1Texture, 405, 697, 64, 30),
				new TextureRegion(gameplay1Texture, 471, 697, 64, 30));
		chaserIcon = new TextureRegion(gameplay1Texture, 324, 697, 79, 58);
		chaserRoad = new TextureRegion(gameplay1Texture, 162, 695, 160, 28);
		chaserRock = new TextureRegion(gameplay1Texture, 258, 725, 64, 64);
		
		return true;
	}
	
	/**
	 * Same pattern as loadGameplay1 for the second atlas: the texture is created first, then every
	 * region is cut from it.
	 */
	public boolean loadGameplay2(GameActivity activity) {
		gameplay2Texture = new Texture(activity, activity.getString(R.string.texture_toLoad) + "/gameplay2.png", GL10.GL_LINEAR, GL10.GL_LINEAR);
		
		backdropLarge = new TextureRegion(gameplay2Texture, 1, 1, 280, 170);
		backdropWide = new TextureRegion(gameplay2Texture, 283, 1, 612, 100);
		
		// The three bushes are assigned out of name order. bush2 (x 769) and bushWide (x 842) are
		// both 70 by 90, while bush1 (x 913) is 100 by 70.
		bush2 = new TextureRegion(gameplay2Texture, 769, 103, 70, 90);
		bushWide = new TextureRegion(gameplay2Texture, 842, 103, 70, 90);
		bush1 = new TextureRegion(gameplay2Texture, 913, 103, 100, 70);
		
		ballSmall = new TextureRegion(gameplay2Texture, 897, 1, 64, 64);
		ballLarge = new TextureRegion(gameplay2Texture, 961, 1, 64, 64);
		
		// Three 358 by 256 backdrops stacked at x 1 with a 258-pixel step: y 173, 431, 689.
		backdropCity = new TextureRegion(gameplay2Texture, 1, 173, 358, 256);
		backdropAvenue = new TextureRegion(gameplay2Texture, 1, 431, 358, 256);
		backdropAlley = new TextureRegion(gameplay2Texture, 1, 689, 358, 256);
		
		// Three 160 by 64 regions at a 162-pixel stride on row y 103.
		bar1 = new TextureRegion(gameplay2Texture, 283, 103, 160, 64);
		bar2 = new TextureRegion(gameplay2Texture, 445, 103, 160, 64);
		bar3 = new TextureRegion(gameplay2Texture, 607, 103, 160, 64);
		
		// Three 40 by 50 frames at a 42-pixel stride; at 0.2 per frame they span 0.6 s.
		gp2Flag = new Animation(0.2f,
				new TextureRegion(gameplay2Texture, 585, 169, 40, 50),
				new TextureRegion(gameplay2Texture, 627, 169, 40, 50),
				new TextureRegion(gameplay2Texture, 669, 169, 40, 50));
		
		gp2Sun = new TextureRegion(gameplay2Texture, 371, 169, 126, 126);
		gp2Tree = new TextureRegion(gameplay2Texture, 499, 169, 86, 130);
		
		// dot1 to dot3 are 24 by 28 at a 26-pixel stride on row y 221. The dotAnim frames below
		// them are larger, 40 by 40, on row y 251.
		dot1 = new TextureRegion(gameplay2Texture, 585, 221, 24, 28);
		dot2 = new TextureRegion(gameplay2Texture, 611, 221, 24, 28);
		dot3 = new TextureRegion(gameplay2Texture, 637, 221, 24, 28);
		dotAnim = new Animation(0.1f,
				new TextureRegion(gameplay2Texture, 585, 251, 40, 40),
				new TextureRegion(gameplay2Texture, 627, 251, 40, 40));
		// Three 77 by 110 frames at a 79-pixel stride, spanning 0.3 s.
		sceneryBaseAnim = new Animation(0.1f,
				new TextureRegion(gameplay2Texture, 371, 301, 77, 110),
				new TextureRegion(gameplay2Texture, 450, 301, 77, 110),
				new TextureRegion(gameplay2Texture, 529, 301, 77, 110));
		
		speechBubble = new TextureRegion(gameplay2Texture, 371, 413, 278, 137);
		
		return true;
	}
	
	/**
	 * Unlike the other texture loads, this one and loadGameplay4 return void, so callers have no
	 * result to check. It also builds the two digit fonts.
	 */
	public void loadGameplay3(GameActivity activity) {
		gameplay3Texture = new Texture(activity, activity.getString(R.string.texture_toLoad) + "/gameplay3.png", GL10.GL_LINEAR, GL10.GL_LINEAR);
		
		// Tiles are 126 by 64 on a grid with columns x 359, 487, 615, 743, 871 (128 apart) and
		// rows y 827, 893, 959 (66 apart). Only 12 of the 15 cells are used, and they are added
		// out of grid order: index 0 is (359, 827) and index 1 is (359, 959).
		gp3Tiles = new ArrayList<TextureRegion>(initialCapacity);
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 359, 827, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 359, 959, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 615, 893, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 359, 893, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 615, 827, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 487, 893, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 743, 827, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 871, 893, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 487, 959, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 871, 827, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 487, 827, 126, 64));
		gp3Tiles.add(new TextureRegion(gameplay3Texture, 743, 893, 126, 64));
		// The same 126 by 64 size as the gp3Tiles entries, but a separate region at the top-right
		// of the atlas.
		gp3Tile = new TextureRegion(gameplay3Texture, 897, 1, 126, 64);
		
		gp3Tower = new TextureRegion(gameplay3Texture, 153, 783, 204, 240);
		
		gp3Door = new TextureRegion(gameplay3Texture, 153, 681, 74, 100);
		// Both pillars are 74 by 464 and run from y 559 down to the atlas bottom (559 + 464 =
		// 1023). Pillar2 is at x 1 and pillar1 at x 77.
		gp3Pillar1 = new TextureRegion(gameplay3Texture, 77, 559, 74, 464);
		gp3Pillar2 = new TextureRegion(gameplay3Texture, 1, 559, 74, 464);
		
		gp3Box = new TextureRegion(gameplay3Texture, 153, 615, 64, 64);
		
		gp3Gear = new TextureRegion(gameplay3Texture, 229, 727, 54, 54);
		gp3Dot1 = new TextureRegion(gameplay3Texture, 327, 761, 14, 20);
		gp3Dot2 = new TextureRegion(gameplay3Texture, 343, 761, 14, 20);
		gp3Small = new TextureRegion(gameplay3Texture, 229, 695, 30, 30);
		// Five 128 by 60 regions at a 130-pixel stride on row y 765.
		gp3Bar1 = new TextureRegion(gameplay3Texture, 359, 765, 128, 60);
		gp3Bar2 = new TextureRegion(gameplay3Texture, 489, 765, 128, 60);
		gp3Bar3 = new TextureRegion(gameplay3Texture, 619, 765, 128, 60);
		gp3Bar4 = new TextureRegion(gameplay3Texture, 749, 765, 128, 60);
		gp3Bar5 = new TextureRegion(gameplay3Texture, 879, 765, 128, 60);
		// Posts are 40 by 72; gp3Post1 sits at y 709 while the other two share y 687.
		gp3Post1 = new TextureRegion(gameplay3Texture, 285, 709, 40, 72);
		gp3Post2 = new TextureRegion(gameplay3Texture, 327, 687, 40, 72);
		gp3Post3 = new TextureRegion(gameplay3Texture, 369, 687, 40, 72);
		// Plates are 72 by 40 at a 76-pixel stride on row y 639.
		gp3Plate1 = new TextureRegion(gameplay3Texture, 219, 639, 72, 40);
		gp3Plate2 = new TextureRegion(gameplay3Texture, 295, 639, 72, 40);
		gp3Plate3 = new TextureRegion(gameplay3Texture, 371, 639, 72, 40);
		
		// Capacity 4 matches the four 126 by 70 ramps added below, which sit at a 128-pixel stride
		// on row y 487.
		gp3Ramps = new ArrayList<TextureRegion>(4);
		gp3Ramps.add(new TextureRegion(gameplay3Texture, 1, 487, 126, 70));
		gp3Ramps.add(new TextureRegion(gameplay3Texture, 129, 487, 126, 70));
		gp3Ramps.add(new TextureRegion(gameplay3Texture, 257, 487, 126, 70));
		gp3Ramps.add(new TextureRegion(gameplay3Texture, 385, 487, 126, 70));
		
		// The sky spans y 1 to 318 and the ground starts just below it at y 321; the ground is 640
		// wide and the sky 766.
		gp3Ground = new TextureRegion(gameplay3Texture, 1, 321, 640, 64);
		gp3Sky = new TextureRegion(gameplay3Texture, 1, 1, 766, 318);
		
		gp3Spin = new Animation(0.1f,
				new TextureRegion(gameplay3Texture, 769, 1, 62, 62),
				new TextureRegion(gameplay3Texture, 833, 1, 62, 62));
		
		recordIcon = new TextureRegion(gameplay3Texture, 811, 65, 26, 22);
		scoreIcon = new TextureRegion(gameplay3Texture, 840, 65, 26, 22);
		
		gp3Moon = new TextureRegion(gameplay3Texture, 769, 65, 40, 40);
		
		gp3Banner = new TextureRegion(gameplay3Texture, 769, 161, 190, 64);
		
		// Both digit fonts read from gameplay3Texture with the same arguments apart from their y
		// origin, 107 and 133, which are 26 apart.
		recordDigits = new NumberFont(gameplay3Texture, 769, 107, 24, 24, true, true);
		scoreDigits = new NumberFont(gameplay3Texture, 769, 133, 24, 24, true, true);
	}
	
	/**
	 * Builds the menu, pause, popup and result-screen regions and the distance digit font from the
	 * fourth atlas.
	 */
	public void loadGameplay4(GameActivity activity) {
		gameplay4Texture = new Texture(activity, activity.getString(R.string.texture_toLoad) + "/gameplay4.png", GL10.GL_LINEAR, GL10.GL_LINEAR);
		
		// Three 100 by 100 portraits on a grid with columns x 821 and 923 and rows y 643 and 745.
		portrait1 = new TextureRegion(gameplay4Texture, 821, 643, 100, 100);
		portrait2 = new TextureRegion(gameplay4Texture, 821, 745, 100, 100);
		portrait3 = new TextureRegion(gameplay4Texture, 923, 643, 100, 100);
		
		// The open and close panel regions are 70 by 70, stacked at x 953 (y 847 and 919). The
		// four 64 by 64 icons that follow fill a 2 by 2 grid at x 821 and 887.
		panelCloseRegion = new TextureRegion(gameplay4Texture, 953, 847, 70, 70);
		panelOpenRegion = new TextureRegion(gameplay4Texture, 953, 919, 70, 70);
		musicIcon = new TextureRegion(gameplay4Texture, 887, 913, 64, 64);
		mutedIcon = new TextureRegion(gameplay4Texture, 887, 847, 64, 64);
		soundIcon = new TextureRegion(gameplay4Texture, 821, 913, 64, 64);
		linksIcon = new TextureRegion(gameplay4Texture, 821, 847, 64, 64);
		
		// Play and leaderboard are both 190 by 88, stacked at x 629.
		playRegion = new TextureRegion(gameplay4Texture, 629, 643, 190, 88);
		leaderboardRegion = new TextureRegion(gameplay4Texture, 629, 733, 190, 88);
		
		logoRegion = new TextureRegion(gameplay4Texture, 4, 281, 440, 180);
		
		tapToPlayRegion = new TextureRegion(gameplay4Texture, 1, 248, 244, 31);
		
		sidePanelRegion = new TextureRegion(gameplay4Texture, 767, 1, 256, 640);
		portraitFrame = new TextureRegion(gameplay4Texture, 1, 1, 384, 224);
		lockedPortrait = new TextureRegion(gameplay4Texture, 550, 115, 147, 128);
		
		currentSlotFrame = new TextureRegion(gameplay4Texture, 387, 1, 154, 112);
		slotFrame = new TextureRegion(gameplay4Texture, 543, 1, 154, 112);
		slotHighlight = new TextureRegion(gameplay4Texture, 387, 115, 161, 164);
		
		backButtonRegion = new TextureRegion(gameplay4Texture, 550, 311, 90, 90);
		
		arrowActive = new TextureRegion(gameplay4Texture, 446, 281, 50, 112);
		arrowInactive = new TextureRegion(gameplay4Texture, 498, 281, 50, 112);
		
		// Capacity 7 matches the seven 64 by 64 icons added below, which form a column at x 699
		// with a 66-pixel step from y 1 to 397.
		missionIcons = new ArrayList<TextureRegion>(7);
		missionIcons.add(new TextureRegion(gameplay4Texture, 699, 1, 64, 64));
		missionIcons.add(new TextureRegion(gameplay4Texture, 699, 67, 64, 64));
		missionIcons.add(new TextureRegion(gameplay4Texture, 699, 133, 64, 64));
		missionIcons.add(new TextureRegion(gameplay4Texture, 699, 199, 64, 64));
		missionIcons.add(new TextureRegion(gameplay4Texture, 699, 265, 64, 64));
		missionIcons.add(new TextureRegion(gameplay4Texture, 699, 331, 64, 64));
		missionIcons.add(new TextureRegion(gameplay4Texture, 699, 397, 64, 64));
		
		// Both 254 by 100 buttons share one size, so either can take the same screen slot.
		playAgainButtonRegion = new TextureRegion(gameplay4Texture, 1, 535, 254, 100);
		continueButtonRegion = new TextureRegion(gameplay4Texture, 511, 471, 254, 100);
		
		// The two posting regions are 100 by 62, stacked at y 509 and 573. The resume, restart and
		// menu buttons share row y 573 and are 62 by 62 each.
		postScoreServiceOneRegion = new TextureRegion(gameplay4Texture, 257, 509, 100, 62);
		postScoreServiceTwoRegion = new TextureRegion(gameplay4Texture, 257, 573, 100, 62);
		resumeButtonRegion = new TextureRegion(gameplay4Texture, 359, 573, 62, 62);
		restartButtonRegion = new TextureRegion(gameplay4Texture, 424, 573, 62, 62);
		menuButtonRegion = new TextureRegion(gameplay4Texture, 488, 573, 62, 62);
		popupPanel = new TextureRegion(gameplay4Texture, 1, 637, 576, 320);
		
		cancelButtonRegion = new TextureRegion(gameplay4Texture, 550, 403, 128, 50);
		confirmButtonRegion = new TextureRegion(gameplay4Texture, 550, 245, 128, 50);
		
		// Origin (1, 961) with 49 and 62 as the next two arguments. The first boolean is false
		// here, where recordDigits and scoreDigits pass true.
		distanceDigits = new NumberFont(gameplay4Texture, 1, 961, 49, 62, false, true);
		
		distanceUnitIcon = new TextureRegion(gameplay4Texture, 493, 981, 51, 43);
		newRecordBadge = new TextureRegion(gameplay4Texture, 699, 923, 120, 100);
		bannerRegion = new TextureRegion(gameplay4Texture, 1, 463, 500, 42);
		checkmark = new TextureRegion(gameplay4Texture, 359, 507, 37, 37);
		signInIconRegion = new TextureRegion(gameplay4Texture, 446, 395, 64, 47);
		facebookRegion = new TextureRegion(gameplay4Texture, 579, 823, 80, 80);
		twitterRegion = new TextureRegion(gameplay4Texture, 661, 823, 80, 80);
		youtubeRegion = new TextureRegion(gameplay4Texture, 579, 905, 80, 80);
		websiteRegion = new TextureRegion(gameplay4Texture, 923, 745, 80, 80);
	}
	
	/**
	 * The three main tracks all loop, at volumes 0.99, 0.8 and 0.5. Each track's looping and
	 * volume are set right after it is created.
	 */
	public boolean loadMusic(GameActivity activity) {
		mainThemeMusic = activity.getAudio().newMusic("music/maintheme.ogg");
		mainThemeMusic.setLooping(true);
		mainThemeMusic.setVolume(0.99f);
		
		missionMusic = activity.getAudio().newMusic("music/missionmenu.ogg");
		missionMusic.setLooping(true);
		missionMusic.setVolume(0.8f);
		
		ambientMusic = activity.getAudio().newMusic("music/ambient.ogg");
		ambientMusic.setLooping(true);
		ambientMusic.setVolume(0.5f);
		
		radioMusic = new ArrayList<Music>(3);
		// Builds the file names radio1.ogg to radio3.ogg from i + 1; for example i = 0 gives
		// "music/radio1.ogg". These tracks do not loop, unlike the three above.
		for (int i = 0; i < 3; i++) {
			Music music = activity.getAudio().newMusic("music/radio" + (i + 1) + ".ogg");
			music.setLooping(false);
			music.setVolume(0.9f);
			radioMusic.add(music);
		}
		
		return true;
	}
	
	public boolean loadSounds(GameActivity activity) {
		// Five death effects, johnny_death1.ogg to johnny_death5.ogg; i = 4 gives
		// johnny_death5.ogg.
		deathSounds = new ArrayList<Sound>(5);
		for (int i = 0; i < 5; i++) {
			deathSounds.add(activity.getAudio().newSound("fx/johnny_death" + (i + 1) + ".ogg"));
		}
		
		// Three cop effects, mm_cop1.ogg to mm_cop3.ogg.
		copSounds = new ArrayList<Sound>(3);
		for (int i = 0; i < 3; i++) {
			copSounds.add(activity.getAudio().newSound("fx/mm_cop" + (i + 1) + ".ogg"));
		}
		
		menuOkSound = activity.getAudio().newSound("fx/menu_ok.ogg");
		menuTapSound = activity.getAudio().newSound("fx/menu_tap.ogg");
		menuCancelSound = activity.getAudio().newSound("fx/menu_cancel.ogg");
		menuRetrySound = activity.getAudio().newSound("fx/menu_retry.ogg");
		menuWooshSound = activity.getAudio().newSound("fx/menu_woosh.ogg");
		menuHighscoreSound = activity.getAudio().newSound("fx/menu_highscore.ogg");
		
		jumpSound = activity.getAudio().newSound("fx/johnny_jump.ogg");
		doubleJumpSound = activity.getAudio().newSound("fx/johnny_djump.ogg");
		missionClearSound = activity.getAudio().newSound("fx/mission_clear.ogg");
		missionPopupSound = activity.getAudio().newSound("fx/mission_popup.ogg");
		alarmSound = activity.getAudio().newSound("fx/cafe_alarm.ogg");
		
		// The list mixes files: index 0 is sc_smash1 and index 3 is sc_smash2, indexes 2 and 4 are
		// the cat files, and indexes 1 and 5 are the clutter files. Code picking by index gets
		// this order.
		smashSounds = new ArrayList<Sound>(6);
		smashSounds.add(activity.getAudio().newSound("fx/sc_smash1.ogg"));
		smashSounds.add(activity.getAudio().newSound("fx/sc_clutter2.ogg"));
		smashSounds.add(activity.getAudio().newSound("fx/sc_cat2.ogg"));
		smashSounds.add(activity.getAudio().newSound("fx/sc_smash2.ogg"));
		smashSounds.add(activity.getAudio().newSound("fx/sc_cat1.ogg"));
		smashSounds.add(activity.getAudio().newSound("fx/sc_clutter1.ogg"));
		
		planeInSound = activity.getAudio().newSound("fx/plane_in.ogg");
		planeOutSound = activity.getAudio().newSound("fx/plane_out.ogg");
		bulletSound = activity.getAudio().newSound("fx/trap_bullet.ogg");
		bulletWarningSound = activity.getAudio().newSound("fx/trap_bulletwarning.ogg");
		bombSound = activity.getAudio().newSound("fx/trap_bomb.ogg");
		trampolineSound = activity.getAudio().newSound("fx/trap_trampolin.ogg");
		
		// Two variants for the drop-stage trap, in file order.
		dropStageSounds = new ArrayList<Sound>(2);
		dropStageSounds.add(activity.getAudio().newSound("fx/trap_dropstage.ogg"));
		dropStageSounds.add(activity.getAudio().newSound("fx/trap_dropstage2.ogg"));
		
		springSound = activity.getAudio().newSound("fx/trap_spring.ogg");
		
		return true;
	}
	
	/**
	 * All three fonts load the same text.ttf. They differ only in the third constructor argument
	 * (200, 150, 100) and in the second loadFont argument (26, 24, 20).
	 */
	public boolean loadFonts(GameActivity activity) {
		largeFont = new TtfFont(activity.getGraphics(), activity.getAssets(), 200);
		largeFont.loadFont("text.ttf", 26, 1, 1);
		
		mediumFont = new TtfFont(activity.getGraphics(), activity.getAssets(), 150);
		mediumFont.loadFont("text.ttf", 24, 1, 1);
		
		smallFont = new TtfFont(activity.getGraphics(), activity.getAssets(), 100);
		smallFont.loadFont("text.ttf", 20, 1, 1);
		
		return true;
	}
	
	/**
	 * Each dispose and release sits in its own try block, so a throw from one does not stop the
	 * rest. For example, a null field raises a NullPointerException when its load method never
	 * ran. All exceptions are swallowed without logging. The three fonts are freed here along with
	 * the four gameplay atlases.
	 */
	public void releaseTextures() {
		try {
			gameplay1Texture.dispose();
		} catch (Exception e) {
			
		}
		try {
			gameplay2Texture.dispose();
		} catch (Exception e) {
			
		}
		try {
			gameplay3Texture.dispose();
		} catch (Exception e) {
			
		}
		try {
			gameplay4Texture.dispose();
		} catch (Exception e) {
			
		}
		try {
			largeFont.release();
		} catch (Exception e) {
			
		}
		try {
			mediumFont.release();
		} catch (Exception e) {
			
		}
		try {
			smallFont.release();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Each of the three single tracks is guarded on its own, like the textures above.
	 */
	public void releaseMusic() {
		try {
			mainThemeMusic.dispose();
		} catch (Exception e) {
			
		}
		try {
			missionMusic.dispose();
		} catch (Exception e) {
			
		}
		try {
			ambientMusic.dispose();
		} catch (Exception e) {
			
		}
		// This line is outside any try block. If loadMusic has not run, radioMusic is null and the
		// exception escapes to releaseAll, which then skips releaseSounds and the loaded
		// reset.
		int size = radioMusic.size();
		// Each radio track's dispose is guarded separately, so a failure on one still lets the
		// others be disposed.
		for (int i = 0; i < size; i++) {
			try {
				radioMusic.get(i).dispose();
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * None of these calls is guarded, so the first throw ends the method and the sounds after it
	 * are not disposed. releaseAll catches that exception, so teardown still reaches the flag
	 * reset.
	 */
	public void releaseSounds() {
		menuOkSound.dispose();
		menuTapSound.dispose();
		menuCancelSound.dispose();
		menuRetrySound.dispose();
		menuWooshSound.dispose();
		menuHighscoreSound.dispose();
		
		jumpSound.dispose();
		doubleJumpSound.dispose();
		missionClearSound.dispose();
		missionPopupSound.dispose();
		alarmSound.dispose();
		
		planeInSound.dispose();
		planeOutSound.dispose();
		bulletSound.dispose();
		bulletWarningSound.dispose();
		bombSound.dispose();
		trampolineSound.dispose();
		springSound.dispose();
		
		int size  = dropStageSounds.size();
		for (int i = 0; i < size; i++) {
			dropStageSounds.get(i).dispose();
		}
		
		size = copSounds.size();
		for (int i = 0; i < size; i++) {
			copSounds.get(i).dispose();
		}
		
		size = deathSounds.size();
		for (int i = 0; i < size; i++) {
			deathSounds.get(i).dispose();
		}
		
		size = smashSounds.size();
		for (int i = 0; i < size; i++) {
			smashSounds.get(i).dispose();
		}
	}
	
	/**
	 * Runs the three release steps in a fixed order and clears loaded only after all of them have
	 * returned. releaseTextures is fully guarded and releaseSounds is wrapped here, so either
	 * finishes without throwing.
	 */
	public void releaseAll() {
		releaseTextures();
		releaseMusic();
		try {
			releaseSounds();
		} catch (Exception e) {
			
		}
		// Because loaded is static, this stops playSound and resumeMusic for every caller, not
		// just this instance.
		loaded = false;
	}
	
	/**
	 * Has no musicOn or loaded check, so it rewinds whenever it is called.
	 */
	public static void rewindMusic(Music music) {
		music.rewind();
	}
	
	public static void resumeMusic(Music music) {
		// Playback needs both the Progress.musicOn flag and loaded. If either is false, the
		// call does nothing.
		if (Progress.musicOn && loaded)
			music.play();
	}
	
	/**
	 * Has no flag checks either; it pauses only a playing track, so calling it on a stopped or
	 * already paused track does nothing.
	 */
	public static void pauseMusic(Music music) {
		if (music.isPlaying())
			music.pause();
	}
	
	public static void playSound(Sound sound) {
		// Uses the same gate as resumeMusic, but with Progress.soundOn. Every effect plays at the
		// fixed volume 0.99.
		if (Progress.soundOn && loaded)
			sound.play(0.99f);
	}
}
