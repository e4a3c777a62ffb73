package com.alrofen.crashballoons;

import com.badlogic.gdx.graphics.Color;

/**
 * A colour as hue (0..1), saturation and value, turned back into a Color for drawing.
 */
public class HslColor {
	public float hue;
	public float saturation;
	public float value;
	private final Color color;

	public HslColor(Color color) {
		this.color = new Color(color);
		float[] hsv = color.toHsv(new float[3]);
		hue = hsv[0] / 360;
		saturation = hsv[1];
		value = hsv[2];
	}

	public Color toColor() {
		return color.fromHsv(hue * 360, saturation, value);
	}
}
