package net.wellavik.empresas.helpers;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.co.weddings.empresas.R;

/**
 * The custom view of the app's action bars (res/layout/action_bar_view.xml): a back image on the
 * left, the title as text or as the logo in the middle, an action image on the right, the
 * subtitle and description texts the gallery slider shows, and the page progress along the bottom.
 */
public class ActionBarView extends FrameLayout {

    private final View rootLayout;
    private final ImageView backImage;
    private final TextView titleText;
    private final ImageView titleImage;
    private final ImageView actionImage;
    private final ProgressBar progressBar;
    private final TextView subtitleText;
    private final TextView descriptionText;

    public ActionBarView(Context context) {
        super(context);
        // Inflates into this view itself, so the layout's views become its children and the
        // lookups below find them.
        inflate(context, R.layout.action_bar_view, this);

        // Each view is looked up once and kept in a final field. A lookup gives null if the layout
        // has no view with that id.
        rootLayout = findViewById(R.id.actionBarRoot);
        backImage = findViewById(R.id.actionBarBackImage);
        titleText = findViewById(R.id.actionBarTitleText);
        titleImage = findViewById(R.id.actionBarTitleImage);
        actionImage = findViewById(R.id.actionBarActionImage);
        progressBar = findViewById(R.id.actionBarProgressBar);
        subtitleText = findViewById(R.id.actionBarSubtitleText);
        descriptionText = findViewById(R.id.actionBarDescriptionText);
    }

    /**
     * Callers change these views directly. This class keeps no state of its own about them, so
     * whatever a caller sets stays until another caller changes it.
     */
    public View getRootLayout() {
        return rootLayout;
    }

    public ImageView getBackImage() {
        return backImage;
    }

    /**
     * A direct child of the root FrameLayout, so its layout params are FrameLayout.LayoutParams.
     */
    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getTitleImage() {
        return titleImage;
    }

    public ImageView getActionImage() {
        return actionImage;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getSubtitleText() {
        return subtitleText;
    }

    public TextView getDescriptionText() {
        return descriptionText;
    }
}
