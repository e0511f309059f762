package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for AndEngine's AnimatedSprite: shows one tile of a tiled region at a time, and steps
 * through a range of tiles when animated.
 */
public class AnimatedSprite extends RectangularShape {
	private final TiledTextureRegion mTiledTextureRegion;
	/**
	 * The tile index is kept on this sprite here. In AndEngine it is kept on the tiled region, so
	 * sprites sharing one region share their tile there but not in this stub.
	 */
	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mLastTileIndex;
	private boolean mLoop;
	private float mFrameMillis;

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public TiledTextureRegion getTextureRegion() {
		return mTiledTextureRegion;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	/** Shows tiles pFirstTileIndex to pLastTileIndex, each for its duration in milliseconds. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		mFrameDurations = pFrameDurations;
		mFirstTileIndex = pFirstTileIndex;
		mLastTileIndex = pLastTileIndex;
		mLoop = pLoop;
		mFrameMillis = 0;
		mCurrentTileIndex = pFirstTileIndex;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mFrameDurations != null) {
			mFrameMillis += pSecondsElapsed * 1000;
			final long frameDuration = mFrameDurations[mCurrentTileIndex - mFirstTileIndex];
			if (mFrameMillis >= frameDuration) {
				mFrameMillis -= frameDuration;
				if (mCurrentTileIndex < mLastTileIndex) {
					mCurrentTileIndex++;
				} else if (mLoop) {
					mCurrentTileIndex = mFirstTileIndex;
				} else {
					mFrameDurations = null;
				}
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
