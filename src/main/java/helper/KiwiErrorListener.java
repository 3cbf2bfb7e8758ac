package helper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import network.KiwiSizeChartCallback;

/** Volley's error listener of the Kiwi Sizing request; case 0 forwards to the KiwiSizeChartCallback. */
public final class KiwiErrorListener implements Response.ErrorListener {
    private final Object owner;
    private final int type;

    public KiwiErrorListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (type) {
            default:
                ((KiwiSizeChartCallback) owner).onError(error);
        }
    }
}
