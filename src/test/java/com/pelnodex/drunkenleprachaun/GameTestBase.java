package com.pelnodex.drunkenleprachaun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelnodex.leprechaundrunkard.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the game through ActivityHome as a player does: the phone launches it, touches go to the
 * render view and tilt comes from the phone's sensors. The screen is 800 x 480.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
    protected ActivityController<ActivityHome> controller;
    protected ActivityHome activity;
    private SensorManager sensors;

    /** Launches the game on a phone with an accelerometer and a magnetometer, held level. */
    protected void launch()
    {
        // Sensors are added after create and before resume, because onResume asks for the default
        // sensors and registers for them.
        controller = Robolectric.buildActivity(ActivityHome.class).create();
        activity = controller.get();
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        controller.start().resume().visible();
    }

    /** Launches and runs until the loading screen takes a touch. */
    protected void launchAndLoad()
    {
        launch();
        // The first scene is the loading scene that onLoadScene returns.
        final LoadingScene loading = (LoadingScene) activity.getEngine().getScene();
        runUntil(() -> loading.done);
    }

    /** Launches, waits for the loading screen to take a touch, and touches it. */
    protected MainScene launchAndStart()
    {
        launchAndLoad();
        // Held level before the touch, so the game starts with no tilt.
        tilt(0);
        tap(100, 100);
        return (MainScene) activity.getEngine().getScene();
    }

    /** Launches and starts, then runs through the three-second countdown. */
    protected MainScene launchAndPlay()
    {
        MainScene scene = launchAndStart();
        runUntil(() -> MainScene.gameState == MainScene.GAME_PLAYING);
        return scene;
    }

    /** Plays level for the given time, then tilts to fall over and waits for game over. */
    protected void playUntilGameOver(long millis)
    {
        run(millis);
        // 0.5 radians reads as 30 in the game's 60 per radian, past the 20 at which he falls; held
        // level afterwards so the next game starts upright.
        tilt(0.5f);
        runUntil(() -> MainScene.gameState == MainScene.GAME_OVER);
        tilt(0);
    }

    /** Lets the engine run for the given time of the phone's clock. */
    protected void run(long millis)
    {
        // Moves the phone's clock on and runs every main-thread task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the engine until the condition holds, giving background work time to finish. */
    protected void runUntil(BooleanSupplier condition)
    {
        // At most 500 rounds of 20 ms of game clock, 10 seconds in all; the real 5 ms sleep gives
        // work on AsyncTask's thread time to finish.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            run(20);
            try
            {
                Thread.sleep(5);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    protected void tap(float x, float y)
    {
        View view = activity.findViewById(R.id.flip_render);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and instant: a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Touches the middle of a sprite of the game's. */
    protected void tapOn(RectangularShape shape)
    {
        tap(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
    }

    /**
     * Holds the phone tilted by the given angle in radians, long enough to fill the game's
     * smoothing; a positive angle tilts to the player's left.
     */
    protected void tilt(float radians)
    {
        // Magnetic field along x only, so with gravity in the y-z plane the readings always give a
        // rotation.
        send(Sensor.TYPE_MAGNETIC_FIELD, 30, 0, 0);
        for (int i = 0; i < 15; i++)
        {
            // Gravity of 9.81 split between y and z by the angle: 0 gives (0, 0, 9.81). Fifteen
            // readings fill the game's 15-sample average.
            send(Sensor.TYPE_ACCELEROMETER, 0, -9.81f * (float) Math.sin(radians), 9.81f * (float) Math.cos(radians));
        }
    }

    /** Reads a field of the game's own, such as one of its sprites. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name)
    {
        try
        {
            // Looks only in the object's own class; a field declared in a superclass is not found.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** The seconds that a "Your time: x.xxx" text shows. */
    protected static float seconds(MainScene scene)
    {
        ChangeableText text = field(scene, "mElapsedText");
        // "Your time: 2.050" gives 2.05.
        return Float.parseFloat(text.getText().substring("Your time: ".length()));
    }

    private void send(int type, float... values)
    {
        // Stamped on the elapsed-realtime clock, as Android stamps sensor events.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }
}
