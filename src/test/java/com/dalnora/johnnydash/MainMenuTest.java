/*
 * Checks the main menu through Host: the phrase and best distance before and after a saved
 * distance, the changelog holding input until closed, and the siren cycle's timing against the
 * frame clock. Both tests reach the menu with startAtMenu, whose 1.8 s wait covers the splash and
 * the fade-in.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.framework.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class MainMenuTest {

    // The menu shows a police phrase and the best distance (dashes before any run, the
    // saved distance later), and a tap on empty space starts a level once the changelog is closed.
    @Test
    public void phraseBestAndTapToPlay() {
        Host host = new Host();
        MainMenuScreen menu = host.startAtMenu();
        assertFalse(menu.phrase.trim().isEmpty());
        // Five dashes stand for no saved distance.
        assertEquals("-----", menu.highscoreText);

        // Saved and then reopened, so the new activity's menu shows the value as "420 M".
        host.activity.getProgress().level.bonus = 420;
        host.activity.getProgress().save(host.activity);
        host.reopen();
        host.waitSeconds(1.8f);
        menu = (MainMenuScreen) host.activity.getScreen();
        assertEquals("420 M", menu.highscoreText);

        // The changelog of the first starts is modal: a tap beside its button starts nothing.
        assertTrue(menu.changelogOpen);
        host.tap(300, 300);
        host.waitSeconds(1);
        // The same menu instance after a second of frames shows the tap started nothing.
        assertSame(menu, host.activity.getScreen());
        host.tap(menu.changelogBackButton);
        host.tap(300, 300);
        host.waitSeconds(1);
        assertTrue(host.activity.getScreen() instanceof LevelScreen);
    }

    // A siren starts 5 s after the fade-in with its radio track and particles, and ends
    // when the track stops; the particles then fade out and the next siren is 25 to 35 s away.
    @Test
    public void sirenCycle() {
        Host host = new Host();
        // Set after the Host constructor, so this 3 s length replaces its 10 s and the siren's
        // track ends 3 s after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainMenuScreen menu = host.startAtMenu();
        host.tap(menu.changelogBackButton);
        // At 4.5 s after closing the changelog the siren has not started; 0.5 s later it has.
        host.waitSeconds(4.5f);
        assertFalse(menu.sirenPlaying);
        assertTrue(menu.enemies.isEmpty());

        host.waitSeconds(0.5f);
        assertTrue(menu.sirenPlaying);
        Music track = host.activity.getGameAssets().radioMusic.get(menu.activeIndex);
        assertTrue(track.isPlaying());
        assertEquals(1, menu.enemies.size());
        // The next countdown is drawn when the siren starts, so it already exceeds 25 s.
        assertTrue(menu.spawnCountdown > 25);

        // After the 3 s track ends the siren stops but its particles remain until 1.2 s later.
        host.waitSeconds(3);
        assertFalse(track.isPlaying());
        assertFalse(menu.sirenPlaying);
        assertFalse(menu.enemies.isEmpty());
        host.waitSeconds(1.2f);
        assertTrue(menu.enemies.isEmpty());
        assertTrue(menu.spawnCountdown > 25);
    }
}
