/*
 * Holds one level's id and word as two strings, set and read through plain accessors with no
 * checks.
 */
package com.drataro.models;

public class Level {

    String idLevel;
    String wordLevel;

    public String getIdLevel() {
        return idLevel;
    }

    public void setIdLevel(String idLevel) {
        this.idLevel = idLevel;
    }

    public String getWordLevel() {
        return wordLevel;
    }

    public void setWordLevel(String wordLevel) {
        this.wordLevel = wordLevel;
    }
}
