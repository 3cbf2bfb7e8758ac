/*
 * A result callback that posts a ListResultRunnable to the main looper. Saving and delivering
 * either the returned list or the stored items therefore happens on the main thread.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.checkout.request.ResultCallback;

public final class ResultPostingCallback implements ResultCallback
{

    @Override
    public final void onResult(boolean result, Object[] object)
    {
        (new Handler(Looper.getMainLooper())).post(new ListResultRunnable(result, object, this.callback, this.items));
    }

    public ResultPostingCallback(ResultCallback callback, List items)
    {
        this.callback = callback;
        this.items = items;
    }

    public final ResultCallback callback;
    public final List items;
}
