package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import model.CategoryItem;
import parsing.ParsedEntry;

/**
 * LangShop's reply for the categories it knows: their translated names go into those categories,
 * then the whole list is passed on; on failure it is passed on unchanged, still flagged true.
 */
public class LangShopCategoryCallback implements ResultCallback {
    public final ArrayList<ParsedEntry> entries;
    public final ArrayList<CategoryItem> translated;
    public final List<CategoryItem> categories;
    public final ResultCallback next;

    public LangShopCategoryCallback(ArrayList<ParsedEntry> entries, ArrayList<CategoryItem> translated,
            List<CategoryItem> categories, ResultCallback next) {
        this.entries = entries;
        this.translated = translated;
        this.categories = categories;
        this.next = next;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... responses) {
        if (success) {
            TranslationClient.applyEntries(translated, TranslationClient.parseEntries((JSONObject) responses[0], entries));
        }
        next.onResult(true, categories);
    }
}
