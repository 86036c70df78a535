/*
 * Routes a click to a WebViewFragment held as an untyped target, picking the fragment call by the
 * kind fixed at construction.
 */
package unnamed;

import android.view.View;

import app.webview.WebViewFragment;

public final class ActionBarClickListener implements View.OnClickListener {
    /** Selects which fragment action the click triggers. */
    public final int kind;
    public final Object target;

    public ActionBarClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 both refresh the fragment if it is active, kind 2 forwards the action
        // click, and any other kind throws.
        if (this.kind == 0) {
            ((WebViewFragment) this.target).refreshIfActive();
        } else if (this.kind == 1) {
            ((WebViewFragment) this.target).refreshIfActive();
        } else if (this.kind == 2) {
            ((WebViewFragment) this.target).onActionClicked();
        } else {
            throw null;
        }
    }
}
