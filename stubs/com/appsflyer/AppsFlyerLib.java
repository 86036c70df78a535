// Stand-in for the AppsFlyer SDK's AppsFlyerLib (not served from Maven). Uninstall measurement
// only records the push token it is given; nothing is sent anywhere.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private volatile String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    /**
     * The token last passed to updateServerUninstallToken, or null.
     */
    public String getServerUninstallToken() {
        return uninstallToken;
    }
}
