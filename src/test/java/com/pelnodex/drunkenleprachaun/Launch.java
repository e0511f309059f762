package com.pelnodex.drunkenleprachaun;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the phone does, runs it until the loading screen waits for a touch, and
 * prints the game's log. Not part of the test run: the README gives the command.
 */
public class Launch extends GameTestBase
{
    @Test
    public void launchGame()
    {
        // The game's log goes to standard output; Log.v writes only while Game.debug is set.
        ShadowLog.stream = System.out;
        launchAndLoad();
        System.out.println("The loading screen waits for a touch.");
    }
}
