package com.pelnodex.drunkenleprachaun;

/**
 * The game's log: writes to Android's log while Game.debug is set.
 */
public class Log
{
    public static void v(String tag, String message)
    {
        // With Game.debug off, messages are dropped, not kept for later.
        if (Game.debug)
        {
            android.util.Log.v(tag, message);
        }
    }
}
