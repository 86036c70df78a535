package net.wellavik.empresas.helpers;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One button of the in-app browser's bottom tab bar: an image centred in the tab.
 */
public class ExternalTabView extends FrameLayout {

    private final ImageView imageView;

    public ExternalTabView(Context context) {
        super(context);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // WRAP_CONTENT with CENTER gravity keeps the image at its own size in the middle of the
        // tab, however wide the tab is.
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * A tab with no image that can't be tapped, used to space out the buttons.
     */
    public static ExternalTabView createEmptyTab(Context context) {
        var tab = new ExternalTabView(context);
        // Disabled so it takes no clicks, while it still takes its share of the bar.
        tab.setEnabled(false);
        return tab;
    }
}
