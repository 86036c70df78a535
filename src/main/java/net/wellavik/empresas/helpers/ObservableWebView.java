package net.wellavik.empresas.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: the settings its pages share, and a way to run script in the loaded page.
 */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the settings every web view of the app gets; callers add their own (JavaScript,
     * geolocation, mixed content) around it.
     */
    public void configure() {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays a page out at its viewport width and opens it
        // zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // No pinch zoom and no on-screen zoom buttons.
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
    }

    /**
     * Runs the script in the page; the result is not read. Must be called on the UI thread.
     */
    public void sendMessage(String js) {
        evaluateJavascript(js, null);
    }
}
