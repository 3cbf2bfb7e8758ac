/*
 * Logs the outcome of an AppsFlyer request under the "appssflyer" tag: the error code and message
 * on failure, or a success line.
 */
package analytics;

import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import org.jetbrains.annotations.NotNull;

public class TrackingRequestListener implements AppsFlyerRequestListener {

    public TrackingRequestListener(AnalyticsTracker analyticsTracker) {

    }

    @Override
    public void onError(int i, @NonNull @NotNull String s) {
        Log.i("appssflyer", "error " + i + " " + s);
    }

    @Override
    public void onSuccess() {
        Log.i("appssflyer", "success");
    }
}
