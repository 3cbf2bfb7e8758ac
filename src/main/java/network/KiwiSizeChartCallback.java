package network;

import android.view.View;
import android.view.ViewGroup;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import org.json.JSONObject;

import sizechart.SizeChart;

/**
 * Kiwi Sizing's answer for the product: when it has a chart for it, the size chart row shows and opens the
 * chart's page; otherwise (or when the request failed) the row stays hidden.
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
        boolean hasChart;
        try {
            JSONObject json = new JSONObject(response);
            hasChart = json.optBoolean("hasChart", json.has("id"));
        } catch (Exception e) {
            hasChart = false;
        }
        if (hasChart) {
            activity.setupSizeChart(sizeChartLayout, sizeChart);
        } else {
            onError(null);
        }
    }

    public void onError(Exception error) {
        sizeChartLayout.setVisibility(View.GONE);
        sizeChartLayout.setOnClickListener(null);
    }
}
