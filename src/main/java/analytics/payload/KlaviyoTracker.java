/*
 * Sends Klaviyo track events as GET requests. trackCollectionViewed builds the event JSON with
 * createEvent, nests the Gson-serialized payload and customer properties, Base64-encodes it into a
 * track URL and queues it on a lazily created shared Volley queue. Responses and errors are
 * ignored. The remaining public methods are one-line aliases of these steps.
 */
package analytics.payload;

import android.util.Base64;

import model.FeatureFlags;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.belrito.BelritoApplication;

import org.json.JSONObject;

public class KlaviyoTracker {

    public static RequestQueue requestQueue;


    public static void trackCollectionViewed(String collectionId, String collectionTitle){
        // Nothing is built or sent when the Klaviyo feature flag is off.
        if (!FeatureFlags.isKlaviyoEnabled()) { return; }

        JSONObject eventJson = null;
        try {
            eventJson = createEvent("Collection Viewed");
            eventJson.put("properties", toJsonObject(new CollectionPayload(collectionId, collectionTitle)));
            eventJson.put("customer_properties", toJsonObject(new CustomerProperties()));
        } catch (Exception ignore) {
            // Any failure while building the event nulls it. encodeBase64 then fails on the null,
            // catches it and returns "", so a request with empty data is still queued.
            eventJson = null;
        }

        sendRequest(buildTrackUrl(eventJson));
    }

    //region Base
    public static String encodeBase64(JSONObject eventData){
        // NO_WRAP keeps the Base64 output on one line so it fits in a query parameter; getBytes()
        // uses the platform default charset.
        try {
            byte[] data = Base64.encode(eventData.toString().getBytes(), Base64.NO_WRAP);
            return new String(data, "UTF-8");
        } catch (Exception ignore) {
            return "";
        }
    }

    /** Klaviyo's track address, on the setting "klaviyoBaseUrl" (default https://a.klaviyo.com). */
    public static String buildTrackUrl(JSONObject eventData){
        // The Base64 text is URI-encoded because it can contain '+', '/' and '=', which would
        // otherwise change the query string.
        return BelritoApplication.instance.preferences.getString("klaviyoBaseUrl", "https://a.klaviyo.com")
                + "/api/track?data=" + android.net.Uri.encode(encodeBase64(eventData));
    }

    public static JSONObject createEvent(String event){
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("service", "api");
            // The event name gets " On Mobile" appended, so "Collection Viewed" is sent as
            // "Collection Viewed On Mobile".
            eventJson.put("event", event+" On Mobile");
            eventJson.put("token", "");
        } catch (Exception ignore) {
        }
        return eventJson;
    }
    //endregion


    public static JSONObject toJsonObject(Object payload){
        // Goes through a Gson string and back into a JSONObject so the payload can be nested in
        // the org.json event; it returns null on any failure.
        Gson gson = new Gson();
        try {
            String json = gson.toJson(payload);
            return new JSONObject(json);
        } catch (Exception ignore) {
        }
        return null;
    }

    public static void sendRequest(String trackUrl){
        // Both listeners are empty, so the result of the call is never observed.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, trackUrl,
                response -> { },
                error -> { });

        // The queue is created on first send from the application context and then reused by every
        // later request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BelritoApplication.instance.getApplicationContext());
        }

        requestQueue.add(stringRequest);
    }
    /**
     * Alias of toJsonObject.
     */
    public static JSONObject toJson(Object payload) {
        return toJsonObject(payload);
    }

    /**
     * Despite its name, this returns the full track URL built by buildTrackUrl, not only the
     * encoded data.
     */
    public static String encode(JSONObject eventData) {
        return buildTrackUrl(eventData);
    }

    /**
     * Alias of sendRequest.
     */
    public static void track(String trackUrl) {
        sendRequest(trackUrl);
    }

    /**
     * Alias of trackCollectionViewed.
     */
    public static void trackCollectionView(String collectionId, String collectionTitle) {
        trackCollectionViewed(collectionId, collectionTitle);
    }
}
