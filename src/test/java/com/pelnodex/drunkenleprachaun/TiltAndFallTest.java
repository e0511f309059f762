/*
 * Plays with held tilts and checks the fall, the best time kept in the default preferences under
 * "score", and Try Again. It also checks how MainScene smooths and limits tilt. Tilt goes in
 * through the phone's sensors, and tilt(0) is restored before each new game so it does not start
 * already falling.
 */
package com.pelnodex.drunkenleprachaun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;

/** Tilt and fall, best time, try again; and the rules they rest on. */
public class TiltAndFallTest extends GameTestBase
{
    @Test
    public void heldTiltFellsHimToThatSideAndEndsTheGame()
    {
        MainScene scene = launchAndPlay();
        Sprite falling = field(scene, "mFallingGuy");
        SleepZEmitter zs = field(scene, "mZEmitter");
        AnimatedSprite sleeper = field(scene, "mSleeper");
        // A tilt of 0.5 rad is far past the limit, so within 40 ms the game is finishing and the
        // falling sprite shows at x 120. Tilted -0.5 rad further down, it shows at x 400 instead.
        tilt(0.5f);
        run(40);
        assertEquals(MainScene.GAME_FINISHING, MainScene.gameState);
        assertTrue(falling.isVisible());
        assertEquals(120, falling.getX(), 0);

        // 350 ms later the falling sprite gives way to the sleeper and its first Z. 200 ms more
        // reaches game over with the three buttons shown.
        run(350);
        assertFalse(falling.isVisible());
        assertTrue(sleeper.isVisible());
        assertTrue(zs.sprites[0].isVisible());
        assertEquals(MainScene.GAME_FINISHING, MainScene.gameState);

        run(200);
        assertEquals(MainScene.GAME_OVER, MainScene.gameState);
        for (String button : new String[] {"mTryAgain", "mShareButton", "mFacebookButton"})
        {
            assertTrue(button, ((Sprite) field(scene, button)).isVisible());
        }

        // Tilted the other way, he falls the other way.
        tilt(0);
        tapOn(field(scene, "mTryAgain"));
        runUntil(() -> MainScene.gameState == MainScene.GAME_PLAYING);
        tilt(-0.5f);
        run(40);
        assertEquals(400, falling.getX(), 0);
    }

    @Test
    public void bestTimeIsSavedAndShownOnlyWhenBeaten()
    {
        MainScene scene = launchAndPlay();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        Sprite newHigh = field(scene, "newHighSprite");
        playUntilGameOver(1000);
        // The first game lasted about one second, so it is saved as the best time and the new-high
        // sign shows.
        float best = preferences.getFloat("score", 0);
        assertEquals(scene.mGameScore, best, 0);
        assertTrue(best > 0.9f);
        assertTrue(newHigh.isVisible());

        tapOn(field(scene, "mTryAgain"));
        runUntil(() -> MainScene.gameState == MainScene.GAME_PLAYING);
        ChangeableText highScore = field(scene, "mHighScoreText");
        assertEquals("High Score: " + String.format("%.3f", best), highScore.getText());

        playUntilGameOver(0);
        // A game ended at once is shorter, so the saved best stays and the sign hides.
        assertTrue(scene.mGameScore < best);
        assertEquals(best, preferences.getFloat("score", 0), 0);
        assertFalse(newHigh.isVisible());
    }

    @Test
    public void tryAgainStartsANewGameFromZeroOnlyAtGameOver()
    {
        MainScene scene = launchAndPlay();
        Sprite tryAgain = field(scene, "mTryAgain");
        // During play Try Again is hidden, and tapping its place changes nothing.
        tapOn(tryAgain);
        assertEquals(MainScene.GAME_PLAYING, MainScene.gameState);

        playUntilGameOver(1000);
        tapOn(tryAgain);
        assertEquals(MainScene.GAME_COUNTDOWN, MainScene.gameState);
        assertFalse(tryAgain.isVisible());
        runUntil(() -> MainScene.gameState == MainScene.GAME_PLAYING);
        run(500);
        // The new game's clock starts from zero: 500 ms of play reads 0.5 within 0.125 s.
        assertEquals(0.5f, seconds(scene), 0.125f);
    }

    @Test
    public void setOrientAveragesTheLast15Samples()
    {
        MainScene scene = launchAndPlay();
        Sprite rightArm = field(scene, "rightArm");
        for (int i = 0; i < 5; i++)
        {
            scene.setOrient(new float[] {0, 0.15f, 0});
        }
        run(20);
        // The right arm turns by twice the smoothed tilt: five samples of 0.15 over 15, times 60.
        assertEquals(2 * 3f, rightArm.getRotation(), 0.01f);

        for (int i = 0; i < 15; i++)
        {
            scene.setOrient(new float[] {0, 0.15f, 0});
        }
        run(20);
        // After 20 samples the last 15 are all 0.15, so the average is 0.15. Times 60 that is 9,
        // and the arm turns 18.
        assertEquals(2 * 9f, rightArm.getRotation(), 0.01f);
    }

    @Test
    public void fallsOnlyPastTwentyDegrees()
    {
        // On the first frame of play the sway is zero, so the body leans by the tilt alone.
        MainScene scene = launchAndStart();
        // The tilt is held during the countdown so the smoothing is full on the first frame.
        // -20.5/60 rad times 60 is a 20.5-degree lean, past the limit, so the game finishes.
        tilt(-20.5f / 60);
        runUntil(() -> MainScene.gameState != MainScene.GAME_COUNTDOWN);
        assertEquals(MainScene.GAME_FINISHING, MainScene.gameState);

        runUntil(() -> MainScene.gameState == MainScene.GAME_OVER);
        tapOn(field(scene, "mTryAgain"));
        // -19.5/60 rad gives a 19.5-degree lean, under the limit, so play goes on.
        tilt(-19.5f / 60);
        runUntil(() -> MainScene.gameState != MainScene.GAME_COUNTDOWN);
        assertEquals(MainScene.GAME_PLAYING, MainScene.gameState);
    }
}
