/*
 * Callback that, on success, parses responses[0] as a JSONObject against the keys, lets
 * TranslationClient.applyEntries write the parsed entries into the item list, and then calls next
 * with that same list.
 */
package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import parsing.ParsedEntry;

// 파싱된 항목을 목록에 적용한 뒤 다음 콜백 호출
public class ParsedListCallback2 implements ResultCallback {
    public final ArrayList keys;
    public final List items;
    public final ResultCallback next;

    public ParsedListCallback2(ArrayList keys, List items, ResultCallback next) {
        this.keys = keys; this.items = items; this.next = next;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... responses) {
        if (success) {
            JSONObject json = (JSONObject) responses[0];
            ArrayList<ParsedEntry> parsed = TranslationClient.parseEntries(json, keys);
            TranslationClient.applyEntries(items, parsed);
            next.onResult(true, items);
        } else {
            // Failure also reports true with the unchanged list, so the chain goes on with
            // untranslated items.
            next.onResult(true, items);
        }
    }
}
