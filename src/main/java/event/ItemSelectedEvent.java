package event;

/** Asks the home screen to open the menu entry with this id. */
public class ItemSelectedEvent {
    public final String item;

    public ItemSelectedEvent(String item) {
        this.item = item;
    }
}
