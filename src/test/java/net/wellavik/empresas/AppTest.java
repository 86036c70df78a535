package net.wellavik.empresas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.api.DataServiceProvider;
import app.prefs.AppPreferences;
import app.session.user.UserSession;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * Starts the stand-in backend for each test and points the app's API at it; clears what the app
 * keeps in static fields from one test to the next (one process runs them all).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The preferences singleton is static, so it is dropped to make each test read its own.
        AppPreferences.instance = null;
        UserSession.INSTANCE.resetUser();
        server = new BackendServer();
        server.start();
        System.setProperty("app.api.baseUrl", server.getBaseUrl());
        // Created only after the base URL is set, so the API points at this test's server. The
        // instance isn't kept.
        new DataServiceProvider(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        // Cleared so a later test can't reach a server that has stopped.
        System.clearProperty("app.api.baseUrl");
        server.stop();
    }

    /** Runs a second of animation frames: the looper's time goes on and the screen is drawn. */
    protected static void drawFrames(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // 20 × 50 ms = one second of looper time, with a draw after each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    /** Runs the main looper until the condition holds, e.g. an API answer has been delivered. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds × 50 ms, about five seconds. It returns without failing, so callers
        // assert afterwards. The sleep lets server answers arrive on other threads.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs what the last delivery posted, even when the condition already held.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
