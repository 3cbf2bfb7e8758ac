package filters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import model.Item;
import shopify.ShopifyModels;

/** Reads filter settings. */
public final class FilterParser {
    private FilterParser() {
    }

    /**
     * The sort choices of the settings' "sortOptions" array, each {title, sortKey, reverse}; null
     * without settings or choices.
     */
    public static ArrayList<Item> parseSortOptions(JSONObject filters) {
        JSONArray array = filters != null ? filters.optJSONArray("sortOptions") : null;
        if (array == null) {
            return null;
        }
        ArrayList<Item> options = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            Item option = new Item();
            option.title = json.optString("title");
            option.sortKey = json.has("sortKey") ? ShopifyModels.SortKey.valueOf(json.optString("sortKey")) : null;
            option.reverse = json.has("reverse") ? json.optBoolean("reverse") : null;
            options.add(option);
        }
        return options;
    }

    /**
     * The filters the store offers, one per value: the "filter" settings give a Storefront filter field
     * (productType, productVendor or tag) with its values, comma-separated. None without settings.
     */
    public static ArrayList<ShopifyModels.Filter> parseFilters(Map<String, String> settings) {
        ArrayList<ShopifyModels.Filter> filters = new ArrayList<>();
        if (settings != null) {
            for (Map.Entry<String, String> field : settings.entrySet()) {
                for (String value : field.getValue().split(",")) {
                    filters.add(new ShopifyModels.Filter(field.getKey(), value.trim()));
                }
            }
        }
        return filters;
    }
}
