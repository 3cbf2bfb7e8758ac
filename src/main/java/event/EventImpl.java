package event;

import java.util.HashMap;
import java.util.Map;

/** The value class behind {@link Event}. */
public final class EventImpl extends Event {
    private final String transportName;
    private final long eventMillis;
    private final long uptimeMillis;
    private final EncodedPayload payload;
    private final Integer code;
    private final Map<String, String> metadata;

    private EventImpl(Builder builder) {
        this.transportName = builder.transportName;
        this.eventMillis = builder.eventMillis;
        this.uptimeMillis = builder.uptimeMillis;
        this.payload = builder.payload;
        this.code = builder.code;
        this.metadata = new HashMap<>(builder.metadata);
    }

    @Override
    public String getTransportName() {
        return transportName;
    }

    @Override
    public EncodedPayload getPayload() {
        return payload;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public Event.Builder toBuilder() {
        Builder builder = new Builder();
        builder.transportName = transportName;
        builder.eventMillis = eventMillis;
        builder.uptimeMillis = uptimeMillis;
        builder.payload = payload;
        builder.code = code;
        builder.metadata.putAll(metadata);
        return builder;
    }

    public static final class Builder extends Event.Builder {
        public String transportName;
        public long eventMillis;
        public long uptimeMillis;
        public EncodedPayload payload;
        public Integer code;
        public final Map<String, String> metadata = new HashMap<>();

        @Override
        public Event.Builder setTransportName(String transportName) {
            this.transportName = transportName;
            return this;
        }

        @Override
        public Event.Builder setEventMillis(long eventMillis) {
            this.eventMillis = eventMillis;
            return this;
        }

        @Override
        public Event.Builder setUptimeMillis(long uptimeMillis) {
            this.uptimeMillis = uptimeMillis;
            return this;
        }

        @Override
        public Event.Builder setPayload(EncodedPayload payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public Event.Builder addMetadata(String key, String value) {
            metadata.put(key, value);
            return this;
        }

        @Override
        public Event build() {
            return new EventImpl(this);
        }
    }
}
