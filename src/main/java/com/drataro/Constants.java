/*
 * Holds shared numeric limits for the hangman game and a set of string keys whose values read as
 * view or setting names; everything is static, so callers read these without creating an instance.
 */
package com.drataro;

public class Constants
{
	/**
	 * Twenty-six matches the letters A to Z.
	 */
	public static final int NUMBER_OF_LETTERS_IN_ALPHABET = 26;
	/**
	 * Eleven is one more than TOTAL_NUMBER_OF_MISTAKES, which gives one value for each mistake
	 * count from 0 through 10.
	 */
	public static final int NUMBER_OF_HANGMAN_DRAWABLES = 11;
	public static final int TOTAL_NUMBER_OF_MISTAKES = 10;
	public static final int MAX_LENGTH_WORD = 15;
	public static final String TEXT_COLOR_SCORE_ACTIVIRY_FINISH = "textColorScoreActivityFinish";
	/**
	 * Unlike its neighbours this key is not final, so any code can reassign it at runtime.
	 */
	public static String TEXT_COLOR_CATEGORY_NAME = "category_name";
	public static final String TEXT_VIEW_COLOR_LEADERBOARD_NUMBER = "txtViewLeaderboardNumber";
	public static final String TEXT_VIEW_COLOR_LEADERBORAD_NAME_AND_SCORE = "txtViewLeaderboardNameAndScore";
	public static final String TEXT_VIEW_COLOR_HIGHSCORE_NAME = "txtViewHighScoreFinishName";
	public static final String TEXT_VIEW_COLOR_HIGHSCORE_SCORE = "txtViewHighScoreFinishScore";
	public static final String TEXT_VIEW_COLOR_FINISH = "txtViewFinish";
	
	/**
	 * A fraction between 0 and 1.
	 */
	public static final float DIMMED_BACKGROUND_ALFA = 0.6f;
	
	/**
	 * None of these keys are final, so each can be reassigned at runtime.
	 */
	public static String
		NUMBER_OF_HINTS_AVAILABLE = "numberOfHintsAvailable",
		TEXT_VIEW_COLOR_WORDS_IN_CATEGORY_GAME = "txtViewNumberOfWordsInCategoryGame",
		TEXT_VIEW_COLOR_EDIT_NAME_CHANGE = "editNameChangeName",
		TEXT_VIEW_COLOR_MUSIC_SETTINGS = "txtMusicSettings",
		TEXT_VIEW_COLOR_SOUND_SETTINGS = "txtSoundSettings",
		TEXT_VIEW_COLOR_TIMER_FRAGMENT = "txtViewTimerFragment",
		TEXT_VIEW_COLOR_COMPLETED_LEVEL = "txtCompletedLevel",
		TEXT_VIEW_COLOR_REWARD_NUMBER_FRAGMENT = "txtViewRewardNumberFragment",
		CHRONOMETER_COLOR_GAME = "chronometerTimerGame",
		TEXT_VIEW_COLOR_HINT_GAME = "txtViewHint",
		TEXT_VIEW_COLOR_MISTAKE_NUMBER_GAME = "txtViewMistakesNumber",
		COLOR_OF_ALPHABETH_LETTERS = "colorOfAlphabetLetters",
		COLOR_OF_GUESSED_LETTER = "colorOfGuessedLetter",
		COLOR_OF_GUESSED_WORD = "colorOfGuessedWord";
}
