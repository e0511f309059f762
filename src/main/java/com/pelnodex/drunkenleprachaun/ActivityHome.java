/*
 * Runs the game in an AndEngine activity. onLoadEngine sizes the camera to the screen, and
 * onLoadScene shows the loading scene. onLoadComplete then builds MainScene, loads its resources
 * on a background thread, and tells the loading scene once they are in. CustomEngine.startGame
 * swaps the loading scene for MainScene. Between onResume and onPause, the accelerometer and
 * magnetometer feed onSensorChanged, which passes orientation angles to MainScene once both
 * sensors have reported. UI changes asked for by MainScene are posted to the UI thread, and the
 * leaderboard post runs in the background.
 */
package com.pelnodex.drunkenleprachaun;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.pelnodex.leprechaundrunkard.R;
import com.pelnodex.scoreapi.ScoreAPI;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import java.io.IOException;
import java.util.List;

/**
 * The game's start: shows the loading scene while MainScene loads in the background, starts the
 * game on a touch, feeds it the phone's tilt, pauses it when the game leaves the screen, and
 * serves MainScene's ads, sharing, posting and leaderboard.
 */
public class ActivityHome extends BaseGameActivity implements SensorEventListener
{
    /**
     * Preferences key of the score server's address; by default the server runs on this machine.
     */
    public static final String SCORE_SERVER = "score_server";

    private LoadingScene mLoadingScene;
    /**
     * Stays null until onLoadComplete, so onPause only compares against it and onSensorChanged
     * checks it before use.
     */
    private MainScene mMainScene;
    private View mAdHolder;
    private SensorManager mSensorManager;
    /**
     * Latest accelerometer and magnetometer readings. Each stays null until its sensor first
     * reports, and orientation is only worked out once both are set.
     */
    private float[] mGravity;
    private float[] mGeomagnetic;

    /**
     * The engine, which also switches from the loading scene to the game.
     */
    public class CustomEngine extends Engine
    {
        public CustomEngine(EngineOptions options)
        {
            super(options);
        }

        public void startGame()
        {
            // The loading scene is unloaded before the switch, and MainScene.LoadScene runs only
            // after MainScene has become the engine's scene.
            mLoadingScene.unloadScene();
            setScene(mMainScene);
            mMainScene.LoadScene();
        }
    }

    @Override
    public Engine onLoadEngine()
    {
        Game.instance = this;
        // The camera takes the screen's pixel size at launch. On the 800 x 480 test phone it is
        // 800 x 480, and RatioResolutionPolicy keeps that 5:3 ratio.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Game.CAMERA_WIDTH = metrics.widthPixels;
        Game.CAMERA_HEIGHT = metrics.heightPixels;
        Camera camera = new Camera(0, 0, Game.CAMERA_WIDTH, Game.CAMERA_HEIGHT);
        // The true flag asks AndEngine for a full-screen game.
        return new CustomEngine(new EngineOptions(true, ScreenOrientation.LANDSCAPE,
                new RatioResolutionPolicy(Game.CAMERA_WIDTH, Game.CAMERA_HEIGHT), camera));
    }

