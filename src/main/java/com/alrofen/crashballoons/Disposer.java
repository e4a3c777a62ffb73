/*
 * Disposes each argument in order; a null array is ignored, while a null element throws
 * NullPointerException and stops the rest.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.utils.Disposable;

public class Disposer {
	public static void disposeAll(Disposable... disposables) {
		if (disposables != null) {
			int len = disposables.length;
			for (int i = 0; i < len; i++) {
				disposables[i].dispose();
			}
		}
	}
}
