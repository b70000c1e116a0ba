/*
 * Keeps the sound switch, the total score and each category's level in the default
 * SharedPreferences, so they outlast the activities that read them.
 */
package com.elberex.scratchthatlogoquiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torremex.scratch.R;

public class MemoryStorage {

	private static final String SOUND = "sound", SCORE = "score", LEVEL = "level";

	private Context context;
	private SharedPreferences prefs;

	public MemoryStorage(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isSoundEnabled() {
		// Sound counts as on until it is first set.
		return prefs.getBoolean(SOUND, true);
	}

	public void setStateSound(boolean enabled) {
		prefs.edit().putBoolean(SOUND, enabled).commit();
	}

	public int getTotalScore() {
		return prefs.getInt(SCORE, 0);
	}

	public String getTotalScoreLabel() {
		return context.getString(R.string.total_points, getTotalScore());
	}

	public int getLevel(int category) {
		// The key is "level" plus the index, as in "level2"; a category never played reads 0.
		return prefs.getInt(LEVEL + category, 0);
	}

	// A right answer: the points are added and the category moves to its next logo.
	public void addScoreAndNextLevel(int category, int points) {
		// Both old values are read first and written in one commit. With 10 points at level 1, the
		// score grows by 10 and the level becomes 2 together.
		prefs.edit().putInt(SCORE, getTotalScore() + points)
				.putInt(LEVEL + category, getLevel(category) + 1).commit();
	}

	public void resetScoreAndLevels() {
		// Only the score and the levels are cleared; the sound setting keeps its value.
		SharedPreferences.Editor editor = prefs.edit().putInt(SCORE, 0);
		for (int i = 0; i < Config.names.size(); i++) {
			editor.putInt(LEVEL + i, 0);
		}
		editor.commit();
	}
}
