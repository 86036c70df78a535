/*
 * Empty marker interface; MainView.getListener returns this type.
 */
package app.main.listeners;

public interface TabListenerMarker {
}
