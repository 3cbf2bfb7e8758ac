/*
 * Builds translation requests for blogs, categories, products, orders and pages. Each request goes
 * to TranslationClient with a callback that writes the results back onto the same objects. Each
 * method checks FeatureFlags first. With LangShop on, only translateCategories sends anything, and
 * it uses the LangShop endpoint. With the translation API on, ParsedEntry records are built whose
 * type, key and index tell the callback where each translated text belongs. Otherwise the caller's
 * callback gets false at once and nothing is requested.
 */
package analytics;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import app.checkout.request.ResultCallback;
import model.Blog;
import model.CategoryItem;
import model.FeatureFlags;
import model.Page;
import model.Product;
import parsing.ParsedEntry;
import shopify.ShopifyModels;

public class TranslationRequests {

    /**
     * Each non-empty blog title or description becomes one entry keyed keyName or keyDesc. Its
     * index is the blog's position in the list.
     */
    public static void translateBlogs(List<Blog> blogs, ResultCallback callback) {
        // LangShop takes precedence: with both flags on, blogs are not translated and the callback
        // gets false.
        if(FeatureFlags.isLangShopEnabled()) {
            callback.onResult(false);
        } else if(FeatureFlags.isTranslationApiEnabled()) {
            ArrayList<ParsedEntry> entries = new ArrayList<>();
            for(int i = 0;i<blogs.size();i++) {
                Blog blog = blogs.get(i);
                // Empty texts are skipped, so a blog adds zero, one or two entries. Entries are
                // found by their index field, not by their position in entries; a blog at position
                // 2 with both texts adds two entries with index 2.
                ArrayList<ParsedEntry> itemEntries = new ArrayList<>();
                if(!TextUtils.isEmpty(blog.getTitle())) {
                    ParsedEntry entry = new ParsedEntry();
                    entry.index = i;
                    entry.key = "keyName";
                    entry.type = "blog";
                    entry.text = blog.getTitle();
                    itemEntries.add(entry);
                }
                if(!TextUtils.isEmpty(blog.getDescription())) {
                    ParsedEntry entry = new ParsedEntry();
                    entry.index = i;
                    entry.key = "keyDesc";
                    entry.type = "blog";
                    entry.text = blog.getDescription();
                    itemEntries.add(entry);
                }
                entries.addAll(itemEntries);
            }
            // The same entries list goes to the request and to the callback, so the reply can be
            // matched against what was sent.
            TranslationClient.requestTranslations(TranslationClient.getTranslationEndpoint(), entries, new BlogUpdateCallback(entries, blogs, callback));
        } else {
            callback.onResult(false);
        }
    }

    public static void translateCategories(List<CategoryItem> categories, ResultCallback callback) {
        if(FeatureFlags.isLangShopEnabled()) {
            List<CategoryDto> langshopCategoryList = BelritoApplication.instance.categoryList;
            // A null or empty LangShop category list gives nothing to match against, so the
            // callback gets false.
            if (langshopCategoryList != null && langshopCategoryList.size() > 0) {
                ArrayList<CategoryItem> cateList = new ArrayList<>();
                for (CategoryItem item : categories) {
                    // A category is kept only if some DTO has a non-empty external id and the same
                    // id after AppUtils.normalizeId on both sides. The break adds each category at
                    // most once, even when several DTOs match.
                    for (CategoryDto dto : BelritoApplication.instance.categoryList) {
                        if (dto.getExternalId() != null && !TextUtils.isEmpty(dto.getExternalId().toString()) && AppUtils.normalizeId(dto.getCategoryId()).
                                equals(AppUtils.normalizeId(item.getId()))) {
                            cateList.add(item);
                            break;
                        }
                    }
                }

                ArrayList<ParsedEntry> itemEntries = TranslationClient.buildCategoryEntries(cateList);
                // The callback receives both the matched subset and the full categories list.
                TranslationClient.postTranslations(TranslationClient.getLangShopEndpoint(), itemEntries, new LangShopCategoryCallback(itemEntries, cateList, categories, callback));
            } else {
                callback.onResult(false);
            }
        } else if(FeatureFlags.isTranslationApiEnabled()) {
            // Under the translation API, every category is sent, not only those known to LangShop.
            ArrayList<ParsedEntry> entries = TranslationClient.buildCategoryEntries(categories);
            TranslationClient.requestTranslations(TranslationClient.getTranslationEndpoint(), entries, new ParsedListCallback(entries, categories, callback));
        } else {
            callback.onResult(false);
        }
    }

