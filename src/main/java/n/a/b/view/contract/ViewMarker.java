/*
 * Empty marker interface with no methods.
 */
package n.a.b.view.contract;

public interface ViewMarker {
}
