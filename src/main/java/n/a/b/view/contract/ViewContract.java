/*
 * View contract with start and stop hooks and a Context accessor.
 */
package n.a.b.view.contract;

import android.content.Context;

public interface ViewContract {

    void onStart();
    void onStop();
    Context getViewContext();

}
