/*
 * Exercises the main menu's side panel and its dialogs: the slide, the music and sound switches,
 * links, credits, the changelog and the quit prompt. Each test reaches the menu through
 * host.startAtMenu and closes the changelog first, since it is open on early starts. State is read
 * from MainMenuScreen's public fields and Progress's static fields, and the started intents from
 * Robolectric's shadow activity.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnora.johnnydash.geometry.Box;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class SidePanelTest {

    /** The menu with its changelog closed and the side panel slid open. */
    private static MainMenuScreen openPanel(Host host) {
        MainMenuScreen menu = host.startAtMenu();
        host.tap(menu.changelogBackButton);
        host.tap(menu.musicToggleButton);
        host.waitSeconds(1);
        return menu;
    }

    // The panel toggle slides the panel and its buttons open and back closed.
    @Test
    public void opensAndCloses() {
        Host host = new Host();
        MainMenuScreen menu = openPanel(host);
        // The positions are exact, with zero tolerance. Closing moves the panel from 768 to 1006,
        // and the play button by the same 238 (from 905 - 95 to 1143 - 95), so both move together.
        assertEquals(768, menu.scrollPanel.position.x, 0);
        assertEquals(905 - 95, menu.playButton.position.x, 0);
        assertEquals(990 - 238 - 50, menu.musicToggleButton.position.x, 0);
        host.tap(menu.musicToggleButton);
        host.waitSeconds(1);
        assertEquals(1006, menu.scrollPanel.position.x, 0);
        assertEquals(1143 - 95, menu.playButton.position.x, 0);
        assertSame(menu, host.activity.getScreen());
    }

    // The music and sound buttons switch the menu music and the effects, and both
    // settings come back on the next start; music on again resumes the menu theme.
    @Test
    public void togglesSavedAndRestored() {
        Host host = new Host();
        MainMenuScreen menu = openPanel(host);
        assertTrue(host.activity.getGameAssets().mainThemeMusic.isPlaying());
        // musicButton stops the theme and clears Progress.musicOn at once, while sound stays on
        // until soundButton is tapped.
        host.tap(menu.musicButton);
        assertFalse(host.activity.getGameAssets().mainThemeMusic.isPlaying());
        assertFalse(Progress.musicOn);
        assertTrue(Progress.soundOn);
        host.tap(menu.soundButton);
        assertFalse(Progress.soundOn);

        // Both static flags are set to true before reopening, so the false values afterwards can
        // only come from the saved settings.
        Progress.musicOn = Progress.soundOn = true;
        host.reopen();
        assertFalse(Progress.musicOn);
        assertFalse(Progress.soundOn);
        // 1.8 s carries the splash over to the menu. The screen is fetched again because reopening
        // built a new menu.
        host.waitSeconds(1.8f);
        menu = (MainMenuScreen) host.activity.getScreen();
        assertFalse(host.activity.getGameAssets().mainThemeMusic.isPlaying());
        assertFalse(menu.musicOn);
        assertFalse(menu.soundOn);

        // The changelog opens again on this second start, so it is closed before the panel.
        // Tapping both switches again turns them back on and resumes the theme.
        host.tap(menu.changelogBackButton);
        host.tap(menu.musicToggleButton);
        host.waitSeconds(1);
        host.tap(menu.musicButton);
        host.tap(menu.soundButton);
        assertTrue(host.activity.getGameAssets().mainThemeMusic.isPlaying());
        assertTrue(Progress.musicOn);
        assertTrue(Progress.soundOn);
    }

    // Each button of the links dialog opens its address; its back button closes it.
    @Test
    public void linksOpenTheirUrls() {
        Host host = new Host();
        MainMenuScreen menu = openPanel(host);
        host.tap(menu.linksButton);
        assertTrue(menu.linksOpen);
        // Buttons and expected addresses are paired by index. Each tap must start exactly one
        // ACTION_VIEW intent, and the dialog stays open throughout.
        Box[] buttons = {menu.linkSiteButton, menu.linkFacebookButton, menu.linkTwitterButton, menu.linkYoutubeButton};
        String[] urls = {"http://www.examplestudio.example/", "https://www.facebook.com/ExampleStudio",
                "https://www.twitter.com/examplestudio", "https://www.youtube.com/user/ExampleStudio"};
        for (int i = 0; i < buttons.length; i++) {
            host.tap(buttons[i]);
            Intent started = shadowOf(host.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(urls[i], started.getDataString());
        }
        assertTrue(menu.linksOpen);
        host.tap(menu.linksBackButton);
        assertFalse(menu.linksOpen);
        // Once the dialog is closed, tapping where a link button was starts nothing, so the links
        // react only while the dialog is open.
        host.tap(menu.linkSiteButton);
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }

    // The three portraits open the credits of their person; the dialog's button and the
    // back key close it.
    @Test
    public void creditsThreePortraits() {
        Host host = new Host();
        MainMenuScreen menu = openPanel(host);
        Box[] portraits = {menu.creditsFirstButton, menu.creditsSecondButton, menu.creditsThirdButton};
        // creditIndex counts from 1. The first dialog is closed by tapping the panel and the
        // others by the back key, which here must close the credits without opening the quit
        // prompt.
        for (int i = 0; i < 3; i++) {
            host.tap(portraits[i]);
            assertTrue(menu.creditsOpen);
            assertEquals(i + 1, menu.creditIndex);
            if (i == 0) host.tap(menu.creditsPanel);
            else host.back();
            assertFalse(menu.creditsOpen);
        }
        assertFalse(menu.quitOpen);
    }

    // The changelog shows on the first four starts; closing it (button or back key)
    // counts a view in the saved settings.
    @Test
    public void changelogCounted() {
        Host host = new Host();
        MainMenuScreen menu = host.startAtMenu();
        assertTrue(menu.changelogOpen);
        host.tap(menu.changelogBackButton);
        assertFalse(menu.changelogOpen);
        // Closing by the button counts the first view.
        assertEquals(1, Progress.getChangelogCount(host.activity));

        host.reopen();
        host.waitSeconds(1.8f);
        menu = (MainMenuScreen) host.activity.getScreen();
        assertTrue(menu.changelogOpen);
        host.back();
        assertFalse(menu.changelogOpen);
        assertFalse(menu.quitOpen);
        // Closing by the back key also counts a view, and it must not open the quit prompt.
        assertEquals(2, Progress.getChangelogCount(host.activity));

        // Two more views bring the count from 2 to 4, and the next start no longer shows the
        // changelog: it shows while the count is below four.
        Progress.countChangelogView(host.activity);
        Progress.countChangelogView(host.activity);
        host.reopen();
        host.waitSeconds(1.8f);
        menu = (MainMenuScreen) host.activity.getScreen();
        assertFalse(menu.changelogOpen);
    }

    // The back key asks to quit; "no" and a second back key keep the game, "yes" closes
    // the activity.
    @Test
    public void quitDialog() {
        Host host = new Host();
        MainMenuScreen menu = host.startAtMenu();
        host.tap(menu.changelogBackButton);
        // Back opens the prompt and "no" closes it. Two more backs open and close it again, and
        // the activity keeps running. A last back followed by "yes" finishes it.
        host.back();
        assertTrue(menu.quitOpen);
        host.tap(menu.quitNoButton);
        assertFalse(menu.quitOpen);
        host.back();
        host.back();
        assertFalse(menu.quitOpen);
        assertFalse(host.activity.isFinishing());
        host.back();
        host.tap(menu.quitYesButton);
        assertTrue(host.activity.isFinishing());
    }
}
