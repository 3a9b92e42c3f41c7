package com.drataro;

public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.FMA.Hangman.Guess.The.Word.Game";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "comFMAHangmanGuessTheWordGame";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
