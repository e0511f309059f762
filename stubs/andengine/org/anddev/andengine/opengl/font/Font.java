package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine's Font: a typeface at a size and colour; nothing renders it here. */
public class Font {
	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
	}
}
