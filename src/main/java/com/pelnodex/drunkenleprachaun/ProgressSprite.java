/*
 * Sprite whose drawn width tracks a percentage of the width it was built with, starting empty.
 */
package com.pelnodex.drunkenleprachaun;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ProgressSprite extends Sprite
{
    private int mProgress = 0;
    private float mStartWidth;
    
    public ProgressSprite(float pX, float pY, float w, float h, TextureRegion pTextureRegion)
    {
        super(pX, pY, w, h, pTextureRegion);
        mStartWidth = w;
        
        setProgress(0);
    }   
    
    public void setProgress(int progress) 
    {
        mProgress = progress;
        // Width scales linearly and is not clamped: on a 800-wide bar, 50 gives 400 and 150 gives
        // 1200.
        setWidth(mStartWidth * (mProgress / 100.0f));
    }

}
