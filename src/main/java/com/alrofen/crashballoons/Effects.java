package com.alrofen.crashballoons;

import com.badlogic.gdx.Gdx;

public class Effects {
	/**
	 * Played once when a dot pops a balloon.
	 */
	public static void playHitEffect() {
		// The vibration length is in milliseconds.
		Gdx.input.vibrate(100);
	}
}
