// Stand-in for the Audience Network ad SDK (not served anywhere reachable): no network, blank ads.
package com.facebook.ads;

public interface Ad {
}
