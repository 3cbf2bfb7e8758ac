/*
 * One holder of two untyped references, target and query, serves three callback interfaces. Each
 * entry point casts them to the types it expects, so an instance built for one entry point fails
 * with a ClassCastException if another is called. A result with values hands a shipping fragment's
 * save outcome to the UI thread. A boolean result posts a coordinator task to the main looper. A
 * network response forwards its JSON to a result callback.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.BooleanCallback;
import app.checkout.request.RequestReport;
import app.checkout.request.ResultCallback;
import app.checkout.request.ResultListener;
import app.checkout.request.RequestCoordinator;
import handlers.HandlerTask;

import org.json.JSONObject;

public final class BoostSearchCallback implements ResultListener, Response.Listener, BooleanCallback {
    public final Object target;
    public final Object query;

    public BoostSearchCallback(Object target, Object query) {
        this.target = target;
        this.query = query;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        CommonShippingFragment fragment = (CommonShippingFragment) target;
        Object[] args = (Object[]) query;
        // Mode 1 selects the shipping branch of CollectionDelayedTask, where query becomes the
        // address array and results become the error array.
        fragment.getActivity().runOnUiThread(new CollectionDelayedTask(fragment, success, args, results, 1));
    }


    @Override
    public void onResult(boolean success) {
        RequestCoordinator coordinator = (RequestCoordinator) target;
        String key = (String) query;
        new Handler(Looper.getMainLooper()).post(new HandlerTask(coordinator, key, 3));
    }

    @Override
    public void onResponse(Object response) {
        ResultCallback callback = (ResultCallback) target;
        String request = (String) query;
        JSONObject jsonObject = (JSONObject) response;
        // Any exception thrown by the success callback is reported with the request string, then
        // turned into a failure result.
        try {
            callback.onResult(true, jsonObject);
        } catch (Exception e) {
            RequestReport.reportRequest(request, e, "BoostSearch", "searhaniseRequest", null);
            callback.onResult(false);
        }
    }
}
