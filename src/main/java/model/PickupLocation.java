package model;

/**
 * A local pickup location offered for the checkout; one element of the "deliveryOptions" list that
 * Gson reads from the checkout's delivery options.
 */
public class PickupLocation {
    private String id;

    public String getId() {
        return id;
    }
}
