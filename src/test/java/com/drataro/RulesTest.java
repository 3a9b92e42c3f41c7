/*
 * Robolectric tests that drive the menu, game screen, dialogs and the LevelManager and
 * SettingsManager singletons, checking word dealing, hints, scoring, renaming, settings lookup,
 * the shipped XML assets, the reward countdown and the leaderboard list. Every test starts from
 * TestSupport.resetApp and a freshly shown menu, so no singleton state carries over between tests.
 * Actions go through TestSupport's tap, idle and key helpers, which advance the paused main
 * looper. Results are read back through public getters, tile text, toasts and the latest dialog.
 */
package com.drataro;

import static com.drataro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drataro.customComponents.ChangeNameDialog;
import com.drataro.customComponents.FragmentDailyReward;
import com.drataro.customComponents.LevelCompletedDialog;
import com.drataro.customComponents.ShopDialog;
import com.drataro.helpers.PreferencesManager;
import com.drataro.models.Category;
import com.drataro.models.Level;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.drataro.parsers.Parser;
import com.drataro.parsers.SettingsParser;
import com.ellavia.models.WBGCUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rules the game rests on: dealing, hints, score, names, settings, parsers, timer, leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    MainHangmanActivity menu;
    LevelManager lm;

    @Before
    public void setUp() throws Exception {
        // The reset has to come before the menu starts, or the menu would reuse singletons left
        // over from an earlier test.
        resetApp();
        menu = startMenu();
        // This is fetched after the menu starts, so it is the instance built since the reset, and
        // the screens under test share it.
        lm = LevelManager.getInstance(menu);
    }

    /**
     * Duplicates collapse, so a category with 48 distinct words gives a set of 48.
     */
    private static Set<String> words(LevelManager lm, int category) {
        Set<String> words = new HashSet<>();
        for (Level level : lm.getCategoryArrayList().get(category).getLevelArrayList()) words.add(level.getWordLevel());
        return words;
    }

    /** The word's letters that no tile shows yet. */
    private static Set<Character> hidden(GameActivity game) {
        // Tile i holds the letter at index i of currentWord, and '_' marks an empty tile. The set
        // counts a repeated letter once, so a size of 1 means a single distinct letter is still
        // hidden.
        Set<Character> hidden = new HashSet<>();
        String tiles = tilesText(game);
        for (int i = 0; i < tiles.length(); i++) if (tiles.charAt(i) == '_') hidden.add(game.currentWord.charAt(i));
        return hidden;
    }

    @Test
    public void dealingGivesEveryWordOnceADeckAndKeepsTheLastTwoOutOfTheNextDecksFirstThree() {
        tapCategory(menu, 1);
        List<String> dealt = new ArrayList<>();
        // The shipped test checks that category 1 holds 48 distinct words, so 48 deals whose set
        // equals that set must have dealt each word exactly once.
        for (int i = 0; i < 48; i++) dealt.add(lm.getWord());
        assertEquals(words(lm, 1), new HashSet<>(dealt));
        // A deck breaks the second rule by chance 12% of the time: after the 48th deal, then after
        // 59 new decks as a new tap of the category starts, it would go unseen with p < 0.001.
        for (int deck = 0; deck < 60; deck++) {
            // This is a view of the previous list; dealt is reassigned below, so the view keeps
            // the old words.
            List<String> lastTwo = dealt.subList(dealt.size() - 2, dealt.size());
            // The three calls run left to right, giving the first three words of the next deck in
            // order.
            dealt = Arrays.asList(lm.getWord(), lm.getWord(), lm.getWord());
            for (String last : lastTwo) assertFalse(dealt.contains(last));
            lm.setFirsttime(true);
        }

        // A category of more than 48 words: a deck takes 48 of them, none twice.
        for (int i = 0; i < 12; i++) {
            // This adds twelve words, EXTRAA through EXTRAL, in memory only, so category 1 grows
            // to 60 words.
            Level extra = new Level();
            extra.setWordLevel("EXTRA" + (char) ('A' + i));
            lm.getCategoryArrayList().get(1).getLevelArrayList().add(extra);
        }
        // The new tap deals from the 60-word list. Forty-eight deals with no repeats show that a
        // deck takes a subset without duplicates.
        tapCategory(menu, 1);
        dealt = new ArrayList<>();
        for (int i = 0; i < 48; i++) dealt.add(lm.getWord());
        assertEquals(48, new HashSet<>(dealt).size());
    }

    @Test
    public void hintsStartFromTheSettingsSpendingStopsAtZeroAndRewardsAdd() {
        // The count of 3 comes from the settings.
        assertEquals(3, lm.getNumberOfHints());
        // The reward amount arrives as a String and is added, giving 3 + 2 = 5.
        lm.setNumberOfHintsPositive("2");
        assertEquals(5, lm.getNumberOfHints());
        // Seven spends against 5 hints stop at 0 and do not go down to -2.
        for (int i = 0; i < 7; i++) lm.setNumberOfHints();
        assertEquals(0, lm.getNumberOfHints());
    }

    @Test
    public void scoreWeighsWordsMistakesAndTimeDropsALostLastWordResetsMistakesAndFloorsAtZero() {
        for (int i = 0; i < 4; i++) lm.setNumberOfGuessedWordsInCategory();
        // Mistake counts add up: 2 + 4 = 6.
        lm.setMistakesNumberSum(2);
        lm.setMistakesNumberSum(4);
        assertEquals(6, lm.getMistakesNumberSum());
        // A chronometer base of -1000 counts as 1000 ms, the 4.5 point time term in the formula
        // below.
        lm.setChronometer(-1000);
        assertEquals(9900, lm.calculateHighScore()); // (int) (4 * 252.5 - 6 * 2.5 - 1000 * 0.0045) * 10
        // Calculating the score clears the mistake sum.
        assertEquals(0, lm.getMistakesNumberSum());

        // This makes 5 guessed words and 6 mistakes. A last mistake count of 10 marks the last
        // word as lost, so it drops out: 4 * 252.5 - 6 * 2.5 - 4.5 = 990.5, which truncates to 990
        // and gives 9900 again.
        lm.setNumberOfGuessedWordsInCategory();
        lm.setMistakesNumberSum(6);
        lm.setLastMistakeNumberPerLevel(10);
        assertEquals(9900, lm.calculateHighScore());
        // At 1000000 ms the time term is 4500, which outweighs 1010 - 15, so the score floors at
        // 0.
        lm.setChronometer(-1000000);
        assertEquals(0, lm.calculateHighScore());
    }

    @Test
    public void lostWordStoresTheWasInLastCountAndTheHintThenDoesNothing() {
        tapCategory(menu, 1);
        // Marks words 3 and 7 as checked and word 5 as being in the last deck, before the game
        // starts.
        lm.setElementOfArrayOfIsItChecked(3);
        lm.setElementOfArrayOfIsItChecked(7);
        lm.setElementOfArrayOfWasInLast(5, true);
        GameActivity game = startNext(menu, GameActivity.class).get();
        for (int i = 0; i < 3; i++) lm.setNumberOfHints(); // no hints: a working hint button opens the shop
        makeMistakes(game, 10);
        // The key begins with the category index 1. The default of -1 would show that nothing was
        // stored.
        assertEquals(3, PreferencesManager.getInstance(menu).getIntValue("1WasInLast", -1));
        assertEquals(3, lm.getSizeOfWasInLastArray());
        tap(game.findViewById(R.id.imgViewHint));
        // The hint count is already 0, so a hint button that still worked would open the shop. Its
        // absence shows the button does nothing after the loss.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShopDialog);
    }

    @Test
    public void hintsAndALastRightLetterWinAndAHintOnTheWholeWordSpendsNothing() {
        GameActivity game = pickCategory(menu, 0).get();
        // Twenty extra hints make sure the loop below never runs out.
        lm.setNumberOfHintsPositive("20");
        View hint = game.findViewById(R.id.imgViewHint);
        while (hidden(game).size() > 1) tap(hint);
        // That letter's key fills every tile still empty, which wins the word.
        tap(key(game, hidden(game).iterator().next()));
        assertEquals(game.currentWord, tilesText(game));
        // The completion dialog appears only after the looper has run for a second.
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LevelCompletedDialog && ShadowDialog.getLatestDialog().isShowing());
        // A hint tap on a fully shown word leaves the count unchanged.
        int left = lm.getNumberOfHints();
        tap(hint);
        assertEquals(left, lm.getNumberOfHints());
    }

    private void assertToast(int message) {
        assertEquals(menu.getString(message), ShadowToast.getTextOfLatestToast());
        // Clearing the toast keeps the next check from matching an older message.
        ShadowToast.reset();
    }

    @Test
    public void nameDialogRefusesBadNamesFoldsSpacesAndSavesAGoodOneClosingOnTheAnswer() {
        ChangeNameDialog dialog = new ChangeNameDialog(menu, R.layout.popup_change_name, Color.BLACK, menu.getAssets());
        dialog.show();
        EditText edit = dialog.findViewById(R.id.editNameChangeName);
        View save = dialog.findViewById(R.id.imgViewSaveChangeName);
        // The field opens holding this text, and saving it unchanged counts as the same name.
        assertEquals("??????", edit.getText().toString());
        tap(save);
        assertToast(R.string.changeNameDialogSameUserName);
        // These arrays run in parallel. A three-letter name with a trailing space is below the
        // minimum, 31 characters is too long, and spaces alone are below the minimum.
        String[] names = {"Ana ", "A23456789012345678901234567890X", "      "};
        int[] messages = {R.string.changeNameMinCharactersError, R.string.changeNameNameLength, R.string.changeNameMinCharactersError};
        for (int i = 0; i < names.length; i++) {
            edit.setText(names[i]);
            tap(save);
            assertToast(messages[i]);
        }
        // Runs of spaces fold and the ends are trimmed, giving "Ana Bobo" below.
        edit.setText("  Ana   Bobo ");
        setNetwork(false);
        tap(save);
        assertToast(R.string.changeNameInternetConnection);
        // Without a network the save goes no further and the stored name stays empty.
        assertEquals("", lm.getUserName());

        setNetwork(true);
        idle(1100);
        // performClick with no idle afterwards leaves the answer posted to the main looper. The
        // name is not saved yet and the dialog stays open until idle(0) runs that answer.
        save.performClick();
        assertEquals("", lm.getUserName());
        assertTrue(dialog.isShowing());
        idle(0);
        assertEquals("Ana Bobo", lm.getUserName());
        assertFalse(dialog.isShowing());
        assertToast(R.string.changeNameSuccess);

        dialog = new ChangeNameDialog(menu, R.layout.popup_change_name, Color.BLACK, menu.getAssets());
        dialog.show();
        edit = dialog.findViewById(R.id.editNameChangeName);
        // The comparison ignores case, so this counts as the current name.
        edit.setText("ANA BOBO");
        tap(dialog.findViewById(R.id.imgViewSaveChangeName));
        assertToast(R.string.changeNameDialogSameUserName);

        // The server refuses the name: the old one stays.
        edit.setText("Cara Dede");
        idle(1100);
        // The answer this click posts stays queued because no idle follows. The refusal is
        // delivered first by calling the callback directly.
        dialog.findViewById(R.id.imgViewSaveChangeName).performClick();
        dialog.onChangeUsernameFinish(false);
        assertEquals("Ana Bobo", lm.getUserName());
        assertToast(R.string.changeNameError);
    }

    @Test
    public void settingsAnswerAMissingKeyWithDefaultsAndParseColoursFromHex() {
        SettingsManager settings = SettingsManager.getInstance(menu);
        // A missing key yields the key followed by fixed text, while ints fall back to
        // Integer.MIN_VALUE and colours to black.
        assertEquals("nope Nema Stringa sa zadatim kljucem", settings.getString("nope"));
        assertEquals(Integer.MIN_VALUE, settings.getInt("nope"));
        assertEquals(Color.BLACK, settings.getColor("nope"));
        // A hex setting becomes an ARGB int with full alpha.
        assertEquals(0xFF4A148C, settings.getColor("txtViewHint"));
    }

    @Test
    public void shippedWordsGiveEveryCategory48DistinctWordsAndSettingsEveryKey() throws Exception {
        // The "\\A" delimiter makes the whole asset a single token.
        String wordsXml = new Scanner(menu.getAssets().open("words.xml"), "UTF-8").useDelimiter("\\A").next();
        Parser parser = new Parser();
        // parseXML returns 1 on success.
        assertEquals(1, parser.parseXML(menu));
        // Splitting on "<category " gives one more piece than the number of tags.
        assertEquals(wordsXml.split("<category ").length - 1, parser.getCategoryList().size());
        for (Category category : parser.getCategoryList()) {
            Set<String> words = new HashSet<>();
            for (Level level : category.getLevelArrayList()) {
                // Each word must be 1 to 15 capitals A to Z, and a failure reports the word
                // itself.
                assertTrue(level.getWordLevel(), level.getWordLevel().matches("[A-Z]{1,15}"));
                words.add(level.getWordLevel());
            }
            assertEquals(category.getCategoryName(), 48, category.getLevelArrayList().size());
            assertEquals(category.getCategoryName(), 48, words.size());
        }

        String settingsXml = new Scanner(menu.getAssets().open("settings.xml"), "UTF-8").useDelimiter("\\A").next();
        Map<String, String> expected = new HashMap<>();
        // The pattern only matches name before value, and it yields every pair the parser is
        // expected to read, with no extras.
        Matcher m = Pattern.compile("<setting name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(settingsXml);
        while (m.find()) expected.put(m.group(1), m.group(2));
        SettingsParser settings = new SettingsParser();
        assertEquals(1, settings.parseXML(menu));
        assertEquals(expected, settings.getSettingsHashMap());
    }

    @Test
    public void dailyRewardCountdownShowsHoursMinutesAndWholeSeconds() {
        FragmentDailyReward reward = (FragmentDailyReward) menu.getSupportFragmentManager().findFragmentById(R.id.drFragment);
        TextView timer = reward.getView().findViewById(R.id.txtViewTimerFragment);
        // 3723000 ms is 1 h, 2 min and 3 s.
        reward.onTimeTick(3723000);
        assertEquals("01:02:03", timer.getText().toString());
        // 86399999 ms is 23:59:59.999, so the fractional second is dropped rather than rounded up
        // to 24:00:00.
        reward.onTimeTick(86399999);
        assertEquals("23:59:59", timer.getText().toString());
    }

    private static int image(View row) {
        // Reads back the drawable resource the row's image was created from, through the
        // Robolectric shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.imgViewLeaderBoardYellow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void leaderboardDrawsTheSeparatorMarksTheOwnRowAndScrollsToIt() {
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        // Runs work posted during startup before the test's own board is delivered.
        idle(0);
        ArrayList<WBGCUser> users = new ArrayList<>();
        // The first entry is the local player's own record, the same one EllaVia.getScore sends
        // first, and it takes no row. Rows 0 to 19 then hold P1 to P20, the "-2" entry becomes the
        // separator at 20, the own rank 57 is at 21 and P58 is at 22.
        users.add(new WBGCUser("Me", "500", "57", true));
        for (int i = 1; i <= 20; i++) users.add(new WBGCUser("P" + i, "9" + i, "" + i, false));
        users.add(new WBGCUser("", "", "-2", false));
        users.add(new WBGCUser("Me", "500", "57", true));
        users.add(new WBGCUser("P58", "400", "58", false));
        board.onGetScoreFinish(true, users);
        RecyclerView list = board.findViewById(R.id.rlListLeaderboard);
        // An exact 1000 by 1000 measure and layout makes the RecyclerView create rows and apply
        // its scroll position.
        int exactly1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(exactly1000, exactly1000);
        list.layout(0, 0, 1000, 1000);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // A first visible row past 0 shows the list scrolled toward the own row.
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        View separator = layout.findViewByPosition(20), own = layout.findViewByPosition(21);
        assertEquals(R.drawable.three_dots, image(separator));
        assertEquals(View.INVISIBLE, separator.findViewById(R.id.txtViewLeaderboardNumber).getVisibility());
        assertEquals(View.INVISIBLE, separator.findViewById(R.id.txtViewLeaderboardNameAndScore).getVisibility());
        assertEquals(R.drawable.player_position, image(own));
        assertEquals("57", ((TextView) own.findViewById(R.id.txtViewLeaderboardNumber)).getText().toString());
        assertEquals(R.drawable.other_player_position, image(layout.findViewByPosition(19)));
    }
}
