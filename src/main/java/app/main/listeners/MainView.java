/*
 * Declares what the screen hosting the tabbed web views exposes: tab host, selected tab, current
 * lead id, profile header and list, per-tab fragments, and calls to refresh, load, title and tab
 * selection.
 */
package app.main.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import app.webview.WebViewFragment;

import net.wellavik.empresas.helpers.MaterialTabHost;
import net.wellavik.empresas.helpers.ProfileHeader;

public interface MainView {

    MaterialTabHost getTabHost();
    ViewGroup getContainer();
    Context getViewContext();

    int getSelectedTab();
    String getLeadId();
    Activity getActivity();
    TabListenerMarker getListener();
    ListView getListView();

    ProfileHeader getProfileHeader();
    /**
     * VendorsPusherPresenter reads this list by position 0 to 3, so its order must match the tab
     * order.
     */
    ArrayList<WebViewFragment> getTabFragments();

    void refreshData();
    void hideLoading();
    void showContent();

    void setTitle(String title);

    void selectTab(int index);

}
