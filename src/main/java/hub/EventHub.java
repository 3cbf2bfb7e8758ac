package hub;

/**
 * Where events of an integration are handed in: {@link #client} is the integration's
 * {@link events.EventClient}.
 */
public class EventHub {
    public final Object client;

    public EventHub(Object client) {
        this.client = client;
    }
}
