package helper;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import ac.x_2;
import analytics.ListCallback;

/**
 * The info tabs' pages are loaded: this side's flag is set, and when the metaobject side is done too the
 * loader completes.
 */
public class PageContentsCallback implements ListCallback {
    public final Theme1ProductDetailActivity activity;
    public final x_2 done;
    public final x_2 otherDone;
    public final ProductInfoTabLoader loader;

    public PageContentsCallback(Theme1ProductDetailActivity activity, x_2 done, x_2 otherDone, ProductInfoTabLoader loader) {
        this.activity = activity;
        this.done = done;
        this.otherDone = otherDone;
        this.loader = loader;
    }

    @Override
    public void onComplete(boolean success) {
        done.a = true;
        if (otherDone.a) {
            loader.onComplete(true);
        }
    }
}
