package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import parsing.ParsedEntry;

/**
 * ParsedListCallback parses the JSON result into ParsedEntry objects, merges them into
 * the given list and passes the list on; on failure the list is passed on unchanged.
 */
public class ParsedListCallback implements ResultCallback {

    public final ArrayList items;
    public final List results;
    public final ResultCallback callback;

    public ParsedListCallback(
            ArrayList items, List results, ResultCallback callback) {
        this.items = items;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... callbackData) {
        // On success, callbackData[0] must be a JSONObject. Both branches report true to the next
        // callback, passing results either merged or as they were.
        if (result) {
            ArrayList<ParsedEntry> jsonResults =
                    TranslationClient.parseEntries(
                            (JSONObject) callbackData[0], items);
            TranslationClient.mergeIntoList(results, jsonResults);
            callback.onResult(true, results);
        } else {
            callback.onResult(true, results);
        }
    }
}
