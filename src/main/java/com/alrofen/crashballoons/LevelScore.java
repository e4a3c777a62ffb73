/*
 * Mutable level and score pair that DataStore loads and saves.
 */
package com.alrofen.crashballoons;

public class LevelScore {
	public int level;
	public int score;

	public LevelScore(int level, int score) {
		this.level = level;
		this.score = score;
	}
}
