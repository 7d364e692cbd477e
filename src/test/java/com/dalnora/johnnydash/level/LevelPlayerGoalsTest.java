/*
 * Plain JUnit tests of LevelPlayer's three mission slots. profile builds a LevelState with chosen
 * goal kinds and one target. begin hands the player an 80-tile ground row. run steps in 0.02 s
 * updates while measuring air time from the hero's height, and jump holds the button, then waits
 * for landing. play scripts one fixed run: two jumps, a top-up to 3 s, then a second stretch.
 * Tests compare slotProgress, slotDone and slotReady, and the Events counters, against these
 * measures. events lives for one test, so its counts add up across every player in that test.
 */
package com.dalnora.johnnydash.level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.game.HazardGrid;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** LevelPlayer's mission slots: what each goal kind counts during a run. */
public class LevelPlayerGoalsTest {
    static final float DT = 0.02f;
    /** The hero's centre height while he runs on the ground row. */
    static final float RUNNING_Y = 1.7f;

    /** Counts the two callbacks the slots and the start give. */
    static class Events implements GameEvents {
        /**
         * Only these two callbacks are counted; all the others are ignored.
         */
        int completed, started;
        public void onJump() {}
        public void onDoubleJump() {}
        public void onDeath(int variant) {}
        public void onChaserWarning() {}
        public void onChaserStart() {}
        public void onCoinCollected() {}
        public void onCrusherTriggered() {}
        public void onGemCollected() {}
        public void onLeverPulled() {}
        public void onMissionCompleted() { completed++; }
        public void onRandomTick() {}
        public void onRunStarted() { started++; }
    }

    /**
     * In eachKindCounts, 12 plays, each calling begin twice, are expected to leave started at 12:
     * one start per player.
     */
    final Events events = new Events();
    /** Seconds the hero spent above the ground row, measured here from his height. */
    float airTime;

    /** A profile whose open goals are the given kinds (0: that slot is already done). */
    static LevelState profile(int kindA, int kindB, int kindC, int goal) {
        // The goal is also passed to the constructor, and then all three targets are set to it.
        LevelState state = new LevelState(1, false, goal, true, true);
        state.kindA = kindA;
        state.kindB = kindB;
        state.kindC = kindC;
        state.valueA = state.valueB = state.valueC = goal;
        // A kind of 0 marks slot B or C as done. Slot A is never marked here.
        state.markedB = kindB == 0;
        state.markedC = kindC == 0;
        return state;
    }

    /** Hands the player a stretch the way LevelGenerator does: an 80-unit ground row plus list-only extras. */
    static void begin(LevelPlayer player, Hazard... extras) {
        HazardGrid world = new HazardGrid(80, 10, 3);
        List<Hazard> obstacles = new ArrayList<Hazard>();
        for (int x = 0; x < 80; x++) {
            // Ground tiles go into both the grid and the list; extras go only into the list.
            Hazard ground = new Hazard(x, 0.5f, 1, 1, 1);
            world.add(ground);
            obstacles.add(ground);
        }
        for (Hazard extra : extras) {
            obstacles.add(extra);
        }
        // The end stage stands at x 90, past the 80-unit row.
        player.begin(obstacles, world, new ArrayList(), new ArrayList(), new Stage(), new Stage(90, 33.6f, 1), null);
    }

    void run(LevelPlayer player, float seconds) {
        // Rounding gives the step count: 0.3 s is 15 steps, DT is 1 step, and a negative time is 0
        // steps.
        for (int i = 0; i < Math.round(seconds / DT); i++) {
            player.update(DT);
            // A step counts as air only when the hero is more than 0.01 above running height, and
            // then it adds DT.
            if (player.hero.position.y > RUNNING_Y + 0.01f) {
                airTime += DT;
            }
        }
    }

    /** Holds the jump button 0.3 s, then runs until the hero is back on the ground. */
    void jump(LevelPlayer player) {
        player.jumping = true;
        run(player, 0.3f);
        player.jumping = false;
        // Steps one at a time until the hero's state reads 1, the landed state this helper waits
        // for.
        while (player.hero.getState() != 1) {
            run(player, DT);
        }
    }

