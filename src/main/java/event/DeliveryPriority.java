package event;

/** How urgently a transport context's events should be sent. */
public enum DeliveryPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
