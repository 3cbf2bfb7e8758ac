/*
 * Carries two results back to the UI, using its two untyped fields in different roles for each
 * interface. As a completion callback, holder is an item-list holder and dialog an AlertDialog,
 * and the result is posted to the holder's activity on the UI thread. As a search callback, holder
 * is the search activity and dialog the next FilterCallback in the chain.
 */
package activity.callbacks;

import android.app.AlertDialog;

import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import holders.HolderDialogTask;
import com.belrito.R;
import analytics.EventTracker;
import analytics.FilterCallback;
import analytics.ListCallback;

import java.util.List;

public final class AdapterCallback implements FilterCallback, ListCallback {
    public final Object holder;
    public final Object dialog;

    public AdapterCallback(Object holder, Object dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(boolean result) {
        Theme1ItemListAdapter.ItemListHolder listHolder = (Theme1ItemListAdapter.ItemListHolder)this.holder;
        AlertDialog alertDialog = (AlertDialog)this.dialog;
        ((BelritoBaseActivity)listHolder.adapter.context).runOnUiThread(new HolderDialogTask(listHolder, alertDialog, result));

    }

    @Override
    public void onResults(List products, String query, Integer count, Boolean hasMore, List filters, int total) {
        CommonSearchFilterActivity activity = (CommonSearchFilterActivity)this.holder;
        FilterCallback callback = (FilterCallback)this.dialog;
        (EventTracker.getInstance()).trackProductSearch(activity.searchText, products != null ? products.size() : 0);
        // The incoming count is replaced by the list size, while total is passed on and shown in
        // the label; for example, total 42 gives "42 " followed by the items string.
        callback.onResults(products, query, products != null ? products.size() : 0, hasMore, filters, total);
        activity.itemCountTv.setText(total + " " + activity.getString(R.string.search_filter_text_items));
    }
}
