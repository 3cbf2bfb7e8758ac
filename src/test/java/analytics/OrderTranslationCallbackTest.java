/*
 * Checks that OrderTranslationCallback writes each translated text back onto the order line that
 * TranslationRequests.addOrderEntry recorded it for, and then hands the same order list to its
 * listener. Entries carry an order index, a line index and a key: "keyName" targets the line's
 * title, and "keyVariantType" targets its variant's title. The to_words array in the result is
 * matched to the entries by position.
 */
package analytics;

import static org.junit.Assert.*;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parsing.ParsedEntry;
import shopify.ShopifyModels;

/** An order list's translation: each translated text lands on its order's line (title) or its line's variant (title). */
@RunWith(RobolectricTestRunner.class)
public class OrderTranslationCallbackTest {

    /**
     * Each line gets the given title and the same variant, titled "S". A comma goes only before
     * the second and later lines, so the edges array stays valid JSON.
     */
    private static ShopifyModels.OrderEdge order(String... titles) {
        StringBuilder lines = new StringBuilder();
        for (String title : titles) {
            lines.append(lines.length() == 0 ? "" : ",").append("{\"node\":{\"title\":\"").append(title)
                    .append("\",\"variant\":{\"id\":\"gid://shopify/ProductVariant/1\",\"title\":\"S\"}}}");
        }
        return new ShopifyModels.OrderEdge(JsonParser.parseString("{\"node\":{\"id\":\"gid://shopify/Order/1\","
                + "\"lineItems\":{\"edges\":[" + lines + "]}}}").getAsJsonObject());
    }

    /**
     * Walks order edge, then node, then line item edges, then node, for the given order and line
     * index.
     */
    private static ShopifyModels.OrderLineItem line(List<ShopifyModels.OrderEdge> orders, int order, int line) {
        return orders.get(order).getNode().getLineItems().getEdges().get(line).getNode();
    }

    @Test
    public void translationsLandOnTheirLinesAndAnUntranslatedTextStays() throws Exception {
        List<ShopifyModels.OrderEdge> orders = List.of(order("Tee"), order("Belt", "Cap"));
        ArrayList<ParsedEntry> entries = new ArrayList<>();
        // The entries are added out of order, so positions in to_words follow entry order rather
        // than order or line order: "Kasket" matches Cap's title, "K" matches its variant and ""
        // matches Tee.
        TranslationRequests.addOrderEntry(entries, 1, 1, "keyName", "Cap");
        TranslationRequests.addOrderEntry(entries, 1, 1, "keyVariantType", "S");
        TranslationRequests.addOrderEntry(entries, 0, 0, "keyName", "Tee");
        List<Object> given = new ArrayList<>();

        new OrderTranslationCallback(entries, orders, (success, results) -> given.add(results[0]))
                .onResult(true, new JSONObject("{\"to_words\":[\"Kasket\",\"K\",\"\"]}"));

        // The listener gets the very list passed in, updated in place, not a copy.
        assertSame(orders, given.get(0));
        assertEquals("Kasket", line(orders, 1, 1).getTitle());
        assertEquals("K", line(orders, 1, 1).getVariant().getTitle());
        // Belt had no entry, so its title is left alone. Tee, just below, got an empty translation
        // and also keeps its text.
        assertEquals("Belt", line(orders, 1, 0).getTitle());
        assertEquals("Tee", line(orders, 0, 0).getTitle());
    }
}
