/*
 * Checks that game progress is stored and reloaded. LevelState turns into a semicolon-separated
 * text, the activity saves it encrypted to progress.dat, and it reads the file back when the
 * activity is rebuilt. A damaged file falls back to the fresh state, and the music and sound
 * settings and the changelog count persist. host.start creates the activity and host.reopen
 * recreates it, so loading runs through the normal startup path; each returned activity replaces
 * the earlier reference. Progress.musicOn and Progress.soundOn are static, so the tests set them
 * to the opposite of the saved values before reopening, which proves they were read again.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.game.AesCipher;
import com.dalnora.johnnydash.level.LevelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class ProgressTest {
    /**
     * writeFile writes raw contents under this name to plant damaged files.
     */
    static final String FILE = "progress.dat";
    /**
     * The serialized state of a player with no saved progress. Each fallback case compares against
     * it field for field.
     */
    static final String FRESH = "1;false;-1;true;true;1,4,7;350,20,2;0,0,0;false,false,false;";

    /**
     * Writes the text as plain UTF-8 bytes with no encryption. Mode 0 is Context.MODE_PRIVATE,
     * which replaces any earlier contents.
     */
    private static void writeFile(GameActivity activity, String text) throws Exception {
        try (FileOutputStream out = activity.openFileOutput(FILE, 0)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    // Level, best distance and goal progress saved at the end of a run come back, encrypted on disk, on the next start.
    @Test
    public void progressSurvivesRestart() throws Exception {
        Host host = new Host();
        GameActivity activity = host.start();
        LevelState level = activity.getProgress().level;
        assertEquals(FRESH, level.serialize());

        // What LevelScreen.finishLevel does after two runs: all goals of level 1, then progress on level 2.
        level.update(new boolean[] {true, true, true}, new float[3]);
        level.setBonus(512);
        // advance gets the mission list and must report that the level moved on after all three
        // goals of level 1 were marked.
        assertTrue(level.advance(activity.getProgress().getMissions()));
        level.update(new boolean[] {false, true, false}, new float[] {420.7f, 3, 1});
        level.locked = false;
        activity.getProgress().save(activity);
        String saved = level.serialize();
        // Trace: level 2 is the first field, the bonus 512 the third, and the 420.7f result is
        // stored as 420, the first value of the eighth group. The reload assertions read those
        // same values back as level, bonus and resultA.
        assertEquals("2;false;512;false;true;1,8,7;800,5,4;420,0,1;false,true,false;", saved);
        String onDisk = activity.getStorage().read(FILE, activity);
        // This is only a coarse check that the stored text is not the plain serialization: neither
        // the separator nor the bonus may appear in it.
        assertFalse("encrypted", onDisk.contains(";") || onDisk.contains("512"));

        activity = host.reopen();
        LevelState loaded = activity.getProgress().level;
        assertEquals(saved, loaded.serialize());
        assertEquals(2, loaded.level);
        assertEquals(512, loaded.bonus);
        assertEquals(420, loaded.resultA);
    }

    // A missing, undecryptable, cut or unparsable progress file starts afresh on level 1.
    @Test
    public void damagedFileStartsFresh() throws Exception {
        Host host = new Host();
        GameActivity activity = host.start();
        // On a clean install there is no file yet and the progress is fresh.
        assertFalse(activity.getFileStreamPath(FILE).exists());
        assertEquals(FRESH, activity.getProgress().level.serialize());

        String good = new AesCipher().encrypt("5;false;900;true;true;1,5,11;1350,30,65;10,0,0;true,false,false;");
        // Four failure kinds: text that was never encrypted, a ciphertext cut in half, a valid
        // ciphertext of unparsable content, and an empty file. Each one is written, the activity
        // is reopened, and the result must equal FRESH; the damaged text serves as the assertion
        // message to name the failing case.
        String[] damaged = {"not a save", good.substring(0, good.length() / 2), new AesCipher().encrypt("x;y"), ""};
        for (String text : damaged) {
            writeFile(activity, text);
            activity = host.reopen();
            assertEquals(text, FRESH, activity.getProgress().level.serialize());
        }
        // A valid ciphertext written last must still load level 5, so the earlier fallbacks did
        // not stop reading the file.
        writeFile(activity, good);
        activity = host.reopen();
        assertEquals(5, activity.getProgress().level.level);
    }

    // A stored finished level below 12 reloads that level's goals with the stored best
    // distance; level 12, the end of the game, keeps its goals and stays complete.
    @Test
    public void parseRules() {
        List<Mission> missions = new Host().start().getProgress().getMissions();
        // Trace: the five-field record comes back with its second field cleared, the level-4 goal
        // fields filled in, and the stored 700 as the last target of the second group.
        LevelState reloaded = LevelState.parse("4;true;700;true;false;", missions);
        assertEquals("4;false;700;true;false;1,4,10;1800,35,700;0,0,0;false,false,false;", reloaded.serialize());

        // Level 12 marked finished survives the round trip unchanged and counts as complete.
        String last = "12;true;5000;true;true;1,10,9;17000,5000,7;0,0,2;true,true,false;";
        LevelState end = LevelState.parse(last, missions);
        assertTrue(end.isComplete());
        assertEquals(last, end.serialize());
    }

    // Music and sound settings and the changelog count are read back on the next start.
    @Test
    public void settingsSurviveRestart() {
        Host host = new Host();
        GameActivity activity = host.start();
        assertTrue(Progress.musicOn && Progress.soundOn);
        assertEquals(0, Progress.getChangelogCount(activity));
        // Saves music off and sound on; the two view counts bring the changelog count from 0 to 2.
        Progress.saveSettings(activity, false, true);
        Progress.countChangelogView(activity);
        Progress.countChangelogView(activity);
        Progress.musicOn = true;
        Progress.soundOn = false;

        activity = host.reopen();
        assertFalse(Progress.musicOn);
        assertTrue(Progress.soundOn);
        assertEquals(2, Progress.getChangelogCount(activity));
        // Two seconds carry the splash over to the story, because storySeen was never called. With
        // music saved off, the ambient music must stay silent.
        host.waitSeconds(2);
        assertEquals(StoryScreen.class, activity.getScreen().getClass());
        assertFalse("music stays off", activity.getGameAssets().ambientMusic.isPlaying());

        Progress.saveSettings(activity, true, false);
        activity = host.reopen();
        assertTrue(Progress.musicOn);
        assertFalse(Progress.soundOn);
    }

    // The activity's pause and resume pause and resume the music and the accelerometer; a
    // new GL surface reloads the assets and returns to the same screen with its music.
    @Test
    public void pauseResumesMusic() {
        // An accelerometer is added to Robolectric's sensor manager so the activity has a sensor
        // to listen to. Whether the listener list is empty then shows whether the activity
        // registered with it.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Host host = new Host();
        GameActivity activity = host.start();
        // storySeen followed by a reopen makes the splash lead to the main menu instead of the
        // story.
        activity.getProgress().storySeen(activity);
        activity = host.reopen();
        host.waitSeconds(2);
        MainMenuScreen menu = (MainMenuScreen) activity.getScreen();
        GameAssets assets = activity.getGameAssets();
        assertTrue(assets.mainThemeMusic.isPlaying());

        // Pausing must stop the theme and remove every sensor listener. The five frames pass while
        // paused, and resume must bring both back.
        host.controller.pause();
        assertFalse(assets.mainThemeMusic.isPlaying());
        assertTrue(sensors.getListeners().isEmpty());
        host.frames(5);
        host.controller.resume();
        assertTrue(assets.mainThemeMusic.isPlaying());
        assertFalse(sensors.getListeners().isEmpty());

        host.controller.pause();
        host.controller.resume();
        // Calling onSurfaceCreated directly imitates a new GL surface. The splash shows again to
        // reload, then the same menu instance returns, and the music, checked through the
        // GameAssets reference taken earlier, plays again.
        activity.onSurfaceCreated(host.gl, null);
        assertEquals(SplashScreen.class, activity.getScreen().getClass());
        host.waitSeconds(2);
        assertEquals(menu, activity.getScreen());
        assertTrue(assets.mainThemeMusic.isPlaying());
    }
}
