/*
 * Builds bitmap fonts from the bundled TrueType file at a given pixel size, border width and
 * colors; the plain and text variants call the bordered one with the border in the glyph color.
 * Each call opens and disposes its own generator, and the caller owns the returned font and must
 * dispose it.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

public class FontFactory {
	public static BitmapFont createFont(int size, int borderWidth, Color color) {
		return createBorderedFont(size, borderWidth, color, color, null);
	}

	public static BitmapFont createBorderedFont(int size, int borderWidth,
			Color color, Color borderColor, String moreChars) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files
				.internal("fonts/subsets.ttf"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		if (moreChars != null) {
			// Appends to the default character set; characters outside the set get no glyphs and
			// cannot be drawn with this font.
			parameter.characters += moreChars;
		}
		parameter.size = size;
		parameter.borderWidth = borderWidth;
		parameter.borderColor = borderColor;
		parameter.color = color;

		BitmapFont font = generator.generateFont(parameter,
				new FreeTypeBitmapFontData());
		generator.dispose();
		return font;
	}

	public static BitmapFont createFontWithText(int size, int borderWidth,
			Color color, String moreChars) {
		return createBorderedFont(size, borderWidth, color, color, moreChars);
	}
}
