package transport;

import event.DeliveryPriority;

/** Where events go: a backend name, optional extras and a priority. */
public abstract class DeliveryContext {
    public abstract String getBackendName();

    public abstract byte[] getExtras();

    public abstract DeliveryPriority getPriority();

    /** A builder with the default priority. */
    public static Builder builder() {
        return new DeliveryContextImpl.Builder().setPriority(DeliveryPriority.DEFAULT);
    }

    /** The same backend and extras at another priority. */
    public DeliveryContext withPriority(DeliveryPriority priority) {
        DeliveryContextImpl.Builder builder = (DeliveryContextImpl.Builder) builder().setBackendName(getBackendName()).setPriority(priority);
        builder.extras = getExtras();
        return builder.build();
    }

    public abstract static class Builder {
        public abstract Builder setBackendName(String backendName);

        public abstract Builder setPriority(DeliveryPriority priority);

        public abstract DeliveryContext build();
    }
}
