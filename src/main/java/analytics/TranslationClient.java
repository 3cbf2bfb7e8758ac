package analytics;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import app.core.PayloadLoader;
import app.listener.TranslationCallbackForwarder;
import model.CategoryItem;
import model.FeatureFlags;
import model.Product;
import model.VariantOption;
import parsing.ParsedEntry;

/**
 * Builds the texts of models to translate, sends them to the translation service and reads the
 * translations back into the entries. Both services are sent the texts in the store's language
 * ("l_from") with the app's language ("l_to") as {@code words:[{w:text,t:1}]} and answer with the
 * translations in the same order as {@code to_words}.
 */
public final class TranslationClient {
    private TranslationClient() {
    }

    /** The Translation API (Weglot, at the setting "weglotBaseUrl") with the store's API key. */
    public static String getTranslationEndpoint() {
        return BelritoApplication.instance.preferences.getString("weglotBaseUrl", "https://api.weglot.com")
                + "/translate?api_key=" + FeatureFlags.getConfigValue("weglot", "apiKey");
    }

    /** LangShop's translation address (at the setting "langshopBaseUrl"). */
    public static String getLangShopEndpoint() {
        return BelritoApplication.instance.preferences.getString("langshopBaseUrl", "https://api.langshop.app") + "/translate";
    }

    /** Sends the entries to the Translation API; the callback gets true and the reply, or false. */
    public static void requestTranslations(String endpoint, ArrayList entries, ResultCallback callback) {
        JSONObject body = requestBody(entries, FeatureFlags.getConfigValue("weglot", "originalLanguage"));
        Volley.newRequestQueue(BelritoApplication.instance).add(new JsonObjectRequest(Request.Method.POST, endpoint, body,
                response -> callback.onResult(true, response), new TranslationCallbackForwarder(endpoint, callback)));
    }

    /** Sends the entries to LangShop; the callback gets true and the reply, or false. */
    public static void postTranslations(String endpoint, ArrayList entries, ResultCallback callback) {
        JSONObject body = requestBody(entries, FeatureFlags.getConfigValue("langshop", "originalLanguage"));
        Volley.newRequestQueue(BelritoApplication.instance).add(new JsonObjectRequest(Request.Method.POST, endpoint, body,
                response -> callback.onResult(true, response), new PayloadLoader(body, "translate", callback)));
    }

    private static JSONObject requestBody(ArrayList<ParsedEntry> entries, String from) {
        JSONObject body = new JSONObject();
        try {
            JSONArray words = new JSONArray();
            for (ParsedEntry entry : entries) {
                words.put(new JSONObject().put("w", entry.text).put("t", 1));
            }
            body.put("l_from", from);
            body.put("l_to", AppUtils.getCurrentLocale().getLanguage());
            body.put("words", words);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    /** The entries sent, each with its translation from the reply's to_words; entries left untranslated are dropped. */
    public static ArrayList<ParsedEntry> parseEntries(JSONObject reply, ArrayList entries) {
        ArrayList<ParsedEntry> parsed = new ArrayList<>();
        JSONArray translations = reply.optJSONArray("to_words");
        for (int i = 0; translations != null && i < translations.length() && i < entries.size(); i++) {
            String translation = translations.optString(i, null);
            if (!TextUtils.isEmpty(translation)) {
                ParsedEntry entry = (ParsedEntry) entries.get(i);
                entry.translatedText = translation;
                parsed.add(entry);
            }
        }
        return parsed;
    }

    public static ArrayList<ParsedEntry> parseTranslations(JSONObject reply, ArrayList entries) {
        return parseEntries(reply, entries);
    }

    /** Sets the translated category names, by index. */
    public static void applyEntries(List items, ArrayList<ParsedEntry> entries) {
        for (ParsedEntry entry : entries) {
            if (entry.type.equals("category") && entry.key.equals("keyName")) {
                ((CategoryItem) items.get(entry.index)).name = entry.translatedText;
            }
        }
    }

    /** The name of each category, indexed by its position. */
    public static ArrayList<ParsedEntry> buildCategoryEntries(List<CategoryItem> categories) {
        ArrayList<ParsedEntry> entries = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (!TextUtils.isEmpty(categories.get(i).getName())) {
                entries.add(entry(i, "keyName", "category", categories.get(i).getName()));
            }
        }
        return entries;
    }

    /** The product's title, description, option names and variant option values. */
    public static Collection<ParsedEntry> buildProductEntries(Product product, int index) {
        ArrayList<ParsedEntry> entries = new ArrayList<>();
        if (!TextUtils.isEmpty(product.getTitle())) {
            entries.add(entry(index, "keyName", "product", product.getTitle()));
        }
        if (!TextUtils.isEmpty(product.description)) {
            entries.add(entry(index, "keyDesc", "product", product.description));
        }
        for (int v = 0; v < product.getVariantTypes().size(); v++) {
            ParsedEntry entry = entry(index, "keyVariantType", "product", product.getVariantTypes().get(v).getName());
            entry.variantIndex = v;
            entries.add(entry);
        }
        for (int v = 0; v < product.getVariants().size(); v++) {
            List<VariantOption> options = product.getVariants().get(v).getSelectedOptions();
            for (int i = 0; i < options.size(); i++) {
                ParsedEntry entry = entry(index, "keyVariantInfo", "product", options.get(i).getValue());
                entry.variantIndex = v;
                entry.infoIndex = i;
                entries.add(entry);
            }
        }
        return entries;
    }

    private static ParsedEntry entry(int index, String key, String type, String text) {
        ParsedEntry entry = new ParsedEntry();
        entry.index = index;
        entry.key = key;
        entry.type = type;
        entry.text = text;
        return entry;
    }

    /** Sets the category's translated name. */
    public static void mergeIntoCategory(CategoryItem category, ArrayList<ParsedEntry> entries) {
        for (ParsedEntry entry : entries) {
            if (entry.key.equals("keyName")) {
                category.name = entry.translatedText;
            }
        }
    }

    /** Adds the translated entries to the list. */
    @SuppressWarnings("unchecked")
    public static void appendToList(List list, ArrayList<ParsedEntry> entries) {
        list.addAll(entries);
    }

    /** Sets the translated category names, by index, as {@link #applyEntries}. */
    public static void mergeIntoList(List items, ArrayList<ParsedEntry> entries) {
        applyEntries(items, entries);
    }
}
