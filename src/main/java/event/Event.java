package event;

import java.util.Map;

/** An event as the store keeps it: transport name, times, payload, optional code and metadata. */
public abstract class Event {
    public abstract String getTransportName();

    public abstract EncodedPayload getPayload();

    public abstract Integer getCode();

    public abstract Map<String, String> getMetadata();

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new EventImpl.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setTransportName(String transportName);

        public abstract Builder setEventMillis(long eventMillis);

        public abstract Builder setUptimeMillis(long uptimeMillis);

        public abstract Builder setPayload(EncodedPayload payload);

        public abstract Builder addMetadata(String key, String value);

        public abstract Event build();
    }
}
