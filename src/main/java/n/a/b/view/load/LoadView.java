/*
 * Receives load completion and supplies the Context that LoadPresenter caches.
 */
package n.a.b.view.load;

import android.content.Context;

public interface LoadView {

    void onLoadComplete();
    Context getViewContext();

}
