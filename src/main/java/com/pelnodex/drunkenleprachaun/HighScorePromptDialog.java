package com.pelnodex.drunkenleprachaun;

import android.content.Context;

/**
 * Prompt that carries the score being submitted alongside the entered text.
 */
public class HighScorePromptDialog extends PromptDialog
{
    private float mScore;
    
    public HighScorePromptDialog(Context context, String title, String message)
    {
        super(context, title, message);
    }
    
    public void setScore(float score)
    {
        mScore = score;
    }
    
    public float getScore()
    {
        return mScore;
    }

    @Override
    public boolean onOkClicked(String value) 
    {
        return false;
    }

}
