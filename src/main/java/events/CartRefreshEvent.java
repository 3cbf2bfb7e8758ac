package events;

/** A signed-in customer's web checkout changed: screens showing the basket fetch it again. */
public class CartRefreshEvent {
}
