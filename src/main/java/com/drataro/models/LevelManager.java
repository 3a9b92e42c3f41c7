/*
 * Deals words from a chosen category and tracks hints, mistakes, score and screen flags for a word
 * game. One shared instance is created on the first getInstance call, and it parses the category
 * list from XML and keeps it. Before drawing words, callers set categoryNumber, pass the level
 * list to setLevelWordsArray, and call getLevelWordsArray so that levelWordsArray holds the
 * matching words. There are two drawing schemes: getWord deals from a shuffled 48-word round held
 * in memory, while the getRandomWordFromCategory methods keep per-category pick flags and counts
 * in PreferencesManager under keys built from categoryNumber. Hints, sound, user name and the best
 * score go through PreferencesManager, while mistakes, time and the guessed-word count live in
 * fields.
 */
package com.drataro.models;

import android.content.Context;

import com.drataro.Constants;
import com.drataro.helpers.PreferencesManager;
import com.drataro.parsers.Parser;

import java.util.ArrayList;
import java.util.Random;

public class LevelManager {

    int categoryNumber;
    ArrayList<Level> levelArrayList;
    /**
     * Words of levelArrayList in the same order, so index i names the same level in both lists;
     * getLevelWordsArray fills it.
     */
    ArrayList<String> levelWordsArray = new ArrayList<String>() ;
    ArrayList<Category> categoryArrayList;
    int mistakesNumber = 0;
    Random random = new Random();
    String randomWord = new String();
    PreferencesManager prefManager;
    int currentResult;
    /**
     * Running total of mistakes; setMistakesNumberSum adds to it, and calculateHighScore reads it
     * and then zeroes it.
     */
    int mistakesNumberSum = 0 ;
    /**
     * calculateHighScore uses the negation of this value as elapsed milliseconds, so a stored
     * -60000 counts as 60 seconds.
     */
    long chronometer ;
    boolean isTheUserInMainHangmanActivity = false;
    /**
     * Mistakes on the latest word; calculateHighScore compares it with
     * Constants.TOTAL_NUMBER_OF_MISTAKES to decide whether the last word counts.
     */
    int lastMistakeNumberPerLevel;
    boolean returnFromLevelCompleted = false ;
    boolean isNameChanged = false ;
    private static LevelManager ourInstance;
    Context mContext;
    /**
     * Starting hint count read from settings, used as the default whenever no HINT value is
     * stored.
     */
    int defaultNumberOfHints ;
    /**
     * Current round of 48 words dealt by getWord, read in order at position pointer.
     */
    ArrayList<String> randWordsArray = new ArrayList<String>();
    /**
     * When true, the next getWord call builds a new shuffled round; it is false on a new instance,
     * so no round exists until setFirsttime(true) is called.
     */
    boolean firsttime ;
    long elapsedTimeForLevelCompleted ;
    /**
     * Permutation of word indices; its first 48 entries pick the words of a round.
     */
    int[] arrayOfRandomIntNumbers ;
    /**
     * Word most recently dealt by getWord.
     */
    String rec ;
    /**
     * Next position in randWordsArray to deal; it is reset to 0 only when a new round is built.
     */
    int pointer ;
    boolean isCalledFromFragment = false ;
    boolean changeNameFromLeaderBoard ;
/**
 * Count of words dealt, raised on each deal; when it reaches 48 a new round is forced.
 */
int numOfGuessedWords ;
    boolean isSingletonReset = true;
    String userName ;
    /**
     * Parses the category XML once and reads the default hint count; SettingsManager.getInt yields
     * Integer.MIN_VALUE for a missing key, and that value would then become the default.
     */
    private LevelManager(Context _mContext){
        Parser myParser = new Parser();
        myParser.parseXML(_mContext);
        categoryArrayList = (ArrayList)myParser.getCategoryList();
        mContext = _mContext;

        defaultNumberOfHints = SettingsManager.getInstance(mContext).getInt(Constants.NUMBER_OF_HINTS_AVAILABLE);
    }
    /**
     * Creates the single instance lazily; the Context given on the first call is the one kept, and
     * later arguments are ignored.
     */
    public static LevelManager getInstance (Context c) {
        if (ourInstance == null) {
            ourInstance = new LevelManager(c);
        }
        return ourInstance;
    }

