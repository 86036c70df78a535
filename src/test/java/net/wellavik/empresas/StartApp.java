/*
 * Runs the app's main screen once under Robolectric with native graphics and reports what it
 * shows. A BackendServer is started first and its base URL handed to the app through the
 * "app.api.baseUrl" system property before MainActivity is built. The test then prints each tab's
 * title, marking the selected one, and the URL each web tab last loaded. Last it saves a PNG of
 * the whole window. It does not extend AppTest, so it starts the server itself, and the finally
 * block clears the property and stops the server even when a step throws.
 */
package net.wellavik.empresas;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import net.wellavik.empresas.helpers.TabView;
import net.wellavik.empresas.screens.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendServer;

/**
 * The start command: runs the app in its host (Robolectric) against the stand-in backend, prints
 * what the main screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        try {
            // Must be set before the activity is built, since the app reads the API address as it
            // starts.
            System.setProperty("app.api.baseUrl", server.getBaseUrl());
            var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the work posted during startup so tabs and pages are in place before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle();

            var tabs = activity.getTabHost().getTabWidget();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TextView title = ((TabView) tabs.getChildTabViewAt(i)).getTitleText();
                System.out.println("tab " + i + ": " + title.getText() + (i == activity.getSelectedTab() ? " (selected)" : ""));
            }
            for (var fragment : activity.getTabFragments()) {
                System.out.println("web tab loaded: " + shadowOf(fragment.webView).getLastLoadedUrl());
            }

            View decor = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view so the whole window fits in the image.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Relative to the working directory; the target folder must exist or FileOutputStream
            // throws.
            File out = new File("target/screen.png");
            try (var stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } finally {
            System.clearProperty("app.api.baseUrl");
            server.stop();
        }
    }
}
