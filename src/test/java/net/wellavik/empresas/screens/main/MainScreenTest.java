/*
 * Checks the main screen against a menu and profile that the backend is told to serve. It covers
 * the five tabs, the home tab loading its start page, and tab clicks that show a tab or reload its
 * first page. It also covers the menu tab opening the sliding panel filled from the API, and back
 * navigation. server.setMenu runs before MainActivity is built so the app's first menu request
 * already gets these answers.
 */
package net.wellavik.empresas.screens.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.webview.WebViewFragment;

import in.co.weddings.empresas.R;

import java.util.List;
import java.util.Map;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.helpers.TabView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTest {

    @Test
    public void tabsMenuAndBack() throws Exception {
        // One menu item with a link and a badge; the second map is the profile shown in the panel
        // header.
        server.setMenu(List.of(Map.of("anchor", "FAQs", "icon", "FAQS", "link", "https://m.vendorhub.example/vendors/faqs", "badge", "2")),
                Map.of("nombre", "Flower Shop", "packName", "Premium", "numPendingLeads", 3));
        var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        var tabs = activity.getTabHost().getTabWidget();

        assertEquals(5, tabs.getTabCount());
        assertEquals("Leads", ((TabView) tabs.getChildTabViewAt(2)).getTitleText().getText().toString());
        WebViewFragment home = activity.getTabFragments().get(0);
        assertEquals("https://m.vendorhub.example/vendors/home", shadowOf(home.webView).getLastLoadedUrl());

        // A tab click shows and loads that tab; a second click reloads its first page
        WebViewFragment storefront = activity.getTabFragments().get(1);
        tabs.getChildTabViewAt(1).performClick();
        assertEquals(1, activity.getSelectedTab());
        assertTrue(storefront.isVisible());
        assertEquals("https://m.vendorhub.example/vendors/storefront", shadowOf(storefront.webView).getLastLoadedUrl());
        // Moves the storefront tab to a sub-page so the next click shows it returns to the tab's
        // start URL.
        storefront.webView.loadUrl("https://m.vendorhub.example/vendors/storefront/photos");
        tabs.getChildTabViewAt(1).performClick();
        assertEquals("https://m.vendorhub.example/vendors/storefront", shadowOf(storefront.webView).getLastLoadedUrl());

        // The menu tab opens the side menu with the API's items; an item's click loads its link
        idleUntil(() -> activity.getListView().getAdapter().getCount() > 1);
        // Tab 4 opens the panel instead of becoming the selected tab, so tab 1 stays selected.
        tabs.getChildTabViewAt(4).performClick();
        drawFrames(activity);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.slidingUpPanelLayout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertEquals(1, activity.getSelectedTab());
        assertEquals("Flower Shop", ((TextView) activity.getProfileHeader().findViewById(R.id.profileName)).getText().toString());
        var list = activity.getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        drawFrames(activity);
        // The item's link loads in the tab that was selected, and the panel closes.
        assertEquals("https://m.vendorhub.example/vendors/faqs", shadowOf(storefront.webView).getLastLoadedUrl());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        // Back goes to the first tab, then leaves
        activity.onBackPressed();
        assertEquals(0, activity.getSelectedTab());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
