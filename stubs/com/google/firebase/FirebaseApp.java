// Stand-in for FirebaseApp (not served from Maven): the named apps this process initialised.
// getInstance(name) throws for a name never initialised, like the library. Initialising a name
// again replaces the earlier app (the library refuses): each Robolectric test starts a new
// Application in the same process, and each start should behave as a fresh install.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {

    private static final Map<String, FirebaseApp> APPS = new LinkedHashMap<>();

    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        FirebaseApp app = new FirebaseApp(name, options);
        synchronized (APPS) {
            APPS.remove(name);
            APPS.put(name, app);
        }
        return app;
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    /**
     * The initialised apps, oldest first; the context is not needed (the library ignores it too).
     */
    public static List<FirebaseApp> getApps(Context context) {
        synchronized (APPS) {
            return new ArrayList<>(APPS.values());
        }
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
