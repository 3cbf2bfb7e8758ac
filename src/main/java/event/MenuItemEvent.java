package event;

/** Asks the home screen to open this menu entry. */
public class MenuItemEvent {
    public final model.MenuItem item;

    public MenuItemEvent(model.MenuItem item) {
        this.item = item;
    }
}
