package app.core;

import event.Event;
import transport.DeliveryContext;

/** An event read back from the store, with its row id and context. */
public final class StoredEvent {
    private final long id;
    private final DeliveryContext context;
    private final Event event;

    public StoredEvent(long id, DeliveryContext context, Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    public long getId() {
        return id;
    }

    public DeliveryContext getContext() {
        return context;
    }

    public Event getEvent() {
        return event;
    }
}
