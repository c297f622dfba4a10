/*
 * Keeps four launch and panel flags in static fields, mirrored in a named Preferences store. load
 * copies the stored values in, defaulting to false. Each setter writes the field and flushes at
 * once, so the change survives a restart.
 */
package com.obnetra.talkingrobot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * A static Settings class that keeps track of the boolean values for the like and rate screens,
 * persisted in the preferences.
 */
public class Settings {
    static Preferences prefs;
    static {
        // Runs when the class is first used and needs Gdx.app to be set, so Settings can be
        // touched only after the application has started.
        prefs = Gdx.app.getPreferences(".alkalinerobot");
    }

    public static boolean rated = false;
    public static boolean liked = false;
    public static boolean secondLaunch = false;
    public static boolean complete = false;

    public static void load() {
        rated = prefs.getBoolean("rated", false);
        liked = prefs.getBoolean("liked", false);
        secondLaunch = prefs.getBoolean("secondLaunch", false);
        complete = prefs.getBoolean("complete", false);
    }

    public static void setRated(boolean rate) {
        rated = rate;
        prefs.putBoolean("rated", rate);
        prefs.flush();
    }

    public static void setLiked(boolean likes) {
        liked = likes;
        prefs.putBoolean("liked", likes);
        prefs.flush();
    }

    public static void setSecondLaunch(boolean launch) {
        secondLaunch = launch;
        prefs.putBoolean("secondLaunch", launch);
        prefs.flush();
    }

    public static void setComplete(boolean comp) {
        complete = comp;
        prefs.putBoolean("complete", comp);
        prefs.flush();
    }
}
