// Stand-in for the Audience Network ad SDK (not served anywhere reachable): no network, blank ads.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
