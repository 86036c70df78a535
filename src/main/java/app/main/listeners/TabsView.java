/*
 * Start and stop hooks plus the launcher icon badge update.
 */
package app.main.listeners;

public interface TabsView {

    void onStart();
    void onStop();
    void updateBadge(int numPendingLads);

}
