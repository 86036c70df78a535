/*
 * Inflates the tab layout into this frame and exposes its icon, title and badge views, so the
 * activity can set the icon, title text and tint for each tab.
 */
package net.wellavik.empresas.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.weddings.empresas.R;

/**
 * One tab of the main screen: icon, title and a badge with the pending count.
 */
public class TabView extends FrameLayout {

    private final ImageView iconImage;
    private final TextView titleText;
    private final TextView badgeMessages;

    public TabView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tab_view, this, true);
        iconImage = findViewById(R.id.tabIcon);
        titleText = findViewById(R.id.tabTitle);
        badgeMessages = findViewById(R.id.tabBadge);
    }

    public ImageView getIconImage() {
        return iconImage;
    }

    public TextView getTitleText() {
        return titleText;
    }

    /**
     * Only the view is handed out; callers set its text and visibility.
     */
    public TextView getBadgeMessages() {
        return badgeMessages;
    }
}
