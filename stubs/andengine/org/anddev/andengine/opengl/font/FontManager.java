package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AndEngine's FontManager: registers fonts; nothing renders them here. */
public class FontManager {
	private final List<Font> mFonts = new ArrayList<Font>();

	public void loadFont(final Font pFont) {
		mFonts.add(pFont);
	}
}
