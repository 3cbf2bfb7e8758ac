package app.checkout.request;

import java.util.ArrayList;

import model.PickupLocation;
import reflect.GenericType;

/**
 * Subclassing keeps the ArrayList<PickupLocation> type argument readable at runtime through
 * reflection.
 */
public class CollectionTypeToken extends GenericType<ArrayList<PickupLocation>> {
}
