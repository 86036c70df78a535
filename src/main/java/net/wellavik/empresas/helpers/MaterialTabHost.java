package net.wellavik.empresas.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * A bottom tab bar: each tab is a view of its own, and a click on the selected tab is reported as a
 * reselection.
 */
public class MaterialTabHost extends TabHost {

    public enum WidthType { FullScreenWidth }

    public interface OnTabSelectedListener {
        void onTabSelected(int tabIndex);
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int tabIndex);
    }

    private final TabWidget tabWidget;
    /**
     * -1 means no tab has been selected yet; addTab uses it to select the first tab.
     */
    private int currentTab = -1;
    private WidthType type = WidthType.FullScreenWidth;
    private OnTabSelectedListener onTabSelectedListener;
    private OnTabReselectedListener onTabReselectedListener;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The tabs only select; they show no content of their own, so TabHost's tab specs and
        // content frame are not used.
        tabWidget = new TabWidget(context);
        // The standard tabs id, so a lookup by android.R.id.tabs finds this widget.
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setStripEnabled(false);
        tabWidget.setDividerDrawable(null);
        addView(tabWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setType(WidthType type) {
        this.type = type;
    }

    @Override
    public TabWidget getTabWidget() {
        return tabWidget;
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void setCurrentTab(int index) {
        // Out-of-range and repeated indices are ignored. So the listener fires only on a real
        // change, and never for a tab that doesn't exist.
        if (index < 0 || index >= tabWidget.getTabCount() || index == currentTab) {
            return;
        }
        currentTab = index;
        tabWidget.setCurrentTab(index);
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(index);
        }
    }

    /** Adds a tab at the end; the first tab added is selected. */
    public void addTab(View tab) {
        // Read before the view is added, so each click lambda keeps its own tab's position. This
        // class has no removal, so the position stays right.
        int index = tabWidget.getTabCount();
        tabWidget.addView(tab);
        // Replaces the tab widget's own click handling, which knows nothing of reselection.
        tab.setOnClickListener(v -> {
            if (currentTab == index) {
                if (onTabReselectedListener != null) {
                    onTabReselectedListener.onTabReselected(index);
                }
            } else {
                setCurrentTab(index);
            }
        });
        // The first add selects tab 0. If a selected listener is already set, that selection
        // reaches it.
        if (currentTab == -1) {
            setCurrentTab(0);
        }
    }

    public void selectTab(int index) {
        setCurrentTab(index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        onTabReselectedListener = listener;
    }

    public void showBottomBar() {
        setVisibility(VISIBLE);
    }

    public void hideBottomBar() {
        setVisibility(GONE);
    }
}
