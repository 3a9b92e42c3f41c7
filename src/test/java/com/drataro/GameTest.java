/*
 * Robolectric tests of a game started from category 0 on a reset app. They cover the dealt word
 * with its tiles, keys and counters, right and wrong guesses, the completed popup and the next
 * word, and hints and the shop. They also cover losing with and without a ready video, the last
 * word of a category, the quit popup and the timer while the game is away. Times are compared
 * within FRAME, because laying out a screen moves the clock. tearDown clears the video-ready flag
 * in the ads library, so a later test does not start with a ready video.
 */
package com.drataro;

import static com.drataro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drataro.customComponents.QuitDialog;
import com.drataro.customComponents.ShopDialog;
import com.drataro.customComponents.WatchVideoForHintsDialog;
import com.drataro.models.LevelManager;
import com.kovacnicaCmsLibrary.CMSMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A game from the category tapped on the menu. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /** Robolectric moves its clock on by a frame or two while it lays a screen out. */
    static final double FRAME = 100;
    MainHangmanActivity menu;
    ActivityController<GameActivity> controller;
    GameActivity game;

    @Before
    public void setUp() throws Exception {
        resetApp();
        menu = startMenu();
        controller = pickCategory(menu, 0);
        game = controller.get();
    }

    @After
    public void tearDown() {
        CMSMain.setVideoReadyForActionID(game.getString(R.string.cms_video), false);
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private long elapsed() {
        // The time on the game's chronometer: the clock now minus the chronometer's base.
        return SystemClock.elapsedRealtime() - game.chronometerTimer.getBase();
    }

    @Test
    public void pickedCategoryDealsWordWithEmptyTilesKeysAndCounters() {
        String word = game.currentWord;
        // The dealt word must be one of category 0's words.
        assertTrue(LevelManager.getInstance(game).getCategoryArrayList().get(0).getLevelArrayList().stream()
                .anyMatch(level -> level.getWordLevel().equals(word)));
        LinearLayout tiles = game.findViewById(R.id.linearLayoutGame);
        assertEquals(word.length(), tiles.getChildCount());
        // Every letter starts hidden, one underscore per tile.
        assertEquals(word.replaceAll(".", "_"), tilesText(game));
        int keys = 0;
        for (int row : new int[]{R.id.linearLayoutLetters1, R.id.linearLayoutLetters2, R.id.linearLayoutLetters3, R.id.linearLayoutLetters4}) {
            keys += ((LinearLayout) game.findViewById(row)).getChildCount();
        }
        // The four key rows together hold the 26 letters.
        assertEquals(26, keys);
        // The counters start at word 1 of 48, with 10 tries left and 3 hints.
        assertEquals("1/48", text(R.id.txtViewNumberOfWordsInCategoryGame));
        assertEquals("10", text(R.id.txtViewMistakesNumber));
        assertEquals("3", text(R.id.txtViewHint));
        idle(3500);
        // After 3.5 seconds the timer shows whole seconds only, 00:03.
        assertEquals("00:03", text(R.id.txtTime));
    }

    @Test
    public void rightLetterFillsEveryTileWrongLetterCostsAMistakeAndDrawsTheHangman() {
        String word = game.currentWord;
        char right = word.charAt(0);
        // Tapping the word's first letter reveals it at every position; for a word "LLAMA",
        // tapping L gives "LL___".
        tap(key(game, right));
        StringBuilder expected = new StringBuilder();
        for (char c : word.toCharArray()) expected.append(c == right ? c : '_');
        assertEquals(expected.toString(), tilesText(game));
        // A used key is hidden, whether the guess was right or wrong.
        assertEquals(View.INVISIBLE, key(game, right).getVisibility());

        char wrong = missingLetter(word);
        tap(key(game, wrong));
        assertEquals(View.INVISIBLE, key(game, wrong).getVisibility());
        assertEquals("9", text(R.id.txtViewMistakesNumber));
        // One mistake moves the counter from 10 to 9 and the drawing to the second image in
        // hangmanDrawableArray.
        assertSame(game.hangmanDrawableArray[1], ((ImageView) game.findViewById(R.id.imgViewHangman)).getDrawable());
    }

    @Test
    public void solvedWordShowsCompletedPopupAndNextDealsNextWordWithTheTimerGoingOn() {
        String first = game.currentWord;
        solve(game);
        assertEquals(first, tilesText(game));
        idle(1000);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("1/48", ((TextView) popup.findViewById(R.id.txtCompletedLevel)).getText().toString());
        String appStart = game.getString(R.string.cms_app_start);
        // An ad taking over the screen hides the popup, and the popup comes back when the ad is
        // hidden.
        game.takeoverADdisplayedForActionID(appStart);
        assertFalse(popup.isShowing());
        game.takeoverADhiddenForActionID(appStart);
        assertTrue(popup.isShowing());
        // stoppedAt negates the stored completion value; the last assertion expects it to equal
        // the next word's elapsed time.
        long stoppedAt = -LevelManager.getInstance(game).getElapsedTimeForLevelCompleted();

        tap(popup.findViewById(R.id.imgViewNextLevel));
        assertTrue(game.isFinishing());
        // The finishing game is paused and stopped before the next one is built.
        controller.pause().stop();
        GameActivity next = startNext(game, GameActivity.class).get();
        assertNotEquals(first, next.currentWord);
        assertEquals("2/48", ((TextView) next.findViewById(R.id.txtViewNumberOfWordsInCategoryGame)).getText().toString());
        // The next word's chronometer carries on from the solved word's time instead of restarting
        // at zero.
        assertEquals(stoppedAt, SystemClock.elapsedRealtime() - next.chronometerTimer.getBase(), FRAME);
    }

    @Test
    public void hintRevealsALetterAndSpendsOneAndWithoutHintsOpensTheShop() {
        tap(game.findViewById(R.id.imgViewHint));
        String tiles = tilesText(game);
        char revealed = tiles.replace("_", "").charAt(0);
        // A hint reveals one letter at all its positions, hides its key and costs one hint, from 3
        // to 2.
        assertEquals(game.currentWord.replaceAll("[^" + revealed + "]", "_"), tiles);
        assertEquals("2", text(R.id.txtViewHint));
        assertEquals(View.INVISIBLE, key(game, revealed).getVisibility());

        // Two setNumberOfHints calls leave no hints, so the next tap opens the shop and the tiles
        // stay as they were.
        LevelManager.getInstance(game).setNumberOfHints();
        LevelManager.getInstance(game).setNumberOfHints();
        tap(game.findViewById(R.id.imgViewHint));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShopDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(tiles, tilesText(game));
    }

    @Test
    public void tenthMistakeStopsKeysShowsWordAndOpensFinish() {
        makeMistakes(game, 10);
        // After ten mistakes the counter reads 0, the whole word is shown and every key is
        // disabled; null entries in alphabetLetters are skipped.
        assertEquals("0", text(R.id.txtViewMistakesNumber));
        assertEquals(game.currentWord, tilesText(game));
        for (Button key : game.alphabetLetters) {
            if (key != null) assertFalse(key.isEnabled());
        }
        // The finish screen opens only after a delay.
        idle(1500);
        assertTrue(game.isFinishing());
        assertNotNull(startNext(game, FinishActivity.class).get());
    }

    @Test
    public void readyVideoOffersAnExtraTryWhoseRewardGivesOneMistakeBack() {
        String video = game.getString(R.string.cms_video);
        // With a video ready, the tenth mistake shows an extra-try popup instead of finishing.
        CMSMain.setVideoReadyForActionID(video, true);
        makeMistakes(game, 10);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof WatchVideoForHintsDialog && popup.isShowing());

        tap(popup.findViewById(R.id.imgViewContinueWatch));
        // Continuing raises no error toast. The reward comes through the callback, and the pause
        // and resume act out the return from the video before anything is checked.
        assertNull(ShadowToast.getLatestToast());
        game.videoRewardedForActionID(video);
        controller.pause().resume();
        assertFalse(popup.isShowing());
        // The reward gives one try back, so the counter reads 1 and the drawing steps back to
        // image 9.
        assertEquals("1", text(R.id.txtViewMistakesNumber));
        assertSame(game.hangmanDrawableArray[9], ((ImageView) game.findViewById(R.id.imgViewHangman)).getDrawable());

        makeMistakes(game, 1);
        // A second loss shows no new popup, since the latest dialog is still the same one, and the
        // game finishes.
        assertEquals(popup, ShadowDialog.getLatestDialog());
        idle(1500);
        assertTrue(game.isFinishing());
    }

    @Test
    public void loseOnTheVideoPopupOpensFinish() {
        CMSMain.setVideoReadyForActionID(game.getString(R.string.cms_video), true);
        makeMistakes(game, 10);
        Dialog popup = ShadowDialog.getLatestDialog();
        tap(popup.findViewById(R.id.imgViewLose));
        assertFalse(popup.isShowing());
        idle(1500);
        assertEquals(FinishActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wordAfterThe48thOpensFinish() {
        // On a fresh menu, category index 1 is picked. 47 words are drawn from LevelManager, so
        // the dealt word is the 48th.
        controller.pause().stop().destroy();
        MainHangmanActivity again = startMenu();
        tapCategory(again, 1);
        for (int i = 0; i < 47; i++) LevelManager.getInstance(again).getWord();
        game = startNext(again, GameActivity.class).get();
        assertEquals("48/48", ((TextView) game.findViewById(R.id.txtViewNumberOfWordsInCategoryGame)).getText().toString());
        solve(game);
        idle(800);
        // Solving the last word opens the finish screen instead of the completed popup.
        assertTrue(game.isFinishing());
        assertEquals(FinishActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensQuitPopupWhereCancelGoesOnAndQuitReturnsToMenu() {
        idle(1100);
        game.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof QuitDialog && quit.isShowing());
        tap(quit.findViewById(R.id.imgViewCancelQuit));
        assertFalse(quit.isShowing());
        // Cancel closes the popup and the game goes on. The on-screen back button opens the same
        // kind of popup.
        assertFalse(game.isFinishing());

        tap(game.findViewById(R.id.imgViewBack));
        quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        tap(quit.findViewById(R.id.imgViewQuit));
        assertTrue(game.isFinishing());
        // Quit finishes the game and records that the user is back on the menu.
        assertTrue(LevelManager.getInstance(game).isTheUserInMainHangmanActivity());
    }

    @Test
    public void timerStopsWhileTheAppOrTheShopIsAwayAndGoesOnFromTheSameTime() {
        idle(4000);
        long before = elapsed();
        // While the game is stopped, 10 seconds of clock time pass, but the shown time resumes
        // where it was.
        controller.pause().stop();
        idle(10000);
        controller.restart().resume();
        assertEquals(before, elapsed(), FRAME);

        idle(1100);
        long atShop = elapsed();
        game.findViewById(R.id.imgViewShopGame).performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        idle(10000);
        // The shop also holds the timer until it is closed.
        tap(shop.findViewById(R.id.imgViewExit));
        assertFalse(shop.isShowing());
        assertEquals(atShop, elapsed(), FRAME);
    }
}
