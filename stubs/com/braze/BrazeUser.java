// Stand-in for the Braze SDK's user (com.braze:android-sdk-base, not served here): keeps the
// custom attributes set on the current user.
package com.braze;

import java.util.HashMap;
import java.util.Map;

public class BrazeUser {
    public final Map<String, String> customAttributes = new HashMap<>();

    public boolean setCustomUserAttribute(String key, String value) {
        customAttributes.put(key, value);
        return true;
    }
}
