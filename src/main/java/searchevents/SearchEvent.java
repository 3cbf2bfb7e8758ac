package searchevents;

/** The search text the user entered (a search list offers it as a suggestion when it finds nothing). */
public class SearchEvent {
    public final String query;

    public SearchEvent(String query) {
        this.query = query;
    }
}