    public void setSingletonReset(boolean isSingletonReset) {
        this.isSingletonReset = isSingletonReset;

    }
    public boolean isSingletonReset(){
        return isSingletonReset;
    }
    public boolean isFirsttime() {
        return firsttime;
    }

    public void setFirsttime(boolean firsttime) {
        this.firsttime = firsttime;
    }

    public boolean isCalledFromFragment() {
        return isCalledFromFragment;
    }

    public void setCalledFromFragment(boolean calledFromFragment) {
        isCalledFromFragment = calledFromFragment;
    }

    /**
     * The shop-open flag is stored through PreferencesManager under IS_SHOP_OPEN with a default of
     * false, unlike the in-memory flags above.
     */
    public boolean isDialogOpen(){
       return PreferencesManager.getInstance(mContext).getBooleanValue("IS_SHOP_OPEN",false);
    }

    public void setIsDialogOpen(boolean isShopOpen){
      PreferencesManager.getInstance(mContext).setBooleanValue("IS_SHOP_OPEN", isShopOpen );
    }

    /**
     * This is a separate stored flag under IS_DIALOG_OPEN, independent of IS_SHOP_OPEN; it
     * defaults to false.
     */
    public boolean isDialogOpenWhileInMain(){
        return PreferencesManager.getInstance(mContext).getBooleanValue("IS_DIALOG_OPEN",false);
    }

    public void setIsDialogOpenWhileInMain(boolean isShopOpen){
        PreferencesManager.getInstance(mContext).setBooleanValue("IS_DIALOG_OPEN", isShopOpen );
    }
    public void setReturnFromLevelCompleted(boolean s)
    {
        returnFromLevelCompleted = s ;
    }
    public boolean getReturnFromLevelCompleted()
    {
        return returnFromLevelCompleted;
    }


    public void setElapsedTimeForLevelCompleted(long s)
    {
        elapsedTimeForLevelCompleted = s ;
    }
    public long getElapsedTimeForLevelCompleted()
    {
        return elapsedTimeForLevelCompleted;
    }
    /**
     * Kept in memory only, not in preferences.
     */
    public void setIsNameChanged(boolean s)
    {
        isNameChanged = s ;
    }

    public boolean getIsNameChanged()
    {
        return isNameChanged;
    }

    public boolean isChangeNameFromLeaderBoard() {
        return changeNameFromLeaderBoard;
    }

    public void setChangeNameFromLeaderBoard(boolean changeNameFromLeaderBoard) {
        this.changeNameFromLeaderBoard = changeNameFromLeaderBoard;
    }

    public void setSoundState(boolean bool)
    {
        PreferencesManager.getInstance(mContext).setBooleanValue("SOUND_SETTINGS_GAME",bool); //default true
    }
    public boolean getSoundState()
    {
       return PreferencesManager.getInstance(mContext).getBooleanValue("SOUND_SETTINGS_GAME",true); //default true
    }
    public void setMusicState(boolean bool)
    {
        PreferencesManager.getInstance(mContext).setBooleanValue("MUSIC_SETTINGS_GAME",bool); //default true
    }
    public boolean getMusicState()
    {
        return PreferencesManager.getInstance(mContext).getBooleanValue("MUSIC_SETTINGS_GAME",true); //default true
    }

/**
 * Requires setLevelWordsArray to have been called first; otherwise levelArrayList is null.
 */
public int getNumberOfWordsInCategory()
{
    return levelArrayList.size();
}
/**
 * categoryNumber indexes categoryArrayList, so it must lie between 0 and the category count minus
 * one.
 */
public  String getCategoryName()
{
    return categoryArrayList.get(categoryNumber).getCategoryName();
}

    public void setChronometer(long chronometer) {
    this.chronometer = chronometer ;}

    public long getChronometer() {
        return chronometer;
    }

    public void setCategoryNumber(int k)
{this.categoryNumber = k ;}

    public int getCategoryNumber()
    {return categoryNumber;}

    public void setLastMistakeNumberPerLevel(int mistakesNumber)
    {
        lastMistakeNumberPerLevel = mistakesNumber; }


