package com.alrofen.crashballoons;

import com.badlogic.gdx.graphics.Color;

/**
 * A colour as hue (0..1), saturation and lightness, turned back into a Color for drawing.
 */
public class HslColor {
	public float hue;
	public float saturation;
	public float lightness;
	private final Color color;

	public HslColor(Color color) {
		this.color = new Color(color);
		float[] hsv = color.toHsv(new float[3]);
		hue = hsv[0] / 360;
		// HSV to HSL, for example value 0.8 and saturation 0.5 give lightness 0.6 and saturation
		// 0.5.
		lightness = hsv[2] * (1 - hsv[1] / 2);
		float range = Math.min(lightness, 1 - lightness);
		// Black and white have range 0, so saturation is set to 0 rather than divided by zero.
		saturation = range == 0 ? 0 : (hsv[2] - lightness) / range;
	}

	public Color toColor() {
		float v = lightness + saturation * Math.min(lightness, 1 - lightness);
		// The result is written into the stored copy, so every call returns the same Color object.
		return color.fromHsv(hue * 360, v == 0 ? 0 : 2 * (1 - lightness / v), v);
	}
}
