package helper;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import ac.x_2;
import ac.z_2;
import activity.callbacks.ServiceCompletionRunnable;
import analytics.RealmQueries;
import model.Metaobject;

/**
 * One info tab metaobject is loaded (null when not found): it is stored, and when it was the last of the
 * shared counter this side's flag is set; when the page side is done too the loader completes.
 */
public class MetaobjectResultListener {
    public final Theme1ProductDetailActivity activity;
    public final z_2<AtomicInteger> counter;
    public final x_2 done;
    public final x_2 otherDone;
    public final ProductInfoTabLoader loader;

    public MetaobjectResultListener(Theme1ProductDetailActivity activity, z_2<AtomicInteger> counter, x_2 done,
            x_2 otherDone, ProductInfoTabLoader loader) {
        this.activity = activity;
        this.counter = counter;
        this.done = done;
        this.otherDone = otherDone;
        this.loader = loader;
    }

    public void onResult(Metaobject metaobject) {
        if (metaobject != null) {
            RealmQueries.saveItems(Collections.singletonList(metaobject));
        }
        if (counter.a.decrementAndGet() == 0) {
            new ServiceCompletionRunnable(true, done, otherDone, loader, 0).run();
        }
    }
}
