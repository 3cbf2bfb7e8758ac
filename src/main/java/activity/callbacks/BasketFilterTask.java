/*
 * Plays two unrelated roles, depending on what its untyped fields hold. As a filter writer it
 * fills connection query arguments: the page size, an optional filters JSON array, the cursor to
 * page after, and the reverse flag and sort key of an Item. As a result listener its fields hold
 * the basket activity, a name and a String value, and it posts UI updates to the activity's main
 * thread.
 */
package activity.callbacks;

import app.checkout.request.ResultListener;
import com.belrito.base.activity.CommonBasketActivity;
import shopify.ShopifyModels;
import model.Item;
import tasks.ActivityTask;
import analytics.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BasketFilterTask implements ResultListener, ShopifyModels.ConnectionQuery.FilterWriter {
    public final Object context;
    public final String filterName;
    public final Object filterValues;

    public BasketFilterTask(Object context, String filterName, Object filterValues) {
        this.context = context;
        this.filterName = filterName;
        this.filterValues = filterValues;
    }

    @Override
    public void writeFilters(ShopifyModels.ConnectionQuery.Arguments args) {
        // In this role context must be a List of Filter or null, filterName the cursor, and
        // filterValues a non-null Item, since its fields are read below.
        List filters = (ArrayList)this.context;
        String cursor = this.filterName;
        Item item = (Item)this.filterValues;
        args.first(AppUtils.getPageSize());
        if (filters != null) {
            args.addArgument("filters");
            // Writes the filters as a JSON array straight into the query text
            args.owner.builder.append('[');
            // The separator is empty before the first filter and a comma after it, so filters A
            // and B are written as [A,B] and an empty list as [].
            String separator = "";

            ShopifyModels.Filter filter;
            for(Iterator iterator = filters.iterator(); iterator.hasNext(); separator = ",") {
                filter = (ShopifyModels.Filter)iterator.next();
                args.owner.builder.append(separator);
                filter.appendTo(args.owner.builder);
            }

            args.owner.builder.append(']');
        }

        args.after(cursor);
        args.reverse(item.reverse);
        args.sortKey((ShopifyModels.SortKey) item.sortKey);
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        CommonBasketActivity activity = (CommonBasketActivity)this.context;
        String name = this.filterName;
        String value = (String)this.filterValues;
        // ActivityTask with code 1 is posted for every result, and BasketUpdateRunnable only on
        // success.
        activity.runOnUiThread(new ActivityTask(activity,1));
        if (success) {
            activity.runOnUiThread(new BasketUpdateRunnable(activity, name, value));
        }
    }
}
