/*
 * Covers the end-of-run tally on LevelScreen: the distance counter, the new-best badge, the goal
 * reveal, the costume unlock and sharing. die() plays a level without input until the hero dies,
 * and the tests then wait on the phase field. LevelPlay.menu can take a lambda that edits the
 * starting progress, which puts goals one step from done. The phase constants compare with
 * level.phase, while FINISHED compares with level.state, so SHOW_COSTUME and FINISHED sharing the
 * value 3 is no conflict.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.dalnora.johnnydash.level.LevelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class TallyTest {
    private static final int FINISHED = 3;
    private static final int TALLY_START = 1, SLIDING_OUT = 2, SHOW_COSTUME = 3, SLIDING_IN = 4,
            TALLY_FINISHED = 5, COSTUME_UNLOCKED = 6;

    /** Plays a run without input until the hero is dead and the tally shows. */
    private static LevelScreen die(Host host) {
        LevelScreen level = LevelPlay.level(host);
        LevelPlay.until(host, 60, () -> level.player.hero.isDead());
        assertEquals(FINISHED, level.state);
        return level;
    }

    // The first run's tally shows the distance with the new-best badge and its sound,
    // settles on its buttons, and next saves the best distance and starts a new level.
    @Test
    public void tally() {
        Host host = new Host();
        LevelPlay sounds = LevelPlay.menu(host);
        LevelScreen level = die(host);
        int distance = level.player.hero.getDistance();
        // digitCount is a float; cast to int it must equal the number of digits, for example 2 for
        // a distance of 57.
        assertEquals(String.valueOf(distance).length(), (int) level.digitCount);
        // The badge is not shown at death; it appears within the next second with the highscore
        // sound.
        assertFalse(level.bonusShown);

        LevelPlay.until(host, 1, () -> level.bonusShown);
        assertEquals(1, sounds.count("menuHighscoreSound"));
        LevelPlay.until(host, 2, () -> level.phase == TALLY_FINISHED);
        assertEquals(1, level.bonusProgress, 0);
        // No goal is revealed on this first run, so no popup sound plays.
        assertEquals(0, sounds.count("missionPopupSound"));

        LevelPlay.tap(host, level.nextButton);
        assertEquals(1, sounds.count("menuRetrySound"));
        assertNotSame(level, host.activity.getScreen());
        assertTrue(host.activity.getScreen() instanceof LevelScreen);
        // next saves the run's distance as the bonus before starting a new LevelScreen.
        assertEquals(distance, host.activity.getProgress().level.bonus);
    }

    // Goals reached in the run are revealed one at a time, 0.5 s apart, each with its
    // sound; with one goal left there is no costume, and menu saves the marks and leaves.
    @Test
    public void reveal() {
        Host host = new Host();
        LevelPlay sounds = LevelPlay.menu(host, progress -> {
            progress.resultA = 349; // of 350 units in all
            progress.resultC = 1; // of 2 runs
        });
        LevelScreen level = die(host);
        // With the progress edits, this run completes goals A and C but not B. At death, though,
        // no mark is shown yet.
        assertArrayEquals(new boolean[] {true, false, true}, level.player.slotDone);
        assertArrayEquals(new boolean[3], level.missionDone);

        // the frame at which each mark shows
        int[] shown = {-1, -1, -1};
        // Records the first frame at which each mark shows, stopping when the phase leaves
        // TALLY_START or after 200 frames.
        for (int frame = 0; level.phase == TALLY_START && frame < 200; frame++) {
            host.frames(1);
            for (int i = 0; i < 3; i++)
                if (level.missionDone[i] && shown[i] < 0) shown[i] = frame;
        }
        assertEquals(-1, shown[1]);
        assertTrue(shown[0] >= 0 && shown[2] >= 0);
        // The frame gap is turned into seconds through Host.FRAME_MS and must be 0.5 s, within
        // 0.03 s.
        assertEquals(0.5f, (shown[2] - shown[0]) * Host.FRAME_MS / 1000f, 0.03f);
        assertEquals(TALLY_FINISHED, level.phase);
        assertArrayEquals(new boolean[] {true, false, true}, level.missionDone);
        assertEquals(2, sounds.count("missionPopupSound"));
        // Without all three goals done there is no slide to the costume, so no woosh sound plays.
        assertEquals(0, sounds.count("menuWooshSound"));

        LevelPlay.tap(host, level.menuButton);
        assertTrue(host.activity.getScreen() instanceof MainMenuScreen);
        LevelState progress = host.activity.getProgress().level;
        // menu saves the A and C marks, and the level stays 1.
        assertTrue(progress.markedA && progress.markedC);
        assertFalse(progress.markedB);
        assertEquals(1, progress.level);
    }

    // With all three goals done the tally slides to the costume screen, grows the won
    // and the next costume, and its next button moves the progress to the next level's goals.
    @Test
    public void costume() {
        Host host = new Host();
        LevelPlay sounds = LevelPlay.menu(host, progress -> {
            // With B already marked, this run's A and C complete all three goals.
            progress.markedB = true; // done in an earlier run
            progress.resultA = 349;
            progress.resultC = 1;
        });
        LevelScreen level = die(host);
        LevelPlay.until(host, 3, () -> level.phase == SLIDING_OUT);
        assertArrayEquals(new boolean[] {true, true, true}, level.missionDone);
        assertEquals(1, sounds.count("menuWooshSound"));
        LevelPlay.until(host, 1, () -> level.phase == SHOW_COSTUME);
        LevelPlay.until(host, 2, () -> level.phase == COSTUME_UNLOCKED);
        assertEquals(1, level.unlockProgress1, 0);
        assertEquals(1, level.unlockProgress2, 0);
        // Two popups reveal this run's goals and two more come during the costume phases.
        assertEquals(2 + 2, sounds.count("missionPopupSound"));

        LevelPlay.tap(host, level.nextButton);
        // next during the costume phase keeps the screen and slides back in. It also moves the
        // progress to level 2 with the marks cleared and the player's slots reset.
        assertEquals(SLIDING_IN, level.phase);
        LevelState progress = host.activity.getProgress().level;
        assertEquals(2, progress.level);
        assertFalse(progress.markedA || progress.markedB || progress.markedC);
        assertArrayEquals(new boolean[3], level.player.slotDone);
        LevelPlay.until(host, 1, () -> level.phase == TALLY_FINISHED);

        LevelPlay.tap(host, level.nextButton);
        LevelScreen next = (LevelScreen) host.activity.getScreen();
        // The second next starts a new level whose first slot kind matches the progress's kindA.
        assertEquals(progress.kindA, next.player.slotKinds[0]);
        assertEquals(2, host.activity.getProgress().level.level);
    }

    // The two post-score buttons share the distance through Facebook (the first) and
    // Twitter (the second), or through the system chooser when that app is missing.
    @Test
    public void share() {
        Host host = new Host();
        LevelPlay.menu(host);
        LevelScreen level = die(host);
        LevelPlay.until(host, 3, () -> level.phase == TALLY_FINISHED);
        ShadowActivity activity = shadowOf(host.activity);
        // The prefix of the share text; the rest of the text is not checked.
        String text = "I ran " + level.player.hero.getDistance() + " M in ";

        // With no Facebook app registered in the shadow package manager, the first button sends a
        // chooser wrapping a SEND intent that has no package.
        LevelPlay.tap(host, level.postScoreOneButton);
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNull(send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        // Sharing also saves the distance as the bonus.
        assertEquals(level.player.hero.getDistance(), host.activity.getProgress().level.bonus);

        // Registers an activity that answers the Twitter package's SEND intent, so the second
        // button targets that package directly with no chooser.
        Intent twitter = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.twitter.android");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.twitter.android";
        app.activityInfo.name = "Composer";
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(twitter, app);
        LevelPlay.tap(host, level.postScoreTwoButton);
        send = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        // the tally stays
        assertEquals(level, host.activity.getScreen());
        // Each tap started exactly one activity; nothing else is queued.
        assertNull(activity.getNextStartedActivity());
    }
}
