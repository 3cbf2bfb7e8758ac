/*
 * Callback that does no work itself: every result, success or not, is wrapped with the keys, list
 * and next callback in a ProductFieldUpdater and posted to the main looper, so translated fields
 * are set and next runs on the main thread.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.checkout.request.ResultCallback;

// 결과를 메인 스레드의 ProductFieldUpdater로 넘김
public class ProductUpdateCallback implements ResultCallback {
    public final ArrayList keys;
    public final List items;
    public final ResultCallback next;

    public ProductUpdateCallback(ArrayList keys, List items, ResultCallback next) {
        this.keys = keys; this.items = items; this.next = next;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... responses) {
        new Handler(Looper.getMainLooper()).post(
                new ProductFieldUpdater(success, responses, keys, items, next));
    }
}
