package org.anddev.andengine.opengl.texture.region;

/** Stand-in for AndEngine's TextureRegion. */
public class TextureRegion extends BaseTextureRegion {
	public TextureRegion(final int pWidth, final int pHeight) {
		super(pWidth, pHeight);
	}
}
