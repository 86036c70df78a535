/*
 * Routes push events from EventBus to a MainView. Callback messages go to the tab web views, and
 * pending-lead counts update the tab badge, the profile menu, the side list and the launcher icon
 * badge. onStart must run to receive events and onStop stops them; handlers run on the main
 * thread. Where a message goes depends on whether tab 2 shows the event's lead and whether that
 * tab is selected. ReloadTabManager hears of every non-null callback event before routing.
 */
package app.main.listeners;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import in.co.weddings.empresas.R;

import java.util.ArrayList;

import app.webview.WebViewFragment;
import n.a.b.pusher.event.EventCallback;
import n.a.b.pusher.event.EventCounter;
import app.session.user.UserSession;
import app.main.ReloadTabManager;
import app.main.UrlPaths;

import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu;
import net.wellavik.empresas.commons.legacycode.api.models.User;
import net.wellavik.empresas.helpers.TabView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.leolin.shortcutbadger.ShortcutBadger;

public class VendorsPusherPresenter implements TabsView {

    public MainView view;
    public Context context;

    /**
     * The context is read once here; updateBadge and the icon lookup use this cached value.
     */
    public VendorsPusherPresenter(MainView view) {
        this.view = view;
        this.context = this.view.getViewContext();
    }

    @Override
    public void onStart() {
        // The isRegistered check makes repeated onStart calls harmless, since EventBus throws when
        // one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Guarded likewise, so onStop without a prior onStart does nothing here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCallback(EventCallback event) {
        if (event != null) {
            // Runs before routing, with the selected tab and current lead id as read at this
            // moment.
            ReloadTabManager.getInstance()
                    .manageNewLead(event.leadId, view.getSelectedTab(), view.getLeadId());

            // Three cases: lead shown and tab 2 selected sends to positions 0 to 3; lead shown in
            // tab 2 while another tab is selected skips position 2; otherwise every fragment in
            // the list gets it. Example: lead "7" open in tab 2 while tab 0 is selected takes the
            // middle branch.
            if (isInLeadPage(event.leadId)) {
                Log.i("PUSHER_VENDORS", "MainActivity -> onEventCallback: User is in this lead view");
                sendToTabs(event.message);
            } else if (isInLeadView(event.leadId) && view.getSelectedTab() != 2) {
                Log.i("PUSHER_VENDORS", "MainActivity -> onEventCallback: User is in this lead view but in another tab");
                sendToTabsExceptLeadTab(event.message);
            } else {
                Log.i("PUSHER_VENDORS", "MainActivity -> onEventCallback: User is not in this lead view");
                sendToAllTabs(event.message);
            }
        } else {
            Log.i("PUSHER_VENDORS", "MainActivity -> onEventCallback. EventCallback is null");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCounter(EventCounter event) {
        // Skipped entirely while the user is on that lead's page in tab 2, so no badge or count
        // changes then.
        if (event != null && !isInLeadPage(event.leadId)) {
            Log.i("PUSHER_VENDORS", "MainActivity -> onEventCounter");

            int numPendingLeads = event.count;
            User user = UserSession.INSTANCE.getUser();

            // Tab index 2 carries the leads badge; the cast expects its child view to be a
            // TabView.
            TabView tabView = (TabView) view.getTabHost().getTabWidget().getChildTabViewAt(2);

            // The badge shows the count only for a logged-in user with a count above 0; a count of
            // 0 or less, or no logged-in user, hides it while keeping its layout space.
            if (user != null && user.getIsLogged() && tabView != null) {
                if (numPendingLeads > 0) {
                    tabView.getBadgeMessages().setVisibility(View.VISIBLE);
                    tabView.getBadgeMessages().setText(String.valueOf(numPendingLeads));
                } else {
                    tabView.getBadgeMessages().setVisibility(View.INVISIBLE);
                }
            } else if (tabView != null) {
                tabView.getBadgeMessages().setVisibility(View.INVISIBLE);
            }

            // The menu count is stored even when the user is not logged in, and the list loop
            // below reads it back.
            view.getProfileHeader().getVendorMenu()
                    .setNumPendingLeads(numPendingLeads);

            ListView listProfile = view.getListView();

            ListAdapter adapter = listProfile.getAdapter();
            // Marks each menu item whose icon name, lowercased, resolves to the leads mipmap
            // resource with the stored count as its badge; null items are skipped.
            for (int i = 0; i < adapter.getCount(); i++) {
                ItemMenu item = (ItemMenu) adapter.getItem(i);
                if (item == null) {
                    continue;
                }
                String iconString = item.getIcon();
                if (context.getResources().getIdentifier(iconString.toLowerCase(), "mipmap", context.getPackageName()) == R.mipmap.leads) {
                    item.setBadge(String.valueOf(view.getProfileHeader().getVendorMenu().getNumPendingLeads()));
                }
            }

            // The list adapter is expected to be a HeaderViewListAdapter; notifying the wrapped
            // BaseAdapter redraws the changed badges.
            HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) adapter;
            ((BaseAdapter) wrapperAdapter.getWrappedAdapter()).notifyDataSetChanged();

            updateBadge(numPendingLeads);
        } else {
            Log.i("PUSHER_VENDORS", "MainActivity -> onEventCounter. Not applying, user is in this lead page");
        }
    }

    /**
     * Sends to positions 0 to 3 only; nothing is sent for a null list or a null or empty message.
     */
    private void sendToTabs(String message) {
        ArrayList<WebViewFragment> fragments = view.getTabFragments();
        if (fragments != null && !TextUtils.isEmpty(message)) {
            fragments.get(0).webView.sendMessage(message);
            fragments.get(1).webView.sendMessage(message);
            fragments.get(2).webView.sendMessage(message);
            fragments.get(3).webView.sendMessage(message);
        }
    }

    /**
     * Same as sendToTabs but leaves out position 2, the tab already showing the lead.
     */
    private void sendToTabsExceptLeadTab(String message) {
        ArrayList<WebViewFragment> fragments = view.getTabFragments();
        if (fragments != null && !TextUtils.isEmpty(message)) {
            fragments.get(0).webView.sendMessage(message);
            fragments.get(1).webView.sendMessage(message);
            fragments.get(3).webView.sendMessage(message);
        }
    }

    /**
     * Unlike the other two senders, walks the whole list whatever its size.
     */
    private void sendToAllTabs(String message) {
        ArrayList<WebViewFragment> fragments = view.getTabFragments();
        if (fragments != null && !TextUtils.isEmpty(message)) {
            for (WebViewFragment fragment : fragments) {
                fragment.webView.sendMessage(message);
            }
        }
    }

    // Checks whether the web view of the tab at index 2 shows the given lead
    private boolean isInLeadView(String leadId) {
        // A null or empty leadId never matches.
        if (!TextUtils.isEmpty(leadId)) {
            String currentUrl = "";
            // Any exception while reading the list, fragment or URL, such as a list shorter than
            // three, leaves the URL empty and so counts as no match.
            try {
                ArrayList<WebViewFragment> fragments = view.getTabFragments();
                if (fragments != null) {
                    WebViewFragment fragment = fragments.get(2);
                    if (fragment != null) {
                        WebView webView = fragment.webView;
                        if (webView != null) {
                            currentUrl = webView.getUrl();
                        }
                    }
                }
            } catch (Exception e) {
                currentUrl = "";
            }
            // A match needs both the push path and the exact id_solicitud parameter.
            if (currentUrl != null && currentUrl.contains(UrlPaths.companyUrlPushesPath) && leadId.equals(Uri.parse(currentUrl).getQueryParameter("id_solicitud"))) {
                return true;
            }
        }
        return false;
    }

    private boolean isInLeadPage(String leadId) {
        // True only when tab 2 shows the lead and tab 2 is also the selected tab.
        return isInLeadView(leadId) && view.getSelectedTab() == 2;
    }

    @Override
    public void updateBadge(int count) {
        // ShortcutBadger sets the launcher icon count; a count of 0 or less removes it.
        if (count > 0) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }

}
