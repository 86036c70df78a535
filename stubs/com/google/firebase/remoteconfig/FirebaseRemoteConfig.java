// Stand-in for Firebase Remote Config (not served from Maven), with the synchronous calls of
// firebase-config 19.x and earlier (setDefaults, fetch, activateFetched). The server is a JSON file
// a run provides: its path is the system property "app.remoteconfig.file", and it holds one object
// of parameter keys and values, e.g. {"upgrade_minimum_version": "3.0.0", "first_tab_native": true}.
// fetch() reads it into the fetched values; activateFetched() makes them the active ones. Without
// the property a fetch succeeds with nothing new.
// getInstance() belongs to the FirebaseApp initialised last (the library uses the default app,
// which this project never initialises), so each Application start begins with no fetched values,
// as a fresh install does; before any app is initialised there is one for the process.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final String SOURCE_PROPERTY = "app.remoteconfig.file";
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static final Map<FirebaseApp, FirebaseRemoteConfig> INSTANCES = new WeakHashMap<>();
    private static FirebaseRemoteConfig processInstance;

    private Map<String, String> defaults = Collections.emptyMap();
    private Map<String, String> fetched;
    private Map<String, String> active = Collections.emptyMap();
    private long lastFetchMillis;

    public static synchronized FirebaseRemoteConfig getInstance() {
        List<FirebaseApp> apps = FirebaseApp.getApps(null);
        if (apps.isEmpty()) {
            if (processInstance == null) {
                processInstance = new FirebaseRemoteConfig();
            }
            return processInstance;
        }
        FirebaseApp app = apps.get(apps.size() - 1);
        FirebaseRemoteConfig instance = INSTANCES.get(app);
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
            INSTANCES.put(app, instance);
        }
        return instance;
    }

    /**
     * Replaces the defaults; every value is kept as its toString() text.
     */
    public synchronized void setDefaults(Map<String, Object> defaults) {
        Map<String, String> texts = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            texts.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        this.defaults = texts;
    }

    /**
     * Reads the source into the fetched values, unless the last read was less than
     * minimumFetchIntervalSeconds ago: then the values of that read stay the fetched ones.
     */
    public Task<Void> fetch(long minimumFetchIntervalSeconds) {
        // The file is read on the calling thread, so the task is already complete when returned,
        // whereas the library fetches over the network in the background.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        String path = System.getProperty(SOURCE_PROPERTY);
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (path == null || (fetched != null && now - lastFetchMillis < minimumFetchIntervalSeconds * 1000)) {
                source.setResult(null);
                return source.getTask();
            }
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, String.valueOf(json.get(key)));
                }
                fetched = values;
                lastFetchMillis = now;
                source.setResult(null);
            } catch (IOException | JSONException e) {
                source.setException(e);
            }
        }
        return source.getTask();
    }

    /**
     * Makes the fetched values the active ones; false when there is nothing newly fetched.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null || fetched == active) {
            return false;
        }
        active = fetched;
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public synchronized boolean getBoolean(String key) {
        String value = active.get(key);
        if (value != null) {
            if (TRUE_REGEX.matcher(value).matches()) {
                return true;
            }
            if (FALSE_REGEX.matcher(value).matches()) {
                return false;
            }
        }
        value = defaults.get(key);
        return value != null && TRUE_REGEX.matcher(value).matches();
    }
}
