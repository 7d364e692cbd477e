/*
 * Tests the story screen's runner: jumping, level transitions, the ending and death. story()
 * starts a fresh install and waits past the splash, which leads to the story because it has not
 * been seen yet. Tests set Runner fields such as state, ascent and level directly to jump to a
 * phase, then step frames and compare the state with Runner's constants.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.level.StoryPlayer;
import com.dalnora.johnnydash.level.Runner;
import com.dalnora.johnnydash.level.Spike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class StoryTest {
    /**
     * The height of the runner standing on the ground, checked with a tolerance of 0.01.
     */
    static final float GROUND_Y = 1.7f;

    private static StoryScreen story(Host host) {
        host.start();
        host.waitSeconds(2);
        assertEquals(StoryScreen.class, host.activity.getScreen().getClass());
        return (StoryScreen) host.activity.getScreen();
    }

    // A tap lifts the runner off the ground, a second tap in the air jumps again, a third does nothing.
    @Test
    public void tapJumpsTwice() {
        Host host = new Host();
        StoryScreen story = story(host);
        StoryPlayer player = story.runner.player;
        assertEquals(GROUND_Y, player.position.y, 0.01f);

        // 512, 320 is the centre of the 1024 by 640 screen set by the configuration.
        host.tap(512, 320);
        host.frames(4);
        assertTrue("first jump", player.position.y > GROUND_Y + 0.2f);
        host.frames(8); // the released jump is cut after 0.2 s: the runner falls
        assertTrue(player.velocity.y < 0);

        float before = player.position.y;
        host.tap(512, 320);
        // A tap in the air raises the runner at once, with no frame in between.
        assertTrue("second jump", player.velocity.y > 0 && player.position.y > before);

        host.frames(8);
        host.tap(512, 320);
        // After the second jump a third tap leaves the velocity negative: the runner keeps
        // falling.
        assertTrue("no third jump", player.velocity.y < 0);
        host.waitSeconds(1.5f);
        assertEquals("landed", GROUND_Y, player.position.y, 0.01f);
    }

    // Level 1's exit leads into level 2; after level 2's exit the runner reaches the backdrop
    // and the screen fades, then the main menu follows and the next start skips the story.
    @Test
    public void endFadesToMenuOnce() {
        Host host = new Host();
        StoryScreen story = story(host);
        Runner runner = story.runner;
        runner.state = Runner.EXIT;
        // The runner is put in the exit phase with ascent at 23.9, and two frames must finish it.
        // On level 1 this enters level 2's intro, and on level 2 it starts the outro.
        runner.ascent = 23.9f;
        host.frames(2);
        assertEquals(Runner.INTRO, runner.state);
        assertEquals(2, runner.level);
        runner.state = Runner.EXIT;
        runner.ascent = 23.9f;
        host.frames(2);
        assertEquals(Runner.OUTRO, runner.state);
        assertNotNull(runner.backdrop);

        // The loop stops after 400 frames, so a stuck outro fails the next assertion instead of
        // hanging.
        for (int i = 0; i < 400 && runner.state == Runner.OUTRO; i++) host.frames(1);
        assertEquals(Runner.REST, runner.state);
        // After 20 frames of rest the story is still shown and showStory is still set; 10 frames
        // later the menu has taken over and showStory is cleared. So the fade ends between 20 and
        // 30 frames.
        host.frames(20);
        assertEquals("fading", Runner.REST, runner.state);
        assertEquals(StoryScreen.class, host.activity.getScreen().getClass());
        assertTrue(host.activity.getProgress().showStory);
        host.frames(10);
        assertEquals(MainMenuScreen.class, host.activity.getScreen().getClass());
        assertFalse(host.activity.getProgress().showStory);

        GameActivity again = host.reopen();
        host.waitSeconds(2);
        assertEquals(MainMenuScreen.class, again.getScreen().getClass());
    }

    // A death restarts the level it happened on once the ghost has sunk.
    @Test
    public void deathRestartsLevel() {
        Host host = new Host();
        StoryScreen story = story(host);
        Runner runner = story.runner;
        runner.level = 2;
        runner.state = Runner.RUNNING;
        // A spike placed 0.3 ahead at ground height is hit within two frames.
        runner.tiles.add(new Spike(runner.player.position.x + 0.3f, GROUND_Y));
        host.frames(2);
        assertEquals(Runner.DYING, runner.state);
        host.waitSeconds(1);
        // After one second the same runner is still sinking. After two, a new runner has replaced
        // it on the same level, in its intro.
        assertEquals("still sinking", runner, story.runner);
        host.waitSeconds(1);
        assertNotSame(runner, story.runner);
        assertEquals(2, story.runner.level);
        assertEquals(Runner.INTRO, story.runner.state);
    }
}
