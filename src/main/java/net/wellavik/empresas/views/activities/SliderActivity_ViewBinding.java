/*
 * Assigns SliderActivity's view pager from the layout by R.id.viewPager, failing through Utils if
 * the view is absent or not a ViewPager. unbind nulls both the field and the target, so a second
 * unbind throws IllegalStateException.
 */
package net.wellavik.empresas.views.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.co.weddings.empresas.R;

public class SliderActivity_ViewBinding implements Unbinder {
    public SliderActivity target;

    public SliderActivity_ViewBinding(SliderActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        var target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
