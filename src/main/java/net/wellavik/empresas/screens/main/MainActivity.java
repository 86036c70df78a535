/*
 * Runs the main screen. setUpTabs builds one tab per UrlRule; each tab gets a fragment stack in
 * BackStack, and every root fragment goes into one container, hidden unless its tab is selected.
 * BackStack's selected index is the state that tab switching, back handling, link routing and
 * getSelectedTab all share. The tab host's listeners are set to wrappers around references to this
 * activity; tab index 4 opens or closes the sliding side menu instead of showing a page. File
 * picks go out with pick() and come back through onActivityResult to the upload presenter, and the
 * login dialog is shown on demand.
 */
package net.wellavik.empresas.screens.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.DataServiceProvider;
import app.base.BaseFragment;
import app.cache.CacheStore;
import app.di.contracts.MessageSource;
import app.main.ApiClient;
import app.main.AuthViewModel;
import app.main.Constants;
import app.main.ReloadTabManager;
import app.main.SoftKeyboardHelper;
import app.main.TabListBuilder;
import app.main.Uploader;
import app.main.listeners.EventObserver;
import app.main.listeners.FileUploadPresenter;
import app.main.listeners.MainView;
import app.main.listeners.MenuItemClickListener;
import app.main.listeners.PanelSlideHandler;
import app.main.listeners.PanelStateLambda;
import app.main.listeners.ResolveUrlRunnable;
import app.main.listeners.SameTabSelectedReference;
import app.main.listeners.TabListenerMarker;
import app.main.listeners.TabReselectedCallbackWrapper;
import app.main.listeners.TabSelectedCallbackWrapper;
import app.main.listeners.TabSelectedReference;
import app.main.listeners.TabsView;
import app.main.listeners.VendorsPusherPresenter;
import app.model.uri.UriWrapper;
import app.navigation.stack.BackStack;
import app.reviews.dialog.ReviewsDialog;
import app.session.user.UserSession;
import app.tracking.markers.Trackable;
import app.tracking.rules.PathUrlRule;
import app.tracking.rules.UrlRule;
import app.tracking.rules.ValueUrlRule;
import app.util.once.ConsumeOnce;
import app.webview.WebViewFragment;

import in.co.weddings.empresas.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import net.wellavik.empresas.commons.legacycode.api.models.Menu;
import net.wellavik.empresas.helpers.MaterialTabHost;
import net.wellavik.empresas.helpers.ProfileHeader;
import net.wellavik.empresas.helpers.TabView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import unnamed.AuthStateListener;

/**
 * The main screen: one tab per page of the vendor site (or a native page), and the side menu that
 * slides up from the last tab.
 */
public class MainActivity extends AppCompatActivity implements MainView {

    /**
     * Index of the tab that toggles the side menu instead of showing a page.
     */
    private static final int MENU_TAB = 4;
    /**
     * getLeadId looks for the web fragment whose POSITION_KEY argument equals this index.
     */
    private static final int LEADS_TAB = 2;
    private static final int UPLOAD_REQUEST_CODE = 100;

    /**
     * Each Lazy resolves its dependency on first getValue, so nothing is looked up when the
     * activity is constructed.
     */
    private final Lazy<AuthViewModel> authViewModel = LazyKt.lazy(new AuthViewModelInjector(this, null, null));
    private final Lazy<TabListBuilder> tabListBuilder = LazyKt.lazy(new TabListBuilderInjector(this, null, null));
    private final Lazy<Uploader> uploader = LazyKt.lazy(new UploaderInjector(this, null, null));
    private final Lazy<CacheStore> cacheStore = LazyKt.lazy(new CacheStoreInjector(this, null, null));
    private final Lazy<MessageSource> messageSource = LazyKt.lazy(new MessageSourceInjector(this, null, null));

    /**
     * Holds one stack per tab, index-aligned with tabs and with the tab host, plus the selected
     * and default indices.
     */
    private final BackStack backStack = new BackStack();
    /**
     * Only web root fragments, in tab order; native and menu tabs are skipped, so a position here
     * need not equal a tab index.
     */
    private final ArrayList<WebViewFragment> tabFragments = new ArrayList<>();
    /**
     * A null from findViewById is stored too, but get then returns null again, so a missing id is
     * looked up on every call.
     */
    private final HashMap<Integer, View> viewCache = new HashMap<>();
    private List<UrlRule> tabs;

    private MaterialTabHost tabHost;
    private FrameLayout container;
    private ListView listView;
    private ProfileHeader profileHeader;
    private MenuAdapter menuAdapter;
    private SlidingUpPanelLayout slidingUpPanel;