    /** One category's name, set on it through JsonCategoryCallback. */
    public static void translateCategory(CategoryItem category, ResultCallback callback) {
        // Both flags are checked in one condition here; as in the list methods, LangShop on or the
        // API off gives false.
        if (FeatureFlags.isTranslationApiEnabled() && !FeatureFlags.isLangShopEnabled()) {
            // The single category is wrapped in a one-element list so the list builder can be
            // reused.
            ArrayList<ParsedEntry> entries = TranslationClient.buildCategoryEntries(java.util.Collections.singletonList(category));
            TranslationClient.requestTranslations(TranslationClient.getTranslationEndpoint(), entries, new JsonCategoryCallback(entries, category, callback));
        } else {
            callback.onResult(false);
        }
    }

    public static void translateProducts(List<Product> products, ResultCallback callback) {
        if(FeatureFlags.isLangShopEnabled()) {
            callback.onResult(false);
        } else if(FeatureFlags.isTranslationApiEnabled()) {
            ArrayList<ParsedEntry> entries = new ArrayList<>();
            // Each product's entries are tagged with its list position i.
            for(int i = 0;i<products.size();i++) {
                Product p = products.get(i);
                entries.addAll(TranslationClient.buildProductEntries(p, i));
            }
            TranslationClient.requestTranslations(TranslationClient.getTranslationEndpoint(), entries, new ProductUpdateCallback(entries, products, callback));
        } else {
            callback.onResult(false);
        }
    }

    /** One product's texts (title, description, option names and values), set on it through ProductVariantCallback. */
    public static void translateProduct(Product product, ResultCallback callback) {
        if (FeatureFlags.isTranslationApiEnabled() && !FeatureFlags.isLangShopEnabled()) {
            // Index 0, because the entries describe this one product alone.
            ArrayList<ParsedEntry> entries = new ArrayList<>(TranslationClient.buildProductEntries(product, 0));
            TranslationClient.requestTranslations(TranslationClient.getTranslationEndpoint(), entries, new ProductVariantCallback(entries, product, callback));
        } else {
            callback.onResult(false);
        }
    }

    /** The titles of the orders' lines and of their variants (entries "order"), set on the orders through OrderTranslationCallback. */
    public static void translateOrders(List orders, ResultCallback callback) {
        if (FeatureFlags.isTranslationApiEnabled() && !FeatureFlags.isLangShopEnabled()) {
            ArrayList<ParsedEntry> entries = new ArrayList<>();
            // Entries are built for each order i and line j. A line with an empty title adds
            // nothing for it, and a variant title is added only when the line has a variant.
            for (int i = 0; i < orders.size(); i++) {
                List lines = ((ShopifyModels.OrderEdge) orders.get(i)).getNode().getLineItems().getEdges();
                for (int j = 0; j < lines.size(); j++) {
                    ShopifyModels.OrderLineItem line = ((ShopifyModels.OrderLineItemEdge) lines.get(j)).getNode();
                    addOrderEntry(entries, i, j, "keyName", (String) line.get("title"));
                    if (line.getVariant() != null) {
                        addOrderEntry(entries, i, j, "keyVariantType", (String) line.getVariant().get("title"));
                    }
                }
            }
            // index and itemIndex in each entry let OrderTranslationCallback reach the same order
            // and line again.
            TranslationClient.requestTranslations(TranslationClient.getTranslationEndpoint(), entries, new OrderTranslationCallback(entries, orders, callback));
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Adds an order entry only for non-empty text, so blank titles are never requested. index is
     * the order's position and itemIndex the line's position within that order.
     */
    static void addOrderEntry(ArrayList<ParsedEntry> entries, int index, int itemIndex, String key, String text) {
        if (!TextUtils.isEmpty(text)) {
            ParsedEntry entry = new ParsedEntry();
            entry.index = index;
            entry.itemIndex = itemIndex;
            entry.key = key;
            entry.type = "order";
            entry.text = text;
            entries.add(entry);
        }
    }

    /**
     * A single page, so both entries use index 0.
     */
    public static void translatePage(Page page, ResultCallback callback) {
        if(FeatureFlags.isLangShopEnabled()) {
            callback.onResult(false);
        } else if(FeatureFlags.isTranslationApiEnabled()) {
            ArrayList<ParsedEntry> itemEntries = new ArrayList<>();
            if(!TextUtils.isEmpty(page.getTitle())) {
                ParsedEntry entry = new ParsedEntry();
                entry.index = 0;
                entry.key = "keyName";
                entry.type = "page";
                entry.text = page.getTitle();
                itemEntries.add(entry);
            }
            if(!TextUtils.isEmpty(page.getDescription())) {
                ParsedEntry entry = new ParsedEntry();
                entry.index = 0;
                entry.key = "keyDesc";
                entry.type = "page";
                entry.text = page.getDescription();
                itemEntries.add(entry);
            }
            // If the title and description are both empty, an empty entry list is still passed to
            // requestTranslations.
            TranslationClient.requestTranslations(TranslationClient.getTranslationEndpoint(), itemEntries, new PageKeyTranslationCallback(itemEntries, page, callback));
        } else {
            callback.onResult(false);
        }
    }
}
