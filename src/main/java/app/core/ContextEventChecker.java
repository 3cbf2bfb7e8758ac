/*
 * Two untyped fields are read as different pairs depending on the role: an event store and a
 * transport context for the store function, or a product sort option and a pagination cursor for
 * the query. The store function first looks up the context's id, then runs a one-row existence
 * query on the events table. The query definition writes a products field with only the arguments
 * that are set, followed by the product connection selection in braces.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

import model.Item;
import analytics.AppUtils;
import graphql.BaseQuery;
import queries.ExistsCheck;
import queries.ProductListDefinition;
import shopify.ShopifyModels;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * Tells whether any stored event belongs to the given context; false if the context is not found.
 */
public final class ContextEventChecker
implements EventStore.Function,
ShopifyModels.QueryRootQueryDefinition {
    /**
     * apply casts this to EventStore and define casts it to Item, so each role fails at the cast
     * if given the other role's values.
     */
    public final Object sourceHolder;
    public final Object contextHolder;

    public ContextEventChecker(Object sourceHolder, Object contextHolder) {
        this.sourceHolder = sourceHolder;
        this.contextHolder = contextHolder;
    }

    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.sourceHolder;
        TransportContext context = (TransportContext) this.contextHolder;
        Long contextId = store.getContextId((SQLiteDatabase) obj, context);
        // A null id means the context has no row, so the events query is skipped. LIMIT 1 stops at
        // the first match, and the cursor result is cast to Boolean.
        return contextId == null ? Boolean.FALSE
                : (Boolean) EventStore.withCursor(store.getDatabase()
                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}),
                ExistsCheck.INSTANCE);
    }

    @Override
    public void define(ShopifyModels.Query query) {
        Item option = (Item) this.sourceHolder;
        String after = (String) this.contextHolder;
        ProductListDefinition definition = ProductListDefinition.INSTANCE;
        query.startField("products");
        BaseQuery.Arguments arguments = query.new Arguments(query.builder);
        Integer pageSize = AppUtils.getPageSize();
        // first is written only when a page size is configured, and the same holds for each
        // optional argument below.
        if (pageSize != null) {
            arguments.addArgument("first");
            query.builder.append(pageSize);
        }
        ShopifyModels.SortKey sortKey = (ShopifyModels.SortKey) option.sortKey;
        if (sortKey != null) {
            arguments.addArgument("sortKey");
            query.builder.append(sortKey.toString());
        }
        Boolean reverse = option.reverse;
        if (reverse != null) {
            arguments.addArgument("reverse");
            query.builder.append(reverse);
        }
        if (after != null) {
            arguments.addArgument("after");
            // Unlike the other values, the cursor is written as a quoted string.
            BaseQuery.appendQuotedString(query.builder, after);
        }
        // isFirst stays true when no argument was added, and then no closing parenthesis is
        // written.
        if (!arguments.isFirst) {
            arguments.builder.append(')');
        }
        query.builder.append('{');
        definition.define(new ShopifyModels.ProductConnectionQuery(query.builder));
        query.builder.append('}');
    }
}
