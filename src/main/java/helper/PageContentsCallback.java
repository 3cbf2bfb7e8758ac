package helper;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import activity.callbacks.ServiceCompletionCallback;
import analytics.ListCallback;
import app.checkout.request.ResultListener;
import servicestate.CompletionFlag;

/**
 * The info tabs' pages are loaded: ServiceCompletionCallback sets this side's flag, and when the metaobject
 * side is done too the loader completes.
 */
public class PageContentsCallback implements ListCallback {
    public final ResultListener completion;

    public PageContentsCallback(Theme1ProductDetailActivity activity, CompletionFlag done, CompletionFlag otherDone, ProductInfoTabLoader loader) {
        this.completion = new ServiceCompletionCallback(activity, done, otherDone, loader);
    }

    @Override
    public void onComplete(boolean success) {
        completion.onResult(success);
    }
}
