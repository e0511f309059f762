/*
 * Process-wide static settings: an Android Context, two boolean flags, and camera dimensions that
 * scenes read for layout.
 */
package com.pelnodex.drunkenleprachaun;

import android.content.Context;

public class Game
{
	public static Context instance = null;
	
	public static boolean debug = true;
	public static boolean fullVersion = false;
	
	/**
	 * Both stay 0 until assigned; LoadingScene positions all its sprites from them.
	 */
	public static int CAMERA_WIDTH; 
	public static int CAMERA_HEIGHT; 
}
