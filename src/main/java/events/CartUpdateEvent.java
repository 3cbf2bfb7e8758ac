package events;

/** The web checkout changed the basket's checkout: screens showing the basket update it. */
public class CartUpdateEvent {
}
