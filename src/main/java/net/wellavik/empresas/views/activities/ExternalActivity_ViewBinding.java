/*
 * Assigns ExternalActivity's web view and tab host fields from the inflated layout by id, and
 * unbind clears them again. Utils fails the binding if either view is missing or has the wrong
 * type.
 */
package net.wellavik.empresas.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.co.weddings.empresas.R;

import net.wellavik.empresas.helpers.MaterialTabHost;
import net.wellavik.empresas.helpers.ObservableWebView;

public class ExternalActivity_ViewBinding implements Unbinder {
    public ExternalActivity target;

    public ExternalActivity_ViewBinding(ExternalActivity target, View source) {
        this.target = target;

        target.mObservableWebView = Utils.findRequiredViewAsType(source, R.id.observableWebView, "field 'mObservableWebView'", ObservableWebView.class);
        target.mMaterialTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mMaterialTabHost'", MaterialTabHost.class);
    }

    @Override
    public void unbind() {
        var target = this.target;

        // unbind nulls target on its first call, so any second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mObservableWebView = null;
        target.mMaterialTabHost = null;
    }
}
