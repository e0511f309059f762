/*
 * Twinkles a fixed set of 32x32 sprites placed at random inside a rectangle. The constructor
 * scatters and attaches them hidden. start gives each its own endless fade-in/fade-out pulse with
 * random timing and size. stop only hides them.
 */
package com.pelnodex.drunkenleprachaun;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SparkleArea
{
    Sprite[] sprites;
    int mCount;
    Scene mScene;
    
    public SparkleArea(Scene s, TextureRegion r, int count, int x, int y, int w, int h)
    {
        sprites = new Sprite[count];
        mScene = s;
        mCount = count;
        for (int i = 0; i < count; i++)
        {
            // Math.random is in [0, 1), so positions fall within x to x + w and y to y + h,
            // measured at each sprite's top-left corner.
            float rx = x + (float)(Math.random() * w);
            float ry = y + (float)(Math.random() * h);
            sprites[i] = new Sprite(0, 0, 32, 32, r);
            sprites[i].setPosition(rx, ry);
            mScene.attachChild(sprites[i]);
            sprites[i].setVisible(false);
        }
    }
    
    public void start()
    {
        float duration = 0.2f;
        
        for (int i = 0; i < mCount; i++)
        {
            // Clearing first stops a repeated start from stacking a second loop on the same
            // sprite.
            sprites[i].clearEntityModifiers();
            sprites[i].setVisible(true);
            
            // Drawn once per start, so each sprite keeps the same delay (0.4 to 1.2 s) and size
            // factor (0.5 to 1.0) on every loop.
            float rand = 0.4f + (float)Math.random() * 0.8f;
            float rand2 = 0.5f + (float)Math.random() * 0.5f;
            
            // One pass: wait, then 0.2 s growing while fading in, then 0.2 s shrinking while
            // fading out. With rand2 = 0.75 the scale goes 0.75 to 1.5 and back, and a 1.0 s delay
            // gives a 1.4 s period.
            LoopEntityModifier em = new LoopEntityModifier(new SequenceEntityModifier(
                        new DelayModifier(rand),
                        new ParallelEntityModifier(
                            new ScaleModifier(duration, 1.0f * rand2, 2.0f * rand2),
                            new AlphaModifier(duration, 0.0f, 1.0f)),
                        new ParallelEntityModifier(
                                new ScaleModifier(duration, 2.0f * rand2, 1.0f * rand2),
                                new AlphaModifier(duration, 1.0f, 0.0f))
                            ));
            
            sprites[i].registerEntityModifier(em);
        }
    }
    
    /**
     * The loops keep running on hidden sprites; start clears and rebuilds them.
     */
    public void stop()
    {
        for (int i = 0; i < mCount; i++)
        {
            sprites[i].setVisible(false);
        }
    }
}
