package app.checkout.request;

import java.util.ArrayList;

import model.PickupLocation;
import com.google.gson.reflect.TypeToken;

/**
 * Subclassing keeps the ArrayList<PickupLocation> type argument readable at runtime through
 * reflection.
 */
public class CollectionTypeToken extends TypeToken<ArrayList<PickupLocation>> {
}
