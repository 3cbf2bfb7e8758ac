package model;

/**
 * The country chosen on the shipping form, as an ISO 3166 code such as "TR"; null until one is
 * chosen.
 */
public final class CountrySelection {
    public static String countryCode;

    private CountrySelection() {
    }
}
