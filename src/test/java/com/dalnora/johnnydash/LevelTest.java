/*
 * Plays levels end to end through Host and LevelPlay and asserts on LevelScreen and LevelPlayer
 * fields and on the sound log. Each test starts from a fresh Host via LevelPlay.menu, so the
 * generator's AsyncTask runs inline and the log begins at the menu. The tests cover one run from
 * the menu to death, the handover to a newly generated stretch, goal progress carried over to the
 * next run with its banner timing, and the sound each GameEvents callback plays. Numeric states
 * are compared exactly as the code under test sets them.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.level.GameEvents;
import com.dalnora.johnnydash.level.LevelPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class LevelTest {

    // A tap on the menu starts a level generated behind the intro map; the hero runs,
    // jumps and double jumps with their sounds, and dies on the first obstacle he doesn't clear.
    @Test
    public void run() {
        Host host = new Host();
        LevelPlay sounds = LevelPlay.menu(host);
        LevelScreen level = LevelPlay.level(host);
        LevelPlayer player = level.player;
        // Until the generator's result arrives through the looper on a later frame, the player is
        // in state 3 with no obstacles.
        assertEquals(3, player.state);
        assertNull(player.obstacles);

        LevelPlay.until(host, 2, () -> player.state == 0);
        assertNotNull(player.obstacles);
        assertEquals(0, level.state);
        assertEquals(1, sounds.count("alarmSound"));

        float start = player.hero.position.x;
        LevelPlay.until(host, 2, () -> player.hero.position.x > 6 && player.hero.getState() == 1);
        // Distance counts from the start position: starting at x 1.5 it is at least (int) 4.5 = 4.
        assertTrue(player.hero.getDistance() >= (int) (6 - start));

        host.tap(300, 300);
        assertEquals(2, player.hero.getState());
        assertEquals(1, sounds.count("jumpSound"));
        // a jump lasts at least 0.2 s, so the second tap comes after that
        host.waitSeconds(0.16f);
        host.tap(300, 300);
        assertEquals(3, player.hero.getState());
        assertEquals(1, sounds.count("doubleJumpSound"));
        // no third jump in the air
        host.tap(300, 300);
        assertEquals(3, player.hero.getState());
        assertEquals(1, sounds.count("jumpSound"));
        assertEquals(1, sounds.count("doubleJumpSound"));

        LevelPlay.until(host, 60, () -> player.hero.isDead());
        assertEquals(3, level.state);
        // Exactly one death sound is logged, whichever variant.
        long deaths = sounds.played.stream().filter(name -> name.startsWith("deathSounds[")).count();
        assertEquals(1, deaths);
    }

    // When the hero reaches the end of a stretch, the next one is generated and handed
    // over (LoadTaskRunner, LevelGenerator, LevelPlayer.begin) while the intro scene plays, then the
    // run goes on. The first stretch is made one of no random segments (start area and closing
    // part only), so the hero reaches its end without input.
    @Test
    public void stretch() {
        Host host = new Host();
        LevelPlay sounds = LevelPlay.menu(host);
        List<Runnable> tasks = new ArrayList<>();
        // The generator's task is held in tasks, so maxJumps can be set to 0 before it runs; the
        // executor is inline again for later stretches before the held task is run.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        LevelScreen level = LevelPlay.level(host);
        LevelPlayer player = level.player;
        player.maxJumps = 0;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Its result still comes through the looper, so it arrives during until's frames.
        tasks.remove(0).run();
        LevelPlay.until(host, 2, () -> player.state == 0);
        // Kept to check by identity that the next stretch brings a new list.
        List first = player.obstacles;
        assertEquals(1, player.runCount);

        LevelPlay.until(host, 30, () -> player.state == 4);
        assertTrue(sounds.played.stream().anyMatch(name -> name.startsWith("smashSounds[")));
        // In state 4 the hero is back near the stretch's start, below x 2.
        assertTrue(player.hero.position.x < 2);
        LevelPlay.until(host, 1, () -> player.runCount == 2);
        assertNotSame(first, player.obstacles);
        assertEquals(0, level.state);
        LevelPlay.until(host, 30, () -> player.state == 0);
        // the run goes on: past the stretch's run-in the hero jumps again, his distance kept
        assertEquals(8, player.hero.getState());
        LevelPlay.until(host, 6, () -> player.hero.getState() == 1);
        // The distance goes on from the first stretch instead of restarting at 0.
        assertTrue(player.hero.getDistance() > 57);
        host.tap(300, 300);
        assertEquals(2, player.hero.getState());
        // One jumpSound only, since no jump was made on the first stretch.
        assertEquals(1, sounds.count("jumpSound"));
    }

    // Goals count across runs (distance and runs are kept by the progress) and a goal
    // reached during a run plays its sound and shows the banner for 2.5 s.
    @Test
    public void goals() {
        Host host = new Host();
        LevelPlay sounds = LevelPlay.menu(host);
        LevelScreen level = LevelPlay.level(host);
        LevelPlay.until(host, 60, () -> level.player.hero.isDead());
        int distance = level.player.hero.getDistance();
        // After one run the third goal stands at 1 and is not done.
        assertEquals(1, (int) level.player.slotProgress[2]);
        assertFalse(level.player.slotDone[2]);
        // the tally's buttons show (phase 5), menu goes back to the main menu
        LevelPlay.until(host, 3, () -> level.phase == 5);
        LevelPlay.tap(host, level.menuButton);
        LevelPlay.atMenu(host);

        LevelScreen again = LevelPlay.level(host);
        LevelPlayer player = again.player;
        // The first goal starts the new run with the last run's distance.
        assertEquals(distance, (int) player.slotProgress[0]);
        LevelPlay.until(host, 2, () -> player.state == 0);
        // One frame more so the run's start is counted towards the third goal.
        host.frames(1);
        // second run of the two the third goal asks for
        assertEquals(2, (int) player.slotProgress[2]);
        assertTrue(player.slotDone[2]);
        assertEquals(1, sounds.count("missionClearSound"));
        host.frames(2);
        // Banner timing: it shows 0.04 s after the sound and still 2.44 s after it, and is gone at
        // 2.64 s, so the 2.5 s end falls in between.
        assertEquals(2, player.activeSlot);
        host.waitSeconds(2.4f);
        assertEquals(2, player.activeSlot);
        host.waitSeconds(0.2f);
        assertEquals(-1, player.activeSlot);
        assertFalse(player.slotReady[2]);
        // The sound stays at one while the banner shows.
        assertEquals(1, sounds.count("missionClearSound"));
    }

    // Each event of a run plays its own sound (LevelSounds); the pieces of a falling
    // drop platform sound at most once per 0.3 s of play, and a death plays its variant's sound.
    @Test
    public void sounds() {
        Host host = new Host();
        LevelPlay sounds = LevelPlay.menu(host);
        LevelScreen level = LevelPlay.level(host);
        LevelPlay.until(host, 2, () -> level.state == 0);
        GameEvents events = level.listener;
        // Cleared so the log holds only the calls below.
        sounds.played.clear();
        events.onChaserWarning();
        events.onChaserStart();
        events.onCoinCollected();
        events.onCrusherTriggered();
        events.onLeverPulled();
        events.onMissionCompleted();
        events.onDeath(3);
        // Compared as a list, so the order of the sounds counts as well as the names.
        assertEquals(Arrays.asList("bulletWarningSound", "bulletSound", "trampolineSound", "bombSound",
                "springSound", "missionClearSound", "deathSounds[3]"), sounds.played);

        sounds.played.clear();
        events.onRandomTick();
        assertTrue(sounds.played.get(0).startsWith("smashSounds["));
        sounds.played.clear();
        events.onGemCollected();
        // The second call in the same frame plays nothing; 13 frames (0.26 s) later it is still
        // within 0.3 s, and after 3 more frames (0.32 s) one more sound plays, two in all.
        events.onGemCollected();
        host.waitSeconds(0.26f);
        events.onGemCollected();
        host.waitSeconds(0.06f);
        events.onGemCollected();
        assertEquals(2, sounds.played.stream().filter(name -> name.startsWith("dropStageSounds[")).count());
    }
}
