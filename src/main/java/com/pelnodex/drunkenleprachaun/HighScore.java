package com.pelnodex.drunkenleprachaun;

import android.text.format.DateUtils;

/**
 * One row of the leaderboard.
 */
public class HighScore
{
    /**
     * One-based: the first row of a table has rank 1.
     */
    private final int mRank;
    private final String mName;
    private final float mScore;
    private final long mTime;
    /**
     * Marks the row to highlight in the table.
     */
    private final boolean mMe;

    /**
     * @param time when the score was posted, in milliseconds since 1970
     * @param me whether this is the player's own score
     */
    public HighScore(int rank, String name, float score, long time, boolean me)
    {
        mRank = rank;
        mName = name;
        mScore = score;
        mTime = time;
        mMe = me;
    }

    public int getRank()
    {
        return mRank;
    }

    public String getName()
    {
        return mName;
    }

    public float getScore()
    {
        return mScore;
    }

    /**
     * How long ago the score was posted, such as "5 minutes ago".
     */
    public String getTimeAgo()
    {
        // Measured from the phone's current time, so the same row reads differently each time it
        // is drawn.
        return DateUtils.getRelativeTimeSpanString(mTime).toString();
    }

    public boolean isMe()
    {
        return mMe;
    }
}
