/*
 * Runs one round of a letter-guessing game with a hangman picture, a running timer and hints, and
 * reacts to the ad and loading callbacks of its base activity. onCreate reads the word and the
 * hint count from the LevelManager singleton, then builds the letter tiles, the on-screen keyboard
 * and the picture. Taps go through onClick, which marks matching positions in selectionWordArray
 * and lets updateTheWord redraw the tiles and decide whether the word is complete. Elapsed time is
 * kept in LevelManager as an offset, saved whenever the chronometer stops and turned back into a
 * chronometer base by setGameTimer. A round ends in a LevelCompletedDialog, an offer of a video
 * for one extra try, or FinishActivity, reached either directly or after an interstitial closes.
 */
package com.drataro;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drataro.customComponents.FragmentDailyReward;
import com.drataro.customComponents.LevelCompletedDialog;
import com.drataro.customComponents.QuitDialog;
import com.drataro.customComponents.ShopDialog;
import com.drataro.customComponents.WatchVideoForHintsDialog;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.LoadingManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.kovacnicaCmsLibrary.CMSFragmentActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kpn.KPNMain;

import java.util.ArrayList;
import java.util.Random;

/**
 * Most state lives in fields shared by the click handler, updateTheWord and the lifecycle methods.
 * The level's lasting numbers (hints, timer offset, mistakes) are written through to the
 * LevelManager singleton, not kept only here.
 */
