/*
 * An integer selector is fixed at construction, and the node-query definition is the only method
 * that reads it. As a store function the object returns the first column of the next row as a
 * Long, or 0 when there is none. As an extractor factory it offers only a FLAC extractor, and as a
 * request filter it matches every request.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import java.util.Map;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import fragments.DefaultNodeFragment;
import graphql.BaseQuery;
import model.NodeFragment;
import shopify.ShopifyModels;

/**
 * Shared callback whose behaviour for node queries depends on {@link #kind}.
 */
public final class JsonShape implements EventStore.Function, ExtractorsFactory, com.google.crypto.tink.internal.n_2.a_2,
        ShopifyModels.NodeQueryDefinition, RequestQueue.RequestFilter {
    public static final JsonShape SCHEMA_ONE = new JsonShape(1);
    public static final JsonShape SCHEMA_TWO = new JsonShape(2);
    public static final JsonShape SCHEMA_FOUR = new JsonShape(4);
    public static final JsonShape SCHEMA_FIVE = new JsonShape(5);
    public static final JsonShape SCHEMA_SIX = new JsonShape(6);
    public static final JsonShape SCHEMA_EIGHT = new JsonShape(8);
    /**
     * 4 adds the node fragment and 5 writes an inline Payment selection. Any other value,
     * including 1, 2, 6 and 8, adds the default node fragment.
     */
    public final int kind;

    public JsonShape(int kind) {
        this.kind = kind;
    }

    public Extractor[] createExtractors() {
        return new Extractor[]{new FlacExtractor(0)};
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        // An empty cursor gives 0, so callers cannot tell a missing row from a stored zero.
        return Long.valueOf(cursor.moveToNext() ? cursor.getLong(0) : 0L);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }

    @Override
    public void define(ShopifyModels.NodeQuery query) {
        switch (this.kind) {
            case 4:
                query.addFragment(NodeFragment.INSTANCE);
                return;
            case 5:
                // The braces opened below are for checkout, order and totalPrice, in that order.
                query.startFragment("Payment");
                StringBuilder sb = query.builder;
                BaseQuery<ShopifyModels.PaymentFields> paymentQuery = new ShopifyModels.PaymentFields(sb);
                paymentQuery.startField("errorMessage");
                paymentQuery.startField("checkout");
                sb.append('{');
                BaseQuery<ShopifyModels.CheckoutFields> checkoutQuery = new ShopifyModels.CheckoutFields(sb);
                checkoutQuery.startField("order");
                sb.append('{');
                BaseQuery<ShopifyModels.OrderFields> orderQuery = new ShopifyModels.OrderFields(sb);
                orderQuery.startField("processedAt");
                orderQuery.startField("orderNumber");
                orderQuery.startField("totalPrice");
                sb.append('{');
                // amount and currencyCode are written as raw text. The first brace closes
                // totalPrice and the next one closes order.
                sb.append("amount").append(',').append("currencyCode").append('}');
                sb.append('}');
                checkoutQuery.startField("orderStatusUrl");
                checkoutQuery.startField("ready");
                // This closes checkout. The brace after it is a fourth closing brace against three
                // opened here, so it closes the one left open by startFragment.
                sb.append('}');
                sb.append('}');
                return;
            default:
                query.addFragment(DefaultNodeFragment.INSTANCE);
                return;
        }
    }

    @Override
    public boolean apply(Request request) {
        // Every request matches, so a Volley cancelAll with this filter cancels every queued
        // request.
        return true;
    }
}
