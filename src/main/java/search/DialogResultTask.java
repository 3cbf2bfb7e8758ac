/*
 * Closes the clear-recent-searches dialog and, only when the user confirmed, has the
 * recent-and-popular search fragment clear its recent searches through the item holder's adapter.
 */
package search;

import android.app.AlertDialog;

import com.belrito.base.fragment.search.SearchRecentAndPopularFragments;

/** Closes the clear-recent-searches dialog; when the user confirmed, the recent searches are cleared. */
public final class DialogResultTask implements Runnable {
    public final SearchRecentAndPopularFragments.SearchAdapter.ItemHolder holder;
    public final AlertDialog dialog;
    public final boolean confirmed;

    public DialogResultTask(SearchRecentAndPopularFragments.SearchAdapter.ItemHolder holder, AlertDialog dialog, boolean confirmed) {
        this.holder = holder;
        this.dialog = dialog;
        this.confirmed = confirmed;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // A cancelled dialog is only dismissed; the stored recent searches stay as they were.
        if (confirmed) {
            holder.adapter.fragment.clearRecentSearches();
        }
    }
}
