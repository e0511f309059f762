/*
 * Prompt dialog that posts a score under the name the player types, forwarding both to the owning
 * ActivityHome when OK is pressed.
 */
package com.pelnodex.drunkenleprachaun;

import android.content.Context;

public class HighScorePromptDialog extends PromptDialog
{
    private final ActivityHome mActivity;
    private float mScore;
    
    public HighScorePromptDialog(Context context, String title, String message)
    {
        super(context, title, message);
        // The context must be an ActivityHome, or construction fails with a ClassCastException.
        mActivity = (ActivityHome) context;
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
        // Posts whatever setScore stored last; if it was never called, 0 is posted.
        mActivity.postScore(value, mScore);
        return true;
    }

}
