package requests;

import android.view.View;

import com.belrito.theme1.fragment.Theme1CategoryFragment;

import java.util.List;

import app.ui.callbacks.ListUpdateRunnable;
import core.ProductListListener;
import model.Product;

/**
 * Puts a loaded page into a category list: the skeleton goes, the first page (no cursor yet)
 * replaces the list, a later one is added; the cursor moves on. An empty list shows the empty state.
 */
public class ProductListCallback implements ProductListListener {
    public final Theme1CategoryFragment fragment;

    public ProductListCallback(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProductsLoaded(List<Product> products, String endCursor, boolean hasNextPage) {
        if (fragment.rootView == null) {
            return;
        }
        if (fragment.skeletonScreen != null) {
            fragment.skeletonScreen.hide();
            fragment.skeletonScreen = null;
        }
        if (products == null) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            boolean firstPage = fragment.cursor == null;
            fragment.cursor = endCursor;
            new ListUpdateRunnable(fragment, null, products, hasNextPage, fragment.progressBar, firstPage,
                    String.valueOf(firstPage ? 1 : fragment.page + 1)).run();
            // what a search list shows (its empty state, on resume, reads it)
            fragment.items = ((com.belrito.theme1.adapter.Theme1ItemListAdapter) fragment.adapter).products;
        }
        fragment.noProductLayout.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
