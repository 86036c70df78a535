package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * This class contains the logic the app preferences management.
 */
public class AppPreferences {
    /**
     * Singleton instance.
     */
    public static volatile AppPreferences instance;

    /**
     * Default shared preferences used in app.
     */
    public SharedPreferences prefs;

    /**
     * Creates an instance of this class.
     *
     * @param appContext The context of the application.
     */
    public AppPreferences(Context appContext) {
        // Sets shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Gets the singleton instance of this class.
     *
     * @param appContext The context of the application.
     * @return The singleton instance.
     */
    public synchronized static AppPreferences getInstance(Context appContext) {
        // The first non-null context fixes the instance, and later contexts are ignored. A null
        // context before that returns null.
        if (appContext != null && instance == null) {
            instance = new AppPreferences(appContext);
        }
        return instance;
    }
 }
