// Stand-in for the type of Xiaomi's GetApps install-referrer library (com.miui.referrer:homereferrer,
// not served here), which the AppsFlyer SDK names: the JVM needs the type to load AppsFlyer. The
// library itself stays absent, so AppsFlyer finds no GetApps referrer client and skips it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