    private FileUploadPresenter presenter;
    private VendorsPusherPresenter lifecycleListener;
    private ReviewsDialog appOpenTracker;
    private DialogFragment loginDialog;

    /**
     * Observes the login dialog's page: a login there dismisses the dialog.
     */
    public static class LoginHandler implements Observer<ConsumeOnce<Boolean>> {
        public final MainActivity activity;

        public LoginHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(ConsumeOnce<Boolean> event) {
            event.consume(new PanelStateLambda(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        slidingUpPanel = findViewById(R.id.slidingUpPanelLayout);
        container = findViewById(R.id.container);
        tabHost = findViewById(android.R.id.tabhost);
        listView = findViewById(R.id.menuList);

        // Before any web fragment exists: each one's keyboard helper listens to this root
        SoftKeyboardHelper.RootViewHolder.setUpRootView(slidingUpPanel);
        slidingUpPanel.addPanelSlideListener(new PanelSlideHandler(this));

        profileHeader = new ProfileHeader(this);
        // Added as a non-selectable header, so clicks on it are ignored, and item positions given
        // to the click listener count it as position 0.
        listView.addHeaderView(profileHeader, null, false);
        menuAdapter = new MenuAdapter(this);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new MenuItemClickListener(this));

        // These are the first getValue calls, so the cache store and uploader are resolved here.
        presenter = new FileUploadPresenter(this, cacheStore.getValue(), uploader.getValue());
        lifecycleListener = new VendorsPusherPresenter(this);
        appOpenTracker = new ReviewsDialog(this);

        // Must run before the observers and handleUrlExtra, which rely on tabs and backStack being
        // filled.
        setUpTabs();

        authViewModel.getValue().getUploadResults().observe(this, new AuthStateListener<>(0, this));
        authViewModel.getValue().getErrorResults().observe(this, new AuthStateListener<>(1, this));
        messageSource.getValue().getMessage().observe(this, (Observer) new EventObserver<>(this));

        // Asynchronous; the header and list fill in only when the request answers.
        loadMenu();
        // Covers the launching intent; onNewIntent covers later ones.
        handleUrlExtra(getIntent());
    }

    private void setUpTabs() {
        // The tab list is built once; its indices are shared by the tab host, backStack's stacks
        // and createTabFragment.
        tabs = tabListBuilder.getValue().buildTabs();
        backStack.setFragmentManager(getSupportFragmentManager());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            UrlRule rule = tabs.get(i);
            TabView tab = new TabView(this);
            // getLength gives the icon drawable id and getLimit a colour state list id that tints
            // both icon and title, so each tab's selected and unselected colours come from that
            // list.
            tab.getIconImage().setImageResource(rule.getLength());
            ImageViewCompat.setImageTintList(tab.getIconImage(), ContextCompat.getColorStateList(this, rule.getLimit()));
            tab.getTitleText().setText(rule.getOffset());
            tab.getTitleText().setTextColor(ContextCompat.getColorStateList(this, rule.getLimit()));
            // MaterialTabHost selects tab 0 when the first tab is added; no listener is set yet,
            // so that selection does not reach manageOnTabSelected.
            tabHost.addTab(tab);

            // Every tab gets a stack, even one with no root (the menu tab), to keep stacks
            // index-aligned with tabs.
            List<Trackable> stack = new ArrayList<>();
            backStack.getStacks().add(stack);
            Fragment root = createTabFragment(i);
            if (root != null) {
                stack.add((Trackable) root);
                transaction.add(R.id.fragmentContainer, root);
                // Only the root of the tab that backStack currently marks as selected stays
                // visible.
                if (i != backStack.getSelectedIndex()) {
                    transaction.hide(root);
                }
                if (root instanceof WebViewFragment) {
                    tabFragments.add((WebViewFragment) root);
                }
            }
        }
        // commitNow makes every root exist synchronously, before the listeners are set and any
        // intent URL is handled.
        transaction.commitNow();

        tabHost.setOnTabSelectedListener(new TabSelectedCallbackWrapper((Function1) new TabSelectedReference(this)));
        tabHost.setOnTabReselectedListener(new TabReselectedCallbackWrapper((Function1) new SameTabSelectedReference(this)));
    }

