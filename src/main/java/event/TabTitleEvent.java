package event;

/** A screen opened on top of the home: its title goes on the title stack; keepTitle keeps the text title when the user comes back to the root. */
public class TabTitleEvent {
    public final String title;
    public boolean keepTitle;

    public TabTitleEvent(String title) {
        this.title = title;
    }
}
