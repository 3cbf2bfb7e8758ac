/*
 * Continues a paging request once an earlier step reports its outcome. On success it looks up the
 * fragment's category in the default Realm by the fragment's query. It builds a products URL from
 * the category id, sort key, current page and page size, and requests that page, with
 * ListResultListener handling the response. On failure nothing happens.
 */
package app.ui.callbacks;

import android.view.View;

import model.CategoryItem;

import com.belrito.base.fragment.BaseListFragment;

import app.checkout.request.CatalogRequests;
import analytics.BooleanCallback;
import analytics.RealmQueries;

public final class LoadMoreCallback implements BooleanCallback {
    public final BaseListFragment fragment;
    public final View view;
    public final boolean refresh;

    public LoadMoreCallback(BaseListFragment baseListFragment, View view, boolean refresh) {
        this.fragment = baseListFragment;
        this.view = view;
        this.refresh = refresh;
    }

    @Override
    public final void onResult(boolean success) {
        CategoryItem categoryDetails;
        BaseListFragment baseListFragment = this.fragment;
        View view = this.view;
        boolean refresh = this.refresh;
        if (success) {
            // The view is hidden first and shown again only after a category is found, so it stays
            // hidden when no category matches the query.
            view.setVisibility(View.GONE);
            categoryDetails = RealmQueries.findCategory(io.realm.Realm.getDefaultInstance(), baseListFragment.query);
            if (categoryDetails != null) {
                String url = CatalogRequests.getProductsUrl(categoryDetails.getId(), baseListFragment.sortKey, baseListFragment.page, analytics.AppUtils.getPageSize());
                view.setVisibility(View.VISIBLE);
                CatalogRequests.getProducts(url, new ListResultListener(baseListFragment, view, refresh));
            }
        }
    }
}