    public int getMistakesNumberSum()
    {
        return mistakesNumberSum ;}

    /**
     * Ignores its argument and clears the running total.
     */
    public void setMistakesNumberSumToZero(int mistakesNumber)
    {
        mistakesNumberSum = 0 ;}

    /**
     * Adds to the running total instead of replacing it; for example, calls with 2 and then 3
     * leave 5.
     */
    public void setMistakesNumberSum(int mistakesNumber)
    {
        mistakesNumberSum += mistakesNumber ;
    }

    public boolean isTheUserInMainHangmanActivity() {
        return isTheUserInMainHangmanActivity;
    }

    public void setTheUserInMainHangmanActivity(boolean theUserInMainHangmanActivity) {
        isTheUserInMainHangmanActivity = theUserInMainHangmanActivity;
    }

    public ArrayList<Category> getCategoryArrayList()
    {return categoryArrayList;}

    /**
     * Sets levelArrayList only; getLevelWordsArray must then rebuild levelWordsArray so the two
     * lists stay aligned.
     */
    public void setLevelWordsArray(ArrayList<Level> levelArrayListTemp)
    {
        levelArrayList = levelArrayListTemp;}

    public void setLevelCompletedAndWatchVideoState(boolean bool)
    {
        PreferencesManager.getInstance(mContext).setBooleanValue("LEVEL_COMPLETED_AND_WATCH_VIDEO",bool);
    }
    public boolean getLevelCompletedAndWatchVideoState()
    {
        return PreferencesManager.getInstance(mContext).getBooleanValue("LEVEL_COMPLETED_AND_WATCH_VIDEO",false);
    }

    /**
     * Returns nothing: it rebuilds levelWordsArray from levelArrayList and clears it first, so
     * repeated calls do not append duplicates.
     */
    public void getLevelWordsArray()
    {
levelWordsArray.clear();
                    for (int v = 0 ; v < levelArrayList.size() ; v++) {
                        levelWordsArray.add(levelArrayList.get(v).getWordLevel());

                    }
    }

    /**
     * Checked flags mark indices already picked by the random-pick methods and are keyed as
     * category-index; for example, category 2, index 5 uses "2-5".
     */
    public void setElementOfArrayOfIsItChecked(int i) //set element to true
    {
        PreferencesManager.getInstance(mContext).setBooleanValue(String.valueOf(categoryNumber)+"-"+String.valueOf(i) ,true);
    }


    public boolean getElementOfArrayOfIsItChecked(int i) // get element from array of booleans - default - false
    {
        return  PreferencesManager.getInstance(mContext).getBooleanValue(String.valueOf(categoryNumber)+"-"+String.valueOf(i) , false);
    }

    /**
     * Clears only indices below the current list size, for the current category.
     */
    public void setElementOfArrayOfIsItCheckedToFalse() //reset array of booleans to false
    {
        for (int i = 0 ; i <levelArrayList.size() ; i++)
        {
            PreferencesManager.getInstance(mContext).setBooleanValue(String.valueOf(categoryNumber)+"-"+String.valueOf(i) ,false);
        }
    }

    /**
     * Was-in-last flags use a plus sign, for example "2+5", so they never share a key with the
     * checked flag "2-5".
     */
    public void setElementOfArrayOfWasInLast(int i, boolean bool) //set element to the given value
    {
        PreferencesManager.getInstance(mContext).setBooleanValue(String.valueOf(categoryNumber)+"+"+String.valueOf(i) ,bool);

    }

    public boolean getElementOfArrayOfWasInLast(int i) // get element from array of booleans - default - false
    {
        return  PreferencesManager.getInstance(mContext).getBooleanValue(String.valueOf(categoryNumber)+"+"+String.valueOf(i), false);
    }

    /**
     * Copies each set checked flag into the was-in-last flags; an unset checked flag leaves its
     * was-in-last flag unchanged.
     */
    public void setElementsOfWasInLastCheckedToTrue() //set items that are checked to true
    {

        for (int i = 0 ; i <levelArrayList.size() ; i++)
        {
            if (getElementOfArrayOfIsItChecked(i)){
                PreferencesManager.getInstance(mContext).setBooleanValue(String.valueOf(categoryNumber)+"+"+String.valueOf(i), true);
            }
        }
    }

