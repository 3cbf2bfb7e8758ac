/*
 * Moves a page load result onto the main looper. There it is wrapped with the delegate and the
 * stored Page in a SaveTranslatedPageRunnable, with the success flag and results passed along
 * unchanged.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import model.Page;
import app.checkout.request.ResultCallback;

public class ResultDispatcher implements ResultCallback {
    public final ResultCallback delegate;
    public final Page data;

    public ResultDispatcher(ResultCallback resultCallback, Page data) {
        this.delegate = resultCallback;
        this.data = data;
    }

    @Override
    public void onResult(boolean success, @Nullable @org.jetbrains.annotations.Nullable Object... results) {
        new Handler(Looper.getMainLooper()).post(new pageui.SaveTranslatedPageRunnable(success, results, this.delegate, this.data));
    }
}
