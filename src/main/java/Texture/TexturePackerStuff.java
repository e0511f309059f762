/*
 * Holds eleven int constants numbered consecutively from 0 to 10 under image-style names, so each
 * can serve as a distinct index; nothing else is declared.
 */
package Texture;

public interface TexturePackerStuff 
{
    public static final int COUNTDOWN1_ID = 0;
    public static final int COUNTDOWN2_ID = 1;
    public static final int COUNTDOWN3_ID = 2;
    public static final int FALLING_ID = 3;
    public static final int GAMEOVER2_ID = 4;
    public static final int HIGHSCORE_ID = 5;
    public static final int PAUSE_ID = 6;
    public static final int POST_ID = 7;
    public static final int SHARE_ID = 8;
    public static final int SLEEP_Z2_ID = 9;
    public static final int SPARKLE_ID = 10;
}
