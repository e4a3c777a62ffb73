/*
 * An image actor that, after its first second, moves at constant speed and reverses on each axis
 * when it passes a window edge.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BouncingBalloon extends Image {
	private float speedX;
	private float speedY;
	private float elapsed;

	public BouncingBalloon(Texture texture, float width, float height,
			float speedX, float speedY) {
		super(texture);
		this.speedX = speedX;
		this.speedY = speedY;
		setBounds(0, 0, width, height);
	}

	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);
		elapsed+=deltaTime;
		// Movement starts only once more than one second has accumulated; until then it stays
		// where it was placed.
		if (elapsed > 1) {
			float x = getX();
			float y = getY();
			if (x < 0) {
				// Taking the absolute value instead of negating keeps a balloon that is still
				// outside after one step heading back in, rather than flipping direction each
				// frame.
				speedX = Math.abs(speedX);
			} else if (x > Gdx.graphics.getWidth() - getWidth()) {
				speedX = -Math.abs(speedX);
			}
			if (y < 0) {
				speedY = Math.abs(speedY);
			} else if (y > Gdx.graphics.getHeight() - getHeight()) {
				speedY = -Math.abs(speedY);
			}
			// Speeds are pixels per second: speedX 150 over a 0.016 s frame moves 2.4 px.
			x += speedX * deltaTime;
			y += speedY * deltaTime;
			setPosition(x, y);
		}
	}
}
