/*
 * Loads key/value settings from XML once, through SettingsParser, when getInstance is first
 * called, and keeps the map for the life of the shared instance. The getters convert stored text:
 * getString returns the key plus a fixed suffix when the key is missing. getInt returns
 * Integer.MIN_VALUE when the key is missing and lets parseInt throw on non-numeric text. getColor
 * prepends "#", so "FF0000" is read as "#FF0000", and it falls back to Color.BLACK.
 */
package com.drataro.models;

import android.content.Context;
import android.graphics.Color;

import com.drataro.parsers.SettingsParser;

import java.util.HashMap;

public class SettingsManager {

    private  static SettingsManager ourInstance = null;

    private HashMap<String, String> settingsHashMap ;

    private SettingsManager(Context ctx)
    {
        SettingsParser sp = new SettingsParser();
        sp.parseXML(ctx);
        settingsHashMap = sp.getSettingsHashMap();
    }

    /**
     * The Context given on the first call is the one parsed; later arguments are ignored.
     */
    public static SettingsManager getInstance(Context ctx)
    {
        if (null == ourInstance)
        {
            ourInstance = new SettingsManager(ctx);
        }
        return ourInstance;
    }

    public String getString(String key)
    {
        if(this.settingsHashMap.containsKey(key))
            return this.settingsHashMap.get(key);
        else return key + " Nema Stringa sa zadatim kljucem";
    }
    public int getInt(String key)
    {
        if(this.settingsHashMap.containsKey(key))
            return Integer.parseInt(this.settingsHashMap.get(key));
        else return Integer.MIN_VALUE;
    }

    public int getColor(String key)
    {
        if(this.settingsHashMap.containsKey(key))
            return Color.parseColor("#" + this.settingsHashMap.get(key));

        return Color.BLACK;
    }
}
