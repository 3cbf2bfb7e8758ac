package categorylisteners;

import android.view.View;


import searchevents.SearchEvent;

/** The suggestion button of an empty search: searches the suggested text again. */
public class SuggestionClickListener implements View.OnClickListener {
    public final SearchEvent event;

    public SuggestionClickListener(SearchEvent event) {
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        ((android.app.Activity) v.getContext()).startSearch(event.query, false, null, false);
    }
}
