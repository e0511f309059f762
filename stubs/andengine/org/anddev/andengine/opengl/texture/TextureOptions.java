package org.anddev.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureOptions: how a texture is filtered when drawn. */
public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
