package priority;

import event.DeliveryPriority;

/** Maps priorities to the codes stored in transport_contexts.priority (the enum's order) and back. */
public final class PriorityCodes {
    private PriorityCodes() {
    }

    public static DeliveryPriority fromValue(int value) {
        DeliveryPriority[] priorities = DeliveryPriority.values();
        if (value < 0 || value >= priorities.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priorities[value];
    }

    public static int toValue(DeliveryPriority priority) {
        return priority.ordinal();
    }
}
