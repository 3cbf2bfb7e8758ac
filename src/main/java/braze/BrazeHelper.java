package braze;

import com.belrito.BelritoApplication;
import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.models.outgoing.BrazeProperties;

import java.util.HashMap;
import java.util.Map;

import events.EventClient;
import hub.EventHub;

/** Sends the app's events and user attributes to Braze. */
public class BrazeHelper {
    private static BrazeHelper instance;
    private static EventHub eventHub;

    public static BrazeHelper getInstance() {
        if (instance == null) {
            instance = new BrazeHelper();
        }
        return instance;
    }

    /** The hub whose client sends named events to Braze as custom events. */
    public static EventHub getEventHub() {
        if (eventHub == null) {
            eventHub = new EventHub((EventClient) (name, attributes) -> getInstance().logCustomEvent(name, attributes));
        }
        return eventHub;
    }

    /** Sets each entry as a custom attribute of the current Braze user, as text. */
    public static void updateBrazeUserAttributes(HashMap<String, Object> attributes) {
        BrazeUser user = braze().getCurrentUser();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            user.setCustomUserAttribute(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
    }

    /** Logs the custom event with the attributes as its properties. */
    public void logCustomEvent(String name, HashMap<String, Object> attributes) {
        BrazeProperties properties = new BrazeProperties();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            properties.addProperty(entry.getKey(), entry.getValue());
        }
        braze().logCustomEvent(name, properties);
    }

    /** The same as {@link #logCustomEvent}. */
    public void trackBrazeEvent(String name, HashMap<String, Object> attributes) {
        logCustomEvent(name, attributes);
    }

    private static Braze braze() {
        return Braze.getInstance(BelritoApplication.instance.getApplicationContext());
    }
}