    public void setElementsOfWasInLastCheckedToFalse() //reset array of booleans to false
    {
        for (int i = 0 ; i <levelArrayList.size() ; i++)
        {
           PreferencesManager.getInstance(mContext).setBooleanValue(String.valueOf(categoryNumber)+"+"+String.valueOf(i) ,false);
        }
    }

    public void setSizeOfWasInLastArrayToZero() // set length of array of wasinlast to zero
    {
        // The was-in-last count lives under the category number followed by WasInLast, for example
        // "2WasInLast".
        PreferencesManager.getInstance(mContext).setIntValue(String.valueOf(categoryNumber) + "WasInLast",0);
    }

    public int getSizeOfWasInLastArray() // get length of array of wasinlast
    {
        return PreferencesManager.getInstance(mContext).getIntValue(String.valueOf(categoryNumber)+ "WasInLast" ,0);
    }

    /**
     * Stores how many was-in-last flags are now set.
     */
    public void setSizeOfWasInLastArray()
    {
        // Counts only indices below the current list size, so flags beyond a shorter list are
        // ignored.
        int x = 0;
        for (int i = 0 ; i <levelArrayList.size() ; i++)
        {
            if (getElementOfArrayOfWasInLast(i)) x++;
        }
        PreferencesManager.getInstance(mContext).setIntValue(String.valueOf(categoryNumber)+ "WasInLast" ,x);
    }

    public void setSizeOfCheckedArrayToZero() // set length of checkedarray to zero
    {
        // The checked count uses the bare category number as its key, for example "2".
        PreferencesManager.getInstance(mContext).setIntValue(String.valueOf(categoryNumber),0);
    }

    public int getSizeOfCheckedArray() // get length of checkedarray
    {
        return PreferencesManager.getInstance(mContext).getIntValue(String.valueOf(categoryNumber),0);
    }
    public void setSizeOfCheckedArray() // increment length of checkedarray
    {
        // Adds one per call, so it must run exactly once for each newly checked index to stay
        // equal to the number of set checked flags.
        int x = getSizeOfCheckedArray();
        x++;
        PreferencesManager.getInstance(mContext).setIntValue(String.valueOf(categoryNumber),x);
    }

    /**
     * Returns the result of the last calculateHighScore call, which is held only in memory; the
     * stored best score comes from getCurrentHighScore.
     */
    public int getHighScore()
    { return currentResult; }

    public void setNumberOfHints(){
        // Spends one hint: the lowered count is stored only if it is not below zero, so a count of
        // 0 stays 0.
        int numberOfHints = PreferencesManager.getInstance(mContext).getIntValue("HINT", defaultNumberOfHints);
        numberOfHints = numberOfHints - 1 ;
        if (numberOfHints > -1) {
            PreferencesManager.getInstance(mContext).setIntValue("HINT", numberOfHints);
        }
    }

    public void setNumberOfHintsPositive(){
        // Adds one hint; if no count is stored yet, it starts from defaultNumberOfHints.
        int numberOfHints = PreferencesManager.getInstance(mContext).getIntValue("HINT", defaultNumberOfHints);
        numberOfHints = numberOfHints + 1 ;
        PreferencesManager.getInstance(mContext).setIntValue("HINT", numberOfHints);

    }
    public void setNumberOfHintsPositive(String s){
        // The text must be a decimal integer; for example, "5" raises 3 hints to 8.
        // Integer.parseInt throws NumberFormatException on other text.
        int pomocna = Integer.parseInt(s);
        int numberOfHints = PreferencesManager.getInstance(mContext).getIntValue("HINT", defaultNumberOfHints);
        numberOfHints = numberOfHints + pomocna ;
        PreferencesManager.getInstance(mContext).setIntValue("HINT", numberOfHints);
    }
    public int getNumberOfHints(){
        return PreferencesManager.getInstance(mContext).getIntValue("HINT", defaultNumberOfHints);
    }

    public void setUserName(String name){
        PreferencesManager.getInstance(mContext).setStringValue("UserName", name);
    }

    public String getUserName(){
        // Returns an empty string when no name is stored.
        return PreferencesManager.getInstance(mContext).getStringValue("UserName", "");
    }

