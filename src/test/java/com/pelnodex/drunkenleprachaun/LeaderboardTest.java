/*
 * Checks the leaderboard end to end. Each test starts a local ScoreServer on a free port, plays to
 * game over, answers the name prompt and reads the table from Robolectric's latest dialog. The
 * score server preference is written after launch, which works because ActivityHome reads it at
 * each post. The server field is shared between a test and stopServer, which shuts the server down
 * after each test.
 */
package com.pelnodex.drunkenleprachaun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodex.leprechaundrunkard.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import scoreserver.ScoreServer;

/** At game over the player's name and time go to the score server, and its table shows. */
public class LeaderboardTest extends GameTestBase
{
    private HttpServer server;

    @After
    public void stopServer()
    {
        if (server != null)
        {
            // stop(0) closes at once without waiting for open exchanges, so the port is free
            // before the next test.
            server.stop(0);
        }
    }

    /** Launches and plays, with the score server setting pointing at a stand-in server. */
    private MainScene playWithServer() throws Exception
    {
        // Port 0 lets the system pick a free port, and getAddress().getPort() then reports the one
        // it chose. commit writes the setting before returning.
        server = ScoreServer.start(0);
        MainScene scene = launchAndPlay();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(ActivityHome.SCORE_SERVER, "http://localhost:" + server.getAddress().getPort() + "/").commit();
        return scene;
    }

    /** Answers the name prompt with OK or Cancel, and lets background work finish. */
    private void answerPrompt(String name, int button) throws InterruptedException
    {
        // The EditText given to setView sits as the only child of the android.R.id.custom frame.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) prompt.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
        prompt.getButton(button).performClick();
        // The click starts the post on a background thread. The sleep gives it time to finish, and
        // run(20) lets the main looper deliver onComplete.
        Thread.sleep(300);
        run(20);
    }

    /** Answers the name prompt with OK and returns the table that shows. */
    private ListView enterName(String name) throws InterruptedException
    {
        Dialog prompt = ShadowDialog.getLatestDialog();
        answerPrompt(name, AlertDialog.BUTTON_POSITIVE);
        // The table is a new dialog, so waiting for the latest dialog to change waits for the
        // server's answer.
        runUntil(() -> ShadowDialog.getLatestDialog() != prompt);
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
    }

    private static void assertRow(ListView table, int position, String name, float score, int color)
    {
        // Rows are checked through the adapter's own views. The rank is position plus one, the
        // score uses the game's three-decimal format, and the name's color marks the player who
        // posted.
        View row = table.getAdapter().getView(position, null, table);
        assertEquals(String.valueOf(position + 1), ((TextView) row.findViewById(R.id.score_rank)).getText().toString());
        TextView nameView = row.findViewById(R.id.score_name);
        assertEquals(name, nameView.getText().toString());
        assertEquals(color, nameView.getCurrentTextColor());
        assertEquals(String.format("%.3f", score), ((TextView) row.findViewById(R.id.score_points)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.score_time)).getText().toString().isEmpty());
    }

    @Test
    public void twoPlayersFindThemselvesInTheTableInOrderOfTime() throws Exception
    {
        MainScene scene = playWithServer();
        playUntilGameOver(1500);
        float first = scene.mGameScore;
        // The server starts empty, so Alice is the only row and is marked as the player.
        ListView list = enterName("Alice");
        assertEquals(1, list.getAdapter().getCount());
        assertRow(list, 0, "Alice", first, HighScoreAdapter.highlightText);
        Dialog table = ShadowDialog.getLatestDialog();
        table.findViewById(R.id.Button01).performClick();
        assertFalse(table.isShowing());

        tapOn(field(scene, "mTryAgain"));
        runUntil(() -> MainScene.gameState == MainScene.GAME_PLAYING);
        playUntilGameOver(500);
        list = enterName("Bob");
        assertEquals(2, list.getAdapter().getCount());
        // Bob played 500 ms against Alice's 1500 ms, so his shorter time lists below hers. Only
        // the latest poster's row is highlighted.
        assertRow(list, 0, "Alice", first, HighScoreAdapter.normalText);
        assertRow(list, 1, "Bob", scene.mGameScore, HighScoreAdapter.highlightText);
    }

    @Test
    public void cancelSendsNothing() throws Exception
    {
        MainScene scene = playWithServer();
        playUntilGameOver(0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        answerPrompt("Carol", AlertDialog.BUTTON_NEGATIVE);
        // Cancel opens no table. The single row in Bob's later table shows that Carol was never
        // sent.
        assertSame(prompt, ShadowDialog.getLatestDialog());

        tapOn(field(scene, "mTryAgain"));
        runUntil(() -> MainScene.gameState == MainScene.GAME_PLAYING);
        playUntilGameOver(0);
        assertEquals(1, enterName("Bob").getAdapter().getCount());
    }

    @Test
    public void withNoServerNoTableShowsAndTheGameGoesOn() throws Exception
    {
        MainScene scene = playWithServer();
        // With the server stopped the post fails, so no dialog follows the prompt, and Try Again
        // still starts a countdown.
        server.stop(0);
        playUntilGameOver(0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        answerPrompt("Alice", AlertDialog.BUTTON_POSITIVE);
        assertSame(prompt, ShadowDialog.getLatestDialog());

        tapOn(field(scene, "mTryAgain"));
        assertEquals(MainScene.GAME_COUNTDOWN, MainScene.gameState);
    }
}
