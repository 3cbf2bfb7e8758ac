package transport;

import event.DeliveryPriority;

/** The value class behind {@link DeliveryContext}. */
public final class DeliveryContextImpl extends DeliveryContext {
    private final String backendName;
    private final byte[] extras;
    private final DeliveryPriority priority;

    private DeliveryContextImpl(String backendName, byte[] extras, DeliveryPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public String getBackendName() {
        return backendName;
    }

    @Override
    public byte[] getExtras() {
        return extras;
    }

    @Override
    public DeliveryPriority getPriority() {
        return priority;
    }

    public static final class Builder extends DeliveryContext.Builder {
        public String backendName;
        public byte[] extras;
        public DeliveryPriority priority;

        @Override
        public DeliveryContext.Builder setBackendName(String backendName) {
            this.backendName = backendName;
            return this;
        }

        @Override
        public DeliveryContext.Builder setPriority(DeliveryPriority priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public DeliveryContext build() {
            return new DeliveryContextImpl(backendName, extras, priority);
        }
    }
}