   public void setCurrentHighScore(int highScore)
   {
       PreferencesManager.getInstance(mContext).setIntValue("HighScore", highScore);
   }

   public int getCurrentHighScore(){

       return PreferencesManager.getInstance(mContext).getIntValue("HighScore", 0);
   }

    public void setHasWatchedVideoForExtraTry(boolean truth){
        PreferencesManager.getInstance(mContext).setBooleanValue("HasWatchedVideoForExtraTry", truth);
    }

    public boolean getHasWatchedVideoForExtraTry(){
        return PreferencesManager.getInstance(mContext).getBooleanValue("HasWatchedVideoForExtraTry",false);
    }

    public void setLastWordToSharedPref(int categoryNumber,String s)
    {
        // The per-category slots _LAST_WORD and _LAST_WORD1 hold the two words dealt most
        // recently, and getRandWordFromCatAlwaysLastNoRepeating alternates between them.
        String c = Integer.toString(categoryNumber) + "_LAST_WORD";
        PreferencesManager.getInstance(mContext).setStringValue(c,s);
    }
    public String getLastWordFromSharedPref(int categoryNumber)
    {
        String c = Integer.toString(categoryNumber) + "_LAST_WORD";
        // Returns "0" when nothing is stored, so an unset slot matches only a word spelled "0".
        return PreferencesManager.getInstance(mContext).getStringValue(c,"0");
    }

    public void setLastWordToSharedPref1(int categoryNumber,String s)
    {
        String c = Integer.toString(categoryNumber) + "_LAST_WORD1";
        PreferencesManager.getInstance(mContext).setStringValue(c,s);
    }
    public String getLastWordFromSharedPref1(int categoryNumber)
    {
        String c = Integer.toString(categoryNumber) + "_LAST_WORD1";
        return PreferencesManager.getInstance(mContext).getStringValue(c,"0");
    }

    public void setRegularCounterToSharedPref(int categoryNumber)
    {
        String c = Integer.toString(categoryNumber) + "_COUNTER";
        // Reads the stored counter and stores it plus one, so the counter starts at 0 and is 1
        // after the first call.
        int regular = getRegularCounterFromSharedPref(categoryNumber);
        regular ++;
        PreferencesManager.getInstance(mContext).setIntValue(c,regular);
    }
    public int getRegularCounterFromSharedPref(int categoryNumber)
    {
        String c = Integer.toString(categoryNumber) + "_COUNTER";
        return PreferencesManager.getInstance(mContext).getIntValue(c,0);
    }