    @Override
    protected void onSetContentView()
    {
        setContentView(R.layout.main);
        // mRenderSurfaceView is the base activity's own field. It must point at this layout's
        // render view and be given the engine as renderer, or nothing draws into this layout.
        mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.flip_render);
        mRenderSurfaceView.setRenderer(mEngine);
        mAdHolder = findViewById(R.id.adholder);
    }

    @Override
    public void onLoadResources()
    {
        // Each scene loads its own textures.
    }

    @Override
    public Scene onLoadScene()
    {
        // The loading scene is built and returned at once, so something is on screen while
        // MainScene loads.
        mLoadingScene = new LoadingScene(1, mEngine);
        mLoadingScene.onLoadScene();
        return mLoadingScene;
    }

    @Override
    public void onLoadComplete()
    {
        // MainScene is created on the calling thread, but LoadResources runs on AsyncTaskLoader's
        // background thread. onComplete follows on the UI thread only after that work returns.
        mMainScene = new MainScene(1, mEngine);
        mMainScene.mContext = this;
        mMainScene.setActivity(this);
        new AsyncTaskLoader().execute(new IAsyncCallback()
        {
            @Override
            public void workToDo()
            {
                mMainScene.LoadResources(mLoadingScene);
            }

            @Override
            public void onComplete()
            {
                mLoadingScene.onLoadComplete();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Both sensors are registered again on every resume, and onPause drops them together with
        // a single unregisterListener call.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause()
    {
        // Only a game under way pauses; the loading screen has nothing to pause.
        if (mEngine.getScene() == mMainScene)
        {
            mMainScene.pauseGame();
        }
        // Without this, tilt would keep reaching MainScene while the activity is not in front.
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    /**
     * Turns gravity and the magnetic field into orientation angles in radians for MainScene.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            // Values are cloned so a later event cannot change the stored reading. Any sensor
            // other than the accelerometer is taken as the magnetometer, which holds because only
            // these two are registered.
            mGravity = event.values.clone();
        }
        else
        {
            mGeomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the readings give no usable matrix, for example in
        // free fall, and then no orientation is passed on that event.
        if (mMainScene != null && mGravity != null && mGeomagnetic != null
                && SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic))
        {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            mMainScene.setOrient(orientation);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public void showAd()
    {
        setAdVisibility(View.VISIBLE);
    }

    public void hideAd()
    {
        setAdVisibility(View.GONE);
    }

    /**
     * Views may only be changed on the UI thread, so the change is posted there and showAd and
     * hideAd can be called from any thread.
     */
    private void setAdVisibility(final int visibility)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mAdHolder.setVisibility(visibility);
            }
        });
    }

    public void shareIntent(float score)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text comes from scoreText, so a score of 2.5f shares as "My leprechaun stayed on his
        // feet for 2.500 seconds!".
        share.putExtra(Intent.EXTRA_TEXT, scoreText(score));
        startActivity(Intent.createChooser(share, "Share your time"));
    }

    /**
     * Opens Facebook's share page in the browser, with the time in its text.
     */
    public void postScoreToFacebook(float score)
    {
        // The app's store page is the shared link and the time text is the quote.
        // appendQueryParameter encodes both values.
        Uri page = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", "https://play.google.com/store/apps/details?id=" + getPackageName())
                .appendQueryParameter("quote", scoreText(score)).build();
        startActivity(new Intent(Intent.ACTION_VIEW, page));
    }

    private static String scoreText(float score)
    {
        // Three decimals in the default locale; the tests build their expected time with the same
        // pattern.
        return "My leprechaun stayed on his feet for " + String.format("%.3f", score) + " seconds!";
    }

    /**
     * Asks for the player's name; OK posts it with the score.
     */
    public void enterName(final float score)
    {
        // The prompt is built and shown on the UI thread, so enterName can be called from any
        // thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                HighScorePromptDialog prompt = new HighScorePromptDialog(ActivityHome.this, "Game over",
                        "Your name for the leaderboard:");
                prompt.setScore(score);
                prompt.show();
            }
        });
    }

    /**
     * Sends the name and score to the score server in the background, then shows the table it
     * answers; without an answer nothing shows.
     */
    public void postScore(final String name, final float score)
    {
        // The server address is read from preferences at each post, so a changed setting takes
        // effect on the next post without restarting.
        final ScoreAPI api = new ScoreAPI(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(SCORE_SERVER, "http://localhost:8080/"));
        new AsyncTaskLoader().execute(new IAsyncCallback()
        {
            private List<HighScore> mScores;

            @Override
            public void workToDo()
            {
                try
                {
                    // An IOException leaves mScores null. The failure is only logged, and only
                    // while Game.debug is set.
                    mScores = api.postScore(name, score);
                }
                catch (IOException e)
                {
                    Log.v("ScoreAPI", "post failed: " + e);
                }
            }

            @Override
            public void onComplete()
            {
                // onComplete runs on the UI thread, where a dialog may be shown.
                if (mScores != null)
                {
                    showScores(mScores);
                }
            }
        });
    }

    private void showScores(List<HighScore> scores)
    {
        final Dialog dialog = new Dialog(this);
        // The list shows one row per entry of the server's answer, and Button01 only closes the
        // dialog.
        dialog.setContentView(R.layout.score_dialog);
        ((ListView) dialog.findViewById(R.id.listView1)).setAdapter(new HighScoreAdapter(this, scores));
        dialog.findViewById(R.id.Button01).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
