/*
 * Full-screen pager over the parcelable gallery items passed in the intent, with a translucent
 * custom action bar whose close image finishes the activity. onCreate reads the items and calls
 * setupViewPager with the intent's starting position. onRestoreInstanceState rebuilds the pager at
 * currentPosition, the value onSaveInstanceState writes. setAutoPlay schedules a delayed show or
 * hide of the action bar on the shared timer, and onDestroy cancels that timer.
 */
package net.wellavik.empresas.views.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.co.weddings.empresas.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.main.core.views.adapters.GalleryPagerAdapter;
import app.main.core.views.callbacks.SliderPageChangeListener;

import net.wellavik.empresas.helpers.ActionBarView;

public class SliderActivity extends AppCompatActivity {
    /**
     * A single timer serves every setAutoPlay call. Once cancelled in onDestroy, it accepts no new
     * tasks, and schedule throws IllegalStateException.
     */
    public Timer timer = new Timer();
    public boolean autoPlay = true;


    /**
     * Stored in the saved state under SavedFragmentInstance and used as the page on restore. It is
     * also the fallback when the intent has no position extra, which is 0 at create time.
     */
    public int currentPosition = 0;
    public ArrayList<Parcelable> galleryItems;

    @BindView(R.id.viewPager) public ViewPager mViewPager;



    // *********************************************************************************************
    // Accessors
    // *********************************************************************************************
    public ViewPager getViewPager() {
        return mViewPager;
    }



    // *********************************************************************************************
    // Public methods
    // *********************************************************************************************
    public final void setupViewPager(Boolean isResume) {
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);

            var actionBarView = new ActionBarView(this);

            var params = new ActionBar.LayoutParams(-1, -1);
            getSupportActionBar().setCustomView(actionBarView, params);

            // Remove the toolbar padding
            var toolbar = (Toolbar) getSupportActionBar().getCustomView().getParent();
            toolbar.setContentInsetsAbsolute(0, 0);

            // The background resource is cleared so the black color with alpha 80 of 255 alone
            // gives the bar its translucency.
            actionBarView.getRootLayout().setBackgroundResource(0);
            actionBarView.getRootLayout().setBackgroundColor(Color.argb(80, 0,0,0));

            actionBarView.getBackImage().setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.close));
            actionBarView.getBackImage().setPadding(50, 50, 50, 50);
            actionBarView.getBackImage().setScaleType(ImageView.ScaleType.CENTER);

            actionBarView.getBackImage().setColorFilter(ContextCompat.getColor(actionBarView.getBackImage().getContext(), android.R.color.white));

            actionBarView.getBackImage().setVisibility(View.VISIBLE);
            actionBarView.getTitleImage().setVisibility(View.INVISIBLE);

            actionBarView.getSubtitleText().setVisibility(View.VISIBLE);
            actionBarView.getDescriptionText().setVisibility(View.VISIBLE);

            var layoutParams = (FrameLayout.LayoutParams)actionBarView.getTitleText().getLayoutParams();
            // A negative top margin the size of the tab bottom padding dimension pulls the title
            // upward, leaving room for the subtitle and description below.
            layoutParams.topMargin = (int) -getResources().getDimension(R.dimen.mth_tab_bottom_padding);

            actionBarView.getTitleText().setLayoutParams(layoutParams);

            actionBarView.getDescriptionText().setPadding(0,10,0,0);

            actionBarView.getTitleText().setTextColor(ContextCompat.getColor(actionBarView.getTitleText().getContext(), android.R.color.white));
            actionBarView.getSubtitleText().setTextColor(ContextCompat.getColor(actionBarView.getSubtitleText().getContext(), android.R.color.white));
            actionBarView.getDescriptionText().setTextColor(ContextCompat.getColor(actionBarView.getSubtitleText().getContext(), android.R.color.white));

            actionBarView.getBackImage().setOnClickListener(v -> finish());
        }


        // Each call installs a new adapter over galleryItems, so a restore after create replaces
        // the pager contents.
        mViewPager.setAdapter(new GalleryPagerAdapter(getSupportFragmentManager(), galleryItems));
        // On create (true), the intent's position extra wins, falling back to currentPosition. On
        // restore (false), the value saved in the bundle is used. Example: an extra of 3 opens
        // page 3, and if 5 was saved before recreation, the restored pager opens page 5.
        mViewPager.setCurrentItem(isResume ? getIntent().getIntExtra("SliderActivity$GalleryPosition", currentPosition) : currentPosition);

        // Replaces the listener of an earlier run, so a create followed by a restore leaves one.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new SliderPageChangeListener(this));
    }



    // *********************************************************************************************
    // Public methods
    // *********************************************************************************************
    @Override
    public void onBackPressed() {
        // The handler closes the slider, as the back image does.
        BackPressHandler.handle(this);
    }



    // *********************************************************************************************
    // Overriden methods
    // *********************************************************************************************
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        ButterKnife.bind(this);



        // *************************************************************************************
        // Get the passed parameters
        // *************************************************************************************
        galleryItems = getIntent().getParcelableArrayListExtra("SliderActivity$GalleryItems");



        // *********************************************************************************************
        // Setup the view pager
        // *********************************************************************************************
        setupViewPager(Boolean.valueOf(true));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads the position written by onSaveInstanceState, or 0 when the key is missing, before
        // setupViewPager uses it.
        currentPosition = savedInstanceState.getInt("SavedFragmentInstance", 0);
        setupViewPager(Boolean.valueOf(false));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume schedules another task on the timer, so the action bar is shown half a
        // second later if it is hidden.
        setAutoPlay(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onRestoreInstanceState reads back.
        outState.putInt("SavedFragmentInstance", currentPosition);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ends the timer's thread and drops the tasks it still holds
        timer.cancel();
        super.onDestroy();
    }



    // *********************************************************************************************
    // Public methods
    // *********************************************************************************************
    public void setAutoPlay(Boolean enable) {
        // The timer runs the task on its own thread, so the action bar is touched only inside
        // runOnUiThread. True shows the bar only when it is hidden, and false hides it only when
        // it is shown.
        var autoPlayTimer = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if ( getSupportActionBar() != null) {
                        if(enable && !getSupportActionBar().isShowing()) {
                            getSupportActionBar().show();
                        } else if (!enable && getSupportActionBar().isShowing()) {
                            getSupportActionBar().hide();
                        }
                    }
                });
            }
        };

        // One-shot delay of 500 ms; the task does not repeat.
        timer.schedule(autoPlayTimer, 500);
    }
}
