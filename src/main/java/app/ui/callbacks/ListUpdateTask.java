/*
 * Hides the progress view, then on success stores the result JSON, clears the adapter and scrolls
 * to the top when refreshing, appends the parsed products and sets hasMore. ListResultListener
 * creates it with the result and refresh flag. The fragment's adapter must be a
 * Theme1ItemListAdapter, or the casts throw.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.adapter.BaseListAdapter;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

import model.FeatureFlags;
import model.Product;
import parser.ParseResult;
import parser.ProductParser;

/**
 * Main-thread task that applies a loaded list result to the list fragment.
 */
public final class ListUpdateTask implements Runnable {

    public final ListResultListener owner;
    public final View view;
    public final boolean success;
    public final Object[] args;
    public final boolean refresh;

    public ListUpdateTask(ListResultListener owner, View view, boolean success, Object[] args, boolean refresh) {
        this.owner = owner;
        this.view = view;
        this.success = success;
        this.args = args;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        ListResultListener owner = this.owner;
        View view = this.view;
        boolean success = this.success;
        Object[] args = this.args;
        boolean refresh = this.refresh;
        try {
            // The progress view is hidden first, so it goes away on failure too and even if a
            // later step throws.
            view.setVisibility(View.GONE);
            if (success) {
                BaseListFragment fragment = owner.fragment;
                // args[0] must be the result JSONObject; both the products and the paging state
                // are derived from it.
                fragment.resultJson = (JSONObject) args[0];
                // Clearing before the append makes a refresh replace the list rather than extend
                // it.
                if (refresh) {
                    ((Theme1ItemListAdapter) fragment.adapter).clear();
                    owner.fragment.recyclerView.scrollToPosition(0);
                }
                BaseListFragment current = owner.fragment;
                BaseListAdapter adapter = current.adapter;
                ArrayList<Product> products = ProductParser.parseProducts(current.resultJson);
                ((Theme1ItemListAdapter) adapter).addProducts(products);
                // The flag picks how hasMore is computed. In the new path it is also false
                // when parsing returns null.
                if (FeatureFlags.useNewPaging()) {
                    owner.fragment.hasMore = ProductParser.parseProducts(owner.fragment.resultJson) != null && ProductParser.hasMorePages(owner.fragment.resultJson);
                } else {
                    BaseListFragment pagingFragment = owner.fragment;
                    // The old path takes hasMore from parsing the JSON against the fragment's
                    // current cursor.
                    ParseResult parseResult = ProductParser.parseWithCursor(pagingFragment.resultJson, pagingFragment.cursor);
                    owner.fragment.hasMore = parseResult.hasMorePages;
                }
            }
        } catch (Exception e) {
        }
    }
}
