package com.alrofen.crashballoons;

import com.badlogic.gdx.graphics.Color;

/**
 * A colour as hue (0..1), saturation and lightness (held in value), turned back into a Color for
 * drawing.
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
		value = hsv[2] * (1 - hsv[1] / 2);
		float range = Math.min(value, 1 - value);
		saturation = range == 0 ? 0 : (hsv[2] - value) / range;
	}

	public Color toColor() {
		float v = value + saturation * Math.min(value, 1 - value);
		return color.fromHsv(hue * 360, v == 0 ? 0 : 2 * (1 - value / v), v);
	}
}
