/*
 * Reports a failed rich-text conversion call through RequestReport, tagged with the shop name and
 * handle, then sends false and the exception's message to the ResultCallback.
 */
package app.checkout.request;

import io.swagger.client.ApiException;

public final class RichTextErrorRunnable implements Runnable {
    public final String shopName;
    public final ApiException error;
    public final String handle;
    public final ResultCallback listener;

    public RichTextErrorRunnable(String shopName, ApiException exception, String handle, ResultCallback resultCallback) {
        this.shopName = shopName;
        this.error = exception;
        this.handle = handle;
        this.listener = resultCallback;
    }

    @Override
    public final void run() {
        String shopName = this.shopName;
        Exception exception = this.error;
        String handle = this.handle;
        ResultCallback resultCallback = this.listener;
        RequestReport.reportRequest(shopName, exception, "ExampleCo", "api/config/convert/shopify-pdp-richtext", handle);
        // Reporting happens first, so the failure is recorded even if the callback throws.
        resultCallback.onResult(false, exception.getMessage());
    }
}
