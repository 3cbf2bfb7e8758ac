package app.checkout.request;

import java.util.ArrayList;

import model.ShopCollection;
import reflect.GenericType;

/**
 * Subclassing keeps the ArrayList<ShopCollection> type argument readable at runtime through
 * reflection.
 */
public class CollectionTypeToken extends GenericType<ArrayList<ShopCollection>> {
}
