package com.alrofen.crashballoons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The actor of a balloon.
 */
public class TextureImage extends Image {
	public TextureImage(Texture texture) {
		super(texture);
	}
}
