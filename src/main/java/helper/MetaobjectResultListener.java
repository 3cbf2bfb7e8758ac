package helper;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import activity.callbacks.ServiceCompletionRunnable;
import analytics.RealmQueries;
import kotlin.jvm.internal.Ref;
import model.Metaobject;
import servicestate.CompletionFlag;

/**
 * One info tab metaobject is loaded (null when not found): it is stored, and when it was the last of the
 * shared counter this side's flag is set; when the page side is done too the loader completes.
 */
public class MetaobjectResultListener {
    public final Theme1ProductDetailActivity activity;
    public final Ref.ObjectRef<AtomicInteger> counter;
    public final CompletionFlag done;
    public final CompletionFlag otherDone;
    public final ProductInfoTabLoader loader;

    public MetaobjectResultListener(Theme1ProductDetailActivity activity, Ref.ObjectRef<AtomicInteger> counter, CompletionFlag done,
            CompletionFlag otherDone, ProductInfoTabLoader loader) {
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
        if (counter.element.decrementAndGet() == 0) {
            new ServiceCompletionRunnable(true, done, otherDone, loader, 0).run();
        }
    }
}
