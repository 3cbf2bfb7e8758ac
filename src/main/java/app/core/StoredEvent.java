package app.core;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/** An event read back from the store, with its row id and context. */
public final class StoredEvent {
    private final long id;
    private final TransportContext context;
    private final EventInternal event;

    public StoredEvent(long id, TransportContext context, EventInternal event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    public long getId() {
        return id;
    }

    public TransportContext getContext() {
        return context;
    }

    public EventInternal getEvent() {
        return event;
    }
}
