/*
 * Builds a BackStack by hand over the main screen's first two tab fragments, one per stack with
 * the second stack as default. It checks that resetToRoot selects the default stack and shows that
 * stack's root fragment.
 */
package app.navigation.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.tracking.markers.Trackable;
import app.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.screens.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BackStackTest extends AppTest {

    @Test
    public void resetToRootShowsTheDefaultStacksRoot() {
        var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<WebViewFragment> tabs = activity.getTabFragments();
        var backStack = new BackStack();
        backStack.setFragmentManager(activity.getSupportFragmentManager());
        // The first entry of each stack's list is its root, so stack 1's root is the second tab.
        backStack.getStacks().add(new ArrayList<Trackable>(List.of(tabs.get(0))));
        backStack.getStacks().add(new ArrayList<Trackable>(List.of(tabs.get(1))));
        backStack.setDefaultIndex(1);
        // The second tab starts hidden, so its being shown afterwards is the reset's doing.
        assertTrue(tabs.get(1).isHidden());

        backStack.resetToRoot();
        // Fragment transactions run on the main looper, so idling lets the reset take effect
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backStack.getSelectedIndex());
        assertFalse(tabs.get(1).isHidden());
    }
}
