/*
 * Plays four sprites that rise, grow and fade from a point in a staggered loop, like a stream of
 * sleep symbols. The constructor attaches them to the scene at scale 0, so nothing shows until
 * start runs. start clears old modifiers and begins fresh loops from the current point. stop hides
 * the sprites without removing their loops.
 */
package com.pelnodex.drunkenleprachaun;

import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseQuadInOut;

public class SleepZEmitter
{
    private final int mZCount = 4;
    Sprite[] sprites = new Sprite[mZCount];
    /**
     * Equal to the sprite count; all loops below run up to it.
     */
    int mCount;
    Scene mScene;
    private float mX;
    private float mY;
    
    public SleepZEmitter(Scene s, TextureRegion r, int x, int y)
    {
        mScene = s;
        mCount = mZCount;
        mX = x;
        mY = y;
        for (int i = 0; i < mZCount; i++)
        {
            sprites[i] = new Sprite(0, 0, r);
            // Starting scale 0 keeps the attached sprites invisible before start.
            sprites[i].setPosition(x, y);
            sprites[i].setScale(0.0f);
            mScene.attachChild(sprites[i]);
        }
    }
    
    /**
     * Only stored; running loops keep the coordinates captured by their MoveModifier until start
     * is called again.
     */
    public void setXY(int x, int y)
    {
        mX = x;
        mY = y;
    }
    
    public void start()
    {
        float duration = 5.0f;
        
        for (int i = 0; i < mCount; i++)
        {
            sprites[i].setScale(0.0f);
            sprites[i].clearEntityModifiers();
            sprites[i].setVisible(true);
            
            // The delay is part of the looped sequence, so sprite i waits i seconds on every pass
            // and its period is 5 + i seconds: 5, 6, 7 and 8. Each pass scales from 0.5 to 3,
            // climbs 150 pixels straight up from the stored point and fades out.
            LoopEntityModifier em = new LoopEntityModifier(new SequenceEntityModifier(
                        new DelayModifier(i),
                        new ParallelEntityModifier(
                            new ScaleModifier(duration, 0.5f, 3.0f),
                            new MoveModifier(duration, mX, mX, mY, mY - 150.0f),
                            new FadeOutModifier(duration, EaseQuadInOut.getInstance()))
                            ));
            
            sprites[i].registerEntityModifier(em);
        }
    }
    
    /**
     * Modifiers stay registered; the next start clears them before adding new ones.
     */
    public void stop()
    {
        for (int i = 0; i < mCount; i++)
        {
            sprites[i].setVisible(false);
            sprites[i].setScale(0.0f);
        }
    }
}
