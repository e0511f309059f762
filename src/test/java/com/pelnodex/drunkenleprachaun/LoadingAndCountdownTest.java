package com.pelnodex.drunkenleprachaun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;

/** The loading screen, the touch that starts the game, countdown and clock. */
public class LoadingAndCountdownTest extends GameTestBase
{
    @Test
    public void loadingScreenWaitsForTouchThenCountdownAndClockRun()
    {
        launch();
        final LoadingScene loading = (LoadingScene) activity.getEngine().getScene();
        final AnimatedSprite loadingText = field(loading, "mLoadingText");
        // Tile 1 of the loading text shows once loading is done.
        runUntil(() -> loadingText.getCurrentTileIndex() == 1);
        ProgressSprite bar = field(loading, "mProgressBar");
        // The full bar spans the 800-pixel screen.
        assertEquals(800, bar.getWidth(), 0);
        // Before the half-second wait is over, a touch does nothing.
        tap(100, 100);
        assertSame(loading, activity.getEngine().getScene());

        run(600);
        // 600 ms is past the half-second wait, so this touch starts the game.
        tap(100, 100);
        MainScene scene = (MainScene) activity.getEngine().getScene();
        assertEquals(MainScene.GAME_COUNTDOWN, MainScene.gameState);
        AnimatedSprite numbers = field(scene, "mCountdownNumbers");
        // Each second of the countdown shows its number halfway through: tiles 0, 1 and 2 at 0.5,
        // 1.5 and 2.5 seconds.
        for (int count = 0; count < 3; count++)
        {
            run(500);
            assertEquals(count, numbers.getCurrentTileIndex());
            assertTrue(numbers.isVisible());
            run(500);
        }
        runUntil(() -> MainScene.gameState == MainScene.GAME_PLAYING);
        assertFalse(numbers.isVisible());

        run(2000);
        // The clock takes its first reading on its first 50 ms tick and shows the last one.
        assertEquals(2.0f, seconds(scene), 0.125f);
    }
}
