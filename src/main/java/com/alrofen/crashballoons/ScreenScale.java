package com.alrofen.crashballoons;

import com.badlogic.gdx.Gdx;

/**
 * The screen size, and sizes given as a percent of it.
 */
public class ScreenScale {
	/**
	 * Both values stay zero until computeSizes runs, so every scaled size is zero before then.
	 */
	public static float screenWidth;
	public static float screenHeight;

	public static void computeSizes() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
	}

	public static float scaledWidth(float percent) {
		// On a 480-wide screen, 90 percent gives 432.
		return screenWidth * percent / 100;
	}

	public static float scaledHeight(float percent) {
		return screenHeight * percent / 100;
	}
}
