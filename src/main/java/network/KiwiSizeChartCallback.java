package network;

import android.view.ViewGroup;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import app.ui.callbacks.ViewUpdateRunnable;
import sizechart.SizeChart;

/**
 * Kiwi Sizing's answer for the product's chart page: a page means the product has a chart, so the size
 * chart row shows it (ViewUpdateRunnable); no page (the request failed) keeps the row hidden.
 */
public class KiwiSizeChartCallback {
    public final Theme1ProductDetailActivity activity;
    public final ViewGroup sizeChartLayout;
    public final SizeChart sizeChart;

    public KiwiSizeChartCallback(Theme1ProductDetailActivity activity, ViewGroup sizeChartLayout, SizeChart sizeChart) {
        this.activity = activity;
        this.sizeChartLayout = sizeChartLayout;
        this.sizeChart = sizeChart;
    }

    public void onResponse(String response) {
        activity.runOnUiThread(new ViewUpdateRunnable(activity, true, sizeChartLayout, sizeChart, 1));
    }

    public void onError(Exception error) {
        activity.runOnUiThread(new ViewUpdateRunnable(activity, false, sizeChartLayout, sizeChart, 1));
    }
}
