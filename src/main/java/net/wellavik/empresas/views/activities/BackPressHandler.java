package net.wellavik.empresas.views.activities;

import android.app.Activity;

/**
 * What the back key does on the gallery slider: it closes the screen.
 */
public final class BackPressHandler {

    /**
     * Only the static handler is used, so this is never instantiated.
     */
    private BackPressHandler() {
    }

    public static void handle(Activity activity) {
        activity.finish();
    }
}
