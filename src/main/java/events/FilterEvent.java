package events;

import org.json.JSONObject;

/** Asks a list to toggle its sort/filter panel: the list's kind (CATEGORY, SEARCH or FILTER) and the filter settings. */
public class FilterEvent {
    public final JSONObject filters;
    public final String type;

    public FilterEvent(JSONObject filters, String type) {
        this.filters = filters;
        this.type = type;
    }
}
