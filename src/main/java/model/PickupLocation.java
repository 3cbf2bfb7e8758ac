package model;

/**
 * A local pickup location offered for the checkout; one element of the "deliveryOptions" list that
 * Gson reads from the checkout's delivery options.
 */
public class PickupLocation {
    private String id;
    private String title;
    private PickupAddress address;

    public String getId() {
        return id;
    }

    /** The location's name, e.g. "Springfield store". */
    public String getTitle() {
        return title;
    }

    /** The location's address on one line: street, city, province and zip. */
    public String getAddress() {
        return address == null ? "" : String.join(", ", address.address1, address.city, address.province, address.zip);
    }

    /** Where the location is. */
    static final class PickupAddress {
        String address1;
        String city;
        String province;
        String zip;
    }
}