public class GameActivity extends CMSFragmentActivity implements View.OnClickListener, FragmentDailyReward.IFragmentDailyRewardCallback, ShopDialog.MyCustomObjectListener, WatchVideoForHintsDialog.MyCustomObjectListener, LoadingManager.LoadingManagerInterface{
	LinearLayout layout;
	TextView txtViewMistakeNumber, txtViewHintNumber;
	int numberofOnPauseCalled;
	/**
	 * Offset captured when the word is completed, computed as chronometer base minus now;
	 * setGameTimer shows how such offsets become a base again.
	 */
	long elapsedTime2;
	Button[] alphabetLetters;
	Button[] guessingWord;
	ImageView imgViewBack;
	ImageView imgViewShop;
	/**
	 * mistakesNumberPerLevel counts wrong letters in this round and indexes hangmanDrawableArray.
	 * mistakesLeft is recomputed from it as TOTAL_NUMBER_OF_MISTAKES minus that count each time it
	 * is displayed.
	 */
	int mistakesNumberPerLevel, mistakesLeft = 0;
	ImageView imgViewHangman;
	ArrayList<String> lettersList;
	double density;
	/**
	 * getHangmanDrawables fills this from slot 1 upward and slot 0 stays null, so with no mistakes
	 * the hangman view is given no image.
	 */
	public Drawable[] hangmanDrawableArray;
	int sizeOfCurrentWordArrayTemp;
	String currentWord;
	int hintsNumber;
	/**
	 * One slot per word position. Slot j holds j when the letter at j was just picked, and 99
	 * otherwise. updateTheWord fills only slots that hold their own index, so the marker 99 must
	 * never equal a position the word can have.
	 */
	int[] selectionWordArray=new int[Constants.MAX_LENGTH_WORD];
	Drawable chooseLetter;
	Drawable correctLetterDrawable;
	Drawable guessesLetterDrawable;
	/**
	 * What the tiles show, one char per word position. '~' marks a hidden letter, so the word is
	 * complete when the array spells currentWord.
	 */
	char[] currentWordArrayTemp;
	TextView txtTime;
	Chronometer chronometerTimer;
	/**
	 * Set only when the word is revealed after a loss. It makes updateTheWord's complete-word
	 * branch use the plain tile background and skip the win sound and dialog, and it is cleared in
	 * that branch unless the category count is full.
	 */
	boolean userHasntGuessed;
	RelativeLayout rlAdViewHolder;
	ShopDialog shopDialog;
	/**
	 * Last correctly guessed letter. Its default char is passed on the first draw, but no slot is
	 * marked then, so it is never written.
	 */
	char proba;
	QuitDialog quitDialog;
	LevelCompletedDialog levelCompletedDialog;
	WatchVideoForHintsDialog watchVideoForHintsDialog;
	/**
	 * Copy of LevelManager.isDialogOpen() taken in setGameTimer. The ad callbacks read this copy
	 * to decide whether hidden dialogs are shown again.
	 */
	boolean isDialogOpen;
	boolean wasInWatchVideo=false;
	/**
	 * Set by videoRewardedForActionID when a rewarded video ends while the shop is not open.
	 * onResume then grants the extra try and clears the flag.
	 */
	boolean isRewarded=false;
	boolean getIsDialogOpen;
	String stringCustomWordTempArray;
	Random generator = new Random();
	/**
	 * True from cmsStarted (with network) until onHide. While it is set, onResume does not restart
	 * the timer and back presses open no quit dialog.
	 */
	boolean isSplashScreenOn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		layout = (LinearLayout) findViewById(R.id.linearLayoutGame);
		// When LevelManager reports that it has been reset, no board is built: the activity shows
		// a toast and closes.
		if (LevelManager.getInstance(this).isSingletonReset()) {
			Toast.makeText(getApplicationContext(), "Puce puska", Toast.LENGTH_LONG).show();
			finish();
		} else {

			numberofOnPauseCalled = 0;
			hintsNumber = LevelManager.getInstance(this).getNumberOfHints();
			currentWord = LevelManager.getInstance(this).getWord();
			// Needs hintsNumber from the line above for the hint label. It must run before
			// updateTheHangman, which draws into the image view looked up here.
			// mistakesNumberPerLevel is still 0 at this point, so the mistakes label starts at the
			// full total.
			setLayoutElementsAndListeners();

			for (int i = 0; i < Constants.MAX_LENGTH_WORD; i++) {
				selectionWordArray[i] = 99;
			}
			// Holds one tile button per word position; updateTheWord replaces every entry on each
			// redraw.
			guessingWord = new Button[currentWord.length()];
			alphabetLetters = new Button[27];
			// Must be allocated before getHangmanDrawables fills it.
			hangmanDrawableArray = new Drawable[Constants.NUMBER_OF_HANGMAN_DRAWABLES];
			guessesLetterDrawable = getResources().getDrawable( R.drawable.guess_letter_bg);
			correctLetterDrawable = getResources().getDrawable(R.drawable.correct_word_bg);
			chooseLetter = getResources().getDrawable(R.drawable.choose_letter_bg);
			getHangmanDrawables();
			// Every position starts hidden, so the first updateTheWord call draws an empty tile
			// for each letter of the word.
			currentWordArrayTemp = new char[currentWord.length()];
			for (int i = 0; i < currentWord.length(); i++) {
				currentWordArrayTemp[i] = '~';
			}
			updateTheWord(selectionWordArray, proba, currentWord.length());
			drawAlphabet();
			updateTheHangman(mistakesNumberPerLevel);
			// Created up front so that getHint can test shopDialog.isShowing() before the shop
			// button has ever been pressed.
			shopDialog = new ShopDialog(GameActivity.this, R.layout.popup_shop, Color.BLACK, getAssets(), this.getApplicationContext());
		}
	}

	public void setLayoutElementsAndListeners() {
		rlAdViewHolder=(RelativeLayout) findViewById(R.id.rlAdViewHolder);
		// /////////////////back image view//////////////
		imgViewBack = (ImageView) findViewById(R.id.imgViewBack);
		imgViewBack.setOnClickListener(this);
		// /////////////////shop image view //////////////////////
		imgViewShop = (ImageView) findViewById(R.id.imgViewShopGame);
		imgViewShop.setOnClickListener(this);
		// /////////////////hangman//////////////////////////////////
		imgViewHangman = (ImageView) findViewById(R.id.imgViewHangman);
		// /////////////////////timer/////////////////////////////////
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtTime.setTextColor(SettingsManager.getInstance(this).getColor(Constants.CHRONOMETER_COLOR_GAME));
		HelperManager.setTextViewTypeface(getAssets(), txtTime);
		chronometerTimer = (Chronometer) findViewById(R.id.chronometerTimerGame);
		// The visible time in txtTime is copied from the chronometer on every tick. The
		// chronometer is started only in setGameTimer and is stopped by the pause, shop, dialog
		// and end-of-round paths.
		chronometerTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				txtTime.setText(chronometer.getText().toString());
			}
		});
		chronometerTimer.setTextColor(SettingsManager.getInstance(this).getColor(Constants.CHRONOMETER_COLOR_GAME));
		HelperManager.setChronometerTypeface(getAssets(), chronometerTimer);

		// //////// number of words
		TextView txtViewWordsInCategory = (TextView) findViewById(R.id.txtViewNumberOfWordsInCategoryGame);
		txtViewWordsInCategory.setTextColor(SettingsManager.getInstance(this).getColor(Constants.TEXT_VIEW_COLOR_WORDS_IN_CATEGORY_GAME));
		HelperManager.setTextViewTypeface(getAssets(), txtViewWordsInCategory);
		LevelManager.getInstance(this).getCategoryNumber();
		// Shows progress through the category as guessed words over total words, e.g. 3/20.
		txtViewWordsInCategory.setText(LevelManager.getInstance(this).getNumOfGuessedWords() + "/" + LevelManager.getInstance(this).getNumberOfWordsInCategory());

		// ///////// mistakes
		txtViewMistakeNumber = (TextView) findViewById(R.id.txtViewMistakesNumber);
		txtViewMistakeNumber.setTextColor(SettingsManager.getInstance(this).getColor(Constants.TEXT_VIEW_COLOR_MISTAKE_NUMBER_GAME));
		HelperManager.setTextViewTypeface(getAssets(), txtViewMistakeNumber);
		mistakesLeft = Constants.TOTAL_NUMBER_OF_MISTAKES - mistakesNumberPerLevel;
		txtViewMistakeNumber.setText(String.valueOf(mistakesLeft));
		// //////// hint
		txtViewHintNumber = (TextView) findViewById(R.id.txtViewHint);
		txtViewHintNumber.setTextColor(SettingsManager.getInstance(this).getColor(Constants.TEXT_VIEW_COLOR_HINT_GAME));
		HelperManager.setTextViewTypeface(getAssets(), txtViewHintNumber);
		txtViewHintNumber.setText(String.valueOf(hintsNumber));

		ImageView imgViewHintNumber = (ImageView) findViewById(R.id.imgViewHint);
		imgViewHintNumber.setOnClickListener(this);

	}

	/**
	 * The switch handles the three image buttons. Afterwards, any view that carries a tag is
	 * checked as a letter. Hint and letter taps are ignored once mistakesNumberPerLevel exceeds 9.
	 */
	@Override
	public void onClick(View v) {
		// ///// only one click is allowed (crazy tester problem !)
		switch (v.getId()) {
		// /////////back button/////////////////////
		case R.id.imgViewBack:
			if (!HelperManager.isCrazyTesterClickDetected()) {
				HelperManager.setButtonAnimation(imgViewBack);
				SoundManager.getInstance(this).playSounds(R.raw.popup);
				if (!GameActivity.this.isFinishing()) {
					quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
					quitDialog.show();
				}
			}
			break;
		// ///////////////////shop//////////////////////////
		case R.id.imgViewShopGame:
			if (!HelperManager.isCrazyTesterClickDetected()) {
				// Saves the elapsed time as base minus now, a negative number of milliseconds (45
				// s of play gives -45000), and stops the clock. Closing the shop calls
				// setGameTimer, which turns the saved value back into a base.
				long temporaryTimer = (chronometerTimer.getBase() - SystemClock.elapsedRealtime());
				LevelManager.getInstance(getApplicationContext()).setChronometer(temporaryTimer);
				chronometerTimer.stop();
				HelperManager.setButtonAnimation(imgViewShop);
				SoundManager.getInstance(this).playSounds(R.raw.popup);
				if (!GameActivity.this.isFinishing()) {
					shopDialog = new ShopDialog(GameActivity.this, R.layout.popup_shop, Color.BLACK, getAssets(), this.getApplicationContext());
					shopDialog.show();
					shopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							setGameTimer();
						}
					});
				}
			}
			break;
		// //////////////////hint///////////////////////
		case R.id.imgViewHint:
			// With more than 9 mistakes the method returns here, which also skips the letter check
			// below.
			if (mistakesNumberPerLevel <= 9) {
				SoundManager.getInstance(this).playSounds(R.raw.popup);
				getHint();

			} else {
				return;
			}
			break;

		}
		// ////////when letter is clicked//////////////
		if (v.getTag() != null && mistakesNumberPerLevel <= 9) {
			for (int i = 0; i < Constants.NUMBER_OF_LETTERS_IN_ALPHABET; i++) {
				// //////////od klikantog slova se pravi tag //////////
				if (v.getTag() == lettersList.get(i)) {
					// Correct letter: every position holding it is marked, its key is hidden and
					// disabled, and updateTheWord writes it into the tiles and checks whether the
					// word is complete.
					if (currentWord.contains((String) v.getTag())) {// char je
						SoundManager.getInstance(this).playSounds(R.raw.bubble);
						// dodatno kao string
						// pa mora uporedvati
						// sa nizom kucica u
						// velikoj rici
						String stringTemp = (String) v.getTag();
						proba = stringTemp.charAt(0);
						for (int j = 0; j < currentWord.length(); j++) {
							if (currentWord.charAt(j) == proba) {
								// Each position marks itself with its own index, which is what
								// updateTheWord looks for. For example, 'A' in "BANANA" marks
								// slots 1, 3 and 5.
								selectionWordArray[j] = j;
							}
						}
						for (int z = 0; z < Constants.NUMBER_OF_LETTERS_IN_ALPHABET; z++) {
							if (alphabetLetters[z].getText().charAt(0) == proba) {
								alphabetLetters[z].setEnabled(false);
								alphabetLetters[z].setVisibility(View.INVISIBLE);
							}

						}
						updateTheWord(selectionWordArray, proba, currentWord.length());
					} else {
						SoundManager.getInstance(this).playSounds(R.raw.wrong);

						// Wrong letter: one more mistake is counted, its key is removed from the
						// keyboard, and the hangman picture advances.
						if (mistakesNumberPerLevel <= Constants.TOTAL_NUMBER_OF_MISTAKES) {
							mistakesNumberPerLevel++;
							mistakesLeft = Constants.TOTAL_NUMBER_OF_MISTAKES - mistakesNumberPerLevel;
							txtViewMistakeNumber.setText(String.valueOf(mistakesLeft));
							char wrongLetter = ((String) v.getTag()).charAt(0);
							for (int z = 0; z < Constants.NUMBER_OF_LETTERS_IN_ALPHABET; z++) {
								if (alphabetLetters[z].getText().charAt(0) == wrongLetter) {
									alphabetLetters[z].setEnabled(false);
									alphabetLetters[z].setVisibility(View.INVISIBLE);
								}
							}
							updateTheHangman(mistakesNumberPerLevel);
							// Reaching the limit exactly leads to one of two outcomes. If the
							// video ad is ready and LevelManager says no extra-try video was used,
							// one extra try is offered. Otherwise the round ends as lost.
							if (mistakesNumberPerLevel == Constants.TOTAL_NUMBER_OF_MISTAKES) {
								if (CMSMain.isADreadyForActionID(GameActivity.this, GameActivity.this.getString(R.string.cms_video)) && !LevelManager.getInstance(this).getHasWatchedVideoForExtraTry()) {

									SoundManager.getInstance(this).playSounds(R.raw.level_failed);
									watchVideoForHints();

								} else {
									// Loss: the mistakes and the stopped time are saved to
									// LevelManager, the keyboard is locked, and the whole word is
									// copied into currentWordArrayTemp.
									LevelManager.getInstance(this).setMistakesNumberSum(mistakesNumberPerLevel);
									chronometerTimer.stop();
									long temporaryTimer = (chronometerTimer.getBase() - SystemClock.elapsedRealtime());
									LevelManager.getInstance(this).setChronometer(temporaryTimer);
									LevelManager.getInstance(this).setLastMistakeNumberPerLevel(mistakesNumberPerLevel);
									for (int z = 0; z < Constants.NUMBER_OF_LETTERS_IN_ALPHABET; z++) {
										alphabetLetters[z].setEnabled(false);
									}
									for (int z = 0; z < currentWord.length(); z++) {
										currentWordArrayTemp[z] = currentWord.charAt(z);
									}
									// Every position now holds its letter, so updateTheWord takes
									// its complete-word branch. userHasntGuessed makes it draw the
									// word as a loss rather than a win.
									if (SettingsManager.getInstance(this).getString("showWholeWordAfterUserHasLost").equalsIgnoreCase("YES")) {
										userHasntGuessed = true;
										updateTheWord(selectionWordArray, wrongLetter, currentWord.length());
									}
									LevelManager.getInstance(getApplicationContext()).setElementsOfWasInLastCheckedToTrue();
									LevelManager.getInstance(getApplicationContext()).setSizeOfWasInLastArray();
									SoundManager.getInstance(this).playSounds(R.raw.level_failed);
									Handler handler2 = new Handler();
									// After 1.5 s an interstitial is requested. If none is shown,
									// the activity goes straight to FinishActivity; otherwise
									// takeoverADhiddenForActionID does this once the ad closes.
									handler2.postDelayed(new Runnable() {

										@Override
										public void run() {
											if (!CMSMain.showInterstitialForActionID(GameActivity.this, GameActivity.this.getString(R.string.cms_interstitial))) {
												Intent i = new Intent(GameActivity.this, FinishActivity.class);
												if (!GameActivity.this.isFinishing()) {
													GameActivity.this.finish();
													GameActivity.this.startActivity(i);
												}
											}
										}
									}, 1500);
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Restarts the chronometer from the offset stored in LevelManager, unless LevelManager reports
	 * an open dialog. A stored -45000 sets the base 45 s in the past, so the clock resumes at
	 * 00:45; a stored 0 starts it from 00:00.
	 */
	public void setGameTimer() {
		isDialogOpen = LevelManager.getInstance(this).isDialogOpen();
		if (!isDialogOpen) {
			if (LevelManager.getInstance(this).getChronometer() == 0) {
				chronometerTimer.setBase(SystemClock.elapsedRealtime());
				chronometerTimer.start();
			} else {
				chronometerTimer.setBase(SystemClock.elapsedRealtime() + LevelManager.getInstance(this).getChronometer());
				chronometerTimer.start();
			}
		}

	}

	/**
	 * Reveals one random hidden letter at every position where it occurs and spends a hint. With
	 * no hints left it opens the shop instead. The hint count is re-read from LevelManager, which
	 * owns it.
	 */
	public void getHint() {
		hintsNumber = LevelManager.getInstance(this).getNumberOfHints();
		if (hintsNumber > 0) {
			// If the random position holds a letter already shown, the method calls itself to draw
			// again. This ends because an incomplete word has at least one hidden letter, but the
			// number of retries is random.
			int number = generator.nextInt(currentWord.length());
			int i = 0;
			char hintLetter = currentWord.charAt(number);
			stringCustomWordTempArray = new String();
			for (i = 0; i < currentWord.length(); i++) {
				stringCustomWordTempArray = stringCustomWordTempArray + currentWordArrayTemp[i];
			}
			// When the word is already fully shown, nothing happens and no hint is spent.
			if (!stringCustomWordTempArray.equalsIgnoreCase(currentWord)) {

				if (stringCustomWordTempArray.contains(String.valueOf(hintLetter))) {
					getHint();
				} else {
					for (int j = 0; j < currentWord.length(); j++) {
						if (currentWord.charAt(j) == hintLetter) {
							selectionWordArray[j] = j;
						}

					}
					updateTheWord(selectionWordArray, hintLetter, currentWord.length());
					// setNumberOfHints takes no value; the label is then refreshed by reading the
					// count back from LevelManager.
					LevelManager.getInstance(this).setNumberOfHints();
					txtViewHintNumber.setText(String.valueOf(LevelManager.getInstance(this).getNumberOfHints()));
					for (int z = 0; z < Constants.NUMBER_OF_LETTERS_IN_ALPHABET; z++) {
						if (alphabetLetters[z].getText().charAt(0) == hintLetter) {
							alphabetLetters[z].setEnabled(false);
							alphabetLetters[z].setVisibility(View.INVISIBLE);
						}

					}

				}
			}
		} else {
			// A new shop is built only when the current one is not showing, so repeated taps open
			// at most one.
			if (!GameActivity.this.isFinishing()) {
				if (!shopDialog.isShowing()) {
					shopDialog = new ShopDialog(GameActivity.this, R.layout.popup_shop, Color.BLACK, getAssets(), this);
					shopDialog.show();
				}

			}

		}
	}
	
	

	/**
	 * Loads drawables named hang_1 up to hang_(N-1) by resource name, where N is
	 * NUMBER_OF_HANGMAN_DRAWABLES. A missing name yields id 0, and getDrawable then throws
	 * Resources.NotFoundException.
	 */
	public void getHangmanDrawables() {
		Resources res = getResources();
		for (int i = 1; i < Constants.NUMBER_OF_HANGMAN_DRAWABLES; i++) {
			String tempNameOfHangmanDrawable = "hang_" + String.valueOf(i);
			int resourceID = res.getIdentifier(tempNameOfHangmanDrawable, "drawable", getPackageName());
			hangmanDrawableArray[i] = getResources().getDrawable(resourceID);

		}
	}

	/**
	 * Applies the slots marked in niz to currentWordArrayTemp, then rebuilds every tile in the
	 * word row. An unfinished word gets shown and empty tiles, and niz is reset. A finished word
	 * gets styled tiles and its time is saved; then FinishActivity opens if the category is done,
	 * or the level-completed dialog appears after a win.
	 */
	public void updateTheWord(int[] niz, char guessedLetter, int wordLength) {
		int numberOfWidth = 6;

		String answerWord = new String();
		Typeface font = Typeface.createFromAsset(getAssets(), "roundedprobold.otf");
		Drawable userGuessedDrawable = getResources().getDrawable(R.drawable.choose_letter_bg);
		Drawable emptyLetter = getResources().getDrawable(R.drawable.empty_letter);

		// All tiles are removed first because each call creates a fresh Button for every position.
		layout.removeAllViews();
		layout = (LinearLayout) findViewById(R.id.linearLayoutGame);
		for (int j = 0; j < wordLength; j++) {
			if (niz[j] == j) {
				currentWordArrayTemp[j] = guessedLetter;
			}
		}

		for (int k = 0; k < wordLength; k++) {
			answerWord = answerWord + currentWordArrayTemp[k];
		}

		if (!currentWord.equalsIgnoreCase(answerWord)) {
			int letterUserDrawalbeWidth;
			// Tile side is 90% of the screen width split over at least 6 tiles, so short words do
			// not get huge tiles. On a 1080 px screen a 4-letter word gets 1080*0.9/6 = 162 px per
			// tile, and a 9-letter word gets 1080*0.9/9 = 108 px.
			if (wordLength <= numberOfWidth) {
				letterUserDrawalbeWidth = (int) ((HelperManager.getScreenWidth(getWindowManager())*0.9) / numberOfWidth);
			} else {
				letterUserDrawalbeWidth = (int) ((HelperManager.getScreenWidth(getWindowManager())*0.9) / wordLength);
			}

			for (int i = 0; i < wordLength; i++) {

				if (currentWordArrayTemp[i] != '~') {
					sizeOfCurrentWordArrayTemp++;
					guessingWord[i] = new Button(getApplicationContext());
					guessingWord[i].setLayoutParams(new ViewGroup.LayoutParams(letterUserDrawalbeWidth, letterUserDrawalbeWidth));
					guessingWord[i].setMaxHeight(letterUserDrawalbeWidth);
					guessingWord[i].setMaxWidth(letterUserDrawalbeWidth);
					guessingWord[i].setBackgroundDrawable(userGuessedDrawable);
					guessingWord[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.SettingsTxtSize));
					guessingWord[i].setText(String.valueOf(currentWordArrayTemp[i]));
					guessingWord[i].setTextColor(SettingsManager.getInstance(this).getColor(Constants.COLOR_OF_GUESSED_LETTER));
					guessingWord[i].setPadding(2, 2, 2, 2);
					guessingWord[i].setGravity(Gravity.CENTER);
					guessingWord[i].setTypeface(font);
					layout.addView(guessingWord[i]);

				} else {
					guessingWord[i] = new Button(getApplicationContext());
					guessingWord[i].setLayoutParams(new ViewGroup.LayoutParams(letterUserDrawalbeWidth, letterUserDrawalbeWidth));
					guessingWord[i].setMaxHeight(letterUserDrawalbeWidth);
					guessingWord[i].setMaxWidth(letterUserDrawalbeWidth);
					guessingWord[i].setBackgroundDrawable(emptyLetter);
					guessingWord[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.SettingsTxtSize));
					guessingWord[i].setTypeface(font);
					layout.addView(guessingWord[i]);
				}

			}
			// Clears the marks so the next call writes only its own letter; without this, slots
			// picked for an earlier letter would be overwritten with the new one.
			for (int i = 0; i < niz.length; i++) {
				niz[i] = 99;
			}
		} else {
			// A word revealed after a loss gets the ordinary letter background instead of the
			// correct-word one. The field keeps that drawable for later calls.
			if (userHasntGuessed) {
				correctLetterDrawable = getResources().getDrawable(R.drawable.choose_letter_bg);
			}
			int letterUserDrawalbeWidth;
			if (wordLength <= numberOfWidth) {
				letterUserDrawalbeWidth = (int) ((HelperManager.getScreenWidth(getWindowManager())*0.9) / numberOfWidth);
			} else {
				letterUserDrawalbeWidth = (int) ((HelperManager.getScreenWidth(getWindowManager())*0.9) / wordLength);
			}
			// ///////////win screen text write///////////////
			for (int i = 0; i < wordLength; i++) {
				guessingWord[i] = new Button(getApplicationContext());
				guessingWord[i].setLayoutParams(new ViewGroup.LayoutParams(letterUserDrawalbeWidth, letterUserDrawalbeWidth));
				guessingWord[i].setMaxHeight(letterUserDrawalbeWidth);
				guessingWord[i].setMaxWidth(letterUserDrawalbeWidth);
				guessingWord[i].setBackgroundDrawable(correctLetterDrawable);
				guessingWord[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.SettingsTxtSize));
				guessingWord[i].setText(String.valueOf(currentWordArrayTemp[i]));
				guessingWord[i].setTextColor(SettingsManager.getInstance(this).getColor(Constants.COLOR_OF_GUESSED_WORD));
				guessingWord[i].setPadding(2, 2, 2, 2);
				guessingWord[i].setGravity(Gravity.CENTER);
				guessingWord[i].setTypeface(font);
				layout.addView(guessingWord[i]);
			}
			chronometerTimer.stop();
			// Elapsed time is saved twice: once as the level time, and once as the timer offset
			// that setGameTimer resumes from.
			elapsedTime2 = (chronometerTimer.getBase() - SystemClock.elapsedRealtime());
			LevelManager.getInstance(this).setElapsedTimeForLevelCompleted(elapsedTime2);
			LevelManager.getInstance(this).setChronometer(elapsedTime2);
			// Once the guessed count reported by LevelManager equals the category size, the
			// level-completed dialog is skipped and FinishActivity opens after 0.8 s.
			if (LevelManager.getInstance(this).getNumOfGuessedWords() == LevelManager.getInstance(this).getNumberOfWordsInCategory()) {
				LevelManager.getInstance(this).setElementOfArrayOfIsItCheckedToFalse();

				LevelManager.getInstance(this).setMistakesNumberSum(mistakesNumberPerLevel);
				LevelManager.getInstance(this).setLastMistakeNumberPerLevel(mistakesNumberPerLevel);
				LevelManager.getInstance(getApplicationContext()).setElementsOfWasInLastCheckedToFalse();
				LevelManager.getInstance(getApplicationContext()).setSizeOfWasInLastArrayToZero();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent i = new Intent(GameActivity.this, FinishActivity.class);
						if (!GameActivity.this.isFinishing()) {
							startActivity(i);
							finish();
						}
					}
				}, 800);
			} else {
				// After a loss reveal, the flag is cleared and nothing else happens here, because
				// both loss paths schedule the move to FinishActivity right after this call
				// returns.
				if (userHasntGuessed) {
					userHasntGuessed = false;
				} else {
						SoundManager.getInstance(this).playSounds(R.raw.cards_guessed3);
						if (alphabetLetters != null) {
							for (int z = 0; z < Constants.NUMBER_OF_LETTERS_IN_ALPHABET; z++) {
								alphabetLetters[z].setEnabled(false);
							}
						}
						for (int z = 0; z < currentWord.length(); z++) {
							currentWordArrayTemp[z] = currentWord.charAt(z);
							
						}
						// Win: the dialog is built now but shown only after 1 s, and only if the
						// activity is not finishing by then.
						levelCompletedDialog = new LevelCompletedDialog(this, R.layout.popup_level_complited, Color.BLACK, getAssets(), this.getApplicationContext());
						LevelManager.getInstance(this).setMistakesNumberSum(mistakesNumberPerLevel);
					

						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (!GameActivity.this.isFinishing()) {
									levelCompletedDialog.show();
								}

							}
						}, 1000);
					
				}

			}

		}

	}

	/**
	 * Ignores its argument and reads mistakesNumberPerLevel instead. Within the limit it shows the
	 * picture for that count, which needs TOTAL_NUMBER_OF_MISTAKES to be below
	 * NUMBER_OF_HANGMAN_DRAWABLES. Above the limit, the count is clamped back to it and a toast is
	 * shown.
	 */
	public void updateTheHangman(int mistakesNumber) {
		if (mistakesNumberPerLevel <= Constants.TOTAL_NUMBER_OF_MISTAKES) {

			imgViewHangman.setImageDrawable(hangmanDrawableArray[mistakesNumberPerLevel]);
		} else {
			mistakesNumberPerLevel = Constants.TOTAL_NUMBER_OF_MISTAKES;
			mistakesLeft = Constants.TOTAL_NUMBER_OF_MISTAKES - mistakesNumberPerLevel;
			txtViewMistakeNumber.setText(String.valueOf(mistakesLeft));

			Toast.makeText(this, "You have made 10 mistakes", Toast.LENGTH_SHORT).show();
		}

	}

	// /////////////////////////////alphabetical buttons
	// creator///////////////////////////////////////////
	public void drawAlphabet() {
		lettersList = addAlphabetElements(lettersList);
		int widthOfEachButton = 0;
		density = getResources().getDisplayMetrics().density;
		Drawable chooseLetter = getResources().getDrawable(R.drawable.choose_letter_bg);
		Typeface font = Typeface.createFromAsset(getAssets(), "roundedprobold.otf");
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayoutLetters1);
		linearLayout1.setGravity(Gravity.CENTER);
		LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.linearLayoutLetters2);
		LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.linearLayoutLetters3);
		LinearLayout linearLayout4 = (LinearLayout) findViewById(R.id.linearLayoutLetters4);
		// Key side defaults to 77% of the screen width over 6 keys, which gives 138 px on a 1080
		// px screen. Large and xlarge screens use 65% instead, and other screens with a density
		// below 1.1 use 67%.
		widthOfEachButton = (int)((HelperManager.getScreenWidth(getWindowManager())*0.77) / 6);

		if (getResources().getBoolean(R.bool.isLarge) || getResources().getBoolean(R.bool.isXlarge)) {
			widthOfEachButton = (int)((HelperManager.getScreenWidth(getWindowManager())*0.65) / 6);
		} else {
			if (density < 1.1) {
				widthOfEachButton = (int)((HelperManager.getScreenWidth(getWindowManager())*0.67) / 6);
				

			}
		}

		for (int i = 0; i < Constants.NUMBER_OF_LETTERS_IN_ALPHABET; i++) {

			alphabetLetters[i] = new Button(getApplicationContext());
			alphabetLetters[i].setOnClickListener(this);
			alphabetLetters[i].setLayoutParams(new ViewGroup.LayoutParams(widthOfEachButton, widthOfEachButton));
			alphabetLetters[i].setBackgroundDrawable(chooseLetter);

			alphabetLetters[i].setText(lettersList.get(i));
			alphabetLetters[i].setTag(lettersList.get(i));
			alphabetLetters[i].setTextColor(SettingsManager.getInstance(this).getColor(Constants.COLOR_OF_ALPHABETH_LETTERS));
			alphabetLetters[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.LetterTxtSize));
			alphabetLetters[i].setGravity(Gravity.CENTER);
			alphabetLetters[i].setTypeface(font);
			alphabetLetters[i].setPadding(1, 1, 1, 1);

			// The rows get 7, 7, 7 and 5 keys, for indices 0-6, 7-13, 14-20 and 21-25.
			if (i < 7) {
				linearLayout1.addView(alphabetLetters[i]);
			}
			if (i > 6 && i < 14) {
				linearLayout2.addView(alphabetLetters[i]);
			}
			if (i > 13 & i < 21) {
				linearLayout3.addView(alphabetLetters[i]);
			}
			if (i > 20 && i < 26) {
				linearLayout4.addView(alphabetLetters[i]);
			}

		}
	}

	/**
	 * Ignores the list passed in and returns a new one holding the 26 strings "A" to "Z" in order.
	 * drawAlphabet stores it in lettersList, and those String objects then also serve as the
	 * button tags.
	 */
	public ArrayList<String> addAlphabetElements(ArrayList<String> lettersList) {
		lettersList = new ArrayList<String>();
		for (char i = 'A'; i <= 'Z'; i++) {
			lettersList.add(String.valueOf(i));
		}
		return lettersList;
	}

	/**
	 * Restarts the clock unless the loading screen from cmsStarted is up. It then applies any
	 * pending extra-try reward and restores the completion time when LevelManager flags a return
	 * from the level-completed flow.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SoundManager.getInstance(this).onResumeActivity();

		if (!isSplashScreenOn) {
			setGameTimer();
		}
		// The extra try takes one mistake back, from 10 to 9. It records the flag so onClick does
		// not offer the video again.
		if (isRewarded) {
			isRewarded = false;

			LevelManager.getInstance(this).setHasWatchedVideoForExtraTry(true);
			watchVideoForHintsDialog.dismiss();
			mistakesNumberPerLevel--;
			LevelManager.getInstance(getApplicationContext()).setLastMistakeNumberPerLevel(mistakesNumberPerLevel);
			updateTheHangman(mistakesNumberPerLevel);
			mistakesLeft = Constants.TOTAL_NUMBER_OF_MISTAKES - mistakesNumberPerLevel;
			txtViewMistakeNumber.setText(String.valueOf(mistakesLeft));
			setGameTimer();

		}
		// On return from the level-completed flow, the time saved at completion becomes the timer
		// offset again.
		if (LevelManager.getInstance(this).getReturnFromLevelCompleted()) {
			LevelManager.getInstance(this).setReturnFromLevelCompleted(false);
			long newTime = LevelManager.getInstance(this).getElapsedTimeForLevelCompleted();
			LevelManager.getInstance(this).setChronometer(newTime);
			setGameTimer();

		}
		// Calls show() again on a level-completed or extra-try dialog that reports showing, but
		// only while there is no network connection.
		if (levelCompletedDialog != null) {
			if (levelCompletedDialog.isShowing()) {
				if (!HelperManager.isNetworkConnected(this.getApplicationContext())) {
					levelCompletedDialog.show();
				}
			}
		}
		if (watchVideoForHintsDialog != null) {
			if (watchVideoForHintsDialog.isShowing()) {
				if (!HelperManager.isNetworkConnected(this.getApplicationContext())) {
					watchVideoForHintsDialog.show();
				}
			}
		}

	}

	/**
	 * Saves the offset and stops the clock unless LevelManager reports an open dialog. The shop
	 * and extra-try paths stop and save the time themselves.
	 */
	@Override
	public void onPause() {
		super.onPause();
		getIsDialogOpen = LevelManager.getInstance(this).isDialogOpen();
		if (!getIsDialogOpen) {
			long temporaryTimer2 = (chronometerTimer.getBase() - SystemClock.elapsedRealtime());
			LevelManager.getInstance(getApplicationContext()).setChronometer(temporaryTimer2);
			chronometerTimer.stop();
		}

		SoundManager.getInstance(this).onPauseActivity();

	}

	/**
	 * When the activity stops without finishing and the CMS asks for it, native ads are removed
	 * from whichever of the shop, level-completed and quit dialogs is showing.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// The activity is no longer visible (it is now "stopped")
		if (!this.isFinishing()) {
			if(CMSMain.shouldRemoveNativeAd()){
				if (shopDialog != null) {
					if (shopDialog.isShowing()) {
						shopDialog.removeNativeAd();

					}
				}
				if (levelCompletedDialog != null) {
					if (levelCompletedDialog.isShowing()) {
						levelCompletedDialog.removeNativeAd();

					}
				}
				if (quitDialog != null) {
					if (quitDialog.isShowing()) {
						quitDialog.removeNativeAd();

					}
				}
			}
		}

	}

	/**
	 * Opens a quit dialog only when none of the level-completed, shop, extra-try and quit dialogs
	 * is showing (a dialog never created counts as not showing). It also requires that no loading
	 * screen is up, the activity is not finishing, and no rapid repeat click is detected. The
	 * nested branches only spell out each null combination, and every branch that acts does the
	 * same thing.
	 */
	@Override
	public void onBackPressed() {

		if (!HelperManager.isCrazyTesterClickDetected()) {
			if (levelCompletedDialog != null) {
				if (levelCompletedDialog.isShowing()) {
					// do nothing
				} else {
					if (shopDialog != null) {
						if (shopDialog.isShowing()) {
							// do nothing
						} else {
							if (watchVideoForHintsDialog != null) {

								if (watchVideoForHintsDialog.isShowing()) {
									// do nothing
								} else {

									if (quitDialog != null) {
										if (quitDialog.isShowing()) {
											// nothing
										} else {
											if (!isSplashScreenOn) {
												if (!GameActivity.this.isFinishing()) {
													SoundManager.getInstance(this).playSounds(R.raw.popup);
													quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
													quitDialog.show();
												}
											}
										}

									} else {
										if (!isSplashScreenOn) {
											if (!GameActivity.this.isFinishing()) {
												SoundManager.getInstance(this).playSounds(R.raw.popup);
												quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
												quitDialog.show();
											}
										}
									}

								}

							} else {
								if (quitDialog != null) {
									if (quitDialog.isShowing()) {
										// nothing
									} else {
										if (!isSplashScreenOn) {
											if (!GameActivity.this.isFinishing()) {
												SoundManager.getInstance(this).playSounds(R.raw.popup);
												quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
												quitDialog.show();
											}
										}
									}

								} else {
									if (!isSplashScreenOn) {
										if (!GameActivity.this.isFinishing()) {
											SoundManager.getInstance(this).playSounds(R.raw.popup);
											quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
											quitDialog.show();
										}
									}
								}
							}
						}

					} else {
						if (watchVideoForHintsDialog != null) {

							if (watchVideoForHintsDialog.isShowing()) {
								// do nothing
							} else {

								if (quitDialog != null) {
									if (quitDialog.isShowing()) {
										// nothing
									} else {
										if (!isSplashScreenOn) {
											if (!GameActivity.this.isFinishing()) {
												SoundManager.getInstance(this).playSounds(R.raw.popup);
												quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
												quitDialog.show();
											}
										}
									}

								} else {
									if (!isSplashScreenOn) {
										if (!GameActivity.this.isFinishing()) {
											SoundManager.getInstance(this).playSounds(R.raw.popup);
											quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
											quitDialog.show();
										}
									}
								}

							}

						} else {

							if (quitDialog != null) {
								if (quitDialog.isShowing()) {
									// nothing
								} else {
									if (!isSplashScreenOn) {
										if (!GameActivity.this.isFinishing()) {
											SoundManager.getInstance(this).playSounds(R.raw.popup);
											quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
											quitDialog.show();
										}
									}
								}

							} else {
								if (!isSplashScreenOn) {
									if (!GameActivity.this.isFinishing()) {
										SoundManager.getInstance(this).playSounds(R.raw.popup);
										quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
										quitDialog.show();
									}
								}
							}
						}
					}
				}

			} else {
				if (shopDialog != null) {
					if (shopDialog.isShowing()) {
						// do nothing
					} else {
						if (watchVideoForHintsDialog != null) {

							if (watchVideoForHintsDialog.isShowing()) {
								// do nothing
							} else {

								if (quitDialog != null) {
									if (quitDialog.isShowing()) {
										// nothing
									} else {
										if (!isSplashScreenOn) {
											if (!GameActivity.this.isFinishing()) {
												SoundManager.getInstance(this).playSounds(R.raw.popup);
												quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
												quitDialog.show();
											}
										}
									}

								} else {
									if (!isSplashScreenOn) {
										if (!GameActivity.this.isFinishing()) {
											SoundManager.getInstance(this).playSounds(R.raw.popup);
											quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
											quitDialog.show();
										}
									}
								}

							}

						} else {
							if (quitDialog != null) {
								if (quitDialog.isShowing()) {
									// nothing
								} else {
									if (!isSplashScreenOn) {
										if (!GameActivity.this.isFinishing()) {
											SoundManager.getInstance(this).playSounds(R.raw.popup);
											quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
											quitDialog.show();
										}
									}
								}

							} else {
								if (!isSplashScreenOn) {
									if (!GameActivity.this.isFinishing()) {
										SoundManager.getInstance(this).playSounds(R.raw.popup);
										quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
										quitDialog.show();
									}
								}
							}
						}
					}

				} else {
					if (watchVideoForHintsDialog != null) {

						if (watchVideoForHintsDialog.isShowing()) {
							// do nothing
						} else {

							if (quitDialog != null) {
								if (quitDialog.isShowing()) {
									// nothing
								} else {
									if (!isSplashScreenOn) {
										if (!GameActivity.this.isFinishing()) {
											SoundManager.getInstance(this).playSounds(R.raw.popup);
											quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
											quitDialog.show();
										}
									}
								}

							} else {
								if (!isSplashScreenOn) {
									if (!GameActivity.this.isFinishing()) {
										SoundManager.getInstance(this).playSounds(R.raw.popup);
										quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
										quitDialog.show();
									}
								}
							}

						}

					} else {

						if (quitDialog != null) {
							if (quitDialog.isShowing()) {
								// nothing
							} else {
								if (!isSplashScreenOn) {
									if (!GameActivity.this.isFinishing()) {
										SoundManager.getInstance(this).playSounds(R.raw.popup);
										quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
										quitDialog.show();
									}
								}
							}

						} else {
							if (!isSplashScreenOn) {
								if (!GameActivity.this.isFinishing()) {
									SoundManager.getInstance(this).playSounds(R.raw.popup);
									quitDialog = new QuitDialog(GameActivity.this, R.layout.popup_quit, Color.BLACK, this.getApplicationContext());
									quitDialog.show();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only refreshes the hint label from LevelManager's count.
	 */
	@Override
	public void refreshDRTimer() {
		txtViewHintNumber.setText(String.valueOf(LevelManager.getInstance(this).getNumberOfHints()));
	}

	@Override
	public void onObjectReady() {

	}

	/**
	 * Stops and saves the clock before opening the extra-try offer, so time spent in the dialog is
	 * not counted. Nothing opens when a rapid repeat click is detected.
	 */
	void watchVideoForHints() {

		if (!HelperManager.isCrazyTesterClickDetected()) {
			chronometerTimer.stop();
			long temporaryTimer = (chronometerTimer.getBase() - SystemClock.elapsedRealtime());
			LevelManager.getInstance(this).setChronometer(temporaryTimer);
			watchVideoForHintsDialog = new WatchVideoForHintsDialog(this, R.layout.activity_watch_video_for_hints, Color.BLACK, getAssets(), this.getApplicationContext());
			watchVideoForHintsDialog.show();
		}

	}

	/**
	 * Asks the CMS to play the rewarded video and shows a toast when none is ready or it fails to
	 * start. The reward itself arrives later through videoRewardedForActionID.
	 */
	@Override
	public void onUserClickedContinue() {
		wasInWatchVideo = true;
		LevelManager.getInstance(this).setLevelCompletedAndWatchVideoState(false);
		if (CMSMain.isADreadyForActionID(this, getString(R.string.cms_video))) {
			if (!CMSMain.showVideoRewardlForActionID(this, getString(R.string.cms_video))) {
				Toast.makeText(this, "Video currently unavailable", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "Video currently unavailable", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Closes the extra-try dialog and runs the same loss steps as onClick does at the mistake
	 * limit.
	 */
	@Override
	public void onUserClickedLose() {
		watchVideoForHintsDialog.dismiss();
		LevelManager.getInstance(this).setLevelCompletedAndWatchVideoState(false);
		LevelManager.getInstance(this).setMistakesNumberSum(mistakesNumberPerLevel);
		chronometerTimer.stop();
		long temporaryTimer = (chronometerTimer.getBase() - SystemClock.elapsedRealtime());
		LevelManager.getInstance(this).setChronometer(temporaryTimer);
		LevelManager.getInstance(this).setLastMistakeNumberPerLevel(mistakesNumberPerLevel);

		for (int z = 0; z < Constants.NUMBER_OF_LETTERS_IN_ALPHABET; z++) {
			alphabetLetters[z].setEnabled(false);
		}
		for (int z = 0; z < currentWord.length(); z++) {
			currentWordArrayTemp[z] = currentWord.charAt(z);
		}
		// selectionWordArray was reset by the last incomplete redraw, so the letter argument
		// writes nothing. Every position already holds its letter, so the redraw shows the whole
		// word.
		if (SettingsManager.getInstance(this).getString("showWholeWordAfterUserHasLost").equalsIgnoreCase("YES")) {
			userHasntGuessed = true;
			updateTheWord(selectionWordArray, proba, currentWord.length());
		}
		LevelManager.getInstance(getApplicationContext()).setElementsOfWasInLastCheckedToTrue();
		LevelManager.getInstance(getApplicationContext()).setSizeOfWasInLastArray();
		Handler handler2 = new Handler();
		handler2.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				// Same hand-off as in onClick: FinishActivity opens directly, or from
				// takeoverADhiddenForActionID after the interstitial closes.
				if (!CMSMain.showInterstitialForActionID(GameActivity.this,GameActivity.this.getString(R.string.cms_interstitial))) {
					Intent i = new Intent(GameActivity.this, FinishActivity.class);
					if (!GameActivity.this.isFinishing()) {
						GameActivity.this.finish();
						GameActivity.this.startActivity(i);
					}

				}
			}
		}, 1500);

	}

	/**
	 * Places the banner view for the banner action in rlAdViewHolder, replacing any earlier one,
	 * and makes the holder visible.
	 */
	@Override
	public void bannerAvaiableForActionID(String actionID) {
		super.bannerAvaiableForActionID(actionID);
		if (actionID.equalsIgnoreCase(getString(R.string.cms_banner))) {
			ViewGroup bannerView = CMSMain.bannerViewForActionID(GameActivity.this, actionID);
			if(bannerView!=null){
				if(rlAdViewHolder!=null){
				rlAdViewHolder.setVisibility(View.VISIBLE);
				rlAdViewHolder.removeAllViews();
				rlAdViewHolder.addView(bannerView);
				}
			}

		}
	}

	/**
	 * Hides the banner area for any action that reports no banner.
	 */
	@Override
	public void bannerUnavaibleForActionID(String actionID) {
		super.bannerUnavaibleForActionID(actionID);
		if(rlAdViewHolder!=null){
			rlAdViewHolder.setVisibility(View.GONE);
			}

	}

	

	/**
	 * An app-start takeover hides the level-completed and extra-try dialogs rather than dismissing
	 * them, so they can be shown again when it closes.
	 */
	@Override
	public void takeoverADdisplayedForActionID(String actionID) {
		super.takeoverADdisplayedForActionID(actionID);
		if (actionID.equalsIgnoreCase(GameActivity.this.getString(R.string.cms_app_start))) {
			if (levelCompletedDialog != null) {
				if (levelCompletedDialog.isShowing()) {
					levelCompletedDialog.hide();
				}
			}
		}
		if (actionID.equalsIgnoreCase(GameActivity.this.getString(R.string.cms_app_start))) {
			if (watchVideoForHintsDialog != null) {
				if (watchVideoForHintsDialog.isShowing()) {
					watchVideoForHintsDialog.hide();
				}
			}

		}
	}

	/**
	 * When an interstitial closes, the round ends by opening FinishActivity; this completes the
	 * loss paths that request one. When an app-start takeover closes, a hidden dialog that is
	 * still attached is shown again, with the level-completed one tried first.
	 */
	@Override
	public void takeoverADhiddenForActionID(String actionID) {
		super.takeoverADhiddenForActionID(actionID);

		if (actionID.equalsIgnoreCase(GameActivity.this.getString(R.string.cms_interstitial))) {
			Intent i = new Intent(GameActivity.this, FinishActivity.class);
			if (!GameActivity.this.isFinishing()) {
				GameActivity.this.finish();
				GameActivity.this.startActivity(i);
			}
		} else if (actionID.equalsIgnoreCase(GameActivity.this.getString(R.string.cms_app_start)) && levelCompletedDialog != null && levelCompletedDialog.getWindow().getDecorView().isAttachedToWindow()) {
			levelCompletedDialog.show();
		} else if (actionID.equalsIgnoreCase(GameActivity.this.getString(R.string.cms_app_start)) && watchVideoForHintsDialog != null && watchVideoForHintsDialog.getWindow().getDecorView().isAttachedToWindow()) {
			watchVideoForHintsDialog.show();
		}
		// Dialogs that still report showing are shown again only if the last setGameTimer call
		// found a dialog open.
		if (actionID.equalsIgnoreCase(GameActivity.this.getString(R.string.cms_app_start))) {
			if (levelCompletedDialog != null) {
				if (levelCompletedDialog.isShowing()) {
					if (isDialogOpen) {
						levelCompletedDialog.show();
					}
				}
			}

			if (watchVideoForHintsDialog != null) {
				if (watchVideoForHintsDialog.isShowing()) {
					if (isDialogOpen) {
						watchVideoForHintsDialog.show();
					}
				}
			}
		}

	}

	@Override
	public void startInterstitialAvaiableForActionID(String actionID) {
		super.startInterstitialAvaiableForActionID(actionID);
		KPNMain.INSTANCE.start(GameActivity.this);
		LoadingManager.getInstance().startInterstitialAvaiableForActionID();

	}

	/**
	 * With no app-start interstitial, KPNMain is started as in the available case, the hidden
	 * dialogs are brought back, and LoadingManager is told.
	 */
	@Override
	public void startInterstitialUnavaiableForActionID(String actionID) {
		super.startInterstitialUnavaiableForActionID(actionID);
		KPNMain.INSTANCE.start(GameActivity.this);
		if (actionID.equalsIgnoreCase(GameActivity.this.getString(R.string.cms_app_start))) {
			if (levelCompletedDialog != null) {
				if (levelCompletedDialog.getWindow().getDecorView().isAttachedToWindow()) {
					// Reshows the hidden dialogs when no app-start interstitial comes, as
					// takeoverADhiddenForActionID does when one closes. isShowing() is false once
					// hidden; a hidden dialog stays attached until it is dismissed.
					if (isDialogOpen) {
						levelCompletedDialog.show();
					}
				}
			}

			if (watchVideoForHintsDialog != null) {
				if (watchVideoForHintsDialog.getWindow().getDecorView().isAttachedToWindow()) {
					if (isDialogOpen) {
						watchVideoForHintsDialog.show();
					}
				}
			}

		}
		LoadingManager.getInstance().startInterstitialUnavaiableForActionID();

	}

	/**
	 * On a CMS start with network, isSplashScreenOn blocks timer restarts and back-button quits
	 * until onHide. The shop and quit dialogs are dismissed, while the level-completed and
	 * extra-try dialogs are only hidden. LoadingManager then receives the app-start action and the
	 * showLoadingAfterCMSRestart setting as a YES/NO flag.
	 */
	@Override
	public void cmsStarted() {
		super.cmsStarted();
		if (HelperManager.isNetworkConnected(this)) {
			isSplashScreenOn = true;
			if (shopDialog != null) {

				if (shopDialog.isShowing()) {

					shopDialog.dismiss();
				}
			}
			if (quitDialog != null) {

				if (quitDialog.isShowing()) {

					quitDialog.dismiss();
				}
			}
			if (levelCompletedDialog != null) {
				if (levelCompletedDialog.isShowing()) {
					
						// hide() keeps the dialog attached, unlike dismiss(), so the ad callbacks
						// can bring it back with show(). isShowing() turns false.
						levelCompletedDialog.hide();
				}
			}

			if (watchVideoForHintsDialog != null) {
				if (watchVideoForHintsDialog.isShowing()) {
					
						watchVideoForHintsDialog.hide();
				}
			}

		}
		LoadingManager.getInstance().cmsStarted(this, this.getString(R.string.cms_app_start), SettingsManager.getInstance(this).getString("showLoadingAfterCMSRestart").equalsIgnoreCase("YES"));

	}

	

	/**
	 * A reward for the video action pays out in one of two ways. If the shop is open, the hint
	 * count from the numberOfHintsTheUserGetsAfterWatchingVideoReward setting is added at once,
	 * with a toast after 1 s. Otherwise the reward is treated as the extra try and only flagged,
	 * to be applied in onResume.
	 */
	@Override
	public void videoRewardedForActionID(String actionID) {
		super.videoRewardedForActionID(actionID);
		if (actionID.equalsIgnoreCase(GameActivity.this.getString(R.string.cms_video))) {
			if (shopDialog != null && shopDialog.isShowing()) {
				String numberOfHintsTheUserGets = SettingsManager.getInstance(this.getApplicationContext()).getString("numberOfHintsTheUserGetsAfterWatchingVideoReward");
				LevelManager.getInstance(this.getApplicationContext()).setNumberOfHintsPositive(numberOfHintsTheUserGets);
				txtViewHintNumber.setText(String.valueOf(LevelManager.getInstance(this.getApplicationContext()).getNumberOfHints()));
				Handler handler = new Handler();

				handler.postDelayed(new Runnable() {
					public void run() {
						Toast.makeText(GameActivity.this.getApplicationContext(), "Congratulations, you have won " + numberOfHintsTheUserGets + " extra hint! ", Toast.LENGTH_SHORT).show();
					}
				}, 1000);

			} else {
				isRewarded = true;
			}

		}
	}

	/**
	 * When a native ad arrives and the nativesShop setting is YES, it is loaded into the shop and
	 * level-completed dialogs that are showing and do not already hold one.
	 */
	@Override
	public void nativeAvaiableForActionID(String actionID) {
		super.nativeAvaiableForActionID(actionID);
		if (actionID.equalsIgnoreCase(GameActivity.this.getString(R.string.cms_native))) {
			if (SettingsManager.getInstance(this).getString("nativesShop").equalsIgnoreCase("YES")) {
				if (shopDialog != null) {
					if (shopDialog.isShowing()) {
						if (!shopDialog.isNativeAdAdded()) {
							shopDialog.refreshNativeAds();
						}
					}
				}

				if (levelCompletedDialog != null) {
					if (levelCompletedDialog.isShowing()) {
						if (!levelCompletedDialog.isNativeAdAdded()) {
							levelCompletedDialog.refreshNativeAds();
						}
					}
				}

			}

		}
	}

	/**
	 * Forwards a native ad click to whichever of the two dialogs is showing.
	 */
	@Override
	public void nativeDidClick(String actionID) {
		super.nativeDidClick(actionID);
		if (shopDialog != null) {
			if (shopDialog.isShowing()) {
				shopDialog.nativeDidClick();
			}
		}
		if (levelCompletedDialog != null) {
			if (levelCompletedDialog.isShowing()) {
				levelCompletedDialog.nativeDidClick();
			}
		}

	}

	/**
	 * Restarts the clock and clears isSplashScreenOn, undoing what cmsStarted set.
	 */
	@Override
	public void onHide() {
		setGameTimer();
		isSplashScreenOn = false;

	}
	

}
