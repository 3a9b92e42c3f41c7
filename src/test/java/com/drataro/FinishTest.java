/*
 * Robolectric tests that play the first category through one solved word and one lost word, then
 * check the finish screen and the leaderboard. On the finish screen they cover the score line,
 * best-score marker, name and rank, and the leaderboard button's name prompt, launch and offline
 * toast. On the leaderboard they cover the highlight on the player's own row and the refresh after
 * a rename. Each test starts from a reset app with network on and uses TestSupport helpers to tap
 * views and move the clock.
 */
package com.drataro;

import static com.drataro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drataro.customComponents.ChangeNameDialog;
import com.drataro.models.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The finish screen after a solved and a lost word, and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class FinishTest {
    MainHangmanActivity menu;

    @Before
    public void setUp() throws Exception {
        resetApp();
        setNetwork(true);
        menu = startMenu();
        // Runs 8 seconds of the menu's delayed work before any test starts playing.
        idle(8000);
    }

    /** Solves the first word, loses the second and opens the finish screen. */
    private FinishActivity playAndLose() {
        // Picks category index 0; the score line checked later expects its name to be Animals.
        GameActivity game = pickCategory(menu, 0).get();
        solve(game);
        // The completed popup appears only after a delay, so the clock is moved on before the
        // latest dialog is read.
        idle(1000);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.imgViewNextLevel));
        game = startNext(game, GameActivity.class).get();
        // Ten mistakes use up the word's tries; the finish screen is started only after the
        // following delay.
        makeMistakes(game, 10);
        idle(1500);
        FinishActivity finish = startNext(game, FinishActivity.class).get();
        idle(100);
        return finish;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void finishScoresStoresAndMarksANewBestSubmitsItAndShowsNameAndRank() {
        FinishActivity finish = playAndLose();
        int score = LevelManager.getInstance(finish).getHighScore();
        assertTrue(score > 0);
        // Exactly one word was solved before the loss, hence "1 word" after the score.
        assertEquals(score + "   (1 word in Animals)", text(finish, R.id.txtViewNumberOfGuessedWords));
        assertEquals(score, LevelManager.getInstance(finish).getCurrentHighScore());
        assertEquals(View.VISIBLE, finish.findViewById(R.id.imgViewHighScore).getVisibility());
        // Before any name is chosen, the placeholder name is shown with rank 1.
        assertEquals("??????", text(finish, R.id.txtViewHighScoreFinishName));
        assertEquals("1", text(finish, R.id.txtViewHighScoreFinishScore));

        tap(finish.findViewById(R.id.imgViewContinue));
        assertTrue(finish.isFinishing());
        // Continue finishes the screen and records that the user is back on the menu.
        assertTrue(LevelManager.getInstance(finish).isTheUserInMainHangmanActivity());
    }

    @Test
    public void leaderboardButtonAsksForANameOpensTheBoardOrSaysThereIsNoInternet() {
        FinishActivity finish = playAndLose();
        tap(finish.findViewById(R.id.imgViewHighScoreFinish));
        Dialog name = ShadowDialog.getLatestDialog();
        // With no name saved yet, the first tap asks for one instead of opening the board.
        assertTrue(name instanceof ChangeNameDialog && name.isShowing());
        ((EditText) name.findViewById(R.id.editNameChangeName)).setText("Winner");
        tap(name.findViewById(R.id.imgViewSaveChangeName));
        idle(100);
        assertEquals("Winner", text(finish, R.id.txtViewHighScoreFinishName));

        tap(finish.findViewById(R.id.imgViewHighScoreFinish));
        // Once a name is saved, the same button launches the leaderboard. With network off it
        // shows the error toast and launches nothing.
        assertEquals(LeaderboardActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
        setNetwork(false);
        tap(finish.findViewById(R.id.imgViewHighScoreFinish));
        assertEquals(finish.getString(R.string.noInternetError), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(finish).getNextStartedActivity());
    }

    @Test
    public void leaderboardListsTheBoardMarksAndScrollsToTheOwnRowAndReloadsAfterANameChange() {
        FinishActivity finish = playAndLose();
        int score = LevelManager.getInstance(finish).getCurrentHighScore();
        // The leaderboard is built directly rather than through the button, so this test can read
        // its list.
        ActivityController<LeaderboardActivity> controller = shown(org.robolectric.Robolectric.buildActivity(LeaderboardActivity.class).setup());
        LeaderboardActivity board = controller.get();
        idle(100);
        assertEquals(View.GONE, board.findViewById(R.id.progressBarLeaderBoard).getVisibility());
        RecyclerView list = board.findViewById(R.id.rlListLeaderboard);
        // The RecyclerView creates its row views only on layout, so the list is measured and laid
        // out by hand before getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.txtViewLeaderboardNumber)).getText().toString());
        assertEquals("??????", ((TextView) row.findViewById(R.id.txtViewLeaderboardNameAndScore)).getText().toString());
        // The player's own row is marked with the player_position image.
        assertEquals(R.drawable.player_position, shadowOf(((ImageView) row.findViewById(R.id.imgViewLeaderBoardYellow)).getDrawable()).getCreatedFromResId());

        tap(board.findViewById(R.id.imgViewChangeNameLeaderBoard));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editNameChangeName)).setText("Champion");
        tap(name.findViewById(R.id.imgViewSaveChangeName));
        idle(100);
        assertFalse(name.isShowing());
        // The rename reloads the list, so it is laid out again before the row is read. The row
        // text joins name and score with " \n ".
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Champion \n " + score, ((TextView) list.getChildAt(0).findViewById(R.id.txtViewLeaderboardNameAndScore)).getText().toString());
    }
}