    /** The root page of a tab: a web page, a native page, or none for the menu tab. */
    private Fragment createTabFragment(int index) {
        UrlRule rule = tabs.get(index);
        // A path rule becomes a web page at the full URL from ApiClient.buildFullUrl, with the
        // rule's title and the tab index passed along.
        if (rule instanceof PathUrlRule) {
            String url = ApiClient.buildFullUrl(((PathUrlRule) rule).getPath());
            return WebViewFragment.Companion.newInstance(this, url, rule.getOffset(), index);
        }
        if (rule instanceof ValueUrlRule) {
            // A value rule holds a KClass that is created through its no-argument constructor;
            // reflection errors become IllegalStateException, and a class that is not a Fragment
            // fails the cast with ClassCastException.
            Class<?> type = JvmClassMappingKt.getJavaClass((KClass<?>) ((ValueUrlRule<?>) rule).getValue());
            try {
                return (Fragment) type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Any other rule gives no root, so that tab's stack stays empty.
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the launching intent.
        setIntent(intent);
        handleUrlExtra(intent);
    }

    /** A notification's link is resolved off the main thread, then loaded in the current tab. */
    private void handleUrlExtra(Intent intent) {
        String url = intent != null ? intent.getStringExtra("URL") : null;
        if (!TextUtils.isEmpty(url)) {
            new Thread(new ResolveUrlRunnable(this, url)).start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop below, so the listener runs only while the screen is started.
        lifecycleListener.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so each return to the screen counts as an app open.
        appOpenTracker.logEvent();
    }

    @Override
    protected void onStop() {
        lifecycleListener.onStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The order matters: an open menu closes first, then the current page may consume back,
        // then a non-default tab returns to the default one, and only then does the activity
        // finish. Example: on tab 3 with the menu closed and a page that does not handle back, the
        // first press switches to the default tab and the second press finishes.
        if (collapseSlidingPanel()) {
            return;
        }
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment && ((BaseFragment) current).handleBack()) {
            return;
        }
        if (backStack.getSelectedIndex() != backStack.getDefaultIndex()) {
            selectTab(backStack.getDefaultIndex());
            return;
        }
        super.onBackPressed();
    }

    // *********************************************************************************************
    // Tabs
    // *********************************************************************************************
    public void manageOnTabSelected(int index) {
        if (index == MENU_TAB) {
            // The menu tab opens or closes the side menu and leaves the page tab selected
            toggleSlidingPanel();
            // The tab host has already moved to tab 4; setting it back to the page tab passes
            // MaterialTabHost's checks and fires the selected listener once more with that index,
            // which the equality check below then stops.
            tabHost.setCurrentTab(backStack.getSelectedIndex());
            return;
        }
        if (index == backStack.getSelectedIndex()) {
            return;
        }
        collapseSlidingPanel();
        Fragment current = getCurrentFragment();
        // current is read before the index changes and next after it, both through backStack.
        backStack.setSelectedIndex(index);
        Fragment next = getCurrentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (next != null) {
            transaction.show(next);
        }
        // commitNow shows the new page before any load below starts.
        transaction.commitNow();

        if (next instanceof WebViewFragment) {
            WebViewFragment fragment = (WebViewFragment) next;
            // A tab flagged by ReloadTabManager is force-reloaded; otherwise a web page loads only
            // if it has never loaded a URL.
            if (ReloadTabManager.getInstance().needsReload(index)) {
                fragment.forceLoadCurrentUrl();
            } else if (!fragment.hasLoadedUrl()) {
                fragment.loadCurrentUrl();
            }
        }
    }

    /** A click on the selected tab goes back to its first page and reloads it. */
    public void manageOnSameTabSelected(int index) {
        if (index == MENU_TAB) {
            toggleSlidingPanel();
            return;
        }
        collapseSlidingPanel();
        // After clearStack, entry 0 of the stack, when present, is the tab's root; an empty stack
        // (menu tab) gives null and nothing is refreshed.
        backStack.clearStack(index);
        Trackable root = backStack.getStacks().get(index).isEmpty() ? null : backStack.getStacks().get(index).get(0);
        if (root instanceof WebViewFragment) {
            ((WebViewFragment) root).refreshIfActive();
        }
    }

    public void clearTabStack() {
        backStack.clearStack(backStack.getSelectedIndex());
    }

    /** Replaces the native pages with new ones, so nothing of the last session stays in them. */
    public void removeNativeFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < backStack.getStacks().size(); i++) {
            List<Trackable> stack = backStack.getStacks().get(i);
            // Empty stacks and tabs with a web root are left as they are.
            if (stack.isEmpty() || stack.get(0) instanceof WebViewFragment) {
                continue;
            }
            // Every fragment in the stack is removed, pushed pages as well as the root.
            for (Trackable fragment : stack) {
                transaction.remove((Fragment) fragment);
            }
            stack.clear();
            // The root was not a web page, so the rule yields a newly created instance.
            Fragment root = createTabFragment(i);
            stack.add((Trackable) root);
            transaction.add(R.id.fragmentContainer, root);
            // Hidden unless selected, as in setUpTabs.
            if (i != backStack.getSelectedIndex()) {
                transaction.hide(root);
            }
        }
        transaction.commitNow();
    }

