package helper;

import com.android.volley.Response;

import network.KiwiSizeChartCallback;

/** Volley's answer listener of the Kiwi Sizing request; case 0 forwards to the KiwiSizeChartCallback. */
public final class KiwiResponseListener implements Response.Listener<String> {
    private final Object owner;
    private final int type;

    public KiwiResponseListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onResponse(String response) {
        switch (type) {
            default:
                ((KiwiSizeChartCallback) owner).onResponse(response);
        }
    }
}