    /**
     * Two jumps in 3 s past two rocks (at x 5 and 8, beside a raised block), then the next stretch.
     * A gem collected at the start leaves the list before the rocks are passed.
     */
    LevelPlayer play(LevelState state) {
        LevelPlayer player = new LevelPlayer(events, state);
        // The gem is finished before begin, which the doc comment says takes it off the list
        // before the rocks.
        Gem gem = new Gem(2, 3, 1, 0, new Random(1));
        gem.finish();
        begin(player, gem, new Rock(5, 3.25f), new Hazard(6, 4.5f, 1, 1, 1), new Rock(8, 3.25f));
        run(player, 0.5f);
        jump(player);
        run(player, 0.3f);
        jump(player);
        // Tops the run up to 3 s of player.elapsed; if that is already past 3 s, no step runs.
        run(player, 3.0f - player.elapsed);
        // A second begin, with no extras, gives the kinds that count stretches their second one.
        begin(player);
        run(player, 0.5f);
        return player;
    }

    // Each goal kind 1..12 counts its own measure (metres, jumps, air time, runs, stretches, obstacles).
    @Test
    public void eachKindCounts() {
        for (int kind = 1; kind <= 12; kind++) {
            airTime = 0;
            // Only slot A is open, and its target of 1000 is never reached, so slotDone[0] stays
            // false.
            LevelPlayer player = play(profile(kind, 0, 0, 1000));
            float progress = player.slotProgress[0];
            switch (kind) {
                case 1: case 2: case 10:
                    // Distance kinds must track the hero's distance to within 1, and that distance
                    // must exceed 12.
                    assertTrue(player.hero.getDistance() > 12);
                    assertEquals("kind " + kind, player.hero.getDistance(), progress, 1f);
                    break;
                case 3: case 4:
                    // Kinds 3 and 4 count the two jumps.
                    assertEquals("kind " + kind, 2, progress, 0f);
                    break;
                case 5: case 6:
                    assertTrue(airTime > 0.8f);
                    // Kinds 5 and 6 must match the test's own air time to within 0.1 s, and that
                    // time must exceed 0.8 s.
                    assertEquals("kind " + kind, airTime, progress, 0.1f);
                    break;
                case 7: case 8: case 9:
                    assertEquals("kind " + kind, 1, progress, 0f);
                    break;
                default:
                    // Kinds 11 and 12 read 2: the two rocks passed, not counting the finished gem.
                    assertEquals("kind " + kind, 2, progress, 0f);
            }
            assertFalse(player.slotDone[0]);
        }
        assertEquals(12, events.started);
        assertEquals(0, events.completed);
    }

    // A reached goal stops counting, raises its banner flag and is reported once.
    @Test
    public void goalReachedOnce() {
        // The kinds are 2, 7 and 11, all with target 4. Slot B's target is then cut to 1, so it is
        // reached in the first tenth of a second.
        LevelState state = profile(2, 7, 11, 4);
        state.valueB = 1;
        LevelPlayer player = new LevelPlayer(events, state);
        begin(player);
        run(player, 0.1f);
        assertTrue(player.slotDone[1]);
        assertEquals(1, events.completed);
        while (!player.slotDone[0]) {
            run(player, DT);
        }
        assertTrue(player.slotReady[0]);
        assertEquals(2, events.completed);
        float reached = player.slotProgress[0];
        run(player, 1.0f);
        // Once reached, slot A's progress stays frozen through another second.
        assertEquals(reached, player.slotProgress[0], 0f);
        assertFalse(player.slotDone[2]);
        // Slot C (kind 11) stays open on a bare row, and each reached goal is reported only once,
        // so the count stays 2.
        assertEquals(2, events.completed);
    }

    // A run resumes the profile's progress and skips the goals already marked.
    @Test
    public void resumesProfile() {
        LevelState state = profile(1, 4, 7, 100);
        state.markedB = true;
        state.resultA = 40;
        state.resultC = 3;
        state.valueB = 0;
        LevelPlayer player = new LevelPlayer(events, state);
        // The marked slot B shows as done as soon as the player is built.
        assertArrayEquals(new boolean[]{false, true, false}, player.slotDone);
        begin(player);
        run(player, 1.0f);
        // Slot A adds the run's distance to the stored 40.
        assertEquals(40 + player.hero.getDistance(), player.slotProgress[0], 1f);
        // Slot C starts from the stored 3 and reads 4 after one second, since kind 7 counts 1 in
        // this run.
        assertEquals(4, player.slotProgress[2], 0f);
        assertEquals(0, events.completed);
    }
}
