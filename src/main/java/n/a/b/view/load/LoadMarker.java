/*
 * Empty marker interface implemented by LoadPresenter.
 */
package n.a.b.view.load;

public interface LoadMarker {
}
