/*
 * Handles the reply to a OneLink creation request by posting a ShareLinkRunnable to the main
 * looper. Sharing therefore runs on the main thread whichever thread delivers the reply. Both the
 * success path and the error path build the runnable with the product and the context.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.CreateOneLinkHttpTask;

import model.Product;
import sharing.ShareLinkRunnable;

public class ShareLinkResponseListener implements CreateOneLinkHttpTask.ResponseListener {

    public final Product item;
    public final Context context;

    public ShareLinkResponseListener(Product item, Context context) {

        this.item = item;
        this.context = context;
    }

    @Override
    public void onResponse(String s) {
        new Handler(Looper.getMainLooper()).post(new ShareLinkRunnable(s, item, context));
    }

    @Override
    public void onResponseError(String s) {
        // Without a OneLink, the product's own web address is shared.
        new Handler(Looper.getMainLooper()).post(new ShareLinkRunnable(item.getUrl(), item, context));
    }
}
