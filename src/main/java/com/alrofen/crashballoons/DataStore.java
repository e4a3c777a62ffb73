/*
 * Persists a level and score pair in the preferences store named data, reading level 1 and score 0
 * when nothing was saved; save ignores null and flushes so values are written at once.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class DataStore {

	public static LevelScore load() {
		Preferences preferences = Gdx.app.getPreferences("data");
		return new LevelScore(preferences.getInteger("level", 1), preferences
				.getInteger("score", 0));
	}

	public static void save(LevelScore levelScore) {
		if (levelScore != null) {
			Preferences preferences = Gdx.app.getPreferences("data");
			preferences.putInteger("level", levelScore.level).putInteger(
					"score", levelScore.score).flush();
		}
	}
}
