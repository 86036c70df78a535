/*
 * Shows the URL passed in the launching intent inside an in-app web view, with a custom action bar
 * above and a bottom row of tab buttons. onCreate builds these in order: first the action bar
 * (back, share, and a title that reloads the start URL), then the tabs (previous, next, a hidden
 * selected tab, two spacers, refresh), and finally it configures the web view and loads the URL.
 * The web view and chrome clients are constructed with this activity. updateTitle,
 * showProgressBar, animateProgress and updateNavigationButtons are public so that code holding the
 * activity can update the bar and buttons.
 */
package net.wellavik.empresas.views.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.co.weddings.empresas.R;

import app.main.FloatLimits;
import app.main.ImageSizes;
import app.main.core.views.callbacks.ExternalWebChromeClient;
import app.main.core.views.callbacks.ExternalWebViewClient;

import net.wellavik.empresas.helpers.ActionBarView;
import net.wellavik.empresas.helpers.ExternalTabView;
import net.wellavik.empresas.helpers.MaterialTabHost;
import net.wellavik.empresas.helpers.ObservableWebView;

public class ExternalActivity extends AppCompatActivity {

    @BindView(R.id.observableWebView) public ObservableWebView mObservableWebView;
    @BindView(android.R.id.tabhost) public MaterialTabHost mMaterialTabHost;

    public ActionBarView actionBarView;
    /**
     * Start URL read from the intent extra. It stays null when the extra is missing, and the title
     * tap reloads it.
     */
    public String currentUrl;
    public ExternalTabView previousButton, nextButton;



    // *********************************************************************************************
    // Public methods
    // *********************************************************************************************
    public void updateNavigationButtons() {
        // Enabled state mirrors whether the web view has history in each direction, so this is
        // worth calling after every navigation change.
        previousButton.setEnabled(mObservableWebView.canGoBack());
        nextButton.setEnabled(mObservableWebView.canGoForward());

        // Fades from 0.5 to 1 when the direction is available and from 1 to 0.5 when it is not.
        // fillAfter keeps the end alpha, so an unavailable button stays dimmed. Each call replays
        // the fade from its start, so an already enabled button briefly drops to 0.5 again.
        var previousButtonAnimation = new AlphaAnimation(mObservableWebView.canGoBack() ? .5F : 1F,  mObservableWebView.canGoBack() ? 1F : .5F);
        previousButtonAnimation.setDuration(ImageSizes.sizeSmall);
        previousButtonAnimation.setFillAfter(true);

        previousButton.startAnimation(previousButtonAnimation);

        var nextButtonAnimation = new AlphaAnimation(mObservableWebView.canGoForward() ? .5F : 1F,  mObservableWebView.canGoForward() ? 1F : .5F);
        nextButtonAnimation.setDuration(ImageSizes.sizeSmall);
        nextButtonAnimation.setFillAfter(true);

        nextButton.startAnimation(nextButtonAnimation);
    }



    // *********************************************************************************************
    // Public methods
    // *********************************************************************************************
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 25 and below the override configuration is dropped and never reaches the
        // superclass.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }



    // *********************************************************************************************
    // Overriden methods
    // *********************************************************************************************
    @Override
    public void onBackPressed() {
        // Back closes the activity instead of stepping back through web history; the previous tab
        // is how the user moves back.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external);
        ButterKnife.bind(this);



        // *************************************************************************************
        // Get the url from the intent's parameters
        // *************************************************************************************
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("ExternalActivity$Url") != null) {
            currentUrl = getIntent().getExtras().getString("ExternalActivity$Url");
        }



        // *************************************************************************************
        // 1. Setup the action bar
        // *************************************************************************************
        if(getSupportActionBar() != null) {
            getSupportActionBar().setElevation(FloatLimits.minValue.floatValue());
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);

            actionBarView = new ActionBarView(this);

            // -1 is MATCH_PARENT for both width and height, so the custom view fills the whole
            // action bar.
            var params = new ActionBar.LayoutParams(-1, -1);
            getSupportActionBar().setCustomView(actionBarView, params);

            // Remove the toolbar padding
            var toolbar = (Toolbar) getSupportActionBar().getCustomView().getParent();
            toolbar.setContentInsetsAbsolute(0, 0);

            actionBarView.getBackImage().setVisibility(View.VISIBLE);
            actionBarView.getTitleImage().setVisibility(View.GONE);

            actionBarView.getActionImage().setVisibility(View.VISIBLE);
            actionBarView.getActionImage().setImageResource(R.mipmap.link);

            // Tapping the title clears back/forward history and loads the start URL again.
            actionBarView.getTitleText().setOnClickListener(v -> {
                mObservableWebView.clearHistory();
                mObservableWebView.loadUrl(currentUrl);
            });

            actionBarView.getBackImage().setOnClickListener(v -> finish());

