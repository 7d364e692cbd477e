/*
 * Loads the mission list, then the settings, then the saved level state, in that order because the
 * state is built against the missions. The music and sound flags are static so GameAssets can read
 * them without a Progress instance. save writes the whole level state each time, while each
 * preference setter applies its change at once.
 */
package com.dalnora.johnnydash;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.game.AesCipher;
import com.dalnora.johnnydash.game.GameTexts;
import com.dalnora.johnnydash.level.LevelState;

import java.util.ArrayList;
import java.util.List;

/**
 * What the game keeps between starts. The level progress (level, best distance, goal progress)
 * lives AES-encrypted in an app-private file of the activity's storage (AndroidFileStorage); the
 * settings, the story flag and the changelog count live in shared preferences.
 */
public class Progress {

	private static final String PROGRESS_FILE = "progress.dat";
	private static final String PREFERENCES = "settings";
	private static final String KEY_MUSIC = "music";
	private static final String KEY_SOUND = "sound";
	private static final String KEY_STORY = "story";
	private static final String KEY_CHANGELOG = "changelog";

	/** Gates the music (GameAssets.resumeMusic). */
	public static boolean musicOn = true;
	/** Gates the sound effects (GameAssets.playSound). */
	public static boolean soundOn = true;

	public LevelState level;
	/** True until the story was seen once. */
	public boolean showStory;

	private List<Mission> missions;

	public Progress(GameActivity activity) {
		// The raw list holds the entries as Strings; each one becomes a Mission in list order, and
		// LevelState receives them in that order.
		List entries = GameTexts.loadCostumeMissions(activity);
		this.missions = new ArrayList<Mission>(entries.size());
		for (int i = 0; i < entries.size(); i++)
			this.missions.add(new Mission((String) entries.get(i)));

		SharedPreferences prefs = preferences(activity);
		// Both default to true, so a fresh install plays music and effects and shows the story.
		musicOn = prefs.getBoolean(KEY_MUSIC, true);
		soundOn = prefs.getBoolean(KEY_SOUND, true);
		this.showStory = prefs.getBoolean(KEY_STORY, true);

		// This must follow the mission list, because both parse and the fresh LevelState take the
		// missions.
		this.level = load(activity);
	}

	/**
	 * A missing, undecryptable or unparsable file starts the progress afresh.
	 */
	private LevelState load(GameActivity activity) {
		LevelState state = null;
		try {
			String data = activity.getStorage().read(PROGRESS_FILE, activity);
			// Any exception from reading, decrypting or parsing leaves state null, and a null
			// returned by parse is handled the same way below.
			state = LevelState.parse(new AesCipher().decrypt(data), missions);
		} catch (Exception e) {
			state = null;
		}
		if (state == null)
			state = new LevelState(missions);
		return state;
	}

	public List<Mission> getMissions() {
		return missions;
	}

	public void save(GameActivity activity) {
		try {
			// The whole state is serialized and encrypted again on every save.
			activity.getStorage().write(new AesCipher().encrypt(level.serialize()), PROGRESS_FILE, activity);
		} catch (Exception e) {
			// The progress stays in memory; the next save tries again.
		}
	}

	/**
	 * Called once the story has been watched, so the next start goes straight to the menu.
	 */
	public void storySeen(GameActivity activity) {
		this.showStory = false;
		preferences(activity).edit().putBoolean(KEY_STORY, false).apply();
	}

	public static void saveSettings(GameActivity activity, boolean music, boolean effects) {
		musicOn = music;
		soundOn = effects;
		// apply writes the preferences asynchronously, so the static flags change immediately and
		// the stored copy follows.
		preferences(activity).edit().putBoolean(KEY_MUSIC, music).putBoolean(KEY_SOUND, effects).apply();
	}

	public static int getChangelogCount(GameActivity activity) {
		return preferences(activity).getInt(KEY_CHANGELOG, 0);
	}

	public static void countChangelogView(GameActivity activity) {
		SharedPreferences prefs = preferences(activity);
		// Reads the stored count and writes it back plus one, so 0 becomes 1 on the first view.
		prefs.edit().putInt(KEY_CHANGELOG, prefs.getInt(KEY_CHANGELOG, 0) + 1).apply();
	}

	private static SharedPreferences preferences(GameActivity activity) {
		return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
