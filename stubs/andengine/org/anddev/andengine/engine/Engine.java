package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Stand-in for AndEngine's Engine: while started, it updates the current scene every tick on the
 * main looper with the seconds passed, and hands the render view's touches to that scene. The
 * render view fills the screen at the camera's size, so a touch's view point is its scene point.
 */
public class Engine implements View.OnTouchListener {
	private static final long TICK_MILLIS = 20;

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			onTick();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	public Engine(final EngineOptions pEngineOptions) {
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	private void onTick() {
		final long now = SystemClock.uptimeMillis();
		if (mScene != null) {
			mScene.onUpdate((now - mLastTickMillis) / 1000f);
		}
		mLastTickMillis = now;
		if (mRunning) {
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		// Passes the view's x and y unchanged; AndEngine converts them to scene points through the
		// camera.
		return mScene != null && mScene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getActionMasked(), pMotionEvent.getX(), pMotionEvent.getY()));
	}
}
