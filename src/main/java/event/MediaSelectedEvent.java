package event;

/** A product medium was chosen by its URL: the pager moves to it. */
public class MediaSelectedEvent {
    public final String url;

    public MediaSelectedEvent(String url) {
        this.url = url;
    }
}
