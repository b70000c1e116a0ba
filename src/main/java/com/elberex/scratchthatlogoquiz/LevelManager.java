/*
 * Maps a category's stored level to its name in Config.logos and to the drawable named after it in
 * lower case. It turns a right answer into points and the next level through MemoryStorage.
 */
package com.elberex.scratchthatlogoquiz;

import android.content.Context;

// A category's level is the index of its current logo.
public class LevelManager {

	private static final int POINTS = 10;

	private Context context;
	private MemoryStorage memoryStorage;
	private int category;

	public LevelManager(Context context, MemoryStorage memoryStorage, int category) {
		this.context = context;
		this.memoryStorage = memoryStorage;
		this.category = category;
	}

	public boolean allLevelsPlayed(int category) {
		return memoryStorage.getLevel(category) >= Config.logos[category].length;
	}

	private String getLogoName() {
		// Indexes past the end once the level equals the logo count, so callers check
		// allLevelsPlayed first.
		return Config.logos[category][memoryStorage.getLevel(category)];
	}

	public int getLogoDrawable() {
		return context.getResources().getIdentifier(getLogoName().toLowerCase(), "drawable",
				context.getPackageName());
	}

	public boolean checkAnswer(String answer) {
		// Only case and outer whitespace are ignored, so "  lION " matches Lion.
		if (!getLogoName().equalsIgnoreCase(answer.trim())) {
			return false;
		}
		memoryStorage.addScoreAndNextLevel(category, POINTS);
		return true;
	}
}
