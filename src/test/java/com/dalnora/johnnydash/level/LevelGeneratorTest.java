/*
 * Robolectric tests lay out stretches with LevelGenerator.createLevel and by running
 * LevelGenerator as an AsyncTask, then inspect the sprites laid. checkGround is the check both
 * paths share: it tallies ground-row pieces at each whole x and finds the stretch-end trigger.
 * Each test builds a Host first and does not use it. The task test runs the background work on the
 * calling thread, then idles the main looper so the result reaches the player before any
 * assertion.
 */
package com.dalnora.johnnydash.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnora.johnnydash.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** The stretch LevelGenerator lays out and hands to LevelPlayer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class LevelGeneratorTest {

    /**
     * Checks that the ground row (pieces centred at y 0.5) holds exactly one piece at each whole x
     * from 0 to the end of the stretch and none past it, and that the stretch-end trigger
     * (mode 4) lies in its last segment; returns the ground length.
     */
    static int checkGround(LevelData data) {
        // The tally covers x 0 to 399.
        int[] pieces = new int[400];
        float endTrigger = -1;
        for (Hazard sprite : (List<Hazard>) data.sprites) {
            if (sprite.position.y == 0.5f) {
                int x = Math.round(sprite.position.x);
                // Comparing the rounded x with the real one rejects any ground piece not on a
                // whole x.
                assertEquals(x, sprite.position.x, 0f);
                pieces[x]++;
            }
            if (sprite.mode == 4) {
                endTrigger = sprite.position.x;
            }
        }
        int length = 0;
        // The length is the first x that does not hold exactly one piece. A missing or duplicate
        // piece ends the count, and the next loop then fails unless all later counts are 0.
        while (pieces[length] == 1) {
            length++;
        }
        for (int x = length; x < pieces.length; x++) {
            assertEquals("pieces at x " + x, 0, pieces[x]);
        }
        // The trigger must lie strictly inside the last 16 units: for length 160, between 144 and
        // 160.
        assertTrue("end trigger at " + endTrigger, endTrigger > length - 16 && endTrigger < length);
        return length;
    }

    // N free segments give 16·(n + 4) units of unbroken ground ending in the next-stretch trigger.
    @Test
    public void groundSpansStretch() {
        new Host();
        // The first argument is the segment count: 6 gives 16 × (6 + 4) = 160 and 9 gives 16 × 13
        // = 208.
        assertEquals(160, checkGround(LevelGenerator.createLevel(6, 0, null, 1, 0, -1, 3.8f)));
        Stage previousEnd = new Stage(150, 33.6f, 2);
        LevelData next = LevelGenerator.createLevel(9, 1, previousEnd, 2, 160, -1, 5f);
        assertEquals(208, checkGround(next));
        // assertSame requires the very Stage object passed in, not a copy.
        assertSame(previousEnd, next.startPoint);
    }

    // The flag stands where the best distance falls (hero starts at x 2, later at x 1), else none.
    @Test
    public void checkpointAtBestDistance() {
        new Host();
        // Start x 2: 100 + 2 + 0.5 = 102.5. With 300 already run and start x 1: 350 − 300 + 1 +
        // 0.5 = 51.5. A best of 460 (160 in) or 300 (0 in) gives no flag.
        assertEquals(102.5f, LevelGenerator.createLevel(6, 0, null, 1, 0, 100, 3.8f).checkpoint.x, 0f);
        Stage end = new Stage(150, 33.6f, 1);
        assertEquals(51.5f, LevelGenerator.createLevel(6, 1, end, 1, 300, 350, 5f).checkpoint.x, 0f);
        assertNull(LevelGenerator.createLevel(6, 1, end, 1, 300, 460, 5f).checkpoint);
        assertNull(LevelGenerator.createLevel(6, 1, end, 1, 300, 300, 5f).checkpoint);
    }

    // The task hands the player a stretch of its segment count; the next opens with the last end stage.
    @Test
    public void taskHandsStretchToPlayer() {
        new Host();
        // Runnable::run makes the task's background work run at once on this thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LevelPlayerGoalsTest.Events events = new LevelPlayerGoalsTest.Events();
        LevelPlayer player = new LevelPlayer(events, new LevelState(1, false, -1, true, true));
        new LevelGenerator().execute(player);
        // Idling delivers the result the task posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(player.grid);
        LevelData laid = new LevelData();
        laid.sprites = player.obstacles;
        // maxJumps holds the segment count the ground length is checked against.
        assertEquals(16 * (player.maxJumps + 4), checkGround(laid));
        player.update(0.02f);
        assertEquals(0, player.state);
        assertEquals(1, events.started);

        // The first stretch's end stage must become the second stretch's start, and runCount
        // reaches 2.
        Stage end = player.sceneB;
        new LevelGenerator().execute(player);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(end, player.sceneA);
        assertEquals(2, player.runCount);
    }
}