    public Fragment getCurrentFragment() {
        return (Fragment) backStack.getCurrentFragment();
    }

    /** Opens an app link in the tab whose page it belongs to; false lets the current page load it. */
    public boolean openUrlInTab(URL url) {
        for (int i = 0; i < tabs.size(); i++) {
            UrlRule rule = tabs.get(i);
            // The first path rule, in tab order, whose path is a prefix of the link's path wins,
            // and the current tab is excluded so that the current page loads such links itself.
            // Example: with tab 0 selected, a link to /leads/12 matches a tab whose path is
            // /leads.
            if (rule instanceof PathUrlRule && url.getPath().startsWith(((PathUrlRule) rule).getPath())
                    && i != backStack.getSelectedIndex()) {
                // selectTab goes through the tab host, so getCurrentFragment reads the new tab
                // only once the selected listener has switched backStack; if it is not a web page
                // the loop goes on.
                selectTab(i);
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof WebViewFragment) {
                    ((WebViewFragment) fragment).loadUrl(url.toString());
                    return true;
                }
            }
        }
        return false;
    }

    public void openUri(Uri uri, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("LauncherVendorsAndroid", "No app opens " + uri, e);
        }
    }

    public void loadUrl(String url) {
        // Closes the menu so the page receiving the URL is visible; a native current page ignores
        // the URL.
        collapseSlidingPanel();
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).loadUrl(url);
        }
    }

    public void reloadWebViews(boolean force) {
        // Reaches only the web root pages added in setUpTabs, not pages pushed later onto tab
        // stacks.
        for (WebViewFragment fragment : tabFragments) {
            if (force) {
                fragment.forceLoadCurrentUrl();
            } else {
                fragment.loadCurrentUrl();
            }
        }
    }

    public void clearWebViewHistories() {
        for (WebViewFragment fragment : tabFragments) {
            // webView is null until the fragment's view exists, and such pages are skipped.
            if (fragment.webView != null) {
                fragment.webView.clearHistory();
            }
        }
    }

    /** A push for a lead reaches the open screen: the leads tab reloads when it shows another page. */
    public void forwardPushCallback(kotlin.Triple<?, ?, ?> push) {
        // The push's third element is cast to String; any other type throws ClassCastException.
        ReloadTabManager.getInstance().manageNewLead((String) push.getThird(), getSelectedTab(), getLeadId());
    }

    // *********************************************************************************************
    // Side menu
    // *********************************************************************************************
    /** True when the menu was open and is now closing. */
    public boolean collapseSlidingPanel() {
        SlidingUpPanelLayout.PanelState state = slidingUpPanel.getPanelState();
        // ANCHORED counts as open too; any other state leaves the panel as it is and returns
        // false.
        if (state == SlidingUpPanelLayout.PanelState.EXPANDED || state == SlidingUpPanelLayout.PanelState.ANCHORED) {
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    private void toggleSlidingPanel() {
        // Expands from any state other than EXPANDED or ANCHORED.
        if (!collapseSlidingPanel()) {
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    private void loadMenu() {
        // Retrofit 1 delivers the Callback on the main thread on Android, so the views can be
        // touched directly.
        DataServiceProvider.dataService.getMenu(UserSession.INSTANCE.getUser().getEmpId(), new Callback<Menu>() {
            @Override
            public void success(Menu menu, Response response) {
                // A null menu changes nothing; a null vendor keeps the previous header data but
                // still refreshes it, and a null item list keeps the old items.
                if (menu == null) {
                    return;
                }
                if (menu.getVendor() != null) {
                    profileHeader.setVendorMenu(menu.getVendor());
                }
                profileHeader.refresh();
                if (menu.getMenu() != null) {
                    menuAdapter.setItems(menu.getMenu());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only logged; refreshData calls loadMenu again.
                Log.e("LauncherVendorsAndroid", "menu failure", error);
            }
        });
    }

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    // *********************************************************************************************
    // Login
    // *********************************************************************************************
    public DialogFragment getLoginDialog() {
        return loginDialog;
    }

    public static void forwardShowLoginDialog(MainActivity activity) {
        activity.showLoginDialog();
    }

    private void showLoginDialog() {
        // While a dialog is added no second one is shown; after dismissal the next call creates a
        // new LoginDialog.
        if (loginDialog != null && loginDialog.isAdded()) {
            return;
        }
        loginDialog = new LoginDialog();
        loginDialog.show(getSupportFragmentManager(), "LoginDialog");
    }

    // *********************************************************************************************
    // Uploads
    // *********************************************************************************************
    public Object getUploaderType() {
        return uploader.getValue();
    }

    /** Hands the upload presenter to the tab pages again. */
    public void attachPresenter() {
        for (WebViewFragment fragment : tabFragments) {
            fragment.attachPresenter(this);
        }
    }

    public void setCallbackName(String callbackName) {
        // The three setters below pass their strings to the presenter under its own setter names.
        presenter.setUploadTag(callbackName);
    }

    public void setBeforeCallback(String beforeCallback) {
        presenter.setSecondaryTag(beforeCallback);
    }

    public void setErrorCallback(String errorCallback) {
        presenter.setPendingError(errorCallback);
    }

    /** The presenter's upload queue; a new pick starts with an empty one. */
    public void setSelectedFiles(ArrayList<UriWrapper> selectedFiles) {
        presenter.setUploadItems(selectedFiles);
    }

    public void pickPhotos(String callbackName, boolean multiple) {
        pick(Constants.Miscellaneous.MIMETYPES_IMAGES, multiple);
    }

    public void pickVideos(String callbackName, boolean multiple) {
        // Only the callback name VENDORS_PHOTOS_VIDEOS_UPLOAD widens the pick to photos and
        // videos; every other name picks videos only.
        pick("VENDORS_PHOTOS_VIDEOS_UPLOAD".equals(callbackName)
                ? Constants.Miscellaneous.MIMETYPES_PHOTOS_AND_VIDEOS
                : Constants.Miscellaneous.MIMETYPES_VIDEOS, multiple);
    }

    public void pickDocuments(String callbackName, boolean multiple) {
        pick(Constants.Miscellaneous.MIMETYPES_DOCS, multiple);
    }

    private void pick(String[] mimeTypes, boolean multiple) {
        // The wildcard type lets the EXTRA_MIME_TYPES list decide what can be chosen; the result
        // returns through onActivityResult to the presenter.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        startActivityForResult(intent, UPLOAD_REQUEST_CODE);
    }

    // *********************************************************************************************
    // MainView
    // *********************************************************************************************
    @Override
    public MaterialTabHost getTabHost() {
        return tabHost;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public int getSelectedTab() {
        // Read from backStack rather than the tab host, which can briefly sit on the menu tab.
        return backStack.getSelectedIndex();
    }

    /** The lead the leads tab shows ("id_solicitud" of its page), or "" for none. */
    @Override
    public String getLeadId() {
        // If several fragments carry the leads position, the last one wins; no web view leaves url
        // null. Example: a page at …?id_solicitud=42 gives "42", and a page without that parameter
        // gives "".
        String url = null;
        for (WebViewFragment fragment : tabFragments) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt(WebViewFragment.POSITION_KEY) == LEADS_TAB
                    && fragment.webView != null) {
                url = fragment.webView.getUrl();
            }
        }
        String leadId = url != null ? Uri.parse(url).getQueryParameter("id_solicitud") : null;
        return leadId != null ? leadId : "";
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public TabListenerMarker getListener() {
        return presenter;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public ProfileHeader getProfileHeader() {
        return profileHeader;
    }

    @Override
    public ArrayList<WebViewFragment> getTabFragments() {
        return tabFragments;
    }

    public TabsView getLifecycleListener() {
        return lifecycleListener;
    }

    public ReviewsDialog getAppOpenTracker() {
        return appOpenTracker;
    }

    @Override
    public void refreshData() {
        loadMenu();
    }

    @Override
    public void hideLoading() {
        Fragment fragment = getCurrentFragment();
        // Native pages have no spinner, so nothing happens for them.
        if (fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).animateSpinner(false);
        }
    }

    @Override
    public void showContent() {
        container.setVisibility(View.VISIBLE);
    }

    /** Runs a script the upload answered with in the current page. */
    @Override
    public void setTitle(String script) {
        // The script is sent only when the current page is a web page whose view exists.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof WebViewFragment && ((WebViewFragment) fragment).webView != null) {
            ((WebViewFragment) fragment).webView.sendMessage(script);
        }
    }

    @Override
    public void selectTab(int index) {
        // Goes through the tab host, so its selected listener does the switching; MaterialTabHost
        // ignores an out-of-range index or the tab already current.
        tabHost.setCurrentTab(index);
    }
}