    /**
     * Deals the first 48 words of a shuffled order of all the category's words. Requires at least
     * 48 entries in both lists.
     */
    public void getRandWordFromCatAlwaysLastNoRepeating()
    {

        // show random word from category but not the last one
        int numberOfPossibleWords = levelArrayList.size();
        // Reallocated on every call but filled only when a new round starts, which is also the
        // only place it is read.
        arrayOfRandomIntNumbers = new int[numberOfPossibleWords];

        // A round is rebuilt only when firsttime is set: after setFirsttime(true), after the 48th
        // word has been dealt, or once 48 words have been counted as guessed.
        if (isFirsttime() == true)
        {

            // Fills the identity order 0 to n-1 before shuffling, so each index appears once and
            // the first 48 entries give 48 distinct words.
            for (int u = 0 ; u < numberOfPossibleWords ; u++)
            {
                arrayOfRandomIntNumbers[u] = u ;
            }
            shuffleArray(arrayOfRandomIntNumbers);
            randWordsArray.clear();
            for (int v = 0 ; v < 48 ; v++)
            {
                randWordsArray.add(v,levelWordsArray.get(arrayOfRandomIntNumbers[v]));
            }

            String firstVal = getLastWordFromSharedPref(categoryNumber);
            String secondVal = getLastWordFromSharedPref1(categoryNumber);

            // Reshuffles until neither stored last word sits in the first three positions,
            // ignoring case, so the final words of the previous round do not open the next one.
            while(firstVal.equalsIgnoreCase(randWordsArray.get(0)) || firstVal.equalsIgnoreCase(randWordsArray.get(1))|| firstVal.equalsIgnoreCase(randWordsArray.get(2))
                    || secondVal.equalsIgnoreCase(randWordsArray.get(0)) || secondVal.equalsIgnoreCase(randWordsArray.get(1))|| secondVal.equalsIgnoreCase(randWordsArray.get(2)) )
            {
                shuffleArray(arrayOfRandomIntNumbers);
                randWordsArray.clear();
                for (int v = 0 ; v < 48 ; v++)
                {
                    randWordsArray.add(v,levelWordsArray.get(arrayOfRandomIntNumbers[v]));
                }

            }

            // Clearing the flag and resetting pointer lets later calls deal this round in order.
            setFirsttime(false);
            pointer = 0;
        }

        // Deals only when a full round exists; while firsttime has never been set, the list is
        // empty and rec keeps its old value, which is null on a new instance.
        if (randWordsArray.size() == 48)
        {

            rec =randWordsArray.get(pointer);
            setNumberOfGuessedWordsInCategory();
            // The counter's parity picks the slot: counter 0 writes _LAST_WORD, 1 writes
            // _LAST_WORD1 and 2 writes _LAST_WORD again, so the slots hold the last two words
            // dealt.
            int regular = getRegularCounterFromSharedPref(categoryNumber);
            if (regular % 2 == 0)
            setLastWordToSharedPref(categoryNumber,rec);
            else  setLastWordToSharedPref1(categoryNumber,rec);
            setRegularCounterToSharedPref(categoryNumber);
            pointer++;
            // After the 48th word, the next call starts a new round.
            if (pointer == 48)
            {setFirsttime(true);}

        }

        // numOfGuessedWords is reset only by setNumberOfGuessedWordsInCategoryToZero, so reaching
        // 48 also triggers a new round even if pointer has not wrapped.
        if (getNumOfGuessedWords() == 48)
        {
            setFirsttime(true);
        }

    }
    public void setNumberOfGuessedWordsInCategory()
    {
        numOfGuessedWords++;

    }
    public void setNumberOfGuessedWordsInCategoryToZero()
    {
        numOfGuessedWords = 0 ;
    }

    public int getNumOfGuessedWords()
    {
        return numOfGuessedWords;
    }

    /**
     * Deals the next word of the 48-word round and returns it, following the round rules of
     * getRandWordFromCatAlwaysLastNoRepeating.
     */
    public String getWord(){
        getRandWordFromCatAlwaysLastNoRepeating();
        return rec ;
    }
    /**
     * Shuffles in place with the Fisher–Yates method: walking from the last index down to 1, each
     * slot swaps with a random index from 0 up to itself; for length 3, slot 2 swaps with one of 0
     * to 2, then slot 1 with 0 or 1.
     */
    static void shuffleArray(int[] ar)
    {
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            int a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
    }

