package com.alrofen.crashballoons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The actor of a bouncing dot: a looping animation of the square frames laid in a row on the
 * sheet.
 */
public class DotActor extends Actor {
	private final Animation<TextureRegion> animation;
	private float stateTime;

	public DotActor(Texture sheet) {
		// Frames are squares as tall as the sheet. A 320 by 64 sheet gives five 64-pixel frames,
		// and leftover width narrower than a frame is dropped.
		int size = sheet.getHeight();
		TextureRegion[] frames = new TextureRegion(sheet).split(size, size)[0];
		// Each frame shows for 0.1 seconds, so five frames loop every half second.
		animation = new Animation<TextureRegion>(0.1f, frames);
		animation.setPlayMode(Animation.PlayMode.LOOP);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a
				* parentAlpha);
		batch.draw(animation.getKeyFrame(stateTime), getX(), getY(),
				getWidth(), getHeight());
	}
}
