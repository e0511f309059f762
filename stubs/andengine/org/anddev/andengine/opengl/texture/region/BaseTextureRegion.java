package org.anddev.andengine.opengl.texture.region;

/** Stand-in for AndEngine's BaseTextureRegion: a part of a texture, with its size, that may be drawn flipped. */
public abstract class BaseTextureRegion {
	private final int mWidth;
	private final int mHeight;
	private boolean mFlippedHorizontal;

	public BaseTextureRegion(final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public boolean isFlippedHorizontal() {
		return mFlippedHorizontal;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		mFlippedHorizontal = pFlippedHorizontal;
	}
}
