// Stand-in for the TikTok Business SDK (com.github.tiktok:tiktok-business-android-sdk, not served
// here): events are accepted and dropped.
package com.tiktok;

import org.json.JSONObject;

public final class TikTokBusinessSdk {
    private TikTokBusinessSdk() {
    }

    public static void trackEvent(String event, JSONObject properties) {
    }
}
