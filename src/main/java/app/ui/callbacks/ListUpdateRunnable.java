/*
 * Applies one page of list results to a BaseListFragment on the thread it is posted to, which is
 * the main thread when BitmapListCallback posts it. It first signals the completion callback. When
 * a result list exists, it then stores the more-available flag, hides the given view, optionally
 * clears the adapter, appends the items, records the query as the last page and refreshes the
 * adapter.
 */
package app.ui.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import java.util.List;

import analytics.CompletionCallback;
import analytics.ProgressCallback;

public final class ListUpdateRunnable implements Runnable {
    public final BaseListFragment fragment;
    public final CompletionCallback callback;
    public final List items;
    public final Boolean hasMore;
    public final View view;
    public final boolean clear;
    public final String query;

    public ListUpdateRunnable(BaseListFragment baseListFragment, CompletionCallback completionCallback, List items, Boolean hasMore, View view, boolean clear, String query) {
        this.fragment = baseListFragment;
        this.callback = completionCallback;
        this.items = items;
        this.hasMore = hasMore;
        this.view = view;
        this.clear = clear;
        this.query = query;
    }

    @Override
    public final void run() {
        BaseListFragment baseListFragment = this.fragment;
        CompletionCallback completionCallback = this.callback;
        List items = this.items;
        Boolean hasMore = this.hasMore;
        View view = this.view;
        boolean clear = this.clear;
        String query = this.query;
        // The callback is signalled before the null check, so it runs even when items is null. It
        // must also be a ProgressCallback for the cast.
        if (completionCallback != null) {
            ((ProgressCallback) completionCallback).onComplete(true);
        }
        if (items != null) {
            // Any exception, such as a cast failure when the adapter is not a
            // Theme1ItemListAdapter, is swallowed; steps already done before it stay applied.
            try {
                baseListFragment.hasMore = hasMore;
                view.setVisibility(View.GONE);
                // With clear set, the previous items are dropped and the list returns to the top
                // before the new items are added; without it, the items are appended.
                if (clear) {
                    ((Theme1ItemListAdapter) baseListFragment.adapter).clear();
                    baseListFragment.recyclerView.scrollToPosition(0);
                }
                ((Theme1ItemListAdapter) baseListFragment.adapter).addItems(items);
                baseListFragment.lastPage = query;
                // Only a non-empty all-digit query sets page; "3" sets page to 3. A too-long
                // query makes parseInt throw, and the catch then skips the notify.
                if (!TextUtils.isEmpty(query) && TextUtils.isDigitsOnly(query)) {
                    baseListFragment.page = Integer.parseInt(baseListFragment.lastPage);
                }
                baseListFragment.adapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }
}
