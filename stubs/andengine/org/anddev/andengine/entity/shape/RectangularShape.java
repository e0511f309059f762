package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's RectangularShape: an entity with a width and a height that can be a
 * touch area. Its bounds are its unscaled, unrotated rectangle in its parent's coordinates.
 */
public abstract class RectangularShape extends Entity implements ITouchArea {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public float getHeightScaled() {
		return mHeight * mScaleY;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return pX >= mX && pX < mX + mWidth && pY >= mY && pY < mY + mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
