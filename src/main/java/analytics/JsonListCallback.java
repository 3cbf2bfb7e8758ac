package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import parsing.ParsedEntry;

/**
 * JsonListCallback parses the JSON result into ParsedEntry objects, adds them to the
 * given list and passes the list on; on failure the list is passed on unchanged.
 */
public class JsonListCallback implements ResultCallback {

    public final ArrayList items;
    public final List list;
    public final ResultCallback callback;

    public JsonListCallback(ArrayList items, List list, ResultCallback callback) {
        this.items = items;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... callbackData) {
        // On success, callbackData[0] must be a JSONObject. Entries are appended rather than
        // merged. Both branches report true, passing the same list object.
        if (result) {
            ArrayList<ParsedEntry> jsonResults =
                    TranslationClient.parseEntries(
                            (JSONObject) callbackData[0], items);
            TranslationClient.appendToList(list, jsonResults);
            callback.onResult(true, list);
        } else {
            callback.onResult(true, list);
        }
    }
}
