package net.wellavik.empresas.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

    private WidthType type = WidthType.FullScreenWidth;
    private OnTabSelectedListener onTabSelectedListener;
    private OnTabReselectedListener onTabReselectedListener;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        // TabHost needs its tab widget and a content frame; the tabs show no content of their own.
        var layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        var content = new FrameLayout(context);
        content.setId(android.R.id.tabcontent);
        content.setVisibility(GONE);
        layout.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        var widget = new TabWidget(context);
        widget.setId(android.R.id.tabs);
        widget.setStripEnabled(false);
        widget.setDividerDrawable(null);
        layout.addView(widget, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setup();

        setOnTabChangedListener(tabId -> {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(getCurrentTab());
            }
        });
    }

    public void setType(WidthType type) {
        this.type = type;
    }

    public void addTab(View tab) {
        int index = getTabWidget().getTabCount();
        addTab(newTabSpec(String.valueOf(index)).setIndicator(tab).setContent(tag -> new View(getContext())));
        // Replaces the tab widget's own click handling, which ignores a click on the selected tab.
        tab.setOnClickListener(v -> {
            if (getCurrentTab() == index) {
                if (onTabReselectedListener != null) {
                    onTabReselectedListener.onTabReselected(index);
                }
            } else {
                setCurrentTab(index);
            }
        });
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
