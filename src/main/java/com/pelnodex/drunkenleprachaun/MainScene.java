/*
 * Runs a balance game on AndEngine. LoadResources loads the textures, builds every sprite and then
 * calls setupGame, which attaches them as a legs, body, head and arms hierarchy. LoadScene plays a
 * three-step countdown, and StartGame then registers a 0.05 s timer that turns elapsed play time
 * into the score. Orientation readings passed to setOrient are smoothed and subtracted from the
 * legs' random wobble. Once the legs tilt past 20 degrees, passOut ends the round, stores any new
 * high score and shows the end buttons. The static gameState gates the updates and touch handlers
 * of every nested sprite. mContext and setActivity must be set before loading and before a round
 * ends.
 */
package com.pelnodex.drunkenleprachaun;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import Texture.TexturePackerStuff;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MainScene extends Scene {

	/**
	 * Game states. gameState is static, so the inner sprite classes and timer callbacks read it
	 * directly.
	 */
	public static final int GAME_LOADING = 0;
	public static final int GAME_LOADED = 1;
	public static final int GAME_COUNTDOWN = 2;
	public static final int GAME_PLAYING = 3;
	public static final int GAME_PAUSED = 4;
	public static final int GAME_FINISHING = 5;
	public static final int GAME_OVER = 6;
	public static final int GAME_RESTARTING = 7;
	private static String high = "";
	public static int gameState = GAME_LOADING;
	/**
	 * Uptime of the previous timer tick. Zero means no tick has happened since start, pause or
	 * unpause, so the next tick adds nothing to the score.
	 */
	private static long mLastTime = 0;
	/**
	 * Copy of the latest orientation reading. setOrient replaces index 1 with the smoothed value
	 * times 60, and the body parts subtract that value from their angles.
	 */
	private static float[] mOrientationValues = new float[3];
	/**
	 * The last 15 values of index 1, newest first. Their mean smooths out sensor jitter.
	 */
	private static float[] mOrientationHistory = new float[15];
	public boolean loaded = false;
	public boolean paused = false;
	protected Engine mEngine;
	private TexturePackTextureRegionLibrary mSpritesheetTexturePackTextureRegionLibrary;
	private ITexture mSpritesheetTexture;
	Legs legs;
	Body body;
	Head head;
	Arm leftArm;
	Arm rightArm;
	Eye leftEye;
	Eye rightEye;
	private Sprite newHighSprite;
	Sprite bg;
	AnimatedSprite mSleeper;
	private AnimatedSprite mCountdownNumbers;
	/**
	 * Countdown images, shown in order from index 0 to 2 by countdown().
	 */
	private Sprite[] countdowns = new Sprite[3];
	public long mStartTime;
	public long mCurrentTime;
	public float mHighScore;
	public float mGameScore;
	public Context mContext;
	private boolean mShowOpenFeint = false;
	private boolean mShowAds = false;
	private float mTotal = 0;
	private Sprite mTryAgain;
	private Sprite mShareButton;
	private Sprite mFacebookButton;
	private TextureRegion mBgTextureRegion;
	private TextureRegion mTextureBody;
	private TiledTextureRegion mTextureHead;
	private TextureRegion mTextureEyes;
	private TiledTextureRegion mCountdownNumbersRegion;
	private TextureRegion mLeftArmRegion;
	private TextureRegion mRightArmRegion;
	private TextureRegion mSleepZRegion;
	private TextureRegion mSparkleRegion;
	private TiledTextureRegion mTextureLegs;
	private TiledTextureRegion mSleeperRegion;
	private Sprite mPausedSprite;
	private Sprite mFallingGuy;
	private SleepZEmitter mZEmitter;
	private SparkleArea mNewHighSparkle;
	private ChangeableText mElapsedText;
	private ChangeableText mHighScoreText;
	private Font mFont;
	private ActivityHome mActivity;
	/**
	 * Frame lengths in milliseconds for the four tiles of the 2x2 sleeper sheet, which passOut
	 * loops over tiles 0 to 3.
	 */
	private long[] mSleeperTimes = {800, 100, 800, 100};
	/**
	 * The state saved by pauseGame and restored by unpauseGame, so a pause during the countdown or
	 * the game over screen resumes where it left off.
	 */
	private int mPausedState;

	public MainScene(int pLayerCount, Engine baseEngine) {
		super(pLayerCount);
		// LoadResources loads textures and the font through this engine's managers.
		mEngine = baseEngine;
	}

	// Starts the game
	// Called from countdown
	public void StartGame() {
		// mStartTime is recorded, but the score comes only from mCurrentTime, which the timer
		// below accumulates.
		mStartTime = SystemClock.uptimeMillis();
		Log.v("MainScene", "StartGame");
		mGameScore = 0;
		// The high score text is set only when an earlier score exists. With the default of 0 it
		// keeps the empty text it was created with.
		if (mHighScore > 0) {
			mHighScoreText.setText("High Score: "
					+ String.format("%.3f", mHighScore));
		}
		mElapsedText.setVisible(true);
		mHighScoreText.setVisible(true);
		legs.setVisible(true);
		bg.setVisible(true);
		gameState = GAME_PLAYING;
		mCurrentTime = 0;
		// Clearing this makes the first tick only take a baseline instead of counting time since
		// an earlier round.
		mLastTime = 0;
		// Tick trace: at uptime 1000 the first tick sets mLastTime to 1000 and adds 0. A tick at
		// 1050 adds 50, so mCurrentTime is 50 and the score is 0.050. Outside GAME_PLAYING nothing
		// is added.
		gameTimer = new TimerHandler(0.05f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				long time = SystemClock.uptimeMillis();
				if (mLastTime == 0) {
					mLastTime = time;
				}
				if (gameState == GAME_PLAYING) {
					mCurrentTime += SystemClock.uptimeMillis() - mLastTime;
					mGameScore = mCurrentTime * .001f;
					mLastTime = time;
				}
				// The text is refreshed even when not playing, so the final time stays on screen
				// after the fall.
				mElapsedText.setText("Your time: "
						+ String.format("%.3f", mGameScore));
			}
		});
		registerUpdateHandler(gameTimer);
	}

	/**
	 * Kept so shutdownGame can unregister the timer. StartGame creates a new one each round.
	 */
	private IUpdateHandler gameTimer;

	public void restartGame() {
		// Setting a non-loading state first stops displayButtons in shutdownGame from returning
		// early, so the ad and the pause sprite are hidden before the new countdown.
		gameState = GAME_RESTARTING;
		shutdownGame();
		LoadScene();
	}

	public void shutdownGame() {
		Log.v("MainScene", "shutdownGame");
		unregisterUpdateHandler(gameTimer);
		// Stops the sleeping effects and hides the end-of-round items. legs.reset and bg.reset
		// then restart the wobble and zoom timing from zero.
		mZEmitter.stop();
		mSleeper.setVisible(false);
		bg.setVisible(false);
		mElapsedText.setVisible(false);
		mHighScoreText.setVisible(false);
		mTryAgain.setVisible(false);
		newHighSprite.setVisible(false);
		mNewHighSparkle.stop();
		mFacebookButton.setVisible(false);
		mShareButton.setVisible(false);
		displayButtons();
		legs.reset();
		bg.reset();
	}

	public void pauseGame() {
		Log.v("MainScene", "pauseGame(" + (gameState == GAME_PAUSED) + ")");
		// Calling it twice leaves the state saved by the first call in place.
		if (gameState == GAME_PAUSED) {
			return;
		}
		mPausedState = gameState;
		gameState = GAME_PAUSED;
		// Zeroing the tick baseline means the time spent paused is never added to the score.
		// unpauseGame zeroes it again for the same reason.
		mLastTime = 0;
		displayButtons();
		pauseMusic();
	}

	public void unpauseGame() {
		Log.v("MainScene", "unpauseGame(" + (gameState != GAME_PAUSED) + ")");
		if (gameState != GAME_PAUSED) {
			return;
		}
		gameState = mPausedState;
		mLastTime = 0;
		displayButtons();
		unpauseMusic();
	}

	public void setOrient(float[] vals) {
		// The array is cloned so the smoothing below does not overwrite the caller's array. vals
		// needs at least two entries.
		mOrientationValues = vals.clone();

		// Shifts the history one slot toward the end, dropping the oldest of the 15 values.
		for (int i = 14; i > 0; i--) {
			mOrientationHistory[i] = mOrientationHistory[i-1];
		}
		
		mOrientationHistory[0] = mOrientationValues[1];
		
		// Mean of all 15 slots. Until 15 readings have arrived the zeros dilute it: a first
		// reading of 0.3 gives 0.3 / 15 = 0.02, which times 60 is 1.2.
		mTotal = 0;
		for (int i = 0; i < mOrientationHistory.length; i++) {
			mTotal += mOrientationHistory[i];
		}
		mOrientationValues[1] = mTotal / mOrientationHistory.length;

		mOrientationValues[1] *= 60f;

		// The arms exist only after LoadResources, so readings that arrive earlier are only
		// stored.
		if (leftArm != null && rightArm != null) {
			leftArm.setAngle(mOrientationValues[1]);
			rightArm.setAngle(mOrientationValues[1]);
		}
	}

	// Starts the countdown before the game.
	public void LoadScene() {
		Log.v("MainScene", "LoadScene");
		// GAME_PLAYING is set later, by StartGame after the last countdown step.
		gameState = GAME_COUNTDOWN;
		countdown(countdowns, 0);
	}

	/*
	 * Shows countdown sprite number count and schedules the next one via a timer
	 */
	public void countdown(final Sprite[] sprites, final int count) {
		Log.v("MainScene", "Countdown: " + count);
		// count must be 0, 1 or 2. Step 2 starts the game and every other step schedules the next
		// one.
		final Sprite sprite = sprites[count];

		// Scale and rotation are reset because a restart reuses sprites that earlier modifiers
		// left at 1.2 scale and 4 degrees.
		sprite.setScale(1.0f);
		sprite.setRotation(0);
		sprite.setVisible(true);
		mCountdownNumbers.setVisible(true);
		// The number sprite shows tile count of the 2x2 numbers sheet, so only tiles 0 to 2 are
		// used.
		mCountdownNumbers.setCurrentTileIndex(count);
		float duration = 1.0f;
		ScaleModifier scale = new ScaleModifier(duration, 1.0f, 1.2f);
		RotationModifier rotate = new RotationModifier(duration, 0.0f, 4.0f);
		sprites[count].registerEntityModifier(new ParallelEntityModifier(scale,
				rotate));
		Log.v("MainScene", "Countdown: " + count + " = registerHandler");
		registerUpdateHandler(new TimerHandler(1.0f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				Log.v("MainScene", "timePassed " + count);
				// While paused the countdown waits; the repeating handler comes back a second later.
				if (gameState == GAME_PAUSED) {
					return;
				}
				// Unregistering here keeps exactly one countdown timer alive per step.
				unregisterUpdateHandler(pTimerHandler);
				sprite.clearEntityModifiers();
				sprite.setVisible(false);
				if (count == 2) {
					mCountdownNumbers.setVisible(false);
					StartGame();
				} else {
					Log.v("MainScene", "Countdown: detach/countdown - "
							+ count);
					countdown(sprites, count + 1);
				}

			}
		}));
	}

	// Checks if assets are loaded
	public boolean checkLoaded() {
		// Turns true as soon as LoadResources assigns the head region, while the loaded field is
		// set only after setupGame has run.
		return mTextureHead != null;
	}

	public void setupGame() {

		Log.v("MainScene", "setupGame");
		// Children draw in the order they are attached, so the background goes first and the pause
		// sprite and countdown go near the end, on top.
		attachChild(bg);

		// Centres the legs horizontally. Each child below is positioned relative to its parent, so
		// rotating the legs carries the whole figure.
		legs.setPosition((Game.CAMERA_WIDTH - legs.getWidth()) / 2,
				(Game.CAMERA_HEIGHT - 40) / 2);
		attachChild(legs);
		legs.addChild(body);

		// Rotation centres are in each sprite's own coordinates and pick the joint each part
		// pivots around.
		body.setRotationCenter(64, 116);
		body.setPosition(0, -30);

		leftArm.setRotationCenter(15, 15);
		leftArm.setPosition(85, 5);
		body.attachChild(leftArm);
		// A non-zero start angle puts the left arm on the dancing branch of Arm.onManagedUpdate.
		// The 0 passed to the right arm keeps it on the orientation-only branch.
		leftArm.initAngle(15.0f);

		rightArm.setRotationCenter(170, 60);
		rightArm.setPosition(-150, -35);
		body.attachChild(rightArm);
		rightArm.initAngle(0);

		body.addChild(head);
		head.setRotationCenter(80, 140);
		head.setPosition(-25, -130);

		head.attachChild(leftEye);
		leftEye.setPosition(46, 72);
		// The left pupil starts at 170 degrees and the right at 0, so the two spin out of step.
		leftEye.mAngle = 170;
		head.attachChild(rightEye);
		rightEye.setPosition(86, 72);

		attachChild(mElapsedText);
		attachChild(mHighScoreText);
		mHighScoreText.setVisible(false);
		mElapsedText.setVisible(false);
		attachChild(mSleeper);
		mSleeper.setVisible(false);

		attachChild(mFallingGuy);
		mFallingGuy.setVisible(false);

		// The emitter is created at the origin. passOut moves it to the side the figure falls to.
		mZEmitter = new SleepZEmitter(this, mSleepZRegion, 0, 0);
		attachChild(newHighSprite);
		newHighSprite.setVisible(false);

		attachChild(mFacebookButton);
		mFacebookButton.setVisible(false);
		registerTouchArea(mFacebookButton);

		attachChild(mShareButton);
		mShareButton.setVisible(false);
		registerTouchArea(mShareButton);		
		
		
		// Touch area binding keeps a touch on the area that received the down event.
		setTouchAreaBindingEnabled(true);
		// button at end of game to restart
		attachChild(mTryAgain);
		mTryAgain.setVisible(false);
		registerTouchArea(mTryAgain);

		// The sparkle area takes newHighSprite's bounds, so that sprite must already be
		// positioned, which LoadResources does.
		mNewHighSparkle = new SparkleArea(this, mSparkleRegion, 10,
				(int) newHighSprite.getX(), (int) newHighSprite.getY(),
				(int) newHighSprite.getWidth(), (int) newHighSprite.getHeight());
		// countdown
		for (int i = 0; i < countdowns.length; i++) {
			attachChild(countdowns[i]);
			countdowns[i].setVisible(false);
		}
		attachChild(mCountdownNumbers);
		mCountdownNumbers.setVisible(false);

		bg.setVisible(false);
		legs.setVisible(false);

		attachChild(mPausedSprite);
		mPausedSprite.setVisible(false);

		// Touch area that unpauses the game
		final Rectangle pauseArea = new Rectangle(0f, 0f,
				Game.CAMERA_WIDTH - 128, Game.CAMERA_HEIGHT) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				Log.v("MainScene", "pauseAreaTouch");
				if (gameState == GAME_PAUSED) {
					unpauseGame();
					return true;
				}
				return false;
			}
		};
		registerTouchArea(pauseArea);

		Log.v("MainScene", "DoneLoadingScene");
	}

	public void LoadResources(LoadingScene loadingScene) {

		// The 50 ms sleep and the yields between steps give other threads time to run while the
		// loading scene shows progress from 10 to 100.
		gameState = GAME_LOADING;
		Log.v("MainScene", "LoadResources");

		try {
			Thread.sleep(50);
		} catch(Exception e) {}
		Thread.yield();
		
		// texture atlases for the character sprites
		BitmapTextureAtlas mTextureAtlasHead = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlas mTextureAtlasBody = new BitmapTextureAtlas(128, 128,
				TextureOptions.BILINEAR);
		BitmapTextureAtlas mTextureAtlasLegs = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlas mTextureAtlasArm = new BitmapTextureAtlas(128, 128,
				TextureOptions.BILINEAR);
		BitmapTextureAtlas mTextureAtlasArm2 = new BitmapTextureAtlas(256, 128,
				TextureOptions.BILINEAR);
		BitmapTextureAtlas mTextureAtlasSleeper = new BitmapTextureAtlas(1024,
				512, TextureOptions.BILINEAR);
		
		Thread.yield();
		loadingScene.setProgress(10);
		BitmapTextureAtlas mTextureAtlasEye = new BitmapTextureAtlas(32, 32,
		TextureOptions.BILINEAR);
		
		Thread.yield();
		loadingScene.setProgress(15);
		BitmapTextureAtlas mTextureAtlasBg = new BitmapTextureAtlas(1024,
		512, TextureOptions.BILINEAR);

		Thread.yield();
		loadingScene.setProgress(20);
		BitmapTextureAtlas mCountdownTextureAtlasNumbers = new BitmapTextureAtlas(
		512, 512, TextureOptions.BILINEAR);
		
		Thread.yield();
		loadingScene.setProgress(30);
		
		
		// Atlas regions below are read from the gfx/ assets, while the texture pack comes from
		// spritesheets/lepr.xml.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");		
		try {
			final TexturePack spritesheetTexturePack =
				new TexturePackLoader(mContext, "spritesheets/").loadFromAsset(mContext, "lepr.xml");
			mSpritesheetTexture = spritesheetTexturePack.getTexture();
			mSpritesheetTexturePackTextureRegionLibrary = spritesheetTexturePack.getTexturePackTextureRegionLibrary();
			mEngine.getTextureManager().loadTexture(mSpritesheetTexture);
		} catch (final TexturePackParseException e) {			
			Log.v("TexturePackError","ex="+e);
		}

		// The TexturePackerStuff indices follow the order of regions in lepr.xml. If the sheet is
		// reordered, these indices must change with it.
		final TextureRegion pauseRegion = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.PAUSE_ID);
		final TextureRegion shareButtonRegion = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.SHARE_ID);
		final TextureRegion facebookButtonRegion = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.POST_ID);
		final TextureRegion mGameOverRegion = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.GAMEOVER2_ID);
		final TextureRegion mHighScoreRegion = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.HIGHSCORE_ID);
		final TextureRegion mFallingRegion = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.FALLING_ID);
		final TextureRegion mTextureCountdown3 = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.COUNTDOWN3_ID);
		final TextureRegion mTextureCountdown2 = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.COUNTDOWN2_ID);
		final TextureRegion mTextureCountdown1 = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.COUNTDOWN1_ID);
		
		mSleepZRegion = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.SLEEP_Z2_ID);
		mSparkleRegion = mSpritesheetTexturePackTextureRegionLibrary.get(TexturePackerStuff.SPARKLE_ID);				
		
		mBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mTextureAtlasBg, Game.instance, "bar.png", 0, 0);
						
		// Tile grids: the head is 1x1, the legs 2x1, the sleeper and the countdown numbers 2x2.
		// The sleeper's four tiles match the four entries of mSleeperTimes.
		mTextureHead = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mTextureAtlasHead, Game.instance,
						"lep_head_no_pupils.png", 0, 0, 1, 1);
		mTextureBody = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mTextureAtlasBody, Game.instance, "torso.png", 0, 0);
		mTextureLegs = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mTextureAtlasLegs, Game.instance,
						"legs2.png", 0, 0, 2, 1);
		mLeftArmRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTextureAtlasArm, Game.instance, "arm2.png", 0,
						0);
		mRightArmRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTextureAtlasArm2, Game.instance,
						"arm_bottle3.png", 0, 0);
		mSleeperRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mTextureAtlasSleeper, Game.instance,
						"sleeper3.png", 0, 0, 2, 2);
		mTextureEyes = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mTextureAtlasEye, Game.instance, "pupil.png", 0, 0);
		Thread.yield();
		loadingScene.setProgress(45);

		mCountdownNumbersRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mCountdownTextureAtlasNumbers,
						Game.instance, "countdown_numbers.png", 0, 0, 2, 2);

		// text
		final BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR);
		// 24 px bold white antialiased font for both score texts. Its atlas and the font must be
		// loaded before the texts draw.
		mFont = new Font(fontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.BOLD), 24, true, Color.WHITE);
		Thread.yield();
		loadingScene.setProgress(60);

		mEngine.getTextureManager().loadTexture(fontTexture);
		mEngine.getFontManager().loadFont(mFont);

		// Every atlas created above is loaded in one call, so a new atlas has to be added to this
		// list too.
		mEngine.getTextureManager()
				.loadTextures(
						mTextureAtlasHead, mTextureAtlasBody,
						mTextureAtlasLegs, mTextureAtlasEye,
						mTextureAtlasArm, mTextureAtlasArm2,
						mTextureAtlasSleeper, mCountdownTextureAtlasNumbers,
						mTextureAtlasBg);	
		
		Thread.yield();
		loadingScene.setProgress(80);

		loadingScene.setProgress(95);

		// The sizes passed here are display sizes. The offsets in setupGame assume these sizes.
		head = new Head(0, 0, 160, 160, mTextureHead);
		body = new Body(0, 0, 128, 128, mTextureBody);
		leftArm = new Arm(0, 0, 100, 100, mLeftArmRegion);
		rightArm = new Arm(0, 0, 200, 100, mRightArmRegion);
		legs = new Legs(0, 0, 128, 256, mTextureLegs);
		leftEye = new Eye(0, 0, 24, 20, mTextureEyes);
		rightEye = new Eye(0, 0, 20, 20, mTextureEyes);

		bg = new Sprite(0, 0, Game.CAMERA_WIDTH, Game.CAMERA_HEIGHT,
				mBgTextureRegion) {
			// Seconds since the last reset, which drives the zoom below.
			public float mSeconds = 0;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				mSeconds += pSecondsElapsed;
				float frequency = mSeconds * .01f;
				float frequency2 = mSeconds * .015f;

				// After bg.reset this is false only when the first frame brings zero elapsed time.
				if (mSeconds <= 0) {
					return;
				}

				// When not playing, each axis shrinks back at 0.2 per second and is clamped at
				// 1.0, so the zoom eases out after a fall.
				if (gameState != GAME_PLAYING) {
					if (mScaleX > 1.0f) {
						mScaleX -= pSecondsElapsed * .2f;
					}

					if (mScaleX < 1.0f) {
						mScaleX = 1.0f;
					}

					if (mScaleY > 1.0f) {
						mScaleY -= pSecondsElapsed * .2f;
					}

					if (mScaleY < 1.0f) {
						mScaleY = 1.0f;
					}
				} else {					
					// The phase grows with the square of time, so the swell speeds up, and the
					// amplitude grows linearly. At 10 s the phase is pi * 10 * 0.1 = pi, so sin is
					// 0, s is 1 * 0.03 = 0.03 and scaleX is 1 + 0.018 = 1.018.
					float s = ((float) Math.sin(Math.PI * mSeconds * frequency) + 1.0f)
							* (mSeconds * .003f);
					float s2 = ((float) Math.sin(180.0 + Math.PI * mSeconds
							* frequency2) + 1.0f)
							* (mSeconds * .004f);

					mScaleX = 1.0f + (s * .6f);
					mScaleY = 1.0f + (s2 * .4f);
					
				}
			}

			// Replaces the entity reset, so bg.reset clears only this timer. Scale returns to 1.0
			// through the non-playing branch.
			public void reset() {
				mSeconds = 0;
			}
		};
		mSleeper = new AnimatedSprite(0, 0, 400, 200, mSleeperRegion);

		mFallingGuy = new Sprite(0, 0, 500, 250, mFallingRegion);

		// Index 0 uses the COUNTDOWN1 region, so countdown shows the images in index order.
		countdowns[0] = new Sprite(0, 0, 350, 512, mTextureCountdown1);
		countdowns[1] = new Sprite(0, 0, 501, 488, mTextureCountdown2);
		countdowns[2] = new Sprite(0, 0, 490, 506, mTextureCountdown3);

		mCountdownNumbers = new AnimatedSprite(Game.CAMERA_WIDTH - 300, 50,
				256, 256, mCountdownNumbersRegion);

		// Both sprites are centred horizontally from their region widths, at y 100 and y 154.
		newHighSprite = new Sprite(Game.CAMERA_WIDTH / 2
				- mHighScoreRegion.getWidth() / 2, 100f, mHighScoreRegion);
		mTryAgain = new Sprite(Game.CAMERA_WIDTH / 2
				- mGameOverRegion.getWidth() / 2, 154f, mGameOverRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				Log.v("MainScene", "tryAgainAreaTouch");
				// Only a down event in GAME_OVER restarts, which ignores moves and taps during the
				// fall.
				if (pSceneTouchEvent != null
						&& pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (gameState == GAME_OVER) {
						Log.v("MainScene", "try again pressed: " + pTouchAreaLocalX + "x" + pTouchAreaLocalY);
						restartGame();
						return true;
					}
				}
				return false;
			}
		};
		mPausedSprite = new Sprite(Game.CAMERA_WIDTH / 2 - pauseRegion.getWidth()
				/ 2, Game.CAMERA_HEIGHT / 2 - 60, pauseRegion);

		// Placed 64 px right of centre. The share button below mirrors it 64 px left of centre.
		// Both act only in GAME_OVER with an activity set.
		mFacebookButton = new Sprite (Game.CAMERA_WIDTH / 2 + 64, 64, facebookButtonRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				Log.v("MainScene", "facebookTouch");
				if (pSceneTouchEvent != null
						&& pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (gameState == GAME_OVER) {
						Log.v("MainScene", "facebook button pressed: " + pTouchAreaLocalX + "x" + pTouchAreaLocalY);
						if (mActivity != null) {
							mActivity.postScoreToFacebook(mGameScore);
							return true;
						}
					}
				}
				return false;
			};			
		};
				
		mShareButton = new Sprite (Game.CAMERA_WIDTH / 2 - shareButtonRegion.getWidth() - 64, 64, shareButtonRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent != null
						&& pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (gameState == GAME_OVER && mActivity != null) {
						mActivity.shareIntent(mGameScore);
						return true;						
					}
				}
				return false;
			};
		};

		// The capacity is the length of the 19-character sample, which fixes the most characters
		// this text can show. The high score text allows 25, enough for "High Score: " plus the
		// formatted value.
		mElapsedText = new ChangeableText(Game.CAMERA_WIDTH - 280, 10, mFont,
				"Your time: ", "Your time: CXXX.XXX".length());
		mHighScoreText = new ChangeableText(40, 10, mFont, "", 25);
		loadingScene.setProgress(100);
		setBackground(new ColorBackground(0.0f, 0.1f, 0.0f));
		Log.v("MainScene", "DoneLoadingResources + " + gameState);
		// The stored high score is read before setupGame. GAME_LOADED is set last, so
		// displayButtons ignores this whole phase.
		mHighScore = loadHighScore();
		setupGame();
		loaded = true;
		gameState = GAME_LOADED;
	}

	/**
	 * The music hooks are empty. pauseGame and unpauseGame call the pause and unpause hooks.
	 */
	public void stopMusic() {
	}

	public void pauseMusic() {
	}

	public void unpauseMusic() {
	}

	private void displayButtons() {
		Log.v("MainScene", "displayButtons()");
		// No ads or pause sprite are shown before the first countdown.
		if (gameState == GAME_LOADING || gameState == GAME_LOADED) {
			Log.v("MainScene", "displayButtons() LOADING OR LOADED, return");
			return;
		}
		
		if (mPausedSprite != null && mActivity != null) {
			boolean showAds = (gameState == GAME_PAUSED
					|| gameState == MainScene.GAME_OVER || gameState == MainScene.GAME_FINISHING);
			Log.v("MainScene", "showAds="+showAds+", mShowAds="+mShowAds);
			// showAd or hideAd runs only when the wanted state changes, not on every call. Paused,
			// finishing and over show the ad, and every other state hides it.
			if (showAds != mShowAds) {
				mShowAds = showAds;
				if (mShowAds) {
					mActivity.showAd();
				} else {
					mActivity.hideAd();
				}
			}
			mShowOpenFeint = gameState == GAME_PAUSED
					|| gameState == MainScene.GAME_OVER
					|| gameState == MainScene.GAME_FINISHING;
			mPausedSprite.setVisible(gameState == GAME_PAUSED);
		}
	}

	private void passOut(float angle) {
		gameState = GAME_FINISHING;
		// Only a strictly higher score is saved, and the sparkle starts only then.
		if (mGameScore > mHighScore) {
			mHighScore = mGameScore;
			saveHighScore(mHighScore);
			newHighSprite.setVisible(true);
			mNewHighSparkle.start();
		}
		int x, y;
		float fall;
		boolean flipIt;
		// A negative angle falls left. Example: -25 places the sleeper at (120, 330), sets the
		// emitter there and turns the falling sprite from 30 degrees to -25 over 0.3 s. A positive
		// angle goes right, with the emitter at x 740.
		if (angle < 0) {
			// FALL LEFT
			x = 120;
			y = 330;
			flipIt = false;
			fall = 30.0f;
			mZEmitter.setXY(x, y);
			mFallingGuy.setRotationCenter(400, 200);
		} else {
			// FALL RIGHT
			x = 400;
			y = 310;
			flipIt = true;
			fall = -30.0f;
			mZEmitter.setXY(740, y);
			mFallingGuy.setRotationCenter(100, 200);
		}
		legs.setVisible(false);

		// The flip is set on the texture regions themselves, so it lasts until the next passOut
		// sets it again.
		mSleeper.getTextureRegion().setFlippedHorizontal(flipIt);
		mFallingGuy.getTextureRegion().setFlippedHorizontal(flipIt);

		mFallingGuy.setPosition(x, 210);
		mSleeper.setPosition(x, y);
		float duration = .3f;

		mFallingGuy.setVisible(true);

		RotationModifier fallRotate = new RotationModifier(duration, fall,
				angle);
		mFallingGuy
				.registerEntityModifier(new ParallelEntityModifier(fallRotate));
		// After the 0.3 s fall the falling sprite is replaced by the looping sleeper animation and
		// its emitter.
		registerUpdateHandler(new TimerHandler(duration, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						unregisterUpdateHandler(pTimerHandler);
						mFallingGuy.clearEntityModifiers();
						mFallingGuy.setVisible(false);
						mZEmitter.start();
						mSleeper.setVisible(true);
						mSleeper.animate(mSleeperTimes, 0, 3, true);
					}
				}));
		// After 0.5 s the round is over. mActivity is used here without a null check, so
		// setActivity must have been called before any round ends.
		registerUpdateHandler(new TimerHandler(.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				gameState = GAME_OVER;
				mActivity.enterName(mGameScore);
				mTryAgain.setVisible(true);
				mFacebookButton.setVisible(true);
				mShareButton.setVisible(true);
				displayButtons();
			}
		}));
	}

	public void setActivity(ActivityHome activity) {
		mActivity  = activity;
	}
	
	public void saveHighScore(float score) {
		// Stored under "score" in the default preferences. commit writes it before returning.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Game.instance);
	    SharedPreferences.Editor editor = pref.edit();	    
	    // Commit the edits!
	    editor.putFloat("score", score);
	    editor.commit();
	    Log.v("Score","commited: "+score);
	}

	public float loadHighScore() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.instance);
		// Defaults to 0 when nothing is stored, and StartGame reads 0 as no high score.
		float score = pref.getFloat("score", 0);
		Log.v("Score", "loaded: " + score);
		return score;
	}

	/**
	 * Drives the wobble. Each frame it tilts itself by a random sway minus the smoothed pitch,
	 * passes that angle down to the body, and ends the round beyond 20 degrees.
	 */
	private class Legs extends AnimatedSprite {

		private float mSeconds;
		private float mBodyAngle;
		private float mWobbleTime = 0;
		private float mWobbleDuration = 5;
		private float mWobbleAngle = 5;
		private int mDirection = 1;
		private float mDrunkFactor = .75f;
		private float mAngleFactor = 10.0f;
		private float mAngle = 0.f;
		private float mWobbleStrength = 1.0f;
		private Body child;

		public Legs(final float pX, final float pY, final float pWidth,
				final float pHeight,
				final TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
			// Pivots at the bottom centre, so the figure tips from its feet.
			setRotationCenter(getWidth() / 2, getHeight());
		}

		/**
		 * Starts the next sway: it flips direction, widens the maximum by 4 degrees, picks a
		 * random target up to that, and nudges the duration by 0.5 * (random - 0.6), a change
		 * between -0.3 and 0.2 seconds.
		 */
		private void newWobble() {
			mDirection *= -1;

			float rand = (float) Math.random() - .6f;
			mWobbleAngle += 4.0;

			mAngle = (float) (Math.random() * mWobbleAngle);
			mWobbleDuration += .5f * rand;
			mWobbleTime = mSeconds + mWobbleDuration;
		}

		protected void onManagedUpdate(float pSecondsElapsed) {
			// Nothing moves outside GAME_PLAYING, so after passOut the figure stays as it was.
			if (gameState != GAME_PLAYING) {
				return;
			}

			float time = mSeconds;
			// Right after reset, mSeconds and mWobbleTime are both 0, so the first frame starts a
			// wobble at once.
			if (time >= mWobbleTime) {
				newWobble();
			}

			// Maps the wobble's progress to -1 at its start and 1 at its end, so the sine below
			// completes one period per wobble: it is 0 at the start, middle and end, and reaches
			// -1 and 1 at the quarter points.
			float wtime = 1.0f - ((mWobbleTime - time) / mWobbleDuration) * 2;
			float sway = mWobbleStrength
					* (float) Math.sin(wtime * Math.PI);

			// Example: mAngle 8 at a quarter point where sway is 1 gives 4. A smoothed pitch of 6
			// makes it -2, so tilting the device holds the figure up.
			mBodyAngle = (float) (.50 * (mAngle * sway))
					- mOrientationValues[1];

			if (Math.abs(mBodyAngle) > 20.0f) {
				passOut(mBodyAngle);
			}
			setRotation(mBodyAngle);

			child.wobble(mBodyAngle);

			mSeconds += pSecondsElapsed;

			// The target drifts 10 degrees per second in the current direction between wobbles.
			mAngle += (mDirection * mAngleFactor) * pSecondsElapsed;
			super.onManagedUpdate(pSecondsElapsed);
		}

		public void addChild(final Body body) {
			child = body;
			attachChild(child);
		}

		/**
		 * mWobbleStrength and the child link are not reset, since nothing here changes them.
		 */
		public void reset() {
			mSeconds = 0.0f;
			mAngle = 0.f;
			mWobbleTime = 0;
			mWobbleDuration = 5;
			mWobbleAngle = 5;
			mDirection = 1;
		}
	}

	private class Body extends Sprite {

		private float mMyAngle;
		private float mMyAngle2;
		private Head child;
		private float mLastWobble;

		public Body(final float pX, final float pY, final float pWidth,
				final float pHeight, final TextureRegion pTextureRegion) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
		}

		/**
		 * The body turns by twice the legs' angle relative to the legs, so its on-screen tilt is
		 * three times that angle.
		 */
		public void wobble(float angle) {
			mMyAngle = angle;
			setRotation(mMyAngle * 2);
			mLastWobble = angle;
			child.wobble(mMyAngle);
		}

		public void addChild(final Head head) {
			child = head;
			attachChild(child);
		}
	}

	private class Head extends AnimatedSprite {

		private float mMyAngle;

		public Head(final float pX, final float pY, final float pWidth,
				final float pHeight,
				final TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
		}

		public void wobble(float angle) {
			// Relative to the body, the head turns a quarter of the angle minus the smoothed
			// pitch.
			mMyAngle = (.25f * angle) - mOrientationValues[1];
			setRotation(mMyAngle);
		}
	}

	private class Arm extends Sprite {

		private float mMyAngle;
		private float mAngle;

		public Arm(final float pX, final float pY, final float pWidth,
				final float pHeight, final TextureRegion pTextureRegion) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
		}

		public void initAngle(float angle) {
			mMyAngle = angle;
		}

		public void setAngle(float angle) {
			mAngle = angle;
		}

		/**
		 * Quadratic ease from b to b + c over d. At t = d/2, t becomes 1 and then 0, and the
		 * result is c/2 + b.
		 */
		private float easeInOutQuad(float t, float b, float c, float d) {
			t /= d / 2;
			if (t < 1)
				return c / 2 * t * t + b;
			t--;
			return -c / 2 * ((t) * (t - 2) - 1) + b;
		}

		/**
		 * Sine ease from b at t = 0 to b + c at t = d.
		 */
		private float easeInOutSine(float t, float b, float c, float d) {
			return -c / 2 * ((float) Math.cos(Math.PI * t / d) - 1) + b;
		}

		private float mSeconds;
		private float mDanceAngle = 0;

		protected void onManagedUpdate(float pSecondsElapsed) {
			mSeconds += pSecondsElapsed;
			// A ±20 degree swing with a period of one second.
			float t = (float) Math.sin(Math.PI * mSeconds * 2.0);
			mDanceAngle = t * 20.0f;
			// With a non-zero initAngle (the left arm's 15) the arm dances around the pitch.
			// Otherwise it adds mAngle to mOrientationValues[1], which setOrient sets to the same
			// value, so the arm turns by twice the smoothed pitch.
			if (mMyAngle != 0) {
				setRotation(mDanceAngle + mAngle + mMyAngle);
			} else {
				setRotation(mAngle + mOrientationValues[1]);
			}
			super.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Uses no outer state, so it can be a static nested class.
	 */
	private static class Eye extends Sprite {

		public float mAngle;

		public Eye(final float pX, final float pY, final float pWidth,
				final float pHeight, final TextureRegion pTextureRegion) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
		}

		protected void onManagedUpdate(float pSecondsElapsed) {

			// Spins at 180 degrees per second and wraps past 360. For example, 350 + 180 * 0.1 =
			// 368 becomes 8.
			mAngle += 180.0f * pSecondsElapsed;

			if (mAngle > 360.0f) {
				mAngle -= 360.0f;
			}
			setRotation(mAngle);
		}

		public void reset() {
			mAngle = 0;
		}
	}
}
