/*
 * Splash scene shown while the game loads: it loads five small textures, builds a title,
 * instruction card, rainbow progress bar, animated loading label and sparkles, and later lets a
 * touch start the game. The constructor loads textures at once, so onLoadScene can build sprites
 * from the regions. onLoadComplete must follow onLoadScene, since it uses the label and sparkles
 * created there. Half a second after completion the done flag turns on, and only then does a touch
 * call the engine's startGame.
 */
package com.pelnodex.drunkenleprachaun;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseSineOut;

public class LoadingScene extends GameScene
{
    /**
     * Also serves as the already-loaded marker checked at the top of onLoadResources.
     */
    private BitmapTextureAtlas _loadingTexture;
    private TextureRegion _loadingTextureRegion;
    
    private Sprite mTitle;
    private TextureRegion mTitleRegion;
    private Sprite mOpenFeintButton;
    private TextureRegion mOpenFeintBadgeRegion;
    private ProgressSprite mProgressBar;
    private TextureRegion mRainbowLoader;
    private TextureRegion mSparkleRegion;
    SparkleArea mSparkles;

    public static boolean loaded = false;
    public boolean done = false;

    // Text.
    private TiledTextureRegion mLoadingTextRegion;
    private AnimatedSprite mLoadingText;
    
    public LoadingScene(int pLayerCount, Engine baseEngine)
    {
        super(pLayerCount, baseEngine);
        onLoadResources();
    }
    
    @Override
    protected void onLoadResources()
    {
        Log.v("LoadingScene", "onLoadResources");
        // Guards against loading the textures twice if onLoadResources is called again.
        if(_loadingTexture != null)
        {
            Log.v("What", "_loadingTexture not null");
            return;
        }
     
        // Every asset name below is resolved under gfx/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        _loadingTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
        _loadingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(_loadingTexture, Game.instance, "instructions3.png", 0, 0);
        
        BitmapTextureAtlas t = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
        mTitleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(t, Game.instance, "title.png", 0, 0);
        
        BitmapTextureAtlas ltTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR);
        // One column and two rows gives two frames: frame 0 shows first, and onLoadComplete
        // switches to frame 1.
        mLoadingTextRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ltTexture, Game.instance, "loadingText.png", 0, 0, 1, 2);
        
        BitmapTextureAtlas r = new BitmapTextureAtlas(32, 64, TextureOptions.BILINEAR);
        mRainbowLoader = BitmapTextureAtlasTextureRegionFactory.createFromAsset(r, Game.instance, "rainbow.png", 0, 0);
        
        BitmapTextureAtlas sparkle = new BitmapTextureAtlas(32, 32, TextureOptions.BILINEAR);
        mSparkleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sparkle, Game.instance, "sparkle.png", 0, 0);
        
        // All five atlases go to the texture manager in one call; the local atlas variables are
        // dropped and only their regions are kept.
        _engine.getTextureManager().loadTextures(_loadingTexture, r, ltTexture, sparkle, t);
    }

    @Override
    protected void onLoadScene()
    {
        Log.v("LoadingScene", "onLoadScene");
        // mSparkles doubles as the built flag, so a second call leaves the existing sprites alone.
        if (mSparkles == null)
        {
          setBackground(new ColorBackground(0.0f, 0.05f, 0.0f));
          
          Sprite loader = new Sprite(0, 0, 400, 400, _loadingTextureRegion);
          // With an 800x480 camera the card lands at x = 430 and y = 240 - 200 + 30 = 70, then is
          // tilted 10 degrees.
          loader.setPosition(Game.CAMERA_WIDTH - 370, Game.CAMERA_HEIGHT / 2 - loader.getHeightScaled() / 2 + 30);
          loader.setRotation(10);
          attachChild(loader);
          
          mTitle = new Sprite(-20, 20, 500, 500, mTitleRegion);
          attachChild(mTitle);
          
          // Spans the full camera width along the bottom 64 pixels, starting at zero width until
          // setProgress grows it.
          mProgressBar = new ProgressSprite(0, Game.CAMERA_HEIGHT - 64, Game.CAMERA_WIDTH, 64, mRainbowLoader);
          // Centred horizontally: with an 800-wide camera, (800 - 256) / 2 = 272.
          mLoadingText = new AnimatedSprite((Game.CAMERA_WIDTH - 256) / 2, Game.CAMERA_HEIGHT - 64, 256, 64, mLoadingTextRegion);
          attachChild(mProgressBar);
          attachChild(mLoadingText);
          
          // Ten sparkles are scattered over a 180x50 strip centred just above the bar; they stay
          // hidden until onLoadComplete starts them.
          mSparkles = new SparkleArea(this, mSparkleRegion, 10, (Game.CAMERA_WIDTH - 180) / 2, Game.CAMERA_HEIGHT - 72, 180, 50);
          
          // Full-screen rectangle registered as a touch area without being attached, so it is
          // never drawn yet catches every touch.
          Rectangle toucharea = new Rectangle(0, 0, Game.CAMERA_WIDTH, Game.CAMERA_HEIGHT)
          {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
              if (done)
              {
                startGame();
              }
              // Touches are consumed even before done is set; they simply do nothing then.
              return true;
            }      
          };
          registerTouchArea(toucharea);
          
          // Static, so it stays true for the rest of the process once any LoadingScene has been
          // built.
          loaded = true;
        }
    }
    
    private void startGame()
    {
      ((ActivityHome.CustomEngine)_engine).startGame();
    }

    @Override
    protected void unloadScene()
    {
        Log.v("LoadingScene", "unloadScene");
    }

    @Override
    protected void onLoadComplete()
    {
        Log.v("LoadingScene", "onLoadComplete");
        
        // Switches the label to its second frame.
        mLoadingText.setCurrentTileIndex(1);
        mSparkles.start();
        
        // Fades the bar from full to 0.6 opacity over ten seconds, easing out.
        AlphaModifier aom = new AlphaModifier(10.0f, 1.0f, 0.6f, EaseSineOut.getInstance());
        mProgressBar.registerEntityModifier(aom);
        
        // Although set to repeat, the handler unregisters itself on its first run, so it fires
        // once, 0.5 seconds after completion.
        registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback()
        {           
          @Override
          public void onTimePassed(final TimerHandler pTimerHandler)
          {
            unregisterUpdateHandler(pTimerHandler);
    
            // From now on a touch starts the game.
            done = true;
          }
        }));
    }
    
    /**
     * Takes a percentage; calls made before onLoadScene created the bar are dropped.
     */
    public void setProgress(int progress)
    {
        if (mProgressBar != null)
        {
            mProgressBar.setProgress(progress);
        }
    }
}
