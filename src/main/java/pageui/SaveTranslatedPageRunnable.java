package pageui;

import analytics.RealmQueries;
import app.checkout.request.ResultCallback;
import model.Page;

/**
 * The translation outcome for a fetched page, on the main thread: the translated page, or the page
 * as fetched when there is no translation, is saved, then passed on.
 */
public final class SaveTranslatedPageRunnable implements Runnable {
    public final boolean success;
    public final Object[] results;
    public final ResultCallback callback;
    public final Page page;

    public SaveTranslatedPageRunnable(boolean success, Object[] results, ResultCallback callback, Page page) {
        this.success = success;
        this.results = results;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void run() {
        Page result = success && results != null && results.length > 0 ? (Page) results[0] : page;
        RealmQueries.savePage(result);
        callback.onResult(true, result);
    }
}
