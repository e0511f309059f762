/*
 * Taps the share and post buttons both during play and at game over. Robolectric records each
 * activity the game starts, and the test reads those intents.
 */
package com.pelnodex.drunkenleprachaun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

/** At game over the time is shared with other apps and posted to Facebook. */
public class ShareAndPostTest extends GameTestBase
{
    @Test
    public void shareAndPostOfferTheTimeOnlyAtGameOver()
    {
        MainScene scene = launchAndPlay();
        Sprite share = field(scene, "mShareButton");
        Sprite post = field(scene, "mFacebookButton");
        tapOn(share);
        tapOn(post);
        // During play neither tap starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        playUntilGameOver(1000);
        // The game formats the time with the same three-decimal pattern, so both texts must
        // contain this string.
        String time = String.format("%.3f", scene.mGameScore);
        tapOn(share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes out through a chooser, which carries the ACTION_SEND intent as its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(time));

        tapOn(post);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        Uri page = browse.getData();
        assertEquals("www.facebook.com", page.getHost());
        assertTrue(page.getQueryParameter("quote").contains(time));
    }
}
