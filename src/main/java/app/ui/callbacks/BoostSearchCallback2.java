/*
 * Handles the outcome of a boost-search request in one of two roles, picked by the constructor.
 * Built with a page fragment, it acts as a ResultListener and hands the query to a PageUiTask in
 * mode 2 on the UI thread. Built with a ResultCallback, it acts as a Volley error listener. Each
 * handler casts the shared target to the type its role needs, so an instance must only be used
 * through the interface that matches its constructor.
 */
package app.ui.callbacks;

import com.android.volley.VolleyError;
import com.belrito.base.fragment.CommonPageFragment;

import app.checkout.request.RequestReport;
import app.checkout.request.ResultCallback;
import app.checkout.request.ResultListener;
import pageui.PageUiTask;

public final class BoostSearchCallback2 implements ResultListener, com.android.volley.Response.ErrorListener {
    public final Object target;
    public final String query;
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResultCallback callback = (ResultCallback) target;
        // The failure is reported together with the query before the callback is told false.
        RequestReport.reportRequest(query, volleyError, "BoostSearch", "boostSearch", null);
        callback.notifyResult(false);
    }

    public BoostSearchCallback2(CommonPageFragment target, String query) {
        this.target = target;
        this.query = query;
    }

    public BoostSearchCallback2(String query, ResultCallback target) {
        this.query = query;
        this.target = target;
    }

    @Override
    public void onResult(boolean success, Object[] data) {
        CommonPageFragment fragment = (CommonPageFragment) target;
        String q = query;
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new PageUiTask(fragment, q, 2));
        }
    }
}
