/*
 * Applies translated page texts from the translation service's JSON reply to a single Page and
 * passes the page on. Page entries keyed keyName replace the title and those keyed keyDesc replace
 * the description; all other entries are ignored. On failure the page is forwarded unchanged. The
 * callback gets true in both cases.
 */
package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import model.Page;
import parsing.ParsedEntry;

public class PageKeyTranslationCallback implements ResultCallback {
    public final ArrayList params;
    public final Page page;
    public final ResultCallback callback;

    public PageKeyTranslationCallback(ArrayList params, Page page, ResultCallback callback) {
        this.params = params;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... object) {
        if (result) {
            JSONObject translatedPages = (JSONObject) object[0];
            // The reply is matched against the entries built by TranslationRequests.translatePage.
            ArrayList<ParsedEntry> entryList = TranslationClient.parseEntries(translatedPages, params);
            // p is the same object as page, so the setters change the caller's page.
            Page p = page;
            for (ParsedEntry item : entryList) {
                if (item.type.equals("page")) {
                    if (item.key.equals("keyName")) {
                        p.setTitle(item.translatedText);
                    } else if (item.key.equals("keyDesc")) {
                        p.setDescription(item.translatedText);
                    }
                }
            }
            callback.onResult(true, p);
        } else {
            callback.onResult(true, page);
        }
    }
}
