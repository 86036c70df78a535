package net.wellavik.empresas.views.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import f.b.k.l_2;

import in.co.weddings.empresas.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.main.core.views.adapters.GalleryPagerAdapter;
import app.main.core.views.callbacks.SliderPageChangeListener;
import app.main.core.views.fragments.GalleryFragment;

import net.wellavik.empresas.helpers.ActionBarView;

public class SliderActivity extends l_2 {
    /**
     * One timer per activity; every setAutoPlay call schedules another task on it.
     */
    public Timer timer = new Timer();
    public boolean autoPlay = true;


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
        if(y() != null) {
            y().d(true);
            y().f(false);
            y().c(false);
            y().g(false);
            y().e(false);
            y().h(false);

            var actionBarView = new ActionBarView(this);

            var params = new f.b.k.a.a_2(-1, -1);
            y().a(actionBarView, params);

            // Remove the toolbar padding
            var toolbar = (Toolbar) y().b().getParent();
            toolbar.a(0, 0);

            // Drops the background resource so the translucent black color below takes effect.
            actionBarView.getRootLayout().setBackgroundResource(0);
            actionBarView.getRootLayout().setBackgroundColor(Color.argb(80, 0,0,0));

            actionBarView.getBackImage().setImageDrawable(f.h.f.a.c(getApplicationContext(), R.mipmap.close));
            actionBarView.getBackImage().setPadding(50, 50, 50, 50);
            actionBarView.getBackImage().setScaleType(ImageView.ScaleType.CENTER);

            actionBarView.getBackImage().setColorFilter(f.h.f.a.a(actionBarView.getBackImage().getContext(), android.R.color.white));

            actionBarView.getBackImage().setVisibility(View.VISIBLE);
            actionBarView.getTitleImage().setVisibility(View.INVISIBLE);

            actionBarView.getSubtitleText().setVisibility(View.VISIBLE);
            actionBarView.getDescriptionText().setVisibility(View.VISIBLE);

            var layoutParams = (FrameLayout.LayoutParams)actionBarView.getTitleText().getLayoutParams();
            // Negative top margin lifts the title up by the tab bottom padding dimension.
            layoutParams.topMargin = (int) -getResources().getDimension(R.dimen.mth_tab_bottom_padding);

            actionBarView.getTitleText().setLayoutParams(layoutParams);

            actionBarView.getDescriptionText().setPadding(0,10,0,0);

            actionBarView.getTitleText().setTextColor(f.h.f.a.a(actionBarView.getTitleText().getContext(), android.R.color.white));
            actionBarView.getSubtitleText().setTextColor(f.h.f.a.a(actionBarView.getSubtitleText().getContext(), android.R.color.white));
            actionBarView.getDescriptionText().setTextColor(f.h.f.a.a(actionBarView.getSubtitleText().getContext(), android.R.color.white));

            actionBarView.getBackImage().setOnClickListener(v -> finish());
        }


        mViewPager.setAdapter(new GalleryPagerAdapter(s(), galleryItems));
        // On first creation the start page comes from the intent, falling back to currentPosition;
        // after a restore it is the saved position.
        mViewPager.setCurrentItem(isResume ? getIntent().getIntExtra("SliderActivity$GalleryPosition", currentPosition) : currentPosition);

        // Adds a listener each time this runs, so a create followed by a restore leaves two
        // listeners attached.
        mViewPager.a(new SliderPageChangeListener(this));
    }



    // *********************************************************************************************
    // Public methods
    // *********************************************************************************************
    @Override
    public void onBackPressed() {
        // Back does not finish the activity here; the handler decides.
        BackPressHandler.handle();
    }



    // *********************************************************************************************
    // Overriden methods
    // *********************************************************************************************
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        var isGalleryItem = ((GalleryPagerAdapter)getViewPager().getAdapter()).getItem(getViewPager().getCurrentItem()) instanceof GalleryFragment;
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

        // Defaults to page 0 when nothing was saved under this key.
        currentPosition = savedInstanceState.getInt("SavedFragmentInstance", 0);
        // Rebuilds the adapter so the pager jumps to the restored position instead of the intent's
        // one.
        setupViewPager(Boolean.valueOf(false));
    }

    @Override
    public void onResume() {
        super.onResume();

        setAutoPlay(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the value is part of the bundle the superclass saves.
        outState.putInt("SavedFragmentInstance", currentPosition);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    // *********************************************************************************************
    // Public methods
    // *********************************************************************************************
    public void setAutoPlay(Boolean enable) {
        var autoPlayTimer = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run off the main thread; action bar changes must run on the UI
                // thread.
                runOnUiThread(() -> {
                    if ( y() != null) {
                        // Checks the current state first, so the bar only changes when it differs
                        // from the requested one.
                        if(enable && !y().f()) {
                            y().g();
                        } else if (!enable && y().f()) {
                            y().e();
                        }
                    }
                });
            }
        };

        // Waits 500 ms before applying; a later call can still win if scheduled after.
        timer.schedule(autoPlayTimer, 500);
    }
}
