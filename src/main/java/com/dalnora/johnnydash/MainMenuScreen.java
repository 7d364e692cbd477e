/*
 * Runs the main menu: each update clamps the frame time, advances timers and reads back-key and
 * touch input, and each render draws the scene back to front with any open dialog on top. A
 * fade-in from black blocks all input until it ends. After that, a tap on no active control starts
 * an ending fade into the level screen, and the play button starts a fade to black into the
 * mission screen. While the menu is idle, a countdown starts a randomly chosen siren track, and
 * objects are spawned while that track plays. A side panel slides in and out, and its buttons move
 * with it so that hit tests follow the drawn positions.
 */
package com.dalnora.johnnydash;

import android.view.KeyEvent;

import com.dalnora.johnnydash.framework.AppContext;
import com.dalnora.johnnydash.framework.ButtonEvent;
import com.dalnora.johnnydash.framework.TouchEvent;
import com.dalnora.johnnydash.framework.Sound;
import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.framework.impl.GLScreen;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;
import com.dalnora.johnnydash.geometry.Vec2;
import com.dalnora.johnnydash.game.Camera;
import com.dalnora.johnnydash.game.GameTexts;
import com.dalnora.johnnydash.game.TintedSpriteBatch;
import com.dalnora.johnnydash.game.RgbaColor;
import com.dalnora.johnnydash.game.ShapeBatch;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.level.Decoration;
import com.dalnora.johnnydash.level.LevelState;
import com.dalnora.johnnydash.level.Scenery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends GLScreen {
    /**
     * Text shown in the speech bubble. pickPhrase chooses it once, in the constructor.
     */
    String phrase;
    String highscoreText;
    Camera camera;
    Vec2 touchPoint;
    SpriteBatch spriteBatch;
    TintedSpriteBatch overlayBatch;
    GameAssets resources;
    /**
     * Seconds summed from clamped deltas. It is the animation clock for the flag and cop frames.
     */
    float elapsed;
    /**
     * Alpha of the tap-to-play prompt. It swings between 0.5 and 1. During the ending fade it is
     * set equal to alpha.
     */
    float pulse;
    /**
     * Alpha of the black overlay. It counts down from 1 at 2 per second. While it is above 0,
     * update skips everything else, so no input is taken for about half a second.
     */
    float fadeIn;
    /**
     * Rises at 2 per second once play has been tapped. When it passes 1, the mission screen is
     * set.
     */
    float fadeOut;
    /**
     * Shared alpha that fades the menu sprites and text colors out during the ending sequence.
     */
    float alpha;
    /**
     * True while pulse is falling towards 0.5. It flips at each bound.
     */
    boolean pulseUp;
    /**
     * Seconds until the next spawned object while a siren plays. It keeps falling at other times,
     * so the first spawn comes on the same frame the siren starts.
     */
    float spawnTimer;
    /**
     * Seconds until the next siren cycle. It only counts down while the menu is idle.
     */
    float spawnCountdown;
    /**
     * Index into radioMusic of the current siren track, or -1 before the first cycle. Every use is
     * guarded by sirenPlaying, which is only set after an index has been chosen.
     */
    int activeIndex;
    boolean sirenPlaying;
    boolean ending;
    /**
     * Guards the one-time work on the first ending frame. It starts true so that this work runs
     * once and then stays off.
     */
    boolean endStarted;
    Random random;
    List enemies;
    List clouds;
    List trees;
    /**
     * Target state of the side panel. True slides it left to x 768, and false slides it back to
     * 1006.
     */
    boolean scrolledRight;
    /**
     * Its x is the reference for the slide. Every panel button is shifted by the same amount, so
     * their offsets from it stay fixed.
     */
    Box scrollPanel;
    Box playButton;
    Box signInButton;
    Box musicButton;
    Box soundButton;
    Box linksButton;
    Box musicToggleButton;
    boolean linksOpen;
    Box linkSiteButton;
    Box linkFacebookButton;
    Box linkTwitterButton;
    Box linkYoutubeButton;
    Box linksBackButton;
    Box quitYesButton;
    Box quitNoButton;
    Box changelogBackButton;
    boolean quitOpen;
    Box backButton;
    boolean musicOn;
    boolean soundOn;
    RgbaColor gradientTop;
    RgbaColor gradientBottom;
    RgbaColor dimOverlay;
    RgbaColor blackText;
    RgbaColor whiteText;
    RgbaColor linkColor;
    ShapeBatch backgroundRenderer;
    /**
     * Cached sign-in state read by render. It is refreshed once a second, on show, and after each
     * sign-in toggle.
     */
    boolean signedIn;
    /**
     * Starts above 1.0, so the first update already polls sign-in and calls refreshUnlocks.
     */
    float statTimer;
    /**
     * Stays true until a poll finds the player signed in. Score submission and achievement unlocks
     * therefore happen once per screen instance.
     */
    boolean needsRefresh;
    int changelogViews;
    boolean changelogOpen;
    boolean creditsOpen;
    /**
     * Selects which credit drawCredits shows. A tap sets it to 1, 2 or 3, and drawCredits treats
     * any value other than 2 or 3 like 1.
     */
    int creditIndex;
    Box creditsFirstButton;
    Box creditsSecondButton;
    Box creditsThirdButton;
    Box creditsPanel;
    boolean transitioning;
    boolean alarmPending;

    public MainMenuScreen(final AppContext app) {
        super(app);
        // The camera's world is 1024 by 640 units. Every box and draw position in this screen uses
        // that space, and touches are mapped into it by screenToWorld.
        this.camera = new Camera(this.glGraphics, 1024.0f, 640.0f);
        this.touchPoint = new Vec2();
        this.spriteBatch = new SpriteBatch(this.glGraphics, 30);
        this.overlayBatch = new TintedSpriteBatch(this.glGraphics, 30);
        this.backgroundRenderer = new ShapeBatch(this.glGraphics, 50);
        this.resources = app.getGameAssets();
        this.elapsed = 0.0f;
        this.pulse = 1.0f;
        this.alpha = 1.0f;
        this.fadeIn = 1.0f;
        this.fadeOut = 0.0f;
        this.pulseUp = true;
        this.activeIndex = -1;
        this.spawnTimer = 0.0f;
        this.sirenPlaying = false;
        this.ending = false;
        this.endStarted = true;
        this.scrolledRight = false;
        this.transitioning = false;
        this.alarmPending = false;
        // Local copies of the saved audio settings. Toggles flip these copies and write both back
        // through saveSettings.
        this.musicOn = Progress.musicOn;
        this.soundOn = Progress.soundOn;
        this.random = new Random(System.currentTimeMillis());
        this.enemies = new ArrayList();
        // The first siren cycle starts five idle seconds after the fade-in ends, because this
        // countdown is frozen during fades.
        this.spawnCountdown = 5.0f;
        this.clouds = new ArrayList();
        this.clouds.add(new Decoration(1, 0.0f, 3.0f));
        this.clouds.add(new Decoration(1, 2.0f, 3.0f));
        this.clouds.add(new Decoration(10, 4.0f, 3.0f));
        this.clouds.add(new Decoration(7, 6.0f, 3.0f));
        this.clouds.add(new Decoration(6, 8.0f, 3.0f));
        this.clouds.add(new Decoration(1, 10.0f, 3.0f));
        this.clouds.add(new Decoration(6, 12.0f, 3.0f));
        this.clouds.add(new Decoration(4, 14.0f, 3.0f));
        this.trees = new ArrayList();
        // The first five pieces of scenery sit at the centers of consecutive tiles 5.53125 wide.
        // For example, the third is at 2 * 5.53125 + 2.765625 = 13.828125. The last three use free
        // positions.
        final float halfTile = 5.53125f / 2.0f;
        this.trees.add(new Scenery(0, 0.0f * 5.53125f + halfTile, 2.9f));
        this.trees.add(new Scenery(1, 1.0f * 5.53125f + halfTile, 2.9f));
        this.trees.add(new Scenery(0, 2.0f * 5.53125f + halfTile, 2.9f));
        this.trees.add(new Scenery(2, 3.0f * 5.53125f + halfTile, 2.9f));
        this.trees.add(new Scenery(0, 4.0f * 5.53125f + halfTile, 2.9f));
        this.trees.add(new Scenery(4, 3.0f, 9.5f));
        this.trees.add(new Scenery(5, 7.0f, 8.5f));
        this.trees.add(new Scenery(6, 9.0f, 9.0f));
        this.linksOpen = false;
        // The four link buttons sit in one row of the links dialog, 128 units apart.
        this.linkSiteButton = new Box(322.0f, 335.0f, 80.0f, 80.0f, 0);
        this.linkFacebookButton = new Box(450.0f, 335.0f, 80.0f, 80.0f, 0);
        this.linkTwitterButton = new Box(578.0f, 335.0f, 80.0f, 80.0f, 0);
        this.linkYoutubeButton = new Box(706.0f, 335.0f, 80.0f, 80.0f, 0);
        this.linksBackButton = new Box(512.0f, 225.0f, 128.0f, 50.0f, 0);
        this.changelogBackButton = new Box(512.0f, 210.0f, 128.0f, 50.0f, 0);
        this.quitOpen = false;
        this.quitYesButton = new Box(390.0f, 260.0f, 128.0f, 50.0f, 0);
        this.quitNoButton = new Box(635.0f, 260.0f, 128.0f, 50.0f, 0);
        this.musicToggleButton = new Box(990.0f, 590.0f, 100.0f, 100.0f, 0);
        // The panel buttons start beyond the 1024-wide view. They come into view once the panel
        // slides left by 238 units to 768, which moves the play button from 1143 to 905.
        this.scrollPanel = new Box(1006.0f, 0.0f, 256.0f, 640.0f);
        this.playButton = new Box(1143.0f, 580.0f, 190.0f, 88.0f, 0);
        this.signInButton = new Box(1143.0f, 480.0f, 190.0f, 88.0f, 0);
        this.musicButton = new Box(1143.0f, 342.0f, 64.0f, 64.0f, 0);
        this.soundButton = new Box(1218.0f, 342.0f, 64.0f, 64.0f, 0);
        this.linksButton = new Box(1068.0f, 342.0f, 64.0f, 64.0f, 0);
        // Hit area around the sign-in text drawn at the top left. In update, a tap on it toggles
        // sign-in.
        this.backButton = new Box(0.0f, 640.0f, 200.0f, 75.0f, 1);
        this.gradientTop = new RgbaColor(177, 234, 252, 255);
        this.gradientBottom = new RgbaColor(221, 246, 247, 255);
        this.blackText = new RgbaColor(0, 0, 0, 255);
        this.dimOverlay = new RgbaColor(0, 0, 0, 160);
        this.whiteText = new RgbaColor(255, 255, 255, 255);
        this.linkColor = new RgbaColor("#505e0f", 1.0f);
        // This call must come after random is created, because pickPhrase draws from it.
        this.phrase = this.pickPhrase();
        // A stored bonus of -1 shows dashes. Any other value is shown with a unit suffix, so 350
        // becomes "350 M".
        final int bestBonus = app.getProgress().level.bonus;
        if (bestBonus == -1) {
            this.highscoreText = "-----";
        }
        else {
            this.highscoreText = bestBonus + " M";
        }
        this.statTimer = 1.1f;
        this.needsRefresh = true;
        // closeChangelog increments this stored count, so the dialog stops opening on its own
        // after it has been closed four times.
        this.changelogViews = Progress.getChangelogCount((GameActivity) app);
        // The changelog is shown only for the first few launches
        this.changelogOpen = this.changelogViews < 4;
        this.creditsOpen = false;
        this.creditIndex = -1;
        this.creditsFirstButton = new Box(1083.0f, 180.0f, 100.0f, 100.0f, 0);
        this.creditsSecondButton = new Box(1203.0f, 180.0f, 100.0f, 100.0f, 0);
        this.creditsThirdButton = new Box(1143.0f, 65.0f, 100.0f, 100.0f, 0);
        // This is the confirm button of the credits dialog. drawCredits draws it, and a tap inside
        // it closes the dialog.
        this.creditsPanel = new Box(512.0f, 200.0f, 128.0f, 50.0f, 0);
    }
    
    /**
     * Chooses the bubble text. When nextFloat exceeds 0.25 (about three times in four), it returns
     * a police quote from 43 indices. Otherwise it picks uniformly from three special lines: one
     * embeds the current time, one depends on the hour, and one mentions the best bonus.
     */
    private String pickPhrase() {
        String phrase;
        if (this.random.nextFloat() > 0.25f) {
            phrase = GameTexts.getPoliceQuote(this.random.nextInt(43), this.game);
        }
        else {
            switch (this.random.nextInt(3)) {
                case 1:
                    // Builds the time-of-day line, for example inserting "21:07" between its two
                    // localized parts.
                    final Date date1 = new Date(System.currentTimeMillis());
                    final String hhmm = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date1);
                    phrase = this.game.getString(R.string.policia_frase_special_1_1) + "\n" + this.game.getString(R.string.policia_frase_special_1_2) + " " + hhmm + " " + this.game.getString(R.string.policia_frase_special_1_3);
                    break;
                case 2:
                    final Date date2 = new Date(System.currentTimeMillis());
                    // The locale is fixed so the formatted hour is in a form parseInt reads. The
                    // hour then picks a greeting: 4 to 11 gives the first, 12 to 19 the second,
                    // and 20 to 3 the third (for example, hour 3 gives the third).
                    final int hour = Integer.parseInt(new SimpleDateFormat("HH", Locale.ENGLISH).format(date2));
                    if (hour >= 4 && hour < 12) {
                        phrase = this.game.getString(R.string.policia_frase_special_2_1);
                        break;
                    }
                    if (hour >= 12 && hour < 20) {
                        phrase = this.game.getString(R.string.policia_frase_special_2_2);
                        break;
                    }
                    phrase = this.game.getString(R.string.policia_frase_special_2_3);
                    break;
                default:
                    // A best bonus of -1 (no score yet), or any value up to 200, fails the test
                    // and falls back to the ellipsis line.
                    final int bestBonus = this.game.getProgress().level.bonus;
                    if (bestBonus > 200) {
                        phrase = this.game.getString(R.string.policia_frase_special_3_1) + " " + bestBonus + " " + this.game.getString(R.string.policia_frase_special_3_2) + "\n" + this.game.getString(R.string.policia_frase_special_3_3);
                        break;
                    }
                    phrase = "\n...";
                    break;
            }
        }
        return phrase;
    }
    
    /**
     * Called from update once a second. It does nothing until the player is signed in. Once signed
     * in, it submits the score unless the level is locked, and if visible is false it unlocks
     * achievements 2 through min(12, level), so level 5 unlocks 2, 3, 4 and 5. It then sets
     * visible so the unlocks are not sent again, and clears needsRefresh so later polls skip the
     * work.
     */
    private void refreshUnlocks() {
        if (this.needsRefresh) {
            final LevelState levelState = this.game.getProgress().level;
            if (this.game.isSignedIn()) {
                if (!levelState.locked) {
                    this.game.submitScore(levelState.bonus);
                }
                if (!levelState.visible) {
                    final int levelNum = levelState.getLevel();
                    for (int i = 2; i <= 12 && i <= levelNum; ++i) {
                        this.game.unlockAchievement(i);
                    }
                    this.game.getProgress().level.visible = true;
                }
                this.needsRefresh = false;
            }
        }
    }
    
    /**
     * Counts one more view, saves progress, closes the dialog and sets ad state 1. show leaves the
     * ad state alone while the changelog is open, so this call covers that case.
     */
    private void closeChangelog() {
        Progress.countChangelogView(this.game);
        this.game.getProgress().save(this.game);
        this.changelogOpen = false;
        this.game.setAdState(1);
    }
    
    @Override
    public void update(float delta) {
        // Caps each step at 50 ms, so a long frame advances timers and the slide by at most that
        // much. A 0.2 s hitch counts as 0.05.
        if (delta > 0.05f) {
            delta = 0.05f;
        }
        final List touchEvents = this.game.getInput().getTouchEvents();
        final List keyEvents = this.game.getInput().getKeyEvents();
        this.elapsed += delta;
        this.statTimer += delta;
        if (this.statTimer > 1.0f) {
            this.signedIn = this.game.isSignedIn();
            this.statTimer = 0.0f;
            this.refreshUnlocks();
        }
        // A triangle wave: pulse falls from 1 to 0.5 in one second, then climbs back, for a
        // two-second period.
        if (this.pulseUp) {
            this.pulse -= 0.5f * delta;
            if (this.pulse < 0.5f) {
                this.pulse = 0.5f;
                this.pulseUp = false;
            }
        }
        else {
            this.pulse += 0.5f * delta;
            if (this.pulse > 1.0f) {
                this.pulse = 1.0f;
                this.pulseUp = true;
            }
        }
        // Only one of three phases runs each frame: fading in, fading out after play was tapped,
        // or the idle menu. During either fade, objects, sirens, the panel and all input stay
        // frozen.
        if (this.fadeIn > 0.0f) {
            this.fadeIn -= 2.0f * delta;
        }
        else if (this.transitioning) {
            this.fadeOut += 2.0f * delta;
            if (this.fadeOut > 1.0f) {
                // After the screen change, fadeOut is clamped to 1 so the black overlay stays
                // fully opaque on any further render.
                this.game.setScreen(new MissionScreen(this.game));
                this.fadeOut = 1.0f;
            }
        }
        else {
            // Removes depleted objects in place. Stepping i and the count back means the element
            // that shifts into the removed slot is still examined. For example, removing index 2
            // of 5 re-checks the new index 2 and stops at index 3.
            for (int enemyCount = this.enemies.size(), i = 0; i < enemyCount; ++i) {
                ((Particle)this.enemies.get(i)).update(delta, this.random);
                if (((Particle)this.enemies.get(i)).isDepleted()) {
                    this.enemies.remove(i);
                    --i;
                    --enemyCount;
                }
            }
            // The ending branch takes no input. Its first frame pauses a running siren and resets
            // every object's timer. After that, alpha drops at 2 per second, taking about half a
            // second, and fades the prompt and the three text colors with it.
            if (this.ending) {
                if (this.endStarted) {
                    this.endStarted = false;
                    if (this.sirenPlaying) {
                        GameAssets.pauseMusic(this.resources.radioMusic.get(this.activeIndex));
                        this.sirenPlaying = false;
                        for (int allCount = this.enemies.size(), j = 0; j < allCount; ++j) {
                            ((Particle)this.enemies.get(j)).resetTimer();
                        }
                    }
                }
                if (this.alpha > 0.0f) {
                    this.alpha -= 2.0f * delta;
                    this.pulse = this.alpha;
                    // Component 3, the last of the four given to RgbaColor, carries the fading
                    // alpha.
                    this.blackText.setComponent(3, this.alpha);
                    this.whiteText.setComponent(3, this.alpha);
                    this.linkColor.setComponent(3, this.alpha);
                }
                else {
                    // Reached once alpha is at or below zero, after the fade has finished.
                    this.game.setScreen(new LevelScreen(this.game));
                }
            }
            else {
                this.spawnCountdown -= delta;
                this.spawnTimer -= delta;
                // A warning sound plays six seconds before the next siren
                if (this.alarmPending && this.spawnCountdown < 6.0f) {
                    this.alarmPending = false;
                    GameAssets.playSound(this.resources.copSounds.get(this.random.nextInt(3)));
                }
                // Starts a siren cycle. The next siren is set 30 to 35 seconds away, and
                // alarmPending makes the warning play once the countdown drops below 6, so 24 to
                // 29 seconds after this siren starts. The bounds of 3 assume radioMusic and
                // copSounds each hold at least three entries.
                if (this.spawnCountdown < 0.0f) {
                    this.sirenPlaying = true;
                    this.alarmPending = true;
                    // For example, a nextFloat of 0.4 sets the next siren 32 seconds away.
                    this.spawnCountdown = 30.0f + this.random.nextFloat() * 5.0f;
                    this.activeIndex = this.random.nextInt(3);
                    // The track is rewound before resuming, so each cycle plays from its start
                    // rather than from where an earlier pause left it.
                    GameAssets.rewindMusic(this.resources.radioMusic.get(this.activeIndex));
                    GameAssets.resumeMusic(this.resources.radioMusic.get(this.activeIndex));
                }
                if (this.sirenPlaying) {
                    if (this.spawnTimer < 0.0f) {
                        // Adds an object of random type 0 to 2, then waits 2.5 to 3.5 seconds
                        // before the next one.
                        this.enemies.add(new Particle(this, this.random.nextInt(3)));
                        this.spawnTimer = 2.5f + this.random.nextFloat();
                    }
                    // The siren phase ends when the chosen track stops playing. Existing objects
                    // get their timers reset, the same as when the ending starts.
                    if (!this.resources.radioMusic.get(this.activeIndex).isPlaying()) {
                        this.sirenPlaying = false;
                        for (int allCount = this.enemies.size(), j = 0; j < allCount; ++j) {
                            ((Particle)this.enemies.get(j)).resetTimer();
                        }
                    }
                }
                // Slide the side panel towards its open or closed position
                if (this.scrolledRight) {
                    if (this.scrollPanel.position.x > 768.0f) {
                        // Moves at 300 units per second, but clamps the last step so the panel
                        // stops exactly at 768. At x 775 with a delta of 0.05, the step of 15 is
                        // cut to 7.
                        float scroll = 300.0f * delta;
                        if (this.scrollPanel.position.x - scroll < 768.0f) {
                            scroll = this.scrollPanel.position.x - 768.0f;
                        }
                        // Every panel box must be shifted here and in the opposite branch by the
                        // same amount. A box left out of either list would drift away from the
                        // drawn panel.
                        final Vec2 position = this.scrollPanel.position;
                        position.x -= scroll;
                        final Vec2 position2 = this.musicToggleButton.position;
                        position2.x -= scroll;
                        final Vec2 position3 = this.playButton.position;
                        position3.x -= scroll;
                        final Vec2 position4 = this.signInButton.position;
                        position4.x -= scroll;
                        final Vec2 position5 = this.musicButton.position;
                        position5.x -= scroll;
                        final Vec2 position6 = this.soundButton.position;
                        position6.x -= scroll;
                        final Vec2 position7 = this.linksButton.position;
                        position7.x -= scroll;
                        final Vec2 position8 = this.creditsFirstButton.position;
                        position8.x -= scroll;
                        final Vec2 position9 = this.creditsThirdButton.position;
                        position9.x -= scroll;
                        final Vec2 position10 = this.creditsSecondButton.position;
                        position10.x -= scroll;
                    }
                }
                else if (this.scrollPanel.position.x < 1006.0f) {
                    // The mirror of the inward slide, clamped so the panel stops exactly at 1006.
                    float scroll = 300.0f * delta;
                    if (this.scrollPanel.position.x + scroll > 1006.0f) {
                        scroll = 1006.0f - this.scrollPanel.position.x;
                    }
                    final Vec2 position11 = this.scrollPanel.position;
                    position11.x += scroll;
                    final Vec2 position12 = this.musicToggleButton.position;
                    position12.x += scroll;
                    final Vec2 position13 = this.playButton.position;
                    position13.x += scroll;
                    final Vec2 position14 = this.signInButton.position;
                    position14.x += scroll;
                    final Vec2 position15 = this.musicButton.position;
                    position15.x += scroll;
                    final Vec2 position16 = this.soundButton.position;
                    position16.x += scroll;
                    final Vec2 position17 = this.linksButton.position;
                    position17.x += scroll;
                    final Vec2 position18 = this.creditsFirstButton.position;
                    position18.x += scroll;
                    final Vec2 position19 = this.creditsThirdButton.position;
                    position19.x += scroll;
                    final Vec2 position20 = this.creditsSecondButton.position;
                    position20.x += scroll;
                }
                // Back key closes the open dialog, or else asks to quit
                for (int keyCount = keyEvents.size(), j = 0; j < keyCount; ++j) {
                    final ButtonEvent keyEvent = (ButtonEvent)keyEvents.get(j);
                    // Only type-1 back-key events count. Each returns after closing one dialog, so
                    // a press closes only the first open one, in the same order touches check
                    // them. With none open, it opens the quit dialog.
                    if (keyEvent.type == 1 && keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
                        if (this.creditsOpen) {
                            GameAssets.playSound(this.resources.menuCancelSound);
                            this.creditsOpen = false;
                            return;
                        }
                        if (this.changelogOpen) {
                            GameAssets.playSound(this.resources.menuCancelSound);
                            this.closeChangelog();
                            return;
                        }
                        if (this.quitOpen) {
                            this.quitOpen = false;
                            GameAssets.playSound(this.resources.menuCancelSound);
                            return;
                        }
                        if (this.linksOpen) {
                            this.linksOpen = false;
                            GameAssets.playSound(this.resources.menuCancelSound);
                            return;
                        }
                        GameAssets.playSound(this.resources.menuTapSound);
                        this.quitOpen = true;
                    }
                }
                for (int touchCount = touchEvents.size(), j = 0; j < touchCount; ++j) {
                    final TouchEvent touchEvent = (TouchEvent)touchEvents.get(j);
                    // Only type-1 touches are handled. The point is converted into camera space
                    // before any hit test.
                    if (touchEvent.type == 1) {
                        this.touchPoint.set(touchEvent.x, touchEvent.y);
                        this.camera.screenToWorld(this.touchPoint);
                        // Open dialogs take the touch in a fixed order: credits, changelog, quit,
                        // then links. A touch outside the open dialog's buttons does nothing and
                        // never reaches the panel or the scene.
                        if (this.creditsOpen) {
                            if (Collisions.containsPoint(this.creditsPanel, this.touchPoint)) {
                                GameAssets.playSound(this.resources.menuOkSound);
                                this.creditsOpen = false;
                                return;
                            }
                        }
                        else if (this.changelogOpen) {
                            if (Collisions.containsPoint(this.changelogBackButton, this.touchPoint)) {
                                GameAssets.playSound(this.resources.menuOkSound);
                                this.closeChangelog();
                                return;
                            }
                        }
                        else if (this.quitOpen) {
                            if (Collisions.containsPoint(this.quitYesButton, this.touchPoint)) {
                                // Pauses the ambient track before finishing, then returns so no
                                // later event in the batch is processed.
                                GameAssets.pauseMusic(this.resources.ambientMusic);
                                GameAssets.playSound(this.resources.menuOkSound);
                                this.game.finish();
                                return;
                            }
                            if (Collisions.containsPoint(this.quitNoButton, this.touchPoint)) {
                                GameAssets.playSound(this.resources.menuCancelSound);
                                this.quitOpen = false;
                                return;
                            }
                        }
                        else if (this.linksOpen) {
                            // Each link button opens its external page and returns, keeping the
                            // links dialog open.
                            if (Collisions.containsPoint(this.linkSiteButton, this.touchPoint)) {
                                GameAssets.playSound(this.resources.menuOkSound);
                                this.game.openUrl("http://www.examplestudio.example/");
                                return;
                            }
                            if (Collisions.containsPoint(this.linkFacebookButton, this.touchPoint)) {
                                GameAssets.playSound(this.resources.menuOkSound);
                                this.game.openUrl("https://www.facebook.com/ExampleStudio");
                                return;
                            }
                            if (Collisions.containsPoint(this.linkTwitterButton, this.touchPoint)) {
                                GameAssets.playSound(this.resources.menuOkSound);
                                this.game.openUrl("https://www.twitter.com/examplestudio");
                                return;
                            }
                            if (Collisions.containsPoint(this.linkYoutubeButton, this.touchPoint)) {
                                GameAssets.playSound(this.resources.menuOkSound);
                                this.game.openUrl("https://www.youtube.com/user/ExampleStudio");
                                return;
                            }
                            if (Collisions.containsPoint(this.linksBackButton, this.touchPoint)) {
                                GameAssets.playSound(this.resources.menuCancelSound);
                                this.linksOpen = false;
                                return;
                            }
                        }
                        else if (Collisions.containsPoint(this.musicToggleButton, this.touchPoint)) {
                            if (this.scrolledRight) {
                                GameAssets.playSound(this.resources.menuCancelSound);
                            }
                            else {
                                GameAssets.playSound(this.resources.menuOkSound);
                            }
                            this.scrolledRight = !this.scrolledRight;
                        }
                        else if (Collisions.containsPoint(this.scrollPanel, this.touchPoint) && this.scrolledRight) {
                            // Sound is tested first and does not return, so later touch events in
                            // the same frame are still handled.
                            if (Collisions.containsPoint(this.soundButton, this.touchPoint)) {
                                this.soundOn = !this.soundOn;
                                Progress.saveSettings(this.game, this.musicOn, this.soundOn);
                                GameAssets.playSound(this.resources.menuTapSound);
                            }
                            else {
                                if (Collisions.containsPoint(this.playButton, this.touchPoint)) {
                                    // Only sets the flag. The fade-out branch performs the actual
                                    // screen change once the overlay is opaque.
                                    this.transitioning = true;
                                    GameAssets.playSound(this.resources.menuOkSound);
                                    return;
                                }
                                if (Collisions.containsPoint(this.creditsFirstButton, this.touchPoint)) {
                                    GameAssets.playSound(this.resources.menuOkSound);
                                    this.creditsOpen = true;
                                    this.creditIndex = 1;
                                    return;
                                }
                                if (Collisions.containsPoint(this.creditsThirdButton, this.touchPoint)) {
                                    GameAssets.playSound(this.resources.menuOkSound);
                                    this.creditsOpen = true;
                                    this.creditIndex = 3;
                                    return;
                                }
                                if (Collisions.containsPoint(this.creditsSecondButton, this.touchPoint)) {
                                    GameAssets.playSound(this.resources.menuOkSound);
                                    this.creditsOpen = true;
                                    this.creditIndex = 2;
                                    return;
                                }
                                if (Collisions.containsPoint(this.signInButton, this.touchPoint)) {
                                    // When signed in, this submits the score unless the level is
                                    // locked, then opens the leaderboard. Otherwise it toggles
                                    // sign-in and re-reads the cached flag at once, so render does
                                    // not wait for the one-second poll.
                                    if (this.game.isSignedIn()) {
                                        if (!this.game.getProgress().level.locked) {
                                            this.game.submitScore(this.game.getProgress().level.bonus);
                                        }
                                        GameAssets.playSound(this.resources.menuOkSound);
                                        this.game.showLeaderboard();
                                        return;
                                    }
                                    this.game.toggleSignIn();
                                    this.signedIn = this.game.isSignedIn();
                                    return;
                                }
                                if (Collisions.containsPoint(this.linksButton, this.touchPoint)) {
                                    GameAssets.playSound(this.resources.menuOkSound);
                                    this.linksOpen = true;
                                    return;
                                }
                                if (Collisions.containsPoint(this.musicButton, this.touchPoint)) {
                                    // Turning music off pauses the menu music and any running
                                    // siren. Turning it on sets the global flag and restarts the
                                    // menu music. The setting is saved after the flip.
                                    if (this.musicOn) {
                                        GameAssets.pauseMusic(this.resources.mainThemeMusic);
                                        if (this.sirenPlaying) {
                                            GameAssets.pauseMusic(this.resources.radioMusic.get(this.activeIndex));
                                        }
                                    }
                                    else {
                                        Progress.musicOn = true;
                                        GameAssets.resumeMusic(this.resources.mainThemeMusic);
                                    }
                                    this.musicOn = !this.musicOn;
                                    Progress.saveSettings(this.game, this.musicOn, this.soundOn);
                                    GameAssets.playSound(this.resources.menuTapSound);
                                }
                            }
                        }
                        else if (Collisions.containsPoint(this.backButton, this.touchPoint)) {
                            // Tapping the top-left label toggles sign-in, and the cached flag is
                            // refreshed right away for the label text.
                            this.game.toggleSignIn();
                            this.signedIn = this.game.isSignedIn();
                        }
                        else {
                            // Any other tap on the idle menu starts the ending fade toward the
                            // level screen. The loop keeps handling the remaining touches of this
                            // frame.
                            this.ending = true;
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void render(float delta) {
        // Draws in layers. First come the untextured sky gradient and clouds, then textured
        // sprites grouped by atlas, since each batch binds one texture. Then the overlays and
        // text, the sign-in label, the fade quad, and finally any open dialogs.
        final GL10 gl = this.glGraphics.getGL();
        this.camera.apply();
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        this.backgroundRenderer.clear();
        // The gradient quad covers the whole 1024 by 640 view and shades between the two sky
        // colors.
        this.backgroundRenderer.addGradientQuad(0, 512.0f, 320.0f, 1024.0f, 640.0f, this.gradientBottom, this.gradientTop, 4);
        for (int cloudCount = this.clouds.size(), i = 0; i < cloudCount; ++i) {
            ((Decoration)this.clouds.get(i)).renderBase(this.backgroundRenderer);
        }
        this.backgroundRenderer.flush();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // This blend function adds the source color unscaled and keeps the destination in
        // proportion to the missing source alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.spriteBatch.beginBatch(this.resources.gameplay2Texture);
        for (int treeCount = this.trees.size(), i = 0; i < treeCount; ++i) {
            ((Scenery)this.trees.get(i)).renderBackdrop(this.spriteBatch, this.resources);
        }
        this.spriteBatch.draw(286.0f, 128.0f, 86.0f, 130.0f, this.resources.gp2Tree);
        // The flag animates only while a siren plays. Otherwise it stays on its frame at time 0.
        if (this.sirenPlaying) {
            this.spriteBatch.draw(267.0f, 179.0f, 40.0f, 50.0f, this.resources.gp2Flag.getFrame(this.elapsed, 1));
        }
        else {
            this.spriteBatch.draw(267.0f, 179.0f, 40.0f, 50.0f, this.resources.gp2Flag.getFrame(0.0f, 1));
        }
        this.spriteBatch.draw(414.0f, 122.0f, 126.0f, 126.0f, this.resources.gp2Sun);
        this.spriteBatch.draw(850.0f, 145.0f, 280.0f, 170.0f, this.resources.backdropLarge);
        this.spriteBatch.endBatch();
        this.spriteBatch.beginBatch(this.resources.gameplay1Texture);
        // Seventeen tiles at 64-unit steps, x 0 through 1024, span the 1024-wide view edge to
        // edge.
        for (int i = 0; i < 17; ++i) {
            this.spriteBatch.draw(i * 64, 32.0f, 64.0f, 64.0f, this.resources.groundTile);
        }
        this.spriteBatch.draw(677.0f, 114.0f, 70.0f, 100.0f, this.resources.copAnim.getFrame(this.elapsed, 1));
        this.spriteBatch.endBatch();
        this.spriteBatch.beginBatch(this.resources.gameplay3Texture);
        this.spriteBatch.draw(-64.0f, 223.0f, 766.0f, 318.0f, this.resources.gp3Sky);
        this.spriteBatch.endBatch();
        this.overlayBatch.beginBatch(this.resources.gameplay2Texture);
        // Spawned objects get their own batch on the same atlas, drawing themselves through
        // overlayBatch between begin and end.
        this.drawEnemies();
        this.overlayBatch.endBatch();
        this.overlayBatch.beginBatch(this.resources.gameplay2Texture);
        // The bubble's alpha follows alpha, so it fades with the rest of the menu during the
        // ending.
        this.overlayBatch.drawTinted(1, 640.0f, 230.0f, 278.0f, 137.0f, this.resources.speechBubble, 1.0f, 1.0f, 1.0f, this.alpha);
        this.overlayBatch.endBatch();
        // Text is drawn after the bubble batch has ended, so it lands on top of the bubble.
        this.resources.smallFont.drawCentered(1, this.phrase, 635.0f, 270.0f, 245.0f, this.blackText, false);
        this.resources.smallFont.drawCentered(1, "Highscore", 414.0f, 155.0f, 240.0f, this.whiteText, false);
        this.resources.smallFont.drawCentered(1, this.highscoreText, 414.0f, 125.0f, 240.0f, this.whiteText, false);
        this.overlayBatch.beginBatch(this.resources.gameplay4Texture);
        this.overlayBatch.drawTintedInBox(1, this.scrollPanel, this.resources.sidePanelRegion, 1.0f, 1.0f, 1.0f, this.alpha);
        if (this.scrolledRight) {
            this.overlayBatch.drawTinted(1, this.musicToggleButton.position.x + this.musicToggleButton.width / 2.0f, this.musicToggleButton.position.y + this.musicToggleButton.height / 2.0f, 70.0f, 70.0f, this.resources.panelCloseRegion, 1.0f, 1.0f, 1.0f, this.alpha);
        }
        else {
            this.overlayBatch.drawTinted(1, this.musicToggleButton.position.x + this.musicToggleButton.width / 2.0f, this.musicToggleButton.position.y + this.musicToggleButton.height / 2.0f, 70.0f, 70.0f, this.resources.panelOpenRegion, 1.0f, 1.0f, 1.0f, this.alpha);
        }
        this.overlayBatch.drawTinted(1, 400.0f, 500.0f, 440.0f, 180.0f, this.resources.logoRegion, 1.0f, 1.0f, 1.0f, this.alpha);
        // The prompt uses pulse rather than alpha. Since the ending sets pulse to alpha, the
        // prompt fades out as well.
        this.overlayBatch.drawTinted(1, 430.0f, 380.0f, 244.0f, 31.0f, this.resources.tapToPlayRegion, 1.0f, 1.0f, 1.0f, this.pulse);
        this.overlayBatch.drawTintedInBox(1, this.playButton, this.resources.playRegion, 1.0f, 1.0f, 1.0f, this.alpha);
        this.overlayBatch.drawTintedInBox(1, this.signInButton, this.resources.leaderboardRegion, 1.0f, 1.0f, 1.0f, this.alpha);
        this.overlayBatch.drawTintedInBox(1, this.musicButton, this.resources.musicIcon, 1.0f, 1.0f, 1.0f, this.alpha);
        // The muted mark is drawn over the icon, raised 10 units, whenever that setting is off.
        if (!this.musicOn) {
            this.overlayBatch.drawTinted(1, this.musicButton.position.x + this.musicButton.width / 2.0f, this.musicButton.position.y + 10.0f + this.musicButton.height / 2.0f, this.musicButton.width, this.musicButton.height, this.resources.mutedIcon, 1.0f, 1.0f, 1.0f, this.alpha);
        }
        this.overlayBatch.drawTintedInBox(1, this.soundButton, this.resources.soundIcon, 1.0f, 1.0f, 1.0f, this.alpha);
        if (!this.soundOn) {
            this.overlayBatch.drawTinted(1, this.soundButton.position.x + this.soundButton.width / 2.0f, this.soundButton.position.y + 10.0f + this.soundButton.height / 2.0f, this.soundButton.width, this.soundButton.height, this.resources.mutedIcon, 1.0f, 1.0f, 1.0f, this.alpha);
        }
        this.overlayBatch.drawTintedInBox(1, this.linksButton, this.resources.linksIcon, 1.0f, 1.0f, 1.0f, this.alpha);
        this.overlayBatch.drawTintedInBox(1, this.creditsFirstButton, this.resources.portrait1, 1.0f, 1.0f, 1.0f, this.alpha);
        this.overlayBatch.drawTintedInBox(1, this.creditsSecondButton, this.resources.portrait2, 1.0f, 1.0f, 1.0f, this.alpha);
        this.overlayBatch.drawTintedInBox(1, this.creditsThirdButton, this.resources.portrait3, 1.0f, 1.0f, 1.0f, this.alpha);
        this.overlayBatch.drawTinted(1, 45.0f, 600.0f, 64.0f, 47.0f, this.resources.signInIconRegion, 1.0f, 1.0f, 1.0f, this.alpha);
        this.overlayBatch.endBatch();
        // The label comes from the cached flag: two lines when signed in, one bracketed line when
        // not.
        if (this.signedIn) {
            this.resources.smallFont.print(1, this.game.getString(R.string.mainmenu_signIN) + "\n[" + this.game.getString(R.string.signin_out) + "]", 100.0f, 610.0f, 400.0f, this.linkColor, false);
        }
        else {
            this.resources.smallFont.print(1, "[" + this.game.getString(R.string.signin_in) + "]", 100.0f, 600.0f, 400.0f, this.linkColor, false);
        }
        gl.glDisable(GL10.GL_TEXTURE_2D);
        // Opacity is the sum of both fades, for example 0.6 at 0.2 s into the fade-in. Textures
        // are already off, so the quad is plain black.
        if (this.fadeIn > 0.0f || this.fadeOut > 0.0f) {
            this.backgroundRenderer.clear();
            this.backgroundRenderer.addQuad(1, 512.0f, 320.0f, 1024.0f, 640.0f, 0.0f, 0.0f, 0.0f, this.fadeIn + this.fadeOut);
            this.backgroundRenderer.flush();
        }
        // Each dialog draws its own dim overlay and panel after the fade quad, so it sits above
        // everything else.
        if (this.changelogOpen) {
            this.drawChangelog(gl);
        }
        if (this.creditsOpen) {
            this.drawCredits(gl);
        }
        if (this.quitOpen) {
            this.backgroundRenderer.clear();
            this.backgroundRenderer.addColoredQuad(1, 512.0f, 320.0f, 1024.0f, 640.0f, this.dimOverlay);
            this.backgroundRenderer.flush();
            gl.glEnable(GL10.GL_TEXTURE_2D);
            this.spriteBatch.beginBatch(this.resources.gameplay4Texture);
            this.spriteBatch.draw(512.0f, 320.0f, 576.0f, 320.0f, this.resources.popupPanel);
            this.spriteBatch.drawSpriteInBox(this.quitNoButton, this.resources.cancelButtonRegion);
            this.spriteBatch.drawSpriteInBox(this.quitYesButton, this.resources.confirmButtonRegion);
            this.spriteBatch.endBatch();
            this.resources.largeFont.drawCentered(1, this.game.getString(R.string.mainmenu_quitJD), 512.0f, 400.0f, 800.0f, this.whiteText, false);
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
        if (this.linksOpen) {
            this.backgroundRenderer.clear();
            this.backgroundRenderer.addColoredQuad(1, 512.0f, 320.0f, 1024.0f, 640.0f, this.dimOverlay);
            this.backgroundRenderer.flush();
            gl.glEnable(GL10.GL_TEXTURE_2D);
            this.spriteBatch.beginBatch(this.resources.gameplay4Texture);
            this.spriteBatch.draw(512.0f, 320.0f, 576.0f, 320.0f, this.resources.popupPanel);
            this.spriteBatch.drawSpriteInBox(this.linksBackButton, this.resources.cancelButtonRegion);
            this.spriteBatch.drawSpriteInBox(this.linkFacebookButton, this.resources.facebookRegion);
            this.spriteBatch.drawSpriteInBox(this.linkTwitterButton, this.resources.twitterRegion);
            this.spriteBatch.drawSpriteInBox(this.linkYoutubeButton, this.resources.youtubeRegion);
            this.spriteBatch.drawSpriteInBox(this.linkSiteButton, this.resources.websiteRegion);
            this.spriteBatch.endBatch();
            this.resources.largeFont.drawCentered(1, "Links", 512.0f, 425.0f, 800.0f, this.whiteText, false);
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
        // Blending stays on for all dialogs and is switched off only here, at the end of the
        // frame.
        gl.glDisable(GL10.GL_BLEND);
    }
    
    /**
     * Draws the credits dialog: dim overlay, panel and confirm button, then the portrait and the
     * name and credit text chosen by creditIndex. Each case ends the sprite batch before drawing
     * text, so the text lands on top of the panel. The default case serves index 1 and any other
     * value.
     */
    private void drawCredits(final GL10 gl) {
        this.backgroundRenderer.clear();
        this.backgroundRenderer.addColoredQuad(1, 512.0f, 320.0f, 1024.0f, 640.0f, this.dimOverlay);
        this.backgroundRenderer.flush();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        this.spriteBatch.beginBatch(this.resources.gameplay4Texture);
        this.spriteBatch.draw(512.0f, 310.0f, 576.0f, 330.0f, this.resources.popupPanel);
        this.spriteBatch.drawSpriteInBox(this.creditsPanel, this.resources.confirmButtonRegion);
        switch (this.creditIndex) {
            case 2: {
                this.spriteBatch.draw(512.0f, 405.0f, 100.0f, 100.0f, this.resources.portrait2);
                this.spriteBatch.endBatch();
                this.resources.largeFont.drawCentered(1, "Robin Vale", 512.0f, 335.0f, 650.0f, this.whiteText, false);
                this.resources.smallFont.drawCentered(1, this.game.getString(R.string.credits_ivo), 512.0f, 295.0f, 480.0f, this.whiteText, false);
                break;
            }
            case 3: {
                this.spriteBatch.draw(512.0f, 405.0f, 100.0f, 100.0f, this.resources.portrait3);
                this.spriteBatch.endBatch();
                this.resources.largeFont.drawCentered(1, "Casey Brook", 512.0f, 335.0f, 650.0f, this.whiteText, false);
                this.resources.smallFont.drawCentered(1, this.game.getString(R.string.credits_hugo), 512.0f, 295.0f, 480.0f, this.whiteText, false);
                break;
            }
            default: {
                this.spriteBatch.draw(512.0f, 405.0f, 100.0f, 100.0f, this.resources.portrait1);
                this.spriteBatch.endBatch();
                this.resources.largeFont.drawCentered(1, "Dana Fields", 512.0f, 335.0f, 650.0f, this.whiteText, false);
                this.resources.smallFont.drawCentered(1, this.game.getString(R.string.credits_gil), 512.0f, 295.0f, 480.0f, this.whiteText, false);
                break;
            }
        }
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
    
    /**
     * Draws the changelog dialog. The sprite batch is ended before the title and first item text,
     * then reopened for the checkmark beside that item, so the panel sits under the text and the
     * mark sits beside it.
     */
    private void drawChangelog(final GL10 gl) {
        this.backgroundRenderer.clear();
        this.backgroundRenderer.addColoredQuad(1, 512.0f, 320.0f, 1024.0f, 640.0f, this.dimOverlay);
        this.backgroundRenderer.flush();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        this.spriteBatch.beginBatch(this.resources.gameplay4Texture);
        this.spriteBatch.draw(512.0f, 320.0f, 576.0f, 320.0f, this.resources.popupPanel);
        this.spriteBatch.drawSpriteInBox(this.changelogBackButton, this.resources.confirmButtonRegion);
        this.spriteBatch.endBatch();
        this.resources.largeFont.drawCentered(1, this.game.getString(R.string.changelog_title), 500.0f, 440.0f, 650.0f, this.whiteText, false);
        this.resources.smallFont.print(1, this.game.getString(R.string.changelog_item1), 320.0f, 380.0f, 600.0f, this.whiteText, false);
        this.spriteBatch.beginBatch(this.resources.gameplay4Texture);
        this.spriteBatch.draw(265.0f, 380.0f, 37.0f, 37.0f, this.resources.checkmark);
        this.spriteBatch.endBatch();
        this.resources.smallFont.drawCentered(1, this.game.getString(R.string.changelog_fundo), 525.0f, 135.0f, 650.0f, this.whiteText, false);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
    
    /**
     * Draws every spawned object through overlayBatch. The caller must have begun that batch.
     */
    private void drawEnemies() {
        for (int enemyCount = this.enemies.size(), i = 0; i < enemyCount; ++i) {
            ((Particle)this.enemies.get(i)).draw(this.overlayBatch, this.resources);
        }
    }
    
    /**
     * Pauses the menu music and any running siren and sets ad state 0. sirenPlaying stays as it
     * was, so show can resume the same track.
     */
    @Override
    public void pause() {
        GameAssets.pauseMusic(this.resources.mainThemeMusic);
        if (this.sirenPlaying) {
            GameAssets.pauseMusic(this.resources.radioMusic.get(this.activeIndex));
        }
        this.game.setAdState(0);
    }
    
    /**
     * Resumes the menu music and refreshes the cached sign-in state. If a siren was interrupted,
     * it resumes that track and pushes the next cycle 25 to 30 seconds away. It sets ad state 1
     * only when the changelog is closed, since closeChangelog sets it otherwise.
     */
    @Override
    public void show() {
        GameAssets.resumeMusic(this.resources.mainThemeMusic);
        this.signedIn = this.game.isSignedIn();
        if (this.sirenPlaying) {
            GameAssets.resumeMusic(this.resources.radioMusic.get(this.activeIndex));
            this.spawnCountdown = 25.0f + this.random.nextFloat() * 5.0f;
        }
        if (!this.changelogOpen) {
            this.game.setAdState(1);
        }
    }
    
    @Override
    public void dispose() {
    }
}