            // Shares the page currently displayed, not currentUrl, with the page title as subject,
            // through a chooser titled with title_share.
            actionBarView.getActionImage().setOnClickListener(v -> {
                var shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mObservableWebView.getTitle());
                shareIntent.putExtra(Intent.EXTRA_TEXT, mObservableWebView.getUrl());

                startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share)));
            });
        }



        // *************************************************************************************
        // 2. Setup the tabs
        // *************************************************************************************
        mMaterialTabHost.setType(MaterialTabHost.WidthType.FullScreenWidth);

        ViewCompat.setElevation(mMaterialTabHost, FloatLimits.defaultValue.floatValue());

        previousButton = new ExternalTabView(this);
        previousButton.getImageView().setImageResource(R.mipmap.left);
        // Acts only on finger-up and returns false, so the touch still reaches the tab view's own
        // handling. Before goBack, the title is set from the back/forward list entry at
        // currentIndex - 1; canGoBack ensures that index is at least 0, for example 1 - 1 = 0 when
        // one page lies behind.
        previousButton.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if (mObservableWebView.canGoBack()) {
                    var list = mObservableWebView.copyBackForwardList();

                    updateTitle(list.getItemAtIndex(list.getCurrentIndex() - 1).getTitle());

                    mObservableWebView.goBack();
                }
            }

            return false;
        });

        mMaterialTabHost.addTab(previousButton);



        nextButton = new ExternalTabView(this);
        nextButton.getImageView().setImageResource(R.mipmap.right);
        nextButton.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if (mObservableWebView.canGoForward()) {
                    // Unlike the previous tab, this listener sets no title before navigating.
                    mObservableWebView.goForward();
                }
            }

            return false;
        });

        mMaterialTabHost.addTab(nextButton);


        
        // Invisible button
        var invisibleButton = ExternalTabView.createEmptyTab(this);
        invisibleButton.setVisibility(View.GONE);

        mMaterialTabHost.addTab(invisibleButton);

        mMaterialTabHost.selectTab(2);


        // Add two empty tabs as spacers
        mMaterialTabHost.addTab(ExternalTabView.createEmptyTab(this));
        mMaterialTabHost.addTab(ExternalTabView.createEmptyTab(this));

        
        
        // Add the refresh button
        var refreshButton = new ExternalTabView(this);
        refreshButton.getImageView().setImageResource(R.mipmap.refresh);
        refreshButton.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                mObservableWebView.reload();
            }

            return false;
        });

        mMaterialTabHost.addTab(refreshButton);

        // Runs before any page has loaded, when there is no history, so both navigation buttons
        // start disabled and fade down to 0.5.
        updateNavigationButtons();



        // *****************************************************************************************
        // 3. Setup the main web view
        // *****************************************************************************************
        mObservableWebView.getSettings().setGeolocationEnabled(true);
        mObservableWebView.getSettings().setJavaScriptEnabled(true);
        mObservableWebView.configure();

        // setMixedContentMode exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mObservableWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mObservableWebView.setWebViewClient(new ExternalWebViewClient(this));
        mObservableWebView.setWebChromeClient(new ExternalWebChromeClient(this));
        mObservableWebView.loadUrl(currentUrl);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses and resumes the web view together with the activity.
        if (mObservableWebView != null) {
            mObservableWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mObservableWebView != null) {
            mObservableWebView.onResume();
        }
    }



    // *********************************************************************************************
    // Public methods
    // *********************************************************************************************
    public void updateTitle(String updatedTitle) {
        // A null argument falls back to the web view's current title. The previous tab passes the
        // target entry's title because at that moment getTitle would still return the page being
        // left.
        if(actionBarView != null && actionBarView.getTitleText() != null) {
            var title = updatedTitle == null ? mObservableWebView.getTitle() : updatedTitle;

            actionBarView.getTitleText().setText(title);
        }
    }

    public void showProgressBar(Boolean show) {
        // Resets progress to 0, then fades the bar in (0 to 1 over sizeMedium) or out (1 to 0 over
        // sizeMediumLarge). The end alpha is held only when showing.
        actionBarView.getProgressBar().setProgress(0);

        var _show = Boolean.valueOf(show);

        var progressBarAnimation = new AlphaAnimation(_show ? 0 : 1,  _show ? 1 : 0);
        progressBarAnimation.setDuration(_show ? ImageSizes.sizeMedium : ImageSizes.sizeMediumLarge);
        progressBarAnimation.setFillAfter(_show);

        actionBarView.getProgressBar().startAnimation(progressBarAnimation);
    }

    /**
     * Moves only forward, ignoring any value at or below the current progress; showProgressBar's
     * reset to 0 lets the next load start low again. Example: at 30, a value of 70 animates 30 to
     * 70 with deceleration over sizeMediumLarge, while a value of 20 does nothing.
     */
    public void animateProgress(Integer progress) {
        if(actionBarView != null && actionBarView.getProgressBar() != null) {
            var progressValue = Integer.valueOf(progress);

            if (progressValue > actionBarView.getProgressBar().getProgress()) {
                var animation = ObjectAnimator.ofInt(actionBarView.getProgressBar(), "progress", actionBarView.getProgressBar().getProgress(), progressValue);
                animation.setDuration(ImageSizes.sizeMediumLarge);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
            }
        }
    }
}
