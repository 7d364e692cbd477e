/*
 * Runs one level of the game as an OpenGL screen: a map scene while waiting, then play, a pause
 * menu, and an animated result tally at the end. update clamps the frame time and handles the back
 * key. It then routes by state to updatePlaying, handleEndTouches or updateScoreTally. render
 * draws either the map scene or the renderer's level view, with the HUD, pause panel or tally on
 * top. The tally steps through its own phase values: it reveals newly done missions, may slide to
 * a costume panel, and ends with buttons that call finishLevel, which writes the level profile and
 * saves progress. pause and show keep music and UI mode in step with the state when the screen is
 * left and re-entered.
 */
package com.dalnora.johnnydash;

import android.view.KeyEvent;

import com.dalnora.johnnydash.framework.AppContext;
import com.dalnora.johnnydash.framework.ButtonEvent;
import com.dalnora.johnnydash.framework.TouchEvent;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;
import com.dalnora.johnnydash.geometry.Vec2;
import com.dalnora.johnnydash.framework.impl.GLScreen;
import com.dalnora.johnnydash.game.Camera;
import com.dalnora.johnnydash.game.RgbaColor;
import com.dalnora.johnnydash.game.ShapeBatch;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.level.Decoration;
import com.dalnora.johnnydash.level.GameEvents;
import com.dalnora.johnnydash.level.LevelRenderer;
import com.dalnora.johnnydash.level.LevelState;
import com.dalnora.johnnydash.level.LevelPlayer;
import com.dalnora.johnnydash.level.Scenery;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class LevelScreen extends GLScreen {
    /**
     * Screen state values held in state. update and render switch on them, and enterState moves
     * between the running, paused and finished ones.
     */
    private static final int STATE_RUNNING = 0;
    private static final int STATE_INTERRUPTED = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_WAITING = 4;

    /**
     * Tally phase values held in phase while state is STATE_FINISHED. updateScoreTally moves from
     * TALLY_START to TALLY_FINISHED, or through TALLY_SLIDING_OUT, TALLY_SHOW_COSTUME,
     * TALLY_COSTUME_UNLOCKED and TALLY_SLIDING_IN, which leads back to TALLY_FINISHED.
     */
    private static final int TALLY_START = 1;
    private static final int TALLY_SLIDING_OUT = 2;
    private static final int TALLY_SHOW_COSTUME = 3;
    private static final int TALLY_SLIDING_IN = 4;
    private static final int TALLY_FINISHED = 5;
    private static final int TALLY_COSTUME_UNLOCKED = 6;

    /**
     * Upper bound in seconds for one frame's time step. A 0.1 s stall advances the game and every
     * tally timer by only 0.025 s.
     */
    private static final float MAX_DELTA = 0.025f;

    /**
     * Built with listener and profile and shared with renderer, which draws it. This screen reads
     * and writes its state, ready, jumping, slotDone, slotProgress and hero fields.
     */
    LevelPlayer player;
    LevelRenderer renderer;

    GameEvents listener;
    GameAssets assets;
    Camera camera;
    SpriteBatch batch;
    ShapeBatch shapes;

    /**
     * One of the STATE_ values. The constructor starts it at STATE_WAITING.
     */
    int state;
    /**
     * Map scene content that drawLevelMap draws while player.state is 3. update empties and nulls
     * both lists once player.state leaves 3.
     */
    List obstacles;
    List pickups;
    /**
     * Cached result of profile.isComplete(). When true, the mission lists are replaced by one
     * centered message. It is refreshed only in the constructor and in finishLevel when advancing.
     */
    boolean allCompleted;

    /**
     * Total clamped time, used to pick animation frames in the map scene.
     */
    float elapsedTime;
    /**
     * Time spent in TALLY_START since enterState reset it.
     */
    float stageTimer;
    /**
     * Countdown between mission reveals in TALLY_START. It goes negative and keeps falling until
     * the next reveal resets it to 0.5.
     */
    float idleTimer;
    /**
     * How far the tally panels have slid, from 0 up to the 16 unit view width.
     */
    float slideOffset;

    // Mission result screen state
    boolean[] missionDone;
    /**
     * One of the TALLY_ values. It is only read while state is STATE_FINISHED.
     */
    int phase;

    // Distance counter facts
    float digitCount;
    /**
     * Left x of the distance digits. enterState picks it so that the digits and the unit icon are
     * centered near x 8.
     */
    float counterX;

    // Bonus icon animation progress
    float bonusProgress;
    /**
     * Set once a new best distance has been announced in the tally. bonusProgress then scales the
     * badge from 0 to 1.
     */
    boolean bonusShown;

    // Costume unlock animation progress (current + next costume)
    float unlockProgress1;
    /**
     * unlockProgress2 only starts growing after unlockProgress1 reaches 1. It stays 0 when
     * profile.level + 1 is 12.
     */
    float unlockProgress2;

    /**
     * A single vector reused for every touch. Each touch is converted in place from screen to
     * world units before the button hit tests.
     */
    Vec2 touchPoint;
    /**
     * Taken from game.getProgress().level at construction. finishLevel writes to it and then saves
     * the progress.
     */
    LevelState profile;

    /**
     * Button hit areas in camera world units. pauseButton is tested in updatePlaying; resume,
     * restart and quit in handleEndTouches; the rest in updateScoreTally.
     */
    Box pauseButton;
    Box nextButton;
    Box menuButton;
    Box postScoreTwoButton;
    Box postScoreOneButton;
    Box resumeButton;
    Box restartButton;
    Box quitButton;

    /**
     * Black at alpha 150 of 255. It is drawn over the whole view behind the pause and tally
     * panels.
     */
    RgbaColor overlayColor;
    RgbaColor gradientEnd;
    RgbaColor gradientStart;
    RgbaColor textColor;
    RgbaColor successColor;
    RgbaColor failColor;

    public LevelScreen(AppContext game) {
        super(game);

        assets = game.getGameAssets();

        // In STATE_WAITING, update steps the player and switches to STATE_RUNNING once
        // player.state leaves 3.
        state = STATE_WAITING;

        // World view of 16 by 10 units. Every hard-coded position, button box and the slide
        // distance of 16 below use these units.
        camera = new Camera(glGraphics, 16.0f, 10.0f);

        touchPoint = new Vec2();
        batch = new SpriteBatch(glGraphics, 500);
        shapes = new ShapeBatch(glGraphics, 50);

        // The sound listener gets this screen and is passed on to LevelPlayer as its GameEvents
        // listener.
        listener = new LevelSounds(this);

        profile = game.getProgress().level;
        allCompleted = profile.isComplete();

        player = new LevelPlayer(listener, profile);
        renderer = new LevelRenderer(glGraphics, batch, player);

        obstacles = new ArrayList();
        // Map scene decorations spaced 2 units apart at x 0 to 14 and y 3.
        obstacles.add(new Decoration(1, 0.0f, 3.0f));
        obstacles.add(new Decoration(1, 2.0f, 3.0f));
        obstacles.add(new Decoration(10, 4.0f, 3.0f));
        obstacles.add(new Decoration(7, 6.0f, 3.0f));
        obstacles.add(new Decoration(6, 8.0f, 3.0f));
        obstacles.add(new Decoration(1, 10.0f, 3.0f));
        obstacles.add(new Decoration(6, 12.0f, 3.0f));
        obstacles.add(new Decoration(4, 14.0f, 3.0f));

        pickups = new ArrayList();

        // w is one slot width, and each of the first five entries is centered in its slot. For
        // example, slot 3 sits at 3 * 5.53125 + 2.765625 = 19.359375, beyond the 16 unit view
        // width.
        float w = 5.53125f;
        pickups.add(new Scenery(0, 0 * w + w / 2, 2.9f));
        pickups.add(new Scenery(1, 1 * w + w / 2, 2.9f));
        pickups.add(new Scenery(0, 2 * w + w / 2, 2.9f));
        pickups.add(new Scenery(2, 3 * w + w / 2, 2.9f));
        pickups.add(new Scenery(0, 4 * w + w / 2, 2.9f));
        pickups.add(new Scenery(4, 3.0f, 9.5f));
        pickups.add(new Scenery(5, 7.0f, 8.5f));
        pickups.add(new Scenery(6, 9.0f, 9.0f));

        pauseButton = new Box(15.5f, 9.5f, 1.0f, 1.0f, 0);
        nextButton = new Box(8.0f, 2.309f, 3.96875f, 1.5625f, 0);
        menuButton = new Box(4.03f, 2.309f, 0.96875f, 0.96875f, 0);
        postScoreTwoButton = new Box(13.28125f, 6.094f, 1.5625f, 0.96875f, 0);
        postScoreOneButton = new Box(13.28125f, 7.50025f, 1.5625f, 0.96875f, 0);

        resumeButton = new Box(9.5f, 2.62375f, 1.0f, 1.0f, 0);
        restartButton = new Box(8.0f, 2.62375f, 1.0f, 1.0f, 0);
        quitButton = new Box(6.5f, 2.62375f, 1.0f, 1.0f, 0);

        overlayColor = new RgbaColor(0, 0, 0, 150);
        gradientEnd =  new RgbaColor(177, 234, 252, 255);
        gradientStart = new RgbaColor(221, 246, 247, 255);
        textColor = new RgbaColor("#ffffff", 1.0f);
        successColor = new RgbaColor("#90e12b", 1.0f);
        failColor = new RgbaColor("#acacac", 1.0f);

        // update resumes this music when the waiting state ends.
        GameAssets.rewindMusic(assets.ambientMusic);
    }

    @Override
    public void update(float deltaTime) {
        if (deltaTime > MAX_DELTA)
            deltaTime = MAX_DELTA;
        elapsedTime += deltaTime;

        // Key events are handled before the state switch, so a back press can pause or resume
        // within the same frame in which that state's update then runs.
        List events = game.getInput().getKeyEvents();
        ButtonEvent keyEvent;
        for (int i = 0, len = events.size(); i < len; i++) {
            keyEvent = (ButtonEvent)events.get(i);

            // Releasing the back key toggles pause.
            if (keyEvent.type == 1 && keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
                switch (state) {
                case STATE_RUNNING:
                    GameAssets.playSound(assets.menuOkSound);
                    enterState(STATE_PAUSED);
                    break;
                case STATE_PAUSED:
                    GameAssets.playSound(assets.menuCancelSound);
                    enterState(STATE_RUNNING);
                    break;
                // Other states ignore the back key, including the waiting map and the finished
                // tally.
                default:
                }
            }
        }

        // Once player.state leaves 3 the map scene is no longer drawn, so its lists are dropped;
        // the null check makes this happen once. drawLevelMap dereferences both lists, which is
        // why render calls it only while player.state is 3.
        if (player.state != 3 && obstacles != null) {
            obstacles.clear();
            pickups.clear();
            obstacles = null;
            pickups = null;
        }

        // STATE_INTERRUPTED does nothing here until show turns it into STATE_PAUSED.
        switch (state) {
        case STATE_RUNNING:
            updatePlaying(deltaTime);
            break;
        case STATE_PAUSED:
            handleEndTouches();
            break;
        case STATE_FINISHED:
            updateScoreTally(deltaTime);
            break;
        case STATE_WAITING:
            // The player is stepped even while waiting. The switch to STATE_RUNNING below bypasses
            // enterState, so setUiMode is not called.
            player.update(deltaTime);
            // Same handshake as in updatePlaying: post one LoadTaskRunner to the UI thread, then
            // clear the flag.
            if (player.ready) {
                game.runOnUiThread(new LoadTaskRunner(this));
                player.ready = false;
            }
            // Swaps the main theme for ambient music on the first frame in which player.state is
            // no longer 3.
            if (player.state != 3) {
                GameAssets.pauseMusic(assets.mainThemeMusic);
                state = STATE_RUNNING;
                GameAssets.resumeMusic(assets.ambientMusic);
            }
            break;
        case STATE_INTERRUPTED:
        default:
        }
    }

    /**
     * Switches the screen state and sets the UI mode. Entering STATE_FINISHED also resets every
     * tally field and pauses the game music. STATE_WAITING and STATE_INTERRUPTED are not entered
     * through here.
     */
    private void enterState(int newState) {
        int i;
        switch (newState) {
        case STATE_RUNNING:
            game.setUiMode(0);
            state = STATE_RUNNING;
            break;
        case STATE_PAUSED:
            game.setUiMode(1);
            state = STATE_PAUSED;
            break;
        case STATE_FINISHED:
            game.setUiMode(1);
            state = STATE_FINISHED;
            // Resets every tally timer and animation, so each finish starts the tally from the
            // beginning.
            stageTimer = 0.0f;
            unlockProgress1 = unlockProgress2 = 0.0f;
            bonusProgress = slideOffset = 0.0f;
            idleTimer = 0.5f;
            phase = TALLY_START;
            // Number of decimal digits in the distance, e.g. 345 gives log10 2.54, so 3 digits. A
            // distance of 0 counts as 1, the one digit it is drawn with.
            digitCount = (int)(Math.log10(Math.max(1, player.hero.getDistance())) + 1);
            // Centers digits plus the unit icon on x 8. For 345: 8 - (3 * 0.765625 + 0.3984375) /
            // 2 = 8 - 1.34765625 = 6.65234375.
            counterX = 8.0f - (digitCount * 0.765625f + 0.3984375f) / 2.0f;
            bonusShown = false;
            // Starts from the missions the profile already marks done, so the tally reveals only
            // those newly done in this run.
            missionDone = new boolean[3];
            if (profile.markedA) missionDone[0] = true;
            if (profile.markedB) missionDone[1] = true;
            if (profile.markedC) missionDone[2] = true;
            idleTimer = 0.0f;
            // Nothing new to show: go straight to the final buttons
            if (profile.bonus > player.hero.getDistance()) {
                phase = TALLY_FINISHED;
                // The comparison is strict, so a distance equal to the stored best keeps
                // TALLY_START. A mission whose run result differs from its stored mark also keeps
                // it.
                for (i = 0; i < 3; i++)
                    if (missionDone[i] != player.slotDone[i])
                        phase = TALLY_START;
            }

            // show does not resume the ambient music while the state is STATE_FINISHED.
            GameAssets.pauseMusic(assets.ambientMusic);
            break;
        case STATE_WAITING:
        case STATE_INTERRUPTED:
        default:
        }
    }

    /**
     * Pause menu input. Only releases (type 1) are handled, with x and y taken as screen
     * coordinates. resumeButton resumes play, restartButton opens a new LevelScreen, and quitButton
     * goes to MainMenuScreen.
     */
    private void handleEndTouches() {
        List events = game.getInput().getTouchEvents();
        TouchEvent touchEvent;
        for (int i = 0, len = events.size(); i < len; i++) {
            touchEvent = (TouchEvent)events.get(i);

            if (touchEvent.type == 1) {
                touchPoint.set(touchEvent.x, touchEvent.y);
                camera.screenToWorld(touchPoint);

                if (Collisions.containsPoint(resumeButton, touchPoint)) {
                    GameAssets.playSound(assets.menuTapSound);
                    enterState(STATE_RUNNING);
                } else if (Collisions.containsPoint(restartButton, touchPoint)) {
                    GameAssets.playSound(assets.menuOkSound);
                    // Restart builds a new screen without calling finishLevel, so this run's
                    // mission progress is not stored.
                    game.setScreen(new LevelScreen(game));
                } else if (Collisions.containsPoint(quitButton, touchPoint)) {
                    GameAssets.rewindMusic(assets.mainThemeMusic);
                    GameAssets.playSound(assets.menuCancelSound);
                    game.setScreen(new MainMenuScreen(game));
                }
            }
        }
    }

    /**
     * Passes the run's slot results to profile.update and stores a better distance as the new
     * best, with locked set from game.checkScore. When goToNextLevel is set, it calls
     * profile.advance and clears this run's slot state. The progress is saved in every case.
     */
    private void finishLevel(boolean goToNextLevel) {
        profile.update(player.slotDone, player.slotProgress);
        // Strict comparison: an equal distance changes neither the best distance nor locked.
        if (profile.bonus < player.hero.getDistance()) {
            game.getProgress().level.setBonus(player.hero.getDistance());

            if (game.checkScore(profile.bonus)) {
                profile.locked = true;
            } else {
                profile.locked = false;
            }
        }

        if (goToNextLevel) {
            if (profile.advance(game.getProgress().getMissions())) {
                if (game.checkCostume(profile.getLevel()) && profile.visible) {
                    profile.visible = true;
                } else {
                    profile.visible = false;
                }
            }

            // Clears slot results and missionDone, so the panels that slide in afterwards show no
            // completed missions. allCompleted is refreshed after profile.advance.
            for (int i = 0; i < 3; i++) {
                player.slotProgress[i] = 0.0f;
                player.slotDone[i] = false;
                missionDone[i] = false;
                allCompleted = profile.isComplete();
            }
        }

        game.getProgress().save(game);
    }

    /**
     * Steps the player every frame. It acts on touches and advances phases only once hero.isDead()
     * holds, which matches render drawing the tally only from that point.
     */
    private void updateScoreTally(float deltaTime) {
        int i;
        List events = game.getInput().getTouchEvents();
        player.update(deltaTime);

        // Touches read before this return are not acted on.
        if (!player.hero.isDead()) return;

        TouchEvent touchEvent;
        for (i = 0; i < events.size(); i++) {
            touchEvent = (TouchEvent)events.get(i);

            if (touchEvent.type == 1) {
                touchPoint.set(touchEvent.x, touchEvent.y);
                camera.screenToWorld(touchPoint);

                // The two post-score buttons post the distance under ids 1 and 2 and stay on this
                // screen.
                // Next and menu save the progress, then leave.
                if (phase == TALLY_FINISHED) {
                    if (Collisions.containsPoint(postScoreOneButton, touchPoint)) {
                        GameAssets.playSound(assets.menuOkSound);
                        finishLevel(false);
                        game.postScore(1, player.hero.getDistance());
                    }

                    if (Collisions.containsPoint(postScoreTwoButton, touchPoint)) {
                        GameAssets.playSound(assets.menuOkSound);
                        finishLevel(false);
                        game.postScore(2, player.hero.getDistance());
                    }

                    // Next and menu are exclusive, and both call finishLevel(false) so the results
                    // are saved without advancing. Next opens a new LevelScreen; menu returns to
                    // MainMenuScreen.
                    if (Collisions.containsPoint(nextButton, touchPoint)) {
                        GameAssets.playSound(assets.menuRetrySound);
                        finishLevel(false);
                        game.setScreen(new LevelScreen(game));
                    } else if (Collisions.containsPoint(menuButton, touchPoint)) {
                        GameAssets.rewindMusic(assets.mainThemeMusic);
                        GameAssets.playSound(assets.menuCancelSound);
                        finishLevel(false);
                        game.setScreen(new MainMenuScreen(game));
                    }
                } else if (phase == TALLY_COSTUME_UNLOCKED) {
                    // The continue button restarts the slide from 0 and advances the profile
                    // through finishLevel(true). The panels sliding in are drawn from the profile
                    // and reset slot state that call leaves.
                    if (Collisions.containsPoint(nextButton, touchPoint)) {
                        GameAssets.playSound(assets.menuWooshSound);
                        GameAssets.playSound(assets.menuOkSound);
                        slideOffset = 0.0f;
                        phase = TALLY_SLIDING_IN;
                        finishLevel(true);
                    }
                }
            }
        }

        // Timeline with a new best distance: the badge appears after 0.5 s and grows 4 per second,
        // so it is full 0.25 s later. Mission reveals wait until stageTimer passes 1.0 s. Without
        // a new best, they wait only until 0.6 s.
        if (phase == TALLY_START) {
            stageTimer += deltaTime;
            idleTimer -= deltaTime;

            // Each early branch returns, so no mission is revealed in the same frame.
            if (!bonusShown && profile.bonus < player.hero.getDistance() && stageTimer > 0.5f) {
                bonusShown = true;
                GameAssets.playSound(assets.menuHighscoreSound);
                return;
            }

            if (bonusShown && stageTimer < 1.0f) {
                bonusProgress += deltaTime * 4.0f;
                if (bonusProgress > 1.0f)
                    bonusProgress = 1.0f;
                return;
            }

            float delay = 0.6f;
            if (bonusShown) {
                delay = 1.0f;
            }

            // Each pass reveals at most one mission, and the 0.5 reset spaces reveals apart. For
            // example, two new missions appear at about 1.0 s and 1.5 s.
            if (idleTimer < 0.0f && stageTimer > delay) {
                // Stays true only when all three slots are done in this run.
                boolean allFinished = true;
                for (i = 0; i < 3; i++) {
                    if (player.slotDone[i]) {
                        if (player.slotDone[i] != missionDone[i]) {
                            missionDone[i] = true;
                            idleTimer = 0.5f;
                            GameAssets.playSound(assets.missionPopupSound);
                            return;
                        }
                    } else {
                        allFinished = false;
                    }
                }

                // A run with every mission done, on a level set that is not yet complete, moves on
                // to the costume slide.
                if (allFinished && !allCompleted) {
                    phase = TALLY_SLIDING_OUT;
                    slideOffset = 0.0f;
                    GameAssets.playSound(assets.menuWooshSound);
                }
            }

            // After a reveal, idleTimer needs 0.6 s to fall from 0.5 below -0.1. With no reveals
            // it starts at 0, so the buttons appear once stageTimer passes the delay and 0.1 s has
            // run down.
            if (idleTimer < -0.1f && stageTimer > delay) {
                phase = TALLY_FINISHED;
            }
        } else if (phase == TALLY_SLIDING_OUT) {
            // 25 units per second covers the 16 unit width in 0.64 s. The clamp lands the panel
            // exactly at 16.
            slideOffset += deltaTime * 25.0f;
            if (slideOffset >= 16) {
                slideOffset = 16;
                phase = TALLY_SHOW_COSTUME;
            }
        } else if (phase == TALLY_SHOW_COSTUME) {
            // The sound plays on the first frame only, while progress is still exactly 0.
            if (unlockProgress1 == 0.0f) {
                GameAssets.playSound(assets.missionPopupSound);
            }

            if (unlockProgress1 < 1.0f) {
                // Grows 1.5 per second, so the first tile reaches full size in about 0.67 s.
                unlockProgress1 += deltaTime * 1.5f;
                if (unlockProgress1 > 1.0f) {
                    unlockProgress1 = 1.0f;
                }
            } else if (profile.level + 1 == 12) {
                phase = TALLY_COSTUME_UNLOCKED;
            } else {
                if (unlockProgress2 == 0.0f) {
                    GameAssets.playSound(assets.missionPopupSound);
                }

                if (unlockProgress2 < 1.0f) {
                    unlockProgress2 += deltaTime * 1.5f;
                    if (unlockProgress2 > 1.0f) {
                        unlockProgress2 = 1.0f;
                    }
                } else {
                    phase = TALLY_COSTUME_UNLOCKED;
                }
            }
        } else if (phase == TALLY_SLIDING_IN) {
            // Same speed and clamp as the slide out. Reaching 16 shows the final buttons.
            slideOffset += deltaTime * 25.0f;
            if (slideOffset >= 16) {
                slideOffset = 16;
                phase = TALLY_FINISHED;
            }
        }
    }

    /**
     * The press that hits pauseButton pauses the game and returns at once. The remaining events of
     * that frame are dropped and the player is not updated. Any other press starts a jump, and a
     * release ends it.
     */
    private void updatePlaying(float deltaTime) {
        List events = game.getInput().getTouchEvents();
        TouchEvent touchEvent;
        for (int i = 0, len = events.size(); i < len; i++) {
            touchEvent = (TouchEvent)events.get(i);
            // Type 0 is a press and type 1 a release, matching the other touch handlers.
            if (touchEvent.type == 0) {
                touchPoint.set(touchEvent.x, touchEvent.y);
                camera.screenToWorld(touchPoint);

                if (Collisions.containsPoint(pauseButton, touchPoint)) {
                    GameAssets.playSound(assets.menuOkSound);
                    enterState(STATE_PAUSED);
                    return;
                }

                player.jumping = true;
            } else if (touchEvent.type == 1) {
                player.jumping = false;
            }
        }

        // The ready flag is cleared right after posting, so each raise queues one LoadTaskRunner.
        if (player.ready) {
            game.runOnUiThread(new LoadTaskRunner(this));
            player.ready = false;
        }

        // The player is stepped after the input loop, so jumping already reflects this frame's
        // touches.
        player.update(deltaTime);

        // When player.state becomes 2, the game ends and the tally starts through enterState.
        if (player.state == 2) {
            enterState(STATE_FINISHED);
        }
    }

    @Override
    public void render(float deltaTime) {
        // While player.state is 3, only the map scene is drawn. Otherwise the renderer draws the
        // level, and camera.apply sets up the 16 by 10 world units for the overlays.
        if (player.state == 3) {
            drawLevelMap(deltaTime);
        } else {
            renderer.render(assets);
            GL10 gl = glGraphics.getGL();
            camera.apply();
            switch (state) {
            case STATE_PAUSED:
                renderer.renderHud(assets, game);
                drawMissionList();
                break;
            case STATE_FINISHED:
                // The tally overlay waits for hero.isDead(), as updateScoreTally does.
                if (player.hero.isDead()) {
                    drawCostumeScreen();
                }
                break;
            // Running, waiting and interrupted all draw the plain HUD.
            default:
                renderer.renderHud(assets, game);
            }
            gl.glDisable(GL10.GL_BLEND);
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
    }

    /**
     * Draws the gradient and decorations as untextured shapes first, then sprites in three
     * textured batches, one per texture.
     */
    private void drawLevelMap(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        camera.apply();
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        shapes.clear();
        // The quad uses the view's 16 by 10 dimensions, with gradientStart and gradientEnd as its
        // two colors.
        shapes.addGradientQuad(0, 8.0f, 5.0f, 16.0f, 10.0f, gradientStart, gradientEnd, 4);

        int len = obstacles.size();
        for (int i = 0; i < len; i++) {
            Decoration obstacle = (Decoration)obstacles.get(i);
            obstacle.renderDetails(shapes);
        }
        shapes.flush();

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for premultiplied alpha textures.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        batch.beginBatch(assets.gameplay2Texture);
        int size = pickups.size();
        for (int i = 0; i < size; i++) {
            Scenery pickup = (Scenery)pickups.get(i);
            pickup.renderSprite(batch, assets, elapsedTime);
        }

        batch.draw(4.46875f, 2.0f, 1.34375f, 2.03125f, assets.gp2Tree);
        batch.draw(4.171875f, 2.796875f, 0.625f, 0.78125f, assets.gp2Flag.getFrame(0.0f, 1));

        batch.draw(6.46875f, 1.90625f, 1.96875f, 1.96875f, assets.gp2Sun);

        batch.draw(13.28125f, 2.265625f, 4.375f, 2.65625f, assets.backdropLarge);

        batch.endBatch();

        batch.beginBatch(assets.gameplay1Texture);
        // Seventeen unit tiles at x 0 through 16 span the 16 unit view width plus one.
        for (int i = 0; i < 17; i++) {
            batch.draw(i, 0.5f, 1.0f, 1.0f, assets.groundTile);
        }
        // The cop's frame is picked from elapsedTime, so it animates while the map is shown.
        batch.draw(10.578f, 1.78125f, 1.09375f, 1.5625f, assets.copAnim.getFrame(elapsedTime, 1));
        batch.endBatch();

        batch.beginBatch(assets.gameplay3Texture);
        batch.draw(-1, 3.5f - 0.015625f, 11.96875f, 4.96875f, assets.gp3Sky);
        batch.endBatch();

        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    /**
     * Pause panel. It shows the live player.slotDone and slotProgress, not missionDone.
     */
    private void drawMissionList() {
        GL10 gl = glGraphics.getGL();

        gl.glDisable(GL10.GL_TEXTURE_2D);
        shapes.clear();
        shapes.addColoredQuad(1, 8.0f, 5.0f, 16.0f, 10.0f, overlayColor);
        shapes.flush();

        gl.glEnable(GL10.GL_TEXTURE_2D);

        batch.beginBatch(assets.gameplay3Texture);
        batch.draw(1.484f, 9.5f, 0.742f * 4, 0.5f * 2, assets.gp3Banner);
        // A stored best of -1 is drawn as "0".
        assets.recordDigits.drawText(batch, (profile.bonus != -1) ? "" + profile.bonus : "0", 1.8f, 9.3f, -2, true);
        batch.draw(2.2f, 9.3f, 0.8125f / 2, 0.6875f / 2, assets.recordIcon);
        batch.endBatch();

        boolean doneA = player.slotDone[0];
        boolean doneB = player.slotDone[1];
        boolean doneC = player.slotDone[2];

        batch.beginBatch(assets.gameplay4Texture);
        batch.draw(8.0f, 6.1549997f, 9.0f, 5.0f, assets.popupPanel);
        batch.drawSpriteInBox(resumeButton, assets.resumeButtonRegion);
        batch.drawSpriteInBox(restartButton, assets.restartButtonRegion);
        batch.drawSpriteInBox(quitButton, assets.menuButtonRegion);

        if (!allCompleted) {
            batch.draw(4.5f, 7.5612497f, 1.0f, 1.0f, assets.missionIcons.get(Mission.getMissionIcon(profile.kindA)));
            if (doneA)
                batch.draw(4.8125f, 7.8737497f, 0.578125f, 0.578125f, assets.checkmark);

            batch.draw(4.5f, 6.1549997f, 1.0f, 1.0f, assets.missionIcons.get(Mission.getMissionIcon(profile.kindB)));
            if (doneB)
                batch.draw(4.8125f, 6.4674997f, 0.578125f, 0.578125f, assets.checkmark);

            batch.draw(4.5f, 4.7487497f, 1.0f, 1.0f, assets.missionIcons.get(Mission.getMissionIcon(profile.kindC)));
            if (doneC)
                batch.draw(4.8125f, 5.0612497f, 0.578125f, 0.578125f, assets.checkmark);
        }
        batch.endBatch();

        if (!allCompleted) {
            assets.largeFont.print(1, Mission.buildMissionText(profile.kindA, profile.valueA, game), 5.5f, 7.8112497f, 9.0f, textColor, true);
            if (doneA) {
                assets.smallFont.print(1, game.getString(R.string.mission_complete), 5.5f, 7.3112497f, 5.0f, successColor, true);
            } else {
                // The progress count is truncated to int: a slotProgress of 12.7 with valueA 50
                // prints "( 12 <connector> 50 )".
                assets.smallFont.print(1, "( " + (int)player.slotProgress[0] + " " + game.getString(R.string.mission_connector) + " " + profile.valueA + " )", 5.5f, 7.3112497f, 5.0f, failColor, true);
            }

            assets.largeFont.print(1, Mission.buildMissionText(profile.kindB, profile.valueB, game), 5.5f, 6.4049997f, 9.0f, textColor, true);
            if (doneB) {
                assets.smallFont.print(1, game.getString(R.string.mission_complete), 5.5f, 5.9049997f, 5.0f, successColor, true);
            } else {
                assets.smallFont.print(1, "( " + (int)player.slotProgress[1] + " " + game.getString(R.string.mission_connector) + " " + profile.valueB + " )", 5.5f, 5.9049997f, 5.0f, failColor, true);
            }

            assets.largeFont.print(1, Mission.buildMissionText(profile.kindC, profile.valueC, game), 5.5f, 4.9987497f, 9.0f, textColor, true);
            if (doneC) {
                assets.smallFont.print(1, game.getString(R.string.mission_complete), 5.5f, 4.4987497f, 5.0f, successColor, true);
            } else {
                assets.smallFont.print(1, "( " + (int)player.slotProgress[2] + " " + game.getString(R.string.mission_connector) + " " + profile.valueC + " )", 5.5f, 4.4987497f, 5.0f, failColor, true);
            }
        } else {
            assets.mediumFont.drawCentered(1, game.getString(R.string.mission_all_completed), 8.0f, 7.13f, 8.0f, textColor, true);
        }
    }

    /**
     * Dims the level with the overlay, then picks a panel by phase. TALLY_SHOW_COSTUME and
     * TALLY_COSTUME_UNLOCKED both use drawCostumeUnlocked.
     */
    private void drawCostumeScreen() {
        GL10 gl = glGraphics.getGL();
        gl.glDisable(GL10.GL_TEXTURE_2D);
        shapes.clear();
        shapes.addColoredQuad(1, 8.0f, 5.0f, 16.0f, 10.0f, overlayColor);
        shapes.flush();
        gl.glEnable(GL10.GL_TEXTURE_2D);

        if (phase == TALLY_START || phase == TALLY_FINISHED) {
            drawMissionTally();
        } else if (phase == TALLY_SLIDING_OUT || phase == TALLY_SLIDING_IN) {
            drawCostumeSlide();
        } else {
            drawCostumeUnlocked();
        }
    }

    /**
     * Draw the distance -> all missions screen
     */
    private void drawMissionTally() {
        batch.beginBatch(assets.gameplay4Texture);
        batch.draw(8.0f, 5.75f, 9.0f, 5.0f, assets.popupPanel);

        // The buttons are drawn only in TALLY_FINISHED, the same phase in which updateScoreTally
        // hit-tests them.
        if (phase == TALLY_FINISHED) {
            batch.drawSpriteInBox(postScoreOneButton, assets.postScoreServiceOneRegion);
            batch.drawSpriteInBox(postScoreTwoButton, assets.postScoreServiceTwoRegion);

            batch.drawSpriteInBox(nextButton, assets.playAgainButtonRegion);
            batch.drawSpriteInBox(menuButton, assets.menuButtonRegion);
        }

        assets.distanceDigits.drawText(batch, "" + player.hero.getDistance(), counterX, 9.21f, 0, false);
        // The unit icon sits after the digits at 0.7656 per digit plus a 0.15 gap. With 3 digits
        // and counterX 6.652, it is at about 9.1.
        batch.draw(0.15f + (counterX + digitCount * 0.7656f), 9.06f, 0.796875f, 0.671875f, assets.distanceUnitIcon);

        if (bonusShown) {
            // The badge is placed right of center by half the digit width plus 1.4, and its size
            // is scaled by bonusProgress.
            batch.draw(1.4f + (digitCount * 0.3828f + 8.0f), 9.0f, bonusProgress * 1.875f, bonusProgress * 1.5625f, assets.newRecordBadge);
        }

        // Checkmarks follow missionDone, which is revealed one mission at a time, while the text
        // below follows player.slotDone, the final result.
        if (!allCompleted) {
            batch.draw(4.5f, 7.15625f, 1.0f, 1.0f, assets.missionIcons.get(Mission.getMissionIcon(profile.kindA)));
            if (missionDone[0])
                batch.draw(4.8125f, 7.46875f, 0.578125f, 0.578125f, assets.checkmark);

            batch.draw(4.5f, 5.75f, 1.0f, 1.0f, assets.missionIcons.get(Mission.getMissionIcon(profile.kindB)));
            if (missionDone[1])
                batch.draw(4.8125f, 6.0625f, 0.578125f, 0.578125f, assets.checkmark);

            batch.draw(4.5f, 4.34375f, 1.0f, 1.0f, assets.missionIcons.get(Mission.getMissionIcon(profile.kindC)));
            if (missionDone[2])
                batch.draw(4.8125f, 4.65625f, 0.578125f, 0.578125f, assets.checkmark);
        }

        batch.endBatch();

        if (!allCompleted) {
            assets.largeFont.print(1, Mission.buildMissionText(profile.kindA, profile.valueA, game), 5.5f, 7.40625f, 9.0f, textColor, true);
            if (player.slotDone[0]) {
                assets.smallFont.print(1, game.getString(R.string.mission_complete), 5.5f, 6.90625f, 5.0f, successColor, true);
            } else {
                assets.smallFont.print(1, "( " + (int)player.slotProgress[0] + " " + game.getString(R.string.mission_connector) + " " + profile.valueA + " )", 5.5f, 6.90625f, 8.0f, failColor, true);
            }

            assets.largeFont.print(1, Mission.buildMissionText(profile.kindB, profile.valueB, game), 5.5f, 6.0f, 9.0f, textColor, true);
            if (player.slotDone[1]) {
                assets.smallFont.print(1, game.getString(R.string.mission_complete), 5.5f, 5.5f, 5.0f, successColor, true);
            } else {
                assets.smallFont.print(1, "( " + (int)player.slotProgress[1] + " " + game.getString(R.string.mission_connector) + " " + profile.valueB + " )", 5.5f, 5.5f, 8.0f, failColor, true);
            }

            assets.largeFont.print(1, Mission.buildMissionText(profile.kindC, profile.valueC, game), 5.5f, 4.59375f, 9.0f, textColor, true);
            if (player.slotDone[2]) {
                assets.smallFont.print(1, game.getString(R.string.mission_complete), 5.5f, 4.09375f, 5.0f, successColor, true);
            } else {
                assets.smallFont.print(1, "( " + (int)player.slotProgress[2] + " " + game.getString(R.string.mission_connector) + " " + profile.valueC + " )", 5.5f, 4.09375f, 5.0f, failColor, true);
            }
        } else {
            assets.mediumFont.drawCentered(1, game.getString(R.string.mission_all_completed), 8.0f, 6.725f, 8.0f, textColor, true);
        }
    }

    /**
     * Draw the slide transition to the unlocked costume screen
     */
    private void drawCostumeSlide() {
        // xxxa is the x offset of the mission panel and xxxb that of the costume panel. xxa picks
        // progress text instead of checkmarks, and xxb marks the slide out.
        boolean xxa, xxb;
        float xxxa = 0.0f, xxxb = 0.0f;

        batch.beginBatch(assets.gameplay4Texture);

        assets.distanceDigits.drawText(batch, "" + player.hero.getDistance(), counterX, 9.21f, 0, false);
        batch.draw(counterX + digitCount * 0.7656f + 0.15f, 9.06f, 0.796875f, 0.671875f, assets.distanceUnitIcon);
        if (bonusShown) {
            batch.draw(8.0f + digitCount * 0.3828f + 1.4f, 9.0f, 1.875f * bonusProgress, 1.5625f * bonusProgress, assets.newRecordBadge);
        }

        batch.endBatch();

        // At slideOffset 8 during the slide out, the missions are 8 units right and the costume
        // panel 8 units left. At 16 the costume panel sits centered. The slide in reverses this.
        if (phase == TALLY_SLIDING_OUT) {
            xxxa = 0.0f + slideOffset;
            xxxb = -16 + slideOffset;
            // During the slide out, all three missions are done, so they are drawn with checkmarks
            // and the complete text. During the slide in, finishLevel(true) has cleared the slots,
            // so progress text is drawn.
            xxa = false;
            xxb = true;
        } else if (phase == TALLY_SLIDING_IN) {
            xxxa = slideOffset + -16;
            xxxb = slideOffset;
            xxa = true;
            xxb = false;
        } else {
            xxa = false;
            xxb = true;
        }

        batch.beginBatch(assets.gameplay4Texture);
        batch.draw(8.0f + xxxb, 5.75f, 9.0f, 5.0f, assets.popupPanel);
        batch.draw(8.0f + xxxa, 5.75f, 9.0f, 5.0f, assets.popupPanel);

        if (!allCompleted) {
            batch.draw(4.5f + xxxa, 7.15625f, 1.0f, 1.0f, assets.missionIcons.get(Mission.getMissionIcon(profile.kindA)));
            if (!xxa) batch.draw(4.8125f + xxxa, 7.46875f, 0.578125f, 0.578125f, assets.checkmark);

            batch.draw(4.5f + xxxa, 5.75f, 1.0f, 1.0f, assets.missionIcons.get(Mission.getMissionIcon(profile.kindB)));
            if (!xxa) batch.draw(4.8125f + xxxa, 6.0625f, 0.578125f, 0.578125f, assets.checkmark);

            batch.draw(4.5f + xxxa, 4.34375f, 1.0f, 1.0f, assets.missionIcons.get(Mission.getMissionIcon(profile.kindC)));
            if (!xxa) batch.draw(4.8125f + xxxa, 4.65625f, 0.578125f, 0.578125f, assets.checkmark);
        }
        batch.endBatch();

        if (!allCompleted) {
            assets.largeFont.print(1, Mission.buildMissionText(profile.kindA, profile.valueA, game), 5.5f + xxxa, 7.40625f, 9.0f, textColor, true);
            if (!xxa) {
                assets.smallFont.print(1, game.getString(R.string.mission_complete), 5.5f + xxxa, 6.90625f, 5.0f, successColor, true);
            } else {
                assets.smallFont.print(1, "( " + (int)player.slotProgress[0] + " " + game.getString(R.string.mission_connector) + " " + profile.valueA + " )", 5.5f + xxxa, 6.90625f, 5.0f, failColor, true);
            }

            assets.largeFont.print(1, Mission.buildMissionText(profile.kindB, profile.valueB, game), 5.5f + xxxa, 6.0f, 9.0f, textColor, true);
            if (!xxa) {
                assets.smallFont.print(1, game.getString(R.string.mission_complete), 5.5f + xxxa, 5.5f, 5.0f, successColor, true);
            } else {
                assets.smallFont.print(1, "( " + (int)player.slotProgress[1] + " " + game.getString(R.string.mission_connector) + " " + profile.valueB + " )", 5.5f + xxxa, 5.5f, 5.0f, failColor, true);
            }

            assets.largeFont.print(1, Mission.buildMissionText(profile.kindC, profile.valueC, game), 5.5f + xxxa, 4.59375f, 9.0f, textColor, true);
            if (!xxa) {
                assets.smallFont.print(1, game.getString(R.string.mission_complete), 5.5f + xxxa, 4.09375f, 5.0f, successColor, true);
            } else {
                assets.smallFont.print(1, "( " + (int)player.slotProgress[2] + " " + game.getString(R.string.mission_connector) + " " + profile.valueC + " )", 5.5f + xxxa, 4.09375f, 5.0f, failColor, true);
            }
        } else {
            assets.mediumFont.drawCentered(1, game.getString(R.string.mission_all_completed), 8.0f + xxxa, 6.725f, 8.0f, textColor, true);
        }

        // The profile advances when the costume panel slides back in (xxb false), not before.
        if (!allCompleted && (xxb ? profile.level + 1 : profile.level) < 12) {
            // Costume tiles are drawn only during the slide in; during the slide out only the
            // headings move. Their indices are one lower than those drawCostumeUnlocked uses.
            if (!xxb) {
                batch.beginBatch(assets.gameplay3Texture);
                batch.draw(8.0f + xxxb, 6.375f, 1.96875f, 1.0f, assets.gp3Tiles.get(profile.level - 1));
                batch.draw(8.0f + xxxb, 6.375f - 2.0f, 1.96875f, 1.0f, assets.gp3Tiles.get(profile.level - 1 + 1));
                batch.endBatch();
            }

            assets.mediumFont.drawCentered(1, game.getString(R.string.mission_costumeUnlocked), 8.0f + xxxb, 6.375f + 1.0f, 16, textColor, true);
            assets.mediumFont.drawCentered(1, game.getString(R.string.mission_nextCostume), 8.0f + xxxb, 6.375f - 1.0f, 16, textColor, true);
        } else {
            if (!xxb) {
                batch.beginBatch(assets.gameplay3Texture);
                batch.draw(8.0f + xxxb, 6.375f - 1.0f, 1.96875f, 1.0f, assets.gp3Tiles.get(profile.level - 1));
                batch.endBatch();
            }

            assets.mediumFont.drawCentered(1, game.getString(R.string.mission_costumeUnlocked), 8.0f + xxxb, 6.375f, 16, textColor, true);
        }
    }

    /**
     * Draw the unlocked costumes screen
     */
    private void drawCostumeUnlocked() {
        // Same counter and badge layout as drawMissionTally. The continue button appears only in
        // TALLY_COSTUME_UNLOCKED, the phase in which updateScoreTally tests nextButton for it.
        batch.beginBatch(assets.gameplay4Texture);
        batch.draw(8.0f, 5.75f, 9.0f, 5.0f, assets.popupPanel);
        assets.distanceDigits.drawText(batch, "" + player.hero.getDistance(), counterX, 9.21f, 0, false);
        batch.draw(0.15f + (counterX + digitCount * 0.7656f), 9.06f, 0.796875f, 0.671875f, assets.distanceUnitIcon);

        if (bonusShown) {
            batch.draw(1.4f + (digitCount * 0.3828f + 8.0f), 9.0f, bonusProgress * 1.875f, bonusProgress * 1.5625f, assets.newRecordBadge);
        }

        if (phase == TALLY_COSTUME_UNLOCKED) {
            batch.drawSpriteInBox(nextButton, assets.continueButtonRegion);
        }

        batch.endBatch();

        // Mirrors the level + 1 == 12 check in updateScoreTally: a single tile and heading, with
        // no next costume.
        if (profile.level + 1 != 12) {
            batch.beginBatch(assets.gameplay3Texture);
            // Tiles grow from nothing as unlockProgress1 and then unlockProgress2 rise to 1.
            batch.draw(8.0f, 6.375f, 1.96875f * unlockProgress1, 1.0f * unlockProgress1, assets.gp3Tiles.get(profile.level));
            batch.draw(8.0f, 6.375f - 2.0f, 1.96875f * unlockProgress2, 1.0f * unlockProgress2, assets.gp3Tiles.get(profile.level + 1));
            batch.endBatch();

            assets.mediumFont.drawCentered(1, game.getString(R.string.mission_costumeUnlocked), 8.0f, 6.375f + 1.0f, 8.0f, textColor, true);
            assets.mediumFont.drawCentered(1, game.getString(R.string.mission_nextCostume), 8.0f, 6.375f - 1.0f, 8.0f, textColor, true);
        } else {
            batch.beginBatch(assets.gameplay3Texture);
            batch.draw(8.0f, 6.375f - 1.0f, 1.96875f * unlockProgress1, 1.0f * unlockProgress1, assets.gp3Tiles.get(profile.level));
            batch.endBatch();
            assets.mediumFont.drawCentered(1, game.getString(R.string.mission_costumeUnlocked), 8.0f, 6.375f, 8.0f, textColor, true);
        }
    }

    /**
     * A screen left while running comes back as STATE_INTERRUPTED. show then turns
     * STATE_INTERRUPTED into STATE_PAUSED.
     */
    @Override
    public void pause() {
        // The UI mode is reset when the screen is left. show sets it back to 1 for the finished
        // and paused states.
        game.setUiMode(0);

        if (state == STATE_RUNNING) {
            state = STATE_INTERRUPTED;
        }

        // Pauses whichever track the current state plays: the main theme while waiting, ambient
        // music otherwise.
        if (state == STATE_WAITING) {
            GameAssets.pauseMusic(assets.mainThemeMusic);
        } else {
            GameAssets.pauseMusic(assets.ambientMusic);
        }
    }

    @Override
    public void show() {
        // Interrupted is included because enterState(STATE_PAUSED) follows. Running and waiting
        // keep the UI mode that pause set.
        if (state == STATE_FINISHED || state == STATE_PAUSED || state == STATE_INTERRUPTED) {
            game.setUiMode(1);
        }

        if (state == STATE_INTERRUPTED) {
            enterState(STATE_PAUSED);
        }

        // Resumes the main theme while waiting and ambient music during play or pause. The
        // finished state stays silent, since enterState paused the ambient music.
        if (state == STATE_WAITING) {
            GameAssets.resumeMusic(assets.mainThemeMusic);
        } else if (state != STATE_FINISHED) {
            GameAssets.resumeMusic(assets.ambientMusic);
        }
    }

    @Override
    public void dispose() {
    }
}
