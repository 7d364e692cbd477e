/*
 * Drives a level through pause and resume by its on-screen buttons, the back key and the activity
 * lifecycle. It checks the level's state code, the hero's position and the menu sounds counted by
 * the object LevelPlay.menu returns; those counts add up over the whole test. Each test waits
 * until the run is under way before acting, so that a pause is taken from the running state and
 * not from an earlier one.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.level.LevelPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class PauseTest {
    /**
     * These must equal the codes LevelScreen keeps in its state field, since the tests compare
     * that field with them directly.
     */
    private static final int RUNNING = 0, PAUSED = 2;

    // The pause button and the back key pause the run (the hero stands still); the
    // resume button and the back key resume it, each with its sound.
    @Test
    public void pause() {
        Host host = new Host();
        LevelPlay sounds = LevelPlay.menu(host);
        LevelScreen level = LevelPlay.level(host);
        LevelPlayer player = level.player;
        LevelPlay.until(host, 2, () -> level.state == RUNNING);

        LevelPlay.tap(host, level.pauseButton);
        assertEquals(PAUSED, level.state);
        assertEquals(1, sounds.count("menuOkSound"));
        float x = player.hero.position.x;
        host.waitSeconds(1);
        // The tolerance is zero: while paused, the hero must not move at all across a full second
        // of frames.
        assertEquals(x, player.hero.position.x, 0);

        LevelPlay.tap(host, level.resumeButton);
        assertEquals(RUNNING, level.state);
        assertEquals(1, sounds.count("menuTapSound"));
        host.waitSeconds(0.2f);
        // After 0.2 s the position can only have grown past x if the level updates again after
        // resume.
        assertTrue(player.hero.position.x > x);

        // The back key toggles: from running it pauses with the same ok sound as the pause button,
        // so that count reaches 2. A second back key resumes, but with the cancel sound rather
        // than the tap sound.
        host.back();
        assertEquals(PAUSED, level.state);
        assertEquals(2, sounds.count("menuOkSound"));
        host.back();
        assertEquals(RUNNING, level.state);
        assertEquals(1, sounds.count("menuCancelSound"));
    }

    // From the pause menu, restart starts a new level and quit goes to the main menu.
    @Test
    public void leave() {
        Host host = new Host();
        LevelPlay.menu(host);
        LevelScreen level = LevelPlay.level(host);
        LevelPlay.until(host, 2, () -> level.state == RUNNING);
        host.back();
        LevelPlay.tap(host, level.restartButton);
        // Restart puts a new LevelScreen instance in place instead of resetting the old one, which
        // assertNotSame checks.
        LevelScreen restarted = (LevelScreen) host.activity.getScreen();
        assertNotSame(level, restarted);
        LevelPlay.until(host, 2, () -> restarted.state == RUNNING);

        host.back();
        LevelPlay.tap(host, restarted.quitButton);
        assertTrue(host.activity.getScreen() instanceof MainMenuScreen);
    }

    // A run left for another app comes back paused.
    @Test
    public void background() {
        Host host = new Host();
        LevelPlay.menu(host);
        LevelScreen level = LevelPlay.level(host);
        LevelPlay.until(host, 2, () -> level.state == RUNNING);
        // Pausing and resuming the activity controller imitates leaving for another app. The two
        // frames let the level react, and it must come back paused, not running.
        host.controller.pause();
        host.controller.resume();
        host.frames(2);
        assertEquals(PAUSED, level.state);
    }
}
