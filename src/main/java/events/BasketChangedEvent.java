package events;

/** The basket's lines changed: screens showing the basket update it. */
public class BasketChangedEvent {
}
