/*
 * Pauses the game through the activity controller, as the phone does when the game leaves the
 * screen. Pausing during play or countdown turns the state to paused, shows the pause sign and
 * shows the ad. A tap on the render view then resumes the game.
 */
package com.pelnodex.drunkenleprachaun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelnodex.leprechaundrunkard.R;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

/** The game pauses when the phone leaves it, and the ad banner. */
public class PauseAndAdsTest extends GameTestBase
{
    @Test
    public void leavingTheGamePausesItUntilATouch()
    {
        MainScene scene = launchAndPlay();
        Sprite pauseSign = field(scene, "mPausedSprite");
        run(1000);
        controller.pause();
        // The clock is read right after pausing; three seconds of engine time later, it must not
        // have moved.
        float paused = seconds(scene);
        run(2000);
        controller.resume();
        run(1000);
        assertEquals(paused, seconds(scene), 0);
        assertTrue(pauseSign.isVisible());

        tap(100, 100);
        assertEquals(MainScene.GAME_PLAYING, MainScene.gameState);
        assertFalse(pauseSign.isVisible());
        run(1000);
        // After resuming, the clock goes on from where it stopped, one second later within a
        // tick's slack.
        assertEquals(paused + 1, seconds(scene), 0.125f);
        // During play a touch neither pauses nor resumes.
        tap(100, 100);
        assertEquals(MainScene.GAME_PLAYING, MainScene.gameState);
    }

    @Test
    public void countdownWaitsWhilePaused()
    {
        launchAndStart();
        controller.pause();
        controller.resume();
        // Five seconds is well past the three-second countdown, yet the state stays paused.
        run(5000);
        assertEquals(MainScene.GAME_PAUSED, MainScene.gameState);

        tap(100, 100);
        assertEquals(MainScene.GAME_COUNTDOWN, MainScene.gameState);
        runUntil(() -> MainScene.gameState == MainScene.GAME_PLAYING);
    }

    @Test
    public void adShowsWhilePausedAndAtGameOverOnly()
    {
        launchAndStart();
        View ad = activity.findViewById(R.id.adholder);
        assertEquals(View.GONE, ad.getVisibility());
        controller.pause();
        assertEquals(View.VISIBLE, ad.getVisibility());
        controller.resume();
        // The tap that resumes also hides the ad. It stays hidden through countdown and play and
        // shows again at game over.
        tap(100, 100);
        assertEquals(View.GONE, ad.getVisibility());

        runUntil(() -> MainScene.gameState == MainScene.GAME_PLAYING);
        assertEquals(View.GONE, ad.getVisibility());
        playUntilGameOver(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }
}
