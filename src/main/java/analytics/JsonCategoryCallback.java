package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import model.CategoryItem;
import parsing.ParsedEntry;

/**
 * JsonCategoryCallback parses the JSON result into ParsedEntry objects, merges them into
 * the given Category and passes the category on; on failure it is passed on unchanged.
 */
public class JsonCategoryCallback implements ResultCallback {

    public final ArrayList items;
    public final CategoryItem category;
    public final ResultCallback callback;

    public JsonCategoryCallback(
            ArrayList items, CategoryItem category, ResultCallback callback) {
        this.items = items;
        this.category = category;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... callbackData) {
        // On success, callbackData[0] must be a JSONObject. Both branches report true to the next
        // callback, passing the same category object, merged or untouched.
        if (result) {
            ArrayList<ParsedEntry> jsonResults =
                    TranslationClient.parseEntries(
                            (JSONObject) callbackData[0], items);
            TranslationClient.mergeIntoCategory(category, jsonResults);
            callback.onResult(true, category);
        } else {
            callback.onResult(true, category);
        }
    }
}
