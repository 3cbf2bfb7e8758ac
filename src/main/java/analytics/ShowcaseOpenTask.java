/*
 * Runnable that opens a showcase product list as a fragment, but only after a successful request.
 * It builds a sort Item from the direction flag and a GraphQL sort key name, and posts the
 * category name as a tab title. It then packs the sort item, showcase id, source SHOWCASE and
 * category id into a bundle and adds a PRODUCT fragment to the host activity's container.
 */
package analytics;

import android.os.Bundle;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.BaseFragment;

import com.belrito.R;
import event.TabTitleEvent;
import model.Item;
import shopify.ShopifyModels;

// 쇼케이스 상품 목록 화면 열기
public final class ShowcaseOpenTask implements Runnable {
    public final ShowcaseSectionBuilder host;
    public final boolean launchOnSuccess;
    public final boolean sortAscending;
    public final String sortKeyName;
    public final String categoryId;

    public ShowcaseOpenTask(ShowcaseSectionBuilder host, boolean launchOnSuccess, boolean sortAscending, String sortKeyName, String categoryId) {
        this.host = host; this.launchOnSuccess = launchOnSuccess; this.sortAscending = sortAscending;
        this.sortKeyName = sortKeyName; this.categoryId = categoryId;
    }

    @Override public final void run() {
        if (!launchOnSuccess) {
            return;
        }
        Item item = new Item();
        // The ascending flag goes into the field named reverse as it is.
        item.reverse = sortAscending;
        item.sortKey = ShopifyModels.SortKey.fromGraphQl(sortKeyName);
        item.setActive(false);
        // The category must already be in the session store; a missing one fails here. The title
        // event carries its name, as on the direct path.
        String categoryName = RealmQueries.findCategory(io.realm.Realm.getDefaultInstance(), categoryId).getName();
        org.greenrobot.eventbus.EventBus.getDefault().post(new TabTitleEvent(categoryName));

        // Arguments are gathered by key in BundleMap and turned into one Bundle for the fragment.
        BundleMap bundleMap = new BundleMap();
        bundleMap.values.put("sortKey", item);
        bundleMap.values.put("showcaseId", host.showcaseId);
        bundleMap.values.put("from", "SHOWCASE");
        bundleMap.values.put("categoryId", categoryId);
        Bundle bundle = bundleMap.toBundle();

        // host.activity must be a BelritoBaseActivity.
        BelritoBaseActivity activity = (BelritoBaseActivity) host.activity;
        BaseFragment fragment = AppUtils.createFragment(FragmentTypes.Type.PRODUCT.toString(), true, activity, bundle);
        // The fragment is added under the tag "showcase" to the container view of that same
        // activity.
        activity.addFragment(R.id.container, activity, fragment, "showcase", (short) 0);
    }
}
