// Stand-in for FirebaseInstanceId (not served from Maven). Each FirebaseApp gets an instance with
// its own id; the token is the one the messaging stand-in last handed to the service (see
// FirebaseMessagingService). Before any token was handed over, getInstanceId() fails.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class FirebaseInstanceId {

    private static final Map<FirebaseApp, FirebaseInstanceId> INSTANCES = new WeakHashMap<>();
    private static volatile String token;

    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseInstanceId instance = INSTANCES.get(app);
            if (instance == null) {
                instance = new FirebaseInstanceId();
                INSTANCES.put(app, instance);
            }
            return instance;
        }
    }

    /**
     * Called by the messaging stand-in when it hands the service a new token.
     */
    public static void setToken(String newToken) {
        token = newToken;
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        final String current = token;
        if (current == null) {
            source.setException(new IOException("No token has been delivered"));
        } else {
            source.setResult(new InstanceIdResult() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public String getToken() {
                    return current;
                }
            });
        }
        return source.getTask();
    }
}
