// Stand-in for the Braze SDK's event properties (com.braze:android-sdk-base, not served here).
package com.braze.models.outgoing;

import org.json.JSONException;
import org.json.JSONObject;

public class BrazeProperties {
    private final JSONObject properties = new JSONObject();

    public BrazeProperties addProperty(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public JSONObject forJsonPut() {
        return properties;
    }
}
