package event;

/** The shown screen has a new title; the old one goes on the title stack. */
public class TitleChangeEvent {
    public final String title;

    public TitleChangeEvent(String title) {
        this.title = title;
    }
}