    // get random word for option random
    public void getRandomWordFromCategory1()
    {
        // Draws a random index and keeps it only if it fits the current phase; a rejected draw
        // retries by calling itself, so each retry adds a stack frame. The accepted word goes to
        // randomWord and its index is marked checked.
        int number = levelArrayList.size();
        int i = random.nextInt(number);  // value of random
        String randstring = levelWordsArray.get(i);
        int check = getSizeOfCheckedArray();
        int wasInLast = getSizeOfWasInLastArray();

        number = levelArrayList.size();
        // Phase one lasts while the checked and was-in-last counts together stay below the list
        // size, and only indices with neither flag are accepted; with 10 words, 3 checked and 2
        // was-in-last, 5 < 10, so one of the unflagged words is picked.
        if (((getSizeOfWasInLastArray() + getSizeOfCheckedArray()) < levelArrayList.size() )) {

            if (getElementOfArrayOfWasInLast(i) == true) {
                getRandomWordFromCategory1();
            } else {
                if (getElementOfArrayOfIsItChecked(i) == true) {
                    getRandomWordFromCategory1();
                } else {
                    randomWord = randstring;
                    setSizeOfCheckedArray(); // inc size of array
                    setElementOfArrayOfIsItChecked(i); // set item to true
                }
            }
        } else  {
            // Every word is checked: clears both flag sets and both counts, then returns without
            // choosing, so randomWord keeps its previous value for this call.
            if (getSizeOfCheckedArray() == levelArrayList.size()) // all elements are completed
            {
                setSizeOfWasInLastArrayToZero(); // pustamo array - zadnju rec dajte da proba
                setElementsOfWasInLastCheckedToFalse(); // all items to false
                setSizeOfCheckedArrayToZero();
                setElementOfArrayOfIsItCheckedToFalse();
            }
            else
            if  (getSizeOfWasInLastArray() < levelArrayList.size() ) //length of wasinlast is smaller than length of category
            {
                // In phase two the unflagged words are used up, so only was-in-last words not yet
                // checked are accepted; with 10 words, 7 checked and 3 was-in-last, 10 is not
                // below 10, the checked count is not 10, and 3 < 10 applies.
                if (getElementOfArrayOfWasInLast(i) == true)
                {
                    if(getElementOfArrayOfIsItChecked(i)){
                        getRandomWordFromCategory1(); // get another element
                    }
                    else {
                        randstring = levelWordsArray.get(i);
                        randomWord = randstring;
                        setSizeOfCheckedArray(); // inc size of array
                        setElementOfArrayOfIsItChecked(i); // set item to true
                    }

                }
                else {
                    getRandomWordFromCategory1(); // get another element
                }
            }
            else  if (getSizeOfWasInLastArray() == levelArrayList.size() ) //both lengths are equal
            {
                // Every word was in the last set: clears only the was-in-last flags and count,
                // keeps the checked flags, and draws again under phase one.
                setSizeOfWasInLastArrayToZero(); // pustamo array - zadnju rec dajte da proba
                setElementsOfWasInLastCheckedToFalse(); // all items to false

                getRandomWordFromCategory1();
            }
        }

    }

    /**
     * Simpler draw that ignores was-in-last flags: it retries by recursion until an unchecked
     * index comes up, then marks it and stores its word in randomWord. Once every word is checked,
     * it clears the checked flags and count without choosing a word.
     */
    public void getRandomWordFromCategory2()
    {
        int number = levelArrayList.size();
        int i = random.nextInt(number);  // value of random
        String randstring = levelWordsArray.get(i);

        number = levelArrayList.size();
        if ((getSizeOfCheckedArray() != levelArrayList.size() )) {

            if (getElementOfArrayOfIsItChecked(i) == true) {
                getRandomWordFromCategory2();
            } else {
                randomWord = randstring;
                setSizeOfCheckedArray();
                setElementOfArrayOfIsItChecked(i);
            }
        } else  {

            setSizeOfCheckedArrayToZero();
            setElementOfArrayOfIsItCheckedToFalse();
        }

    }

 /**
  * Scores the round from the guessed words, the summed mistakes and the elapsed time, and also
  * keeps the result for getHighScore; it clears mistakesNumberSum, so a second call in a row sees
  * zero mistakes.
  */
 public int calculateHighScore(){


long  numberOfGuessedWords = getNumOfGuessedWords();
int numberOfMistakes = mistakesNumberSum;
     int minusOneOrNot;
    int highScore = 0   ;
     int start = 1;
     int end = 9;
     int randomNumber = random.nextInt(end) + start;
     // If the latest word reached the mistake limit, one is subtracted so that word does not count
     // toward the score.
     if (lastMistakeNumberPerLevel < Constants.TOTAL_NUMBER_OF_MISTAKES) minusOneOrNot = 0 ; else minusOneOrNot = 1 ;

     numberOfGuessedWords = numberOfGuessedWords -minusOneOrNot;

    numberOfMistakes = getMistakesNumberSum();
    setMistakesNumberSumToZero(0);
    long timeMilliseconds= -getChronometer();
    // Example: 3 words, 4 mistakes and a chronometer value of -60000 give 757.5 - 10 - 270 =
    // 477.5.
    double score = (numberOfGuessedWords * 252.5 - numberOfMistakes * 2.5 -timeMilliseconds * 0.0045 );
    // The cast happens before the multiplication, so 477.5 becomes 477 and then 4770.
    highScore = (int)score * 10;

        // Zero and negative scores become 0.
        if (highScore < 1)  highScore = 0;

     currentResult = highScore ;
    return highScore ;

    }
}
