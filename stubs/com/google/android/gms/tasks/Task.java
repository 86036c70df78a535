// Stand-in for the Play services Task (not served from Maven): the result of an operation that ends
// later, finished by a TaskCompletionSource. Completion listeners run on the main looper, as the
// library's default executor does, also when they are added after the task completed.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final Object lock = new Object();
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Gives null before completion or after failure; the library throws there instead.
     */
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    void complete(TResult result, Exception exception) {
        List<OnCompleteListener<TResult>> waiting;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : waiting) {
            post(listener);
        }
    }

    private void post(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}
