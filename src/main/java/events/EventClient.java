package events;

import java.util.HashMap;

/** Sends a named event with its attributes to an integration. */
public interface EventClient {
    void trackEvent(String name, HashMap<String, Object> attributes);
}
