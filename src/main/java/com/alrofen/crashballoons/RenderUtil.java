/*
 * Clears the screen to opaque black: red, green and blue 0, alpha 1.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.utils.ScreenUtils;

public class RenderUtil {
	public static void clearScreen() {
		ScreenUtils.clear(0, 0, 0, 1);
	}
}
