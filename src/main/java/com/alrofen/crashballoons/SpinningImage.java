package com.alrofen.crashballoons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An image that turns at the menu's spin speed while test mode is off.
 */
public class SpinningImage extends Image {
	private final MenuScreen menu;

	public SpinningImage(MenuScreen menu, Texture texture) {
		super(texture);
		this.menu = menu;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!menu.testMode) {
			// spinSpeed is in degrees per second, because rotateBy takes degrees and delta is in
			// seconds.
			rotateBy(menu.spinSpeed * delta);
		}
	}
}
