/*
 * Drives the gallery bridge that the main screen's first tab registers on its WebView, calling it
 * directly in place of page script. The test sends a gallery payload and an item choice, both as
 * Base64 JSON, runs the main looper and reads the intent that was started. It checks that the
 * intent opens SliderActivity with the items ordered by their "position" field and the chosen
 * index. It then launches the slider from that same intent and checks the action bar texts across
 * a page change, a recreation and a back press.
 */
package net.wellavik.empresas.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.main.JavascriptBridge;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TimerTask;
import java.util.stream.Collectors;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem;
import net.wellavik.empresas.helpers.ActionBarView;
import net.wellavik.empresas.screens.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GallerySliderTest extends AppTest {

    /**
     * The bridge takes its arguments as Base64 text of UTF-8 JSON, so each payload goes through
     * this, e.g. "1" becomes "MQ==".
     */
    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void pageOpensSliderAtItem() {
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's WebView shadow returns the object registered under that interface name, so
        // calls on it take the same path as calls from page script.
        var bridge = (JavascriptBridge) shadowOf(main.getTabFragments().get(0).webView).getJavascriptInterface("androidAppVendorsProxy");
        String image = server.getBaseUrl() + "img/";
        // The object is left unclosed so each call can append its own ending, with or without the
        // "path" key.
        String gallery = "{\"gallery\":["
                + "{\"type\":\"image\",\"url\":\"" + image + "3.jpg\",\"position\":3,\"title\":\"Garden\"},"
                + "{\"type\":\"image\",\"url\":\"" + image + "1.jpg\",\"position\":1,\"title\":\"Hall\",\"description\":\"Main\"},"
                + "{\"type\":\"image\",\"url\":\"" + image + "2.jpg\",\"position\":2,\"title\":\"Terrace\",\"description\":\"Sea <b>view</b>\"}],"
                + "\"use_analytics\":false,\"reduced\":\"0\"";

        // A payload without one of the keys the bridge reads loads nothing, so no slider opens
        bridge.appGallery("GALLERY_EXTENDED", base64(gallery + "}"));
        bridge.appGallery("GALLERY_ITEM", base64("1"));
        // Runs the work the bridge posted to the main thread; without it, no started activity
        // would be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Same payload plus "path"; item "1" then selects index 1 of the position-sorted list,
        // Terrace (position 2).
        bridge.appGallery("GALLERY_EXTENDED", base64(gallery + ",\"path\":\"/vendors/storefront\"}"));
        bridge.appGallery("GALLERY_ITEM", base64("1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SliderActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<GalleryItem> items = intent.getParcelableArrayListExtra("SliderActivity$GalleryItems");
        // Input positions 3, 1, 2 come out in the order 1, 2, 3.
        assertEquals(List.of("Hall", "Terrace", "Garden"), items.stream().map(GalleryItem::getTitle).collect(Collectors.toList()));
        assertEquals(1, intent.getIntExtra("SliderActivity$GalleryPosition", -1));

        // The slider starts at that item; a page change shows the next item's texts
        var controller = Robolectric.buildActivity(SliderActivity.class, intent).setup();
        var slider = controller.get();
        var bar = (ActionBarView) slider.getSupportActionBar().getCustomView();
        assertEquals(1, slider.getViewPager().getCurrentItem());
        assertEquals("Terrace", bar.getTitleText().getText().toString());
        // The subtitle is index plus one over the count: index 1 of 3 gives "2/3".
        assertEquals("2/3", bar.getSubtitleText().getText().toString());
        // The description's markup is dropped, so only the text "Sea view" is shown.
        assertEquals("Sea view", bar.getDescriptionText().getText().toString());
        slider.getViewPager().setCurrentItem(2);
        assertEquals("Garden", bar.getTitleText().getText().toString());
        assertEquals("3/3", bar.getSubtitleText().getText().toString());
        // Garden has no description, which shows as empty text.
        assertEquals("", bar.getDescriptionText().getText().toString());

        // A restore keeps the page shown and ends the closed screen's timer; back closes the slider
        var closed = slider;
        slider = controller.recreate().get();
        // The test scheduling a task on the old screen's timer expects IllegalStateException,
        // which is how it tells that timer was cancelled.
        assertThrows(IllegalStateException.class, () -> closed.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
        // The recreated activity has its own action bar view, so the old reference would show
        // stale texts.
        bar = (ActionBarView) slider.getSupportActionBar().getCustomView();
        assertEquals(2, slider.getViewPager().getCurrentItem());
        assertEquals("Garden", bar.getTitleText().getText().toString());
        slider.onBackPressed();
        assertTrue(slider.isFinishing());
    }
}
