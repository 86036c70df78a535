/*
 * Holds a LoadView, its cached context, a tag and a loaded flag; LoadCallback reports completion
 * through the view.
 */
package n.a.b.view.load;

import android.content.Context;

public class LoadPresenter implements LoadMarker {

    public interface LoadPresenterMarker {
    }

    public LoadView view;
    public Context context;
    public LoadPresenterMarker listener;

    public String tag;
    public boolean loaded = false;

    public LoadPresenter(LoadView view, String tag) {
        this.view = view;
        this.context = view.getViewContext();
        this.tag = tag;
    }

    /**
     * Static accessor for the presenter's view; a null presenter throws NullPointerException.
     */
    public static LoadView getView(LoadPresenter presenter) {
        return presenter.view;
    }

}
