/*
 * Callback that writes translated text into a list of Blog objects and then passes the list on. On
 * success it parses responses[0] as a JSONObject against the requested keys, sets the title or
 * description of the blog at each entry's index, and calls next with the same list object.
 */
package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import model.Blog;
import parsing.ParsedEntry;

public class BlogUpdateCallback implements ResultCallback {
    public final ArrayList keys;
    public final List blogs;
    public final ResultCallback next;

    public BlogUpdateCallback(ArrayList keys, List blogs, ResultCallback next) {
        this.keys = keys; this.blogs = blogs; this.next = next;
    }

    @Override public void onResult(boolean success, @Nullable Object... responses) {
        if (success) {
            JSONObject json = (JSONObject) responses[0];
            ArrayList<ParsedEntry> parsedList = TranslationClient.parseEntries(json, keys);
            List blogList = blogs;
            for (ParsedEntry entry : parsedList) {
                // Entries of other types, and blog entries with other keys, are skipped;
                // entry.index must be a valid position in blogs or get throws.
                if (entry.type.equals("blog")) {
                    if (entry.key.equals("keyName")) {
                        String value = entry.translatedText;
                        ((Blog) blogList.get(entry.index)).setTitle(value);
                    } else if (entry.key.equals("keyDesc")) {
                        String value = entry.translatedText;
                        ((Blog) blogList.get(entry.index)).setDescription(value);
                    }
                }
            }
            next.onResult(true, blogList);
        } else {
            // The failure path also reports true and hands on the list unchanged, so the next step
            // still runs with the original text.
            next.onResult(true, blogs);
        }
    }
}
