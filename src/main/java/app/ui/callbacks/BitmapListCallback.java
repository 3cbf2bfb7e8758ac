/*
 * Adapts four untyped captured values to two callback interfaces: list-filter results and a bitmap
 * callback. Each callback casts the fields to the types it needs, so an instance can serve only
 * the interface whose types the constructor was given.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belrito.base.fragment.BaseListFragment;
import com.uxcam.internals.ej;
import com.uxcam.internals.fn;

import java.util.List;

import analytics.CompletionCallback;
import analytics.FilterCallback;

public final class BitmapListCallback implements FilterCallback, ej {
    public final Object fragment;
    public final Object activity;
    public final Object view;
    public final boolean flag;

    public BitmapListCallback(Object fragment, Object activity, Object view, boolean flag) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onResults(List items, String query, Integer total, Boolean hasMore, List filters, int count) {
        BaseListFragment baseListFragment = (BaseListFragment) this.fragment;
        CompletionCallback completionCallback = (CompletionCallback) this.activity;
        View view = (View) this.view;
        boolean clear = this.flag;
        // Results are posted to the main looper so that ListUpdateRunnable can touch views
        // whatever thread delivered them. The total, filters and count arguments are not passed
        // on.
        new Handler(Looper.getMainLooper()).post(new ListUpdateRunnable(
                baseListFragment, completionCallback, items, hasMore, view, clear, query));
    }

    @Override
    public void a(Bitmap bitmap) {
        // Forwards the bitmap, together with the stored values recast for this interface, to fn.c.
        fn.c((fn) this.fragment, (Activity) this.activity,
                (ej) this.view, this.flag, bitmap);
    }
}
