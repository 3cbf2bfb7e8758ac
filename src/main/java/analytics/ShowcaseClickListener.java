/*
 * On click, navigates to the showcase item's target through AppUtils.navigate, using the
 * container's context.
 */
package analytics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import model.ShowcaseItem;

/**
 * ShowcaseClickListener is an OnClickListener implementation that handles clicks on items
 * within a showcase.
 *
 */
public final class ShowcaseClickListener implements View.OnClickListener {
    public final ViewGroup container;

    public final ShowcaseItem item;

    public ShowcaseClickListener(final ViewGroup container, final ShowcaseItem item) {
        this.container = container;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Context context = container.getContext();
        // Every optional argument is passed as null, and the call is tagged with the "SHOWCASE"
        // source string.
        AppUtils.navigate(
                context, item.getTarget(), null, null, null, null,
                "SHOWCASE");
    }
}
