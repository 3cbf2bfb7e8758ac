/*
 * Clicks on a showcase search bar open search through the activity that hosts the bar's container.
 */
package analytics;

import android.view.View;
import android.view.ViewGroup;

import com.belrito.base.activity.ThemeBaseActivity;

import model.ShowcaseItem;
import model.SpecialMenuItem;

/** A showcase search bar: opens the home's search, as its SEARCH menu entry does. */
public final class ShowcaseSearchClickListener implements View.OnClickListener {
    public final ViewGroup container;
    public final ShowcaseItem item;

    public ShowcaseSearchClickListener(ViewGroup container, ShowcaseItem item) {
        this.container = container;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The container's context must be a ThemeBaseActivity, since it is cast to one. A new
        // SEARCH entry is built on each click and passed to navigate with null, true and null.
        SpecialMenuItem search = new SpecialMenuItem();
        search.type = "SEARCH";
        ((ThemeBaseActivity) container.getContext()).navigate(search, null, true, null);
    }
}
