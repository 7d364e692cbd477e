/*
 * Robolectric tests drive a LevelPlayer with fixed 0.02 s steps over a hand-built 60-tile ground
 * row and record each GameEvents callback by method name through a dynamic proxy. start builds the
 * row with gaps, places every hazard in a HazardGrid (active ones through addActive), begins the
 * player and checks that the first step reports only onRunStarted. runTo then steps until a
 * position, death or a time limit, tracking the highest y. Tests read the hero's state, the event
 * counts and the obstacle list afterwards. start must precede runTo, and it empties the event list
 * each time.
 */
package com.dalnora.johnnydash.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.game.HazardGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What each hazard and pickup does to the hero running into it, and the event it gives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class HazardTest {
    /**
     * 50 steps per second, so runTo(x, 5) allows at most 250 steps.
     */
    static final float DT = 0.02f;

    /** The events given, by name ("onDeath" with its argument). */
    final List<String> events = new ArrayList<String>();
    /**
     * Every GameEvents call appends only the method name and returns null. Arguments, such as
     * onDeath's variant, are dropped.
     */
    final GameEvents recorder = (GameEvents) Proxy.newProxyInstance(GameEvents.class.getClassLoader(),
            new Class[] {GameEvents.class}, (proxy, method, args) -> {
                events.add(method.getName());
                return null;
            });
    LevelPlayer player;
    /**
     * Neither start nor runTo resets this, so pickups clears it by hand between cases.
     */
    float highest;

    /**
     * A run on a 60-unit ground row (the tiles at the given x left out) with the given hazards,
     * handed over the way LevelGenerator does.
     */
    void start(int[] gaps, Hazard... hazards) {
        events.clear();
        LevelState goalsDone = new LevelState(1, false, -1, true, true);
        // All three goal marks are set on a level-1 profile.
        goalsDone.markedA = goalsDone.markedB = goalsDone.markedC = true;
        player = new LevelPlayer(recorder, goalsDone);
        HazardGrid world = new HazardGrid(60, 10, 3);
        List<Hazard> obstacles = new ArrayList<Hazard>();
        for (int x = 0; x < 60; x++) {
            boolean gap = false;
            // A gap is any x that appears in gaps, and a repeated entry changes nothing.
            for (int g : gaps) gap |= g == x;
            // Ground tiles sit at y 0.5, the same height checkGround in LevelGeneratorTest uses to
            // find the ground row.
            if (!gap) obstacles.add(new Hazard(x, 0.5f, 1, 1, 1));
        }
        Collections.addAll(obstacles, hazards);
        for (Hazard hazard : obstacles) {
            if (hazard.active) world.addActive(hazard);
            else world.add(hazard);
        }
        // The obstacle list and the grid hold the same hazards. The two lists are empty, the two
        // stages are fresh, and the last argument is null.
        player.begin(obstacles, world, new ArrayList(), new ArrayList(), new Stage(), new Stage(), null);
        player.update(DT);
        assertEquals(Collections.singletonList("onRunStarted"), events);
        events.clear();
    }

    /** Runs until the hero passes x or dies, or the seconds are over. */
    void runTo(float x, float seconds) {
        // Stops at whichever comes first: seconds / DT steps, the hero reaching x, or his death.
        // For example, runTo(9, 5) ends at x 9 or after 250 steps.
        for (int i = 0; i < seconds / DT && player.hero.position.x < x && !player.hero.isDead(); i++) {
            player.update(DT);
            highest = Math.max(highest, player.hero.position.y);
        }
    }

    int count(String name) {
        return Collections.frequency(events, name);
    }

    // A trampoline (Coin) and a spring (Lever) throw the hero up once, each with its
    // event; a drop platform (Gem) falls with its whole group, one event per piece, and is gone
    // half a second later.
    @Test
    public void pickups() {
        // The gap at x 8 leaves the pickup in place of that ground tile. The other single-pickup
        // case below does the same.
        start(new int[] {8}, new Coin(8));
        runTo(9, 5);
        assertEquals(1, count("onCoinCollected"));
        assertEquals(3, player.hero.getState());
        runTo(30, 5);
        // The peak must pass running height plus 8, that is, 9.7 units.
        assertTrue(highest > 1.7f + 8);
        assertFalse(player.hero.isDead());
        // The count is rechecked after the long run to show the pickup fires only once.
        assertEquals(1, count("onCoinCollected"));

        highest = 0;
        start(new int[] {8}, new Lever(8, 0.5f));
        runTo(9, 5);
        assertEquals(1, count("onLeverPulled"));
        runTo(30, 5);
        assertTrue(highest > 1.7f + 8);
        assertEquals(1, count("onLeverPulled"));

        // One Random seeded with 1 feeds all four gems, so their draws repeat on every run.
        java.util.Random random = new java.util.Random(1);
        Gem first = new Gem(8, 0.75f, 1, 0, random);
        Gem last = new Gem(10, 0.75f, 3, 0, random);
        // Three gems fill gaps 8 to 10. The fourth, at x 12 and y 5.75, is not part of that group.
        start(new int[] {8, 9, 10}, first, new Gem(9, 0.75f, 2, 0, random), last, new Gem(12, 5.75f, 1, 1, random));
        runTo(8, 5);
        player.update(DT);
        // Two steps past x 8 are enough for the group's last piece to finish and for all three
        // events to be given.
        player.update(DT);
        assertTrue(last.finished);
        assertEquals(3, count("onGemCollected"));
        // 0.55 s is just over the half second after which the fallen pieces must be gone from the
        // list.
        runTo(99, 0.55f);
        assertFalse(player.obstacles.contains(first) || player.obstacles.contains(last));
        assertEquals(3, count("onGemCollected"));
        // 57 ground tiles plus the one gem that stays.
        assertEquals(60 - 3 + 1, player.obstacles.size());
    }

    // A crusher drops once the hero is within 16 units, a chaser warns at 25 and runs at
    // him from 16; a crusher, a chaser, a spike, a rock or a jet in his way kills him.
    @Test
    public void traps() {
        // Placed at x 30, the crusher must trigger between hero x 13.9 and 14.1, that is, 30 − 16
        // = 14.
        Crusher crusher = new Crusher(30, 1.593f);
        start(new int[0], crusher);
        runTo(13.9f, 5);
        assertEquals(0, count("onCrusherTriggered"));
        runTo(14.1f, 1);
        assertEquals(1, count("onCrusherTriggered"));
        runTo(99, 10);
        assertEquals(1.593f, crusher.position.y, 0);
        assertEquals(18, crusher.type);
        dies();

        // At x 40 the warning falls at 40 − 25 = 15, checked between 14.9 and 15.1. The start
        // falls at 40 − 16 = 24.
        Chaser chaser = new Chaser(40, 1.5f);
        start(new int[0], chaser);
        runTo(14.9f, 5);
        assertTrue(events.isEmpty());
        runTo(15.1f, 1);
        assertEquals(Collections.singletonList("onChaserWarning"), events);
        assertTrue(chaser.isWarning());
        runTo(99, 10);
        assertEquals("onChaserStart", events.get(1));
        // The chaser must have moved at least one unit from x 40 toward the hero.
        assertTrue(chaser.position.x < 40 - 1);
        dies();

        // Each hazard gets a fresh start at x 12 on an unbroken row.
        for (Hazard hazard : new Hazard[] {new Spike(12, 1.5f), new Rock(12, 1.25f), new Jet(12, 1.5f)}) {
            start(new int[0], hazard);
            runTo(99, 5);
            dies();
        }
    }

    /** The hero was stopped: the run falls into state 2, one death variant plays out. */
    private void dies() {
        assertTrue(player.hero.isDead());
        assertEquals(2, player.state);
        assertEquals(1, events.stream().filter(name -> name.equals("onDeath")).count());
        // Every hazard placed in these tests lies before x 40, so the hero must stop short of it.
        assertTrue(player.hero.position.x < 40);
    }
}
